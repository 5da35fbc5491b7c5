/*
 * Storage monitor stub that always reports no storage limit and ignores listener registration, so
 * listeners never receive any storage events.
 */
package ralrazo.test;

import ralrazo.services.DeviceStorageMonitor;

public class DeviceStorageMonitorImpl implements DeviceStorageMonitor {

    @Override
    public boolean isStorageLimitedReached() {
        return false;
    }

    @Override
    public void addStorageMonitorListener(StorageMonitorListener l) {

    }

    @Override
    public void removeStorageMonitorListener(StorageMonitorListener l) {

    }
}
