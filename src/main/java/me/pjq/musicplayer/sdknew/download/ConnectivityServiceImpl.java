package me.pjq.musicplayer.sdknew.download;

import common.BaseApplication;
import me.pjq.musicplayer.utils.Utils;
import ralrazo.services.ConnectivityService;

/**
 * The download engine's view of the network: connected when the app's context has one.
 */
public class ConnectivityServiceImpl implements ConnectivityService {

    @Override
    public boolean isConnected() {
        return Utils.isNetworkAvailable(BaseApplication.getContext());
    }
}
