package ralrazo.services.download;

/**
 * Decides whether the current network may be used for downloading.
 */
public interface DownloadEnabledStrategy {

	boolean isNetworkAvailableForDownloading();
}
