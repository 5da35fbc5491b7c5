/*
 * Keeps one downloader per song list, each caching that list's MP3 files in its own folder under
 * the output directory and feeding cached songs into the player's play list. A list's songs come
 * from the local database, the saved preference JSON or a server request built from the running
 * settings. updateMusicList filters them into musics and allUrls, which every download, progress
 * and retry step reads. Downloads run as one tagged batch in the library manager, start
 * automatically only on wifi, and are stopped by a connectivity receiver when a network is up but
 * is not wifi. A failed URL is swapped for its backup and the batch restarted.
 */
package me.pjq.musicplayer.sdknew.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import common.db_help.DbSongEntity;
import common.db_help.InstensApi;
import common.model.request.SongList;
import common.model.response.RecommendMusic;
import common.retrofit.RetrofitManager;
import common.storage.BaseAppPreference;
import common.util.BusUtil;
import common.util.EFLogger;
import common.util.LocalPathResolver;
import common.util.ToastUtil;

import ralrazo.services.SyncStateStore;
import ralrazo.services.download.DownloadEnabledStrategy;
import ralrazo.services.download.DownloadSetting;
import ralrazo.services.download.cache.DiskFileCache;
import ralrazo.services.download.listener.TaggedDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.pjq.musicplayer.MusicAlbumObject;
import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.PHLinit;
import me.pjq.musicplayer.utils.PlayerUtils;
import me.pjq.musicplayer.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DownloadManager {
    private static final String TAG = DownloadManager.class.getSimpleName();
    /**
     * Milliseconds between checks in startdownload; with at most 10 checks, the wait for a
     * previous task is capped at about 5 seconds.
     */
    private static final int WAITING_FOR_STOP_INTERVAL = 500;
    /**
     * Registry of live managers, one entry per list id, searched linearly by getInstance and
     * pruned by shutdown.
     */
    private static final ArrayList<DownLoadMap> INSTANCES = new ArrayList<>();
    /**
     * Static, so it is overwritten by every new manager; all managers then read the Context of the
     * most recently constructed one.
     */
    public static Context context;
    /**
     * Static and shared by every manager, so the last listener set receives progress from all
     * lists.
     */
    public static BatchDownloadListener downLoadMsgs;
    private ExecutorService executor;
    private DownloadSetting downloadSetting;
    private SyncStateStore store;
    private ralrazo.services.download.DownloadManager downloadMgr;
    HashMap<String, RecommendMusic.Music> downloadMusicList;
    private BroadcastReceiver mNetWorkChangeReceiver;
    private boolean isDownloading = false;
    ArrayList<String> allUrls;
    RecommendMusic.Music[] musics;
    BaseAppPreference preference;
    HashMap<String, RecommendMusic.Music> musicHashMap;
    MusicAlbumObject musicAlbumObject;
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the manager. It forwards what==1 progress bundles to the static listener on that
     * thread.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (downLoadMsgs != null) {
                        downLoadMsgs.onProgress(msg.getData().getInt("progress"), msg.getData().getInt("total"), msg.getData().getInt("downloaded"));

                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Tag for the single batched task; it is also the key read from the library's progress map and
     * the tag startdownload polls on.
     */
    String taskTagId = "Download";
    private TaggedDownloadListener taggedDownloadListener = null;
    /**
     * Fixed for the manager's lifetime; it names the output folder, the bus events and the
     * database rows, even when reInit saves a different id.
     */
    private final String listId;
    private final Context receiverContext;

    private DownloadManager(Context mContext, String listId) {
        context = mContext;
        receiverContext = mContext;
        this.listId = listId;
        // a list's songs in its own folder, the one deleting the list removes
        String outFolder = LocalPathResolver.getOutputDir() + "/" + listId;
        File outFile = new File(outFolder);
        if (!outFile.exists()) {
            outFile.mkdirs();
        }

        // The state store and the disk cache share one folder, so reInit's folder wipe clears
        // both.
        store = new SyncStateStore(new JsonKVStore(outFolder));
        executor = Executors.newSingleThreadExecutor();
        // 100 × 1024 × 1024 × 20 = 2,097,152,000 bytes, just under Integer.MAX_VALUE
        // (2,147,483,647). The int product fits only because of that; a factor of 21 would give
        // 2,202,009,600 and overflow.
        final DiskFileCache.Limits limits = new DiskFileCache.Limits(100 * 1024 * 1024 * 20, 0);
        downloadSetting = new DownloadSetting.Builder()
                .setDownloadEnabledStrategy(new DownloadEnabledStrategy() {
                    @Override
                    public boolean isNetworkAvailableForDownloading() {
                        // The library's own network gate always allows downloads; wifi rules are
                        // applied here instead, by the receiver and by autoStartDownload.
                        return true;
                    }
                }).setThreadNum(1).create();

        downloadMgr = new ralrazo.services.download.DownloadManager(store, downloadSetting, new ConnectivityServiceImpl(), new DeviceStorageMonitorImpl(),
                new DiskFileCache(new File(outFolder), executor, limits));
        downloadMusicList = new HashMap<>();
        this.mNetWorkChangeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (DownloadManager.this.isNeedStopDownloadWhenNotWifi()) {
                    EFLogger.i(TAG, "isNeedStopDownloadWhenNotWifi,stopDownload");
                    if (isDownloading) {
                        DownloadManager.this.stopDownload();
                    }
                }
            }
        };
        // Registered on the constructing Context and unregistered only in shutdown, so every
        // manager must be shut down once to release it.
        receiverContext.registerReceiver(this.mNetWorkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * With no network at all this returns false, so the receiver leaves an idle-network download
     * alone and stops only on a non-wifi connection.
     */
    private boolean isNeedStopDownloadWhenNotWifi() {
        boolean isWifiActive = PlayerUtils.isWifiActive(context);
        return PlayerUtils.isNetworkAvailable(context) && !isWifiActive;
    }

    /**
     * The manager of the list without id, the one the settings screen fills.
     */
    public static DownloadManager getInstance(Context mContext) {
        return getInstance(mContext, "");
    }

    /**
     * One manager per song list id. Not synchronized. After the first call for an id, the Context
     * argument is ignored until shutdown drops that manager.
     */
    public static DownloadManager getInstance(Context mContext, String songListId) {
        for (DownLoadMap map : INSTANCES) {
            if (map.getListId().equals(songListId)) {
                return map.getDownload();
            }
        }
        DownLoadMap map = new DownLoadMap();
        map.setListId(songListId);
        map.setDownload(new DownloadManager(mContext, songListId));
        INSTANCES.add(map);
        return map.getDownload();
    }

    /**
     * Counts URLs whose cache file exists; a null list gives 0. Duplicates count each time, so for
     * [a, b, a] with only a cached the result is 2, unlike the set-based check below.
     */
    private int getDownloadedCount(List<String> urls) {
        int downloaded = 0;
        if (urls != null) {
            File file = null;
            for (String url : urls) {
                file = downloadMgr.getCachedFileByUrl(url);
                if (file.exists()) {
                    downloaded += 1;
                }
            }
        }
        return downloaded;
    }

    /**
     * The URLs are deduplicated in order before asking the library. A null list counts as not
     * downloaded here, while the public isAllFileDownloaded treats null as done.
     */
    private boolean isAllFilesDownloaded(List<String> urls) {
        if (urls == null) {
            return false;
        } else {
            LinkedHashSet<String> allUrls = new LinkedHashSet<>();
            allUrls.addAll(urls);
            return downloadMgr.haveAllFilesDownloaded(allUrls);
        }
    }

    /**
     * Replaces the listener for every manager.
     */
    public static void setDownloadListener(BatchDownloadListener downLoadMsg) {
        downLoadMsgs = downLoadMsg;

    }

    /**
     * On a full cache hit the batch listener gets a single 100% report, and neither the library
     * nor the Handler is involved. Otherwise the URLs are queued under taskTagId with a shared
     * tagged listener.
     */
    private void download(List<String> urls, BatchDownloadListener batchDownloadListener) {
        if (urls != null) {
            if (isAllFilesDownloaded(urls)) {
                EFLogger.i(TAG, ">>> Files cache hit, task cancelled: allUrls " + urls);
                batchDownloadListener.onProgress(100, urls.size(), urls.size());
            } else {
                LinkedHashSet<String> allUrls = new LinkedHashSet<>();
                allUrls.addAll(urls);
                // The listener is reused while it exists, and it captures the
                // batchDownloadListener of the call that created it. Clearing it after completion,
                // stop or shutdown makes the next call bind the new callback.
                if (taggedDownloadListener == null) {
                    taggedDownloadListener = new TaggedDownloadListener() {
                        @Override
                        public void onProgress(Map<String, Integer> map) {
                            // Only the percentage comes from the library. Total and downloaded are
                            // recomputed from the current allUrls field, which may differ from the
                            // urls passed in after a backup swap.
                            int progress = map.get(taskTagId).intValue();
                            int total = DownloadManager.this.allUrls.size();
                            int downloaded = getDownloadedCount(DownloadManager.this.allUrls);

                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putInt("progress", progress);
                            bundle.putInt("total", total);
                            bundle.putInt("downloaded", downloaded);
                            msg.what = 1;
                            msg.setData(bundle);
                            // Progress is delivered twice: to the static listener through the
                            // Handler's thread, and to this call's listener directly on the
                            // library's callback thread.
                            myHandler.sendMessage(msg);

                            batchDownloadListener.onProgress(progress, total, downloaded);
                            // Detaches only when the library reports 100 and every URL in allUrls
                            // is found on disk. For example, at 100 with 7 of 8 files present, the
                            // listener stays attached.
                            if (progress == 100 && total == downloaded) {
                                downloadMgr.removeListener(taggedDownloadListener);
                                taggedDownloadListener = null;
                            }
                        }

                        @Override
                        public void onCancelled(Set<String> set) {
                            EFLogger.i(TAG, "onCancelled, set = " + set);
                        }

                        @Override
                        public void onError(int i, Set<String> set, final String remotePath) {
                            EFLogger.i(TAG, "onError, i = " + i + ", set = " + set + "remotePath = " + remotePath);
                            // Runs off the callback thread. stopDownload cancels the batch and
                            // drops this listener first, the failed URL is then swapped in
                            // allUrls, and only then is the batch restarted, so the restart queues
                            // the backup URL with a fresh listener.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    stopDownload();
                                    replaceInvalidMp3(remotePath);
                                    autoStartDownload();
                                }
                            }).start();
                        }
                    };
                }
                downloadMgr.addListener(taggedDownloadListener);
                downloadMgr.addBatchedTask(taskTagId, allUrls);
            }
        }
    }

    /**
     * After this the executor given to the disk cache is shut down and this manager is dropped
     * from its list id. This object must not be reused; getInstance builds a fresh one.
     */
    public void shutdown() {
        if (downloadMgr != null) {
            // The listener is removed before cancelAllTasks.
            downloadMgr.removeListener(taggedDownloadListener);
            downloadMgr.cancelAllTasks();
            if (taggedDownloadListener != null) {
                downloadMgr.removeListener(taggedDownloadListener);
                taggedDownloadListener = null;
            }
        }
        if (executor != null) {
            // Interrupts the cache's executor; this manager's disk cache cannot be used
            // afterwards.
            executor.shutdownNow();
        }
        downloadMusicList.clear();
        musics = null;
        if (allUrls != null) {
            allUrls.clear();
            allUrls = null;
        }
        isDownloading = false;
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a second shutdown on the same object fails here.
        receiverContext.unregisterReceiver(this.mNetWorkChangeReceiver);
        // Removing during the for-each is followed at once by break, so the iterator is not
        // advanced again and no ConcurrentModificationException occurs.
        for (DownLoadMap map : INSTANCES) {
            if (map.getDownload() == this) {
                INSTANCES.remove(map);
                break;
            }
        }
    }

    /**
     * Without a network only a toast is shown and nothing is cleared. Otherwise it stops
     * downloads, empties the play list and deletes the files in this list's output folder. That is
     * the same folder the state store and disk cache were given; the other lists' folders in it
     * stay. With isReset it fetches a new list from the server; without it, it rebuilds from the
     * saved list.
     */
    public void reInit(MusicAlbumObject musicAlbumObject, final boolean isReset, String songListId) {
        if (PlayerUtils.isNetworkAvailable(context)) {
            stopDownload();
            PlayerUtils.clearPlayList(context);
            downloadMusicList.clear();
            if (allUrls != null) {
                allUrls.clear();
            }
            File[] files = new File(LocalPathResolver.getOutputDir() + "/" + listId).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                deleteFile(files[i].getAbsolutePath());
            }
            // Only the preference is updated; this manager keeps its own listId for folders, bus
            // events and database writes.
            AppPreference.getInstance().setJson("songListId", songListId);
            if (isReset) {
                getSettingConfig();
            } else {
                // Rebuilding always auto-starts downloading when on wifi.
                init(musicAlbumObject, true);
            }
        } else {
            ToastUtil.showToast("网络出错！");
        }

    }

    /**
     * Deletes the contents of a directory recursively but keeps the directory itself. It stops at
     * the first failed deletion and returns false; it also returns false for a missing path or a
     * plain file.
     */
    public boolean deleteDirectory(String filePath) {
        EFLogger.i(TAG, "deleteDirectory, path = " + filePath);
        boolean flag = false;

        // A trailing separator is added before the File is built.
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }

        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }

        // Equivalent to returning flag.
        if (!flag)
            return false;
        return true;
    }

    /**
     * Returns false for missing paths and for directories, so callers can pass every listFiles
     * entry without checking its type.
     */
    private boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Database rows for this list take priority over the globally saved list JSON. When both are
     * empty nothing changes, and the previous musics and allUrls stay in place.
     */
    public void init(MusicAlbumObject musicAlbumObject, boolean isAutoDownload) {
        this.musicAlbumObject = musicAlbumObject;
        // the songs a list's page stored for it in the local database, else the saved list
        String json = songsOfList();
        if (json.isEmpty()) {
            json = AppPreference.getInstance().getMusicList();
        }
        if (!TextUtils.isEmpty(json)) {
            // Parsing replaces musics and allUrls through updateMusicList before any auto-start
            // reads them.
            RecommendMusic response = new Gson().fromJson(json, RecommendMusic.class);
            updateMusicList(response);
            if (isAutoDownload) {
                autoStartDownload();
            }
        }
    }

    /**
     * Reuses the album object from the last init, which is null if none was given.
     */
    public void init(boolean isAutoDownload) {
        init(musicAlbumObject, isAutoDownload);
    }

    /**
     * The polling loop gives a cancelled task up to 10 × 500 ms to finish and then queues the
     * batch anyway. An interrupted sleep just counts as one attempt.
     */
    public void startdownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; downloadMgr.hasOngoingTaskWithTag(taskTagId) && i != 10; i++) {
                    try {
                        EFLogger.i(TAG, i + " task ongoing, sleep for " + DownloadManager.WAITING_FOR_STOP_INTERVAL);
                        Thread.sleep(WAITING_FOR_STOP_INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                download();
                // Set once the batch has been queued, not when it finishes; only stopDownload and
                // shutdown clear it.
                isDownloading = true;
            }
        }).start();
    }

    public void stopDownload() {
        if (downloadMgr != null) {
            // Tasks are cancelled only once a URL list has been built, but the downloading flag is
            // cleared in every case.
            if (allUrls != null) {
                downloadMgr.cancelAllTasks();
                if (taggedDownloadListener != null) {
                    downloadMgr.removeListener(taggedDownloadListener);
                    taggedDownloadListener = null;
                }
            }
        }
        isDownloading = false;
    }

    private void notifyMusicListDownloadStatus(int progress, int total, int downloaded) {
        BusUtil bu = new BusUtil();
        // The done flag is true only at progress 100. The same percentage is written to this
        // list's database row.
        bu.getBus().post(new BusUtil.ProgressUpdate(listId, progress, total, downloaded, progress == 100));
        InstensApi.getApi(context).updateSongList(listId, progress);
    }

    /**
     * The stored songs of this manager's list in the saved list's form; "" when none are stored.
     */
    private String songsOfList() {
        List<DbSongEntity> rows = InstensApi.getApi(context).getSongsBySongListId(listId);
        if (rows == null || rows.isEmpty()) {
            return "";
        }
        List<Map<String, Object>> songs = new ArrayList<>();
        for (DbSongEntity row : rows) {
            Map<String, Object> song = new HashMap<>();
            // The map is turned into the JSON that init parses as RecommendMusic, so these key
            // names must match that parse.
            song.put("songId", row.getSongId());
            song.put("name", row.getSongName());
            song.put("artistName", row.getSongArtist());
            song.put("coverImageUrl", row.getSongImgUrl());
            song.put("tempo", row.getSongBpm());
            song.put("mp3Url", row.getSongUrl());
            song.put("backup_mp3Url", row.getBackup_mp3Url());
            songs.add(song);
        }
        Map<String, Object> list = new HashMap<>();
        list.put("name", InstensApi.getApi(context).getSongListMsg(listId).getListName());
        list.put("songs", songs);
        return new Gson().toJson(list);
    }

    /**
     * Acts only on wifi. When everything is cached it reports 100% without queuing. With allUrls
     * still null the check is false, and startdownload runs but download() queues nothing.
     */
    private void autoStartDownload() {
        if (Utils.isNetworkAvailable(context) && Utils.isWifiActive(context)) {
            if (!isAllFilesDownloaded(allUrls)) {
                startdownload();
            } else {
                notifyMusicListDownloadStatus(100, allUrls.size(), allUrls.size());
            }
        }
    }

    private void getSettingConfig() {
        preference = AppPreference.getInstance();
        // The saved list is cleared before the request, so an init during or after a failed
        // request finds no saved list.
        preference.setMusicList("");
        // The stored duration is multiplied by 60, for example 30 becomes 1800.
        int duration = preference.getRunningDuration() * 60;
        int bpmNum = preference.getRunningBpm();
        int bpmNumEnd = preference.getRunningBpmEnd();

        String[] language = {"华语", "英语", "日语", "韩语", "其它"};
        Map map = new HashMap<>();
        map.put(language[0], true);
        map.put(language[1], true);
        map.put(language[2], true);
        map.put(language[3], true);
        map.put(language[4], true);
        // The default all-true map applies only when no language setting is stored; otherwise the
        // stored JSON decides, and selected labels keep the array's order.
        String checkedLau = preference.getJson("languageSetting", new Gson().toJson(map).toString());
        Map mapLau = new Gson().fromJson(checkedLau, Map.class);
        ArrayList<String> listLan = new ArrayList<>();
        for (int i = 0; i < language.length; i++) {
            // Gson parses JSON booleans in an untyped Map as Boolean, which this cast unboxes.
            if ((boolean) mapLau.get(language[i])) {
                listLan.add(language[i]);
            }
        }
        String[] lanNow = new String[listLan.size()];
        listLan.toArray(lanNow);

        // Unrecognised stored labels fall back to "mid", as does a missing setting.
        String hotNum = "mid";
        String hotnumLoc = preference.getJson("setting_hot_num", "中燃值");
        if (hotnumLoc.equals("低燃值")) {
            hotNum = "low";
        } else if (hotnumLoc.equals("中燃值")) {
            hotNum = "mid";
        } else if (hotnumLoc.equals("高燃值")) {
            hotNum = "high";
        }


        SongList list = new SongList(0, duration, bpmNum, bpmNumEnd, hotNum, lanNow);
        Log.e("============", "=========sendconfig==" + new Gson().toJson(list));
        // The request body is saved as sent.
        preference.setJson("download_send_save", new Gson().toJson(list).toString());
        RetrofitManager.getInstance().getJalravanService().getRecommendedMusic(list)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RecommendMusic>() {
            @Override
            public void call(RecommendMusic response) {
                // Handled on the main thread: the response becomes the new saved list, the
                // in-memory list is rebuilt, and downloading starts if on wifi.
                if (response != null) {
                    Log.e("============", "=========ret==" + new Gson().toJson(response));
                    preference.setMusicList(new Gson().toJson(response));
                    updateMusicList(response);
                    autoStartDownload();

                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtil.showToast("错误代码：" + throwable.getMessage());
            }
        });

    }

    /**
     * The title falls back to a fixed default when missing or empty.
     */
    private void updateMusicList(RecommendMusic response) {
        RecommendMusic.Music[] ListMusic = response.getSongs();
        String songListTitle = response.getName();
        if (songListTitle == null || songListTitle.equals("")) {
            songListTitle = "我的收藏";
        }
        Log.e("==========", "====songlistId=====" + new Gson().toJson(response));
        AppPreference.getInstance().setJson("description_songList", songListTitle);
        ArrayList<RecommendMusic.Music> filterList = new ArrayList<>();
        int i = 0;
        if (response != null) {
            for (RecommendMusic.Music music : ListMusic) {
                // In debug builds only the first 30 entries are examined. The cap counts entries
                // before the empty-URL filter, so fewer than 30 may remain.
                if (PHLinit.isDebug()) {
                    if (i == 30) {
                        break;
                    }
                }
                i++;
                if (!TextUtils.isEmpty(music.getMp3Url())) {
                    filterList.add(music);
                }
            }
        }
        ListMusic = toArray(filterList);
        // Must precede the status call, which reads the allUrls this rebuilds.
        cacheMusicList(ListMusic);
        notifyMusicListCompleteStatus();
        updateDownloadedMusicList();
    }

    /**
     * Copies the list into an array of the same size and order.
     */
    public RecommendMusic.Music[] toArray(ArrayList<RecommendMusic.Music> list) {

        int s = list.size();
        RecommendMusic.Music[] result = new RecommendMusic.Music[s];
        int i = 0;
        for (RecommendMusic.Music item : list) {
            result[i++] = item;
        }
        return result;
    }

    /**
     * Builds a fresh URL list and map each time, so earlier URLs are discarded. allUrls follows
     * the order of musics, and a repeated songId keeps the last entry in the map.
     */
    private void cacheMusicList(RecommendMusic.Music[] musics) {
        this.musics = musics;
        this.musicHashMap = new HashMap<>();
        this.allUrls = new ArrayList<>();
        for (RecommendMusic.Music music : musics) {
            allUrls.add(music.getMp3Url());
            musicHashMap.put(music.getSongId(), music);
        }
    }

    /**
     * Matches only primary URLs, ignoring case, and takes the first match's backup. A URL with no
     * match or no backup is simply removed. The removal takes only the first occurrence, and the
     * backup is appended at the end, so the list order changes.
     */
    private void replaceInvalidMp3(String url) {
        String newUrl = null;
        for (RecommendMusic.Music music : musics) {
            if (music.getMp3Url().equalsIgnoreCase(url)) {
                newUrl = music.getMp3BackupUrl();
                break;
            }
        }
        allUrls.remove(url);
        EFLogger.i(TAG, "replaceInvalidMp3, url = " + url + "newUrl = " + newUrl);
        if (newUrl != null) {
            allUrls.add(newUrl);
        }
    }

    private void notifyMusicListCompleteStatus() {
        int downloaded = getDownloadedCount(allUrls);
        // An empty list gives 0 == 0 and reports 100 with 0 of 0, which also keeps the else branch
        // from dividing by zero.
        if (allUrls.size() == downloaded) {
            notifyMusicListDownloadStatus(100, allUrls.size(), allUrls.size());
        } else {
            // Integer percentage, truncated: 3 of 8 gives 300 / 8 = 37.
            notifyMusicListDownloadStatus(downloaded * 100 / allUrls.size(), allUrls.size(), downloaded);
        }
    }

    private MusicPlayerItem music2PlayeItem(RecommendMusic.Music music, File file) {
        MusicPlayerItem musicPlayerItem = new MusicPlayerItem();
        musicPlayerItem.setName(music.getName());
        musicPlayerItem.setSinger(music.getArtistName());
        musicPlayerItem.setMusicAlbumImg(music.getCoverImageUrl());
        // A fractional tempo is truncated by the cast.
        musicPlayerItem.setBpm((int) music.getTempo());
        musicPlayerItem.setId(music.getSongId());
        musicPlayerItem.setFileType(46);
        String uri = "file://" + file.getAbsolutePath();
        musicPlayerItem.setUrl(uri);
        musicPlayerItem.setTime(92000);
        return musicPlayerItem;
    }

    private void download() {
        if (allUrls != null) {
            download(allUrls, new BatchDownloadListener() {
                @Override
                public void onProgress(int progress, int total, int downloaded) {
                    // Updates with a total of 0 are dropped. Every other update also appends any
                    // newly cached songs to the play list.
                    if (total != 0) {
                        notifyMusicListDownloadStatus(progress, total, downloaded);
                        updateDownloadedMusicList();
                    }
                }
            });
        }
    }

    /**
     * getCachedFileByUrl gives a path whether or not the file exists, so existence is checked for
     * the primary URL and then the backup. The result is null when neither is on disk.
     */
    private File isMusicDownloaded(RecommendMusic.Music music) {
        File file = null, file1 = downloadMgr.getCachedFileByUrl(music.getMp3Url());
        if (file1.exists()) {
            file = file1;
        } else if (!TextUtils.isEmpty(music.getMp3BackupUrl())) {
            file1 = downloadMgr.getCachedFileByUrl(music.getMp3BackupUrl());
            if (file1.exists()) {
                file = file1;
            }
        }
        return file;
    }

    /**
     * downloadMusicList, keyed by songId, records songs already appended, so each song goes to the
     * play list once until reInit or shutdown clears it.
     */
    private void updateDownloadedMusicList() {

        if (musics != null) {
            File file = null;
            ArrayList<MusicPlayerItem> list = new ArrayList<>();
            for (RecommendMusic.Music music : this.musics) {
                file = isMusicDownloaded(music);
                if (file != null && !downloadMusicList.containsKey(music.getSongId())) {
                    MusicPlayerItem musicPlayerItem = music2PlayeItem(music, file);
                    list.add(musicPlayerItem);
                    downloadMusicList.put(music.getSongId(), music);
                }
            }
            PlayerUtils.appendList(context, list);
        }
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public boolean isAllFileDownloaded() {
        // A manager with no list built yet counts as fully downloaded.
        return allUrls == null ? true : isAllFilesDownloaded(allUrls);
    }

    /**
     * progress is the percentage, total the URL count, and downloaded the number of those URLs
     * found in the cache.
     */
    public interface BatchDownloadListener {
        void onProgress(int progress, int total, int downloaded);
    }
}
