/*
 * Callbacks for one download job, identified by its entity key, reporting completion,
 * cancellation, errors and progress.
 */
package ralrazo.services.download.listener;

import java.util.LinkedHashSet;

public interface DownloadListener {

	public abstract void onComplete(String entityKey, String key);

	/**
	 * Receives the keys already downloaded before the cancel, in insertion order.
	 */
	public abstract void onCancelled(String entityKey, LinkedHashSet<String> downloadedEntityKeys);

	public abstract void onError(String entityKey, int errorCode, String message);

	public abstract void onProgress(String entityKey, int progress, String message);
}
