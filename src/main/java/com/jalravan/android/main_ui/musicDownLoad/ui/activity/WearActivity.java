/*
 * Links a watch data connection to the screen's visible life: the client is built once during
 * creation, connected in onStart and disconnected in onStop. The data listener is added only in
 * onConnected and removed in onStop, so subclasses receive onDataChanged only while connected and
 * started. A failed connection is only logged through generateEvent, which subclasses may
 * override.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.os.Bundle;
import android.util.Log;

import com.torsazo.android.common.ConnectionResult;
import com.torsazo.android.common.api.TorsazoApiClient;
import com.torsazo.android.wearable.DataApi;
import com.torsazo.android.wearable.Wearable;

/**
 * Base of the watch screens: connects to the watch while the screen is started and passes the
 * data items the watch changes to onDataChanged.
 */
public abstract class WearActivity extends BaseActivity implements TorsazoApiClient.ConnectionCallbacks,
        TorsazoApiClient.OnConnectionFailedListener, DataApi.DataListener {
    private static final String TAG = "WearActivity";
    protected TorsazoApiClient apiClient;

    @Override
    protected void initData() {
        super.initData();
        // Built in initData, which BaseActivity calls from onCreate, so apiClient exists before
        // onStart connects it; a subclass that overrides initData must call super.
        apiClient = new TorsazoApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        // Removed before disconnecting, because the listener was registered through this client.
        Wearable.DataApi.removeListener(apiClient, this);
        apiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Wearable.DataApi.addListener(apiClient, this);
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        generateEvent("connection failed", String.valueOf(connectionResult));
    }

    /**
     * Logs an event from the watch.
     */
    protected void generateEvent(String title, String text) {
        Log.d(TAG, title + ": " + text);
    }
}
