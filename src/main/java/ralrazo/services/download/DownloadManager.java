/*
 * Turns a tagged set of remote paths into SyncTasks for the files not yet cached. The tasks are
 * kept in one shared pending list and in a map from each tag to its tasks. One runNext job goes to
 * the fixed pool for every task added, and each job takes whichever pending task has the lowest
 * timestamp at that moment, so priority can still be changed after queueing by rewriting
 * timestamps. Each task reports through a TagListener carrying its tag to the
 * DownloadProgressController, which also holds the paths each tag watches. The pending list and
 * the sequence counter are only touched under the list's lock.
 */
package ralrazo.services.download;

import ralrazo.services.ConnectivityService;
import ralrazo.services.DeviceStorageMonitor;
import ralrazo.services.SyncStateStore;
import ralrazo.services.download.cache.BaseCache;
import ralrazo.services.download.listener.DownloadListener;
import ralrazo.services.download.listener.TaggedDownloadListener;
import ralrazo.services.sync.SyncEntity;
import ralrazo.services.sync.SyncEntityTimestampComparator;
import ralrazo.services.sync.SyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads batches of files into the cache, one SyncTask a file, on setting.getThreadNum()
 * threads. Pending tasks run oldest timestamp first; progress goes out per tag through the
 * DownloadProgressController.
 */
public class DownloadManager implements DownloadService {

	private final SyncStateStore store;
	private final ConnectivityService connectivityService;
	private final DeviceStorageMonitor storageMonitor;
	private final BaseCache cache;
	private final DownloadProgressController progressController;
	private final SyncEntityTimestampComparator order = new SyncEntityTimestampComparator();
	/**
	 * Maps each tag to the tasks made by its latest addBatchedTask; a repeated tag replaces the
	 * earlier set. Entries stay after their tasks finish or are cancelled, so
	 * hasOngoingTaskWithTag has to check each task's completion type.
	 */
	private final ConcurrentHashMap<String, LinkedHashSet<SyncTask>> tasks = new ConcurrentHashMap<>();
	private final List<SyncTask> queue = new ArrayList<>();
	/**
	 * Rises by one per queued task, so files added earlier carry lower timestamps and run first;
	 * prioritizeTask also advances it.
	 */
	private long sequence;
	private DownloadSetting setting;
	private ExecutorService workers;

	/**
	 * Each run takes the pending task with the lowest timestamp.
	 */
	private final Runnable runNext = new Runnable() {
		@Override
		public void run() {
			SyncTask next = null;
			synchronized (queue) {
				for (SyncTask task : queue) {
					// The scan covers every pending task on each pick, and on a tie the task
					// earlier in the list stays chosen, since only a strictly lower result
					// replaces it.
					if (next == null || order.compare(task.getEntity(), next.getEntity()) < 0) {
						next = task;
					}
				}
				// If the list is empty, next is null and remove finds nothing. This happens when
				// cancelTask has already taken out the task this job was submitted for.
				queue.remove(next);
			}
			if (next != null) {
				// The task runs outside the lock so other workers can pick tasks while it
				// downloads.
				next.run();
			}
		}
	};

	public DownloadManager(SyncStateStore store, DownloadSetting setting, ConnectivityService connectivityService,
			DeviceStorageMonitor storageMonitor, BaseCache cache) {
		this.store = store;
		this.connectivityService = connectivityService;
		this.storageMonitor = storageMonitor;
		this.cache = cache;
		this.progressController = new DownloadProgressController(cache);
		config(setting);
	}

	@Override
	public void config(DownloadSetting downloadSetting) {
		// shutdown only stops the old pool from taking new jobs; jobs already handed to it still
		// run there, and jobs added from now on go to the new pool.
		if (workers != null) {
			workers.shutdown();
		}
		setting = downloadSetting;
		workers = Executors.newFixedThreadPool(downloadSetting.getThreadNum());
	}

	@Override
	public void addListener(TaggedDownloadListener downloadListener) {
		progressController.addListener(downloadListener);
	}

	@Override
	public void removeListener(TaggedDownloadListener downloadListener) {
		progressController.removeListener(downloadListener);
	}

