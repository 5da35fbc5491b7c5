/*
 * Satisfies the download library's storage monitor by ignoring listener registration and never
 * reporting the storage limit as reached.
 */
package me.pjq.musicplayer.sdknew.download;

import ralrazo.services.DeviceStorageMonitor;

public class DeviceStorageMonitorImpl implements DeviceStorageMonitor {

    @Override
    public void addStorageMonitorListener(StorageMonitorListener listener) {
    }

    @Override
    public boolean isStorageLimitedReached() {
        return false;
    }

    @Override
    public void removeStorageMonitorListener(StorageMonitorListener listener) {
    }

}
