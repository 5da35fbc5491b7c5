package ralrazo.services.download;

import ralrazo.services.download.listener.TaggedDownloadListener;

import java.io.File;
import java.util.LinkedHashSet;

/**
 * Each id groups a batch of remote paths. Paths are passed as LinkedHashSet, so each path appears
 * once and iteration follows insertion order. Tasks, monitors, cancellation and the ongoing-task
 * check all refer to the same id, and listeners are notified for every id.
 */
public interface DownloadService {
    /**
     * Applies the download settings.
     */
    void config(DownloadSetting downloadSetting);

    /**
     * Adds a listener; is notified when a specific event occurs.
     */
    void addListener(TaggedDownloadListener downloadListener);

    /**
     * Removes a listener.
     */
    void removeListener(TaggedDownloadListener downloadListener);

    /**
     * Check whether all files has been downloaded.
     */
    boolean haveAllFilesDownloaded(LinkedHashSet<String> remotePaths);

    /**
     * Adds a batch of files to the download list.
     */
    boolean addBatchedTask(String id, LinkedHashSet<String> remotePaths);

    /**
     * Raise the priority of added urls.
     *
     * @param id       标识某个下载任务
     * @param priority 优先级列表
     */
    void prioritizeTask(String id, LinkedHashSet<String> priority);

    /**
     * Cancels a given download task list by tag.
     */
    void cancelTask(String id);

    /**
     * Abort all download tasks.
     */
    void cancelAllTasks();

    /**
     * Gets the file path by url.
     *
     * @param url 文件链接
     * @return 文件路径
     */
    File getCachedFileByUrl(String url);

    /**
     * Add a monitor to a batch of urls. The download progress is notified via the onProgress() API.
     */
    void addMonitorForDownloadContent(String id, LinkedHashSet<String> remotePaths);

    /**
     * Removes a monitor on a list of urls.
     */
    void removeMonitorForDownloadContent(String id);

    /**
     * Check if there are ongoing download tasks for this id.
     */
    boolean hasOngoingTaskWithTag(String id);
}
