/*
 * Tracks per-tag download progress for sets of URLs and pushes the percentages to registered
 * listeners. addDownloadContent stores a tag's URL set, counts the files already in the cache and
 * seeds a percentage; each onComplete then raises the finished count of every tag whose set holds
 * that URL. The tag-to-percent map is shared with a single-thread scheduler that broadcasts it
 * every 500 ms while listeners exist. Cancel and error events are turned into the tags whose
 * stored URL sets match the affected URLs.
 */
package ralrazo.services.download;

import ralrazo.services.download.cache.BaseCache;
import ralrazo.services.download.listener.DownloadListener;
import ralrazo.services.download.listener.TaggedDownloadListener;
import ralrazo.util.StringUtils;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DownloadProgressController implements DownloadListener {
    /**
     * One thread runs both the periodic broadcast and the delayed cancel check, so those two never
     * run at the same time.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> notifierHandle;

    /**
     * Maps each tag to its own copy of the URL set it watches.
     */
    private ConcurrentHashMap<String, LinkedHashSet<String>> cachedDownloadableContent = new ConcurrentHashMap<>();
    /**
     * Maps each tag to the number of its files counted as finished.
     */
    private ConcurrentHashMap<String, Integer> cachedDownloadableState = new ConcurrentHashMap<>();
    /**
     * Maps each tag to a percent from 0 to 100; listeners receive this live map itself.
     */
    private ConcurrentHashMap<String, Integer> idProgressMap = new ConcurrentHashMap<>();

    private CopyOnWriteArraySet<TaggedDownloadListener> downloadListeners =
            new CopyOnWriteArraySet<>();

    private final BaseCache baseCache;

    DownloadProgressController(final BaseCache cache) {
        this.baseCache = cache;
    }

    /**
     * 添加下载事件监听器
     */
    public void addListener(TaggedDownloadListener downloadListener) {
        downloadListeners.add(downloadListener);
        // Starts the broadcast timer only if none is running, so repeated adds keep a single
        // timer.
        initSingleTimer();
    }

    /**
     * 移除下载事件监听器
     */
    public void removeListener(TaggedDownloadListener downloadListener) {
        downloadListeners.remove(downloadListener);
        // The timer is not stopped at once: a check 500 ms later cancels it only if no listener is
        // left by then.
        shutdownSingleTimer();
    }

    /**
     * 添加下载内容
     *
     * @param tag      标签
     * @param urlFiles 包含的url文件
     */
    public void addDownloadContent(String tag, LinkedHashSet<String> urlFiles) {
        // Copying keeps later changes to the caller's set from altering what is tracked.
        cachedDownloadableContent.put(tag, new LinkedHashSet<>(urlFiles));

        int cacheSize = 0;
        for (String path : urlFiles) {
            if (baseCache.existFile(path)) {
                cacheSize++;
            }
        }
        cachedDownloadableState.put(tag, cacheSize);
        preloadProgress(tag, urlFiles);
    }

    /**
     * 预计算进度
     */
    private void preloadProgress(final String tag, final LinkedHashSet<String> urlFiles) {
        // Relies on the count stored just before; with 3 of 4 files cached this gives
        // (int)(300.0/4) = 75, and an empty set gives 0 == 0, so 100 and no division by zero.
        int completeCnt = cachedDownloadableState.get(tag);
        int cnt = urlFiles.size();
        if (completeCnt == cnt) {
            idProgressMap.put(tag, 100);
        } else {
            idProgressMap.put(tag, (int) (completeCnt * 100.0 / cnt));
        }

        // Notifies at once instead of waiting up to 500 ms for the timer.
        notifyProgress();
    }

    /**
     * 移除下载内容
     *
     * @param tag 标签
     */
    public void removeDownloadContent(String tag) {
        // Clearing all three maps stops the timer from reporting this tag.
        idProgressMap.remove(tag);
        cachedDownloadableContent.remove(tag);
        cachedDownloadableState.remove(tag);
    }

    void deleteDownloadContent(String tag) {
        // Only the URL set goes, so the tag's percent is still broadcast but later completions no
        // longer change it.
        cachedDownloadableContent.remove(tag);
    }

    /**
     * 计算下载进度
     * @param progress 进度
     * @param remotePath 远程路径
     */
    private void calculateProgress(int progress, String remotePath) {
        // A URL may belong to several tags, and each of them is updated.
        for (Map.Entry<String, LinkedHashSet<String>> entry : cachedDownloadableContent.entrySet()) {
            HashSet<String> entryValue = entry.getValue();
            if (entryValue.contains(remotePath)) {
                String entryKey = entry.getKey();
                int cnt = entryValue.size();

                int completeCnt = this.cachedDownloadableState.get(entryKey);
                if (completeCnt == cnt) {
                    idProgressMap.put(entryKey, 100);
                } else if (progress != 100) {
                    // With 1 of 4 done and the current file at 50, this gives (100 + 50) / 4 = 37.
                    idProgressMap.put(entryKey, (int) ((completeCnt * 100 + progress) * 1.0 / cnt));
                } else {
                    // A finished file raises the count, e.g. 1 of 4 becomes 2, giving 50; a
                    // repeated completion of the same URL counts again until the count equals the
                    // set size.
                    cachedDownloadableState.put(entryKey, ++completeCnt);
                    idProgressMap.put(entryKey, (int) (completeCnt * 100.0 / cnt));
                }
            }
        }
    }

    /**
     * 下载状态通知
     */
    private void notifyProgress() {
        for (TaggedDownloadListener listener : downloadListeners) {
            listener.onProgress(idProgressMap);
        }
    }

    @Override
    public void onProgress(String tag, int progress, String remotePath) {
    }

    @Override
    public void onComplete(String tag, String remotePath) {
        calculateProgress(100, remotePath);
    }

    @Override
    public void onCancelled(String tag, LinkedHashSet<String> urls) {
        // Listeners are called even when no tag matched, with an empty set.
        LinkedHashSet<String> tagSet = new LinkedHashSet<String>();
        LinkedHashSet<String> urlSet = new LinkedHashSet<>(urls);

        for (Map.Entry<String, LinkedHashSet<String>> entry : cachedDownloadableContent.entrySet()) {
            LinkedHashSet<String> entryValue = entry.getValue();
            if (StringUtils.isSublist(urlSet, entryValue)) {
                tagSet.add(entry.getKey());
            }
        }

        for (TaggedDownloadListener listener : downloadListeners) {
            listener.onCancelled(tagSet);
        }
    }

    @Override
    public void onError(String tag, int errorCode, String remotePath) {
        System.out.println("Error:>>> "+errorCode);
        // Tags holding the failed path are gathered first; afterwards only the event's own tag is
        // removed.
        HashSet<String> tagSet = new HashSet<>();
        for (Map.Entry<String, LinkedHashSet<String>> entry : cachedDownloadableContent.entrySet()) {
            HashSet<String> entryValue = entry.getValue();
            if (entryValue.contains(remotePath)) {
                tagSet.add(entry.getKey());
            }
        }

        removeDownloadContent(tag);
        for (TaggedDownloadListener listener : downloadListeners) {
            listener.onError(errorCode, tagSet, remotePath);
        }
    }

    private synchronized void initSingleTimer() {
        // Schedules again if the timer was never started or was cancelled by the delayed check.
        if (notifierHandle == null || notifierHandle.isCancelled()) {
            Runnable notifier = new Runnable() {
                @Override
                public void run() {
                    if (!idProgressMap.isEmpty()) {
                        notifyProgress();
                    }
                }
            };

            // The zero initial delay makes the first broadcast immediate, and ticks are skipped
            // while the map is empty.
            notifierHandle = scheduler.scheduleAtFixedRate(notifier, 0L, 500L, TimeUnit.MILLISECONDS);
        }
    }

    private synchronized void shutdownSingleTimer() {
        if (notifierHandle != null && !notifierHandle.isCancelled()) {
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    // Shares the monitor with initSingleTimer so the handle isn't replaced
                    // mid-check; a listener added after this cancel finds the handle cancelled and
                    // starts a new timer.
                    synchronized (DownloadProgressController.this) {
                        if (downloadListeners.isEmpty()) {
                            notifierHandle.cancel(true);
                        }
                    }
                }
            }, 500L, TimeUnit.MILLISECONDS);
        }
    }
}