	@Override
	public boolean haveAllFilesDownloaded(LinkedHashSet<String> remotePaths) {
		for (String path : remotePaths) {
			if (!cache.existFile(path)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Queues the files not cached yet. Nothing is queued, and false returned, without a network
	 * allowed for downloading or with the storage limit reached.
	 */
	@Override
	public boolean addBatchedTask(String id, LinkedHashSet<String> remotePaths) {
		// Checked once per batch, in this order: connectivity, the storage limit, then the
		// strategy of the current setting.
		if (!connectivityService.isConnected() || storageMonitor.isStorageLimitedReached()
				|| !setting.getDownloadEnabledStrategy().isNetworkAvailableForDownloading()) {
			return false;
		}
		// Monitoring is registered for every path, cached ones included, before any task can
		// report.
		progressController.addDownloadContent(id, remotePaths);
		LinkedHashSet<SyncTask> tagTasks = new LinkedHashSet<>();
		synchronized (queue) {
			for (String path : remotePaths) {
				// Cached paths get no task. If every path is cached, no job is submitted but true
				// is still returned.
				if (!cache.existFile(path)) {
					SyncEntity entity = new SyncEntity(path, cache.getFile(path).getPath(), false, SyncEntity.Type.MEDIA);
					entity.setTimestamp(sequence++);
					SyncTask task = new SyncTask(entity, store);
					task.setProgressListener(new TagListener(id));
					tagTasks.add(task);
				}
			}
			// The tasks enter the pending list before their jobs are submitted, so no job can run
			// before its task is there.
			queue.addAll(tagTasks);
		}
		tasks.put(id, tagTasks);
		for (int i = 0; i < tagTasks.size(); i++) {
			// One job per task; each job runs whichever task is first at that moment, which may
			// belong to another batch.
			workers.execute(runNext);
		}
		return true;
	}

	/**
	 * The listed files of this tag that wait run next, in the order given.
	 */
	@Override
	public void prioritizeTask(String id, LinkedHashSet<String> priority) {
		LinkedHashSet<SyncTask> tagTasks = tasks.get(id);
		if (tagTasks == null) {
			return;
		}
		synchronized (queue) {
			// Example: with sequence at 10 and three paths, sequence becomes 13 and the paths get
			// -13, -12 and -11 in the given order. These are below every timestamp addBatchedTask
			// hands out, which are 0 or more. A later call uses more negative values, so its paths
			// go ahead of those prioritized earlier.
			sequence += priority.size();
			long timestamp = -sequence;
			for (String path : priority) {
				for (SyncTask task : tagTasks) {
					// A path matching none of the tag's tasks changes nothing but still uses up
					// one timestamp.
					if (task.getEntity().getKey().equals(path)) {
						task.getEntity().setTimestamp(timestamp);
					}
				}
				timestamp++;
			}
		}
	}

	/**
	 * Waiting tasks are dropped; a running one stops at its next chunk and deletes its .download
	 * file.
	 */
	@Override
	public void cancelTask(String id) {
		LinkedHashSet<SyncTask> tagTasks = tasks.get(id);
		if (tagTasks == null) {
			return;
		}
		LinkedHashSet<String> paths = new LinkedHashSet<>();
		synchronized (queue) {
			for (SyncTask task : tagTasks) {
				// remove returns true only for a task no worker has taken yet; such a task will
				// never run, so it is marked cancelled here instead.
				if (queue.remove(task)) {
					task.setCompletedCancel();
				} else {
					task.cancel();
				}
				// The keys of all the tag's tasks go to onCancelled, whether they were pending,
				// running or done.
				paths.add(task.getEntity().getKey());
			}
		}
		progressController.onCancelled(id, paths);
		// Monitoring of the tag ends, but its entry in tasks stays.
		progressController.removeDownloadContent(id);
	}

	@Override
	public void cancelAllTasks() {
		// Iterating the key view is allowed by ConcurrentHashMap even if the map changes
		// meanwhile.
		for (String id : tasks.keySet()) {
			cancelTask(id);
		}
	}

	@Override
	public File getCachedFileByUrl(String url) {
		return cache.getFile(url);
	}

	@Override
	public void addMonitorForDownloadContent(String id, LinkedHashSet<String> remotePaths) {
		progressController.addDownloadContent(id, remotePaths);
	}

	@Override
	public void removeMonitorForDownloadContent(String id) {
		progressController.removeDownloadContent(id);
	}

	@Override
	public boolean hasOngoingTaskWithTag(String id) {
		LinkedHashSet<SyncTask> tagTasks = tasks.get(id);
		if (tagTasks != null) {
			for (SyncTask task : tagTasks) {
				// Any completion type other than NOT_COMPLETED counts as finished, and a tag that
				// is not known gives false.
				if (task.getCompletionType() == SyncTask.CompletionType.NOT_COMPLETED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Passes a task's events on to the progress controller under the task's tag.
	 */
	private class TagListener implements DownloadListener {
		private final String tag;

		TagListener(String tag) {
			this.tag = tag;
		}

		@Override
		public void onComplete(String entityKey, String key) {
			progressController.onComplete(tag, key);
		}

		@Override
		public void onCancelled(String entityKey, LinkedHashSet<String> downloadedEntityKeys) {
			progressController.onCancelled(tag, downloadedEntityKeys);
		}

		@Override
		public void onError(String entityKey, int errorCode, String message) {
			progressController.onError(tag, errorCode, message);
		}

		@Override
		public void onProgress(String entityKey, int progress, String message) {
			progressController.onProgress(tag, progress, message);
		}
	}
}
