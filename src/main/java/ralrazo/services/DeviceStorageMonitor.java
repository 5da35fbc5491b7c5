package ralrazo.services;

/**
 * Tells the download engine whether the device storage limit is reached.
 */
public interface DeviceStorageMonitor {

	public interface StorageMonitorListener {
	}

	void addStorageMonitorListener(StorageMonitorListener listener);

	boolean isStorageLimitedReached();

	void removeStorageMonitorListener(StorageMonitorListener listener);
}
