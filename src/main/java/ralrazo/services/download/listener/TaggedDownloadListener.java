package ralrazo.services.download.listener;

import java.util.Map;
import java.util.Set;

/**
 * Listener that reports on several download jobs at once, identified by their entity keys.
 */
public interface TaggedDownloadListener {
	
	public abstract void onCancelled(Set<String> entityKeys);

	public abstract void onError(int errorCode, Set<String> entityKeys, String message);

	/**
	 * One call carries a map from each entity key to its progress value.
	 */
	public abstract void onProgress(Map<String, Integer> progress);
}
