// Stand-in for the watch SDK's TorsazoApiClient: connect() reports onConnected on the main thread (the
// stand-in watch is always reachable), or onConnectionFailed when Wearable.API was not added.
package com.torsazo.android.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.torsazo.android.common.ConnectionResult;
import com.torsazo.android.wearable.Wearable;

import java.util.ArrayList;
import java.util.List;

/**
 * Connecting here checks only whether Wearable.API was among the added APIs, and answers once on
 * the main thread. The Builder's Context is never used. disconnect() calls no listener.
 * onConnectionSuspended is never called, and each failure listener gets a ConnectionResult with no
 * resolution.
 */
public class TorsazoApiClient {

    // error code of a client built without Wearable.API
    private static final int API_UNAVAILABLE = 1;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final List<Object> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public TorsazoApiClient build() {
            return new TorsazoApiClient(this);
        }
    }

    private final Builder builder;
    private volatile boolean connecting;
    private volatile boolean connected;

    private TorsazoApiClient(Builder builder) {
        this.builder = builder;
    }

    /** Does nothing while connecting or connected; disconnect() before the answer cancels it. */
    public void connect() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                if (!builder.apis.contains(Wearable.API)) {
                    for (OnConnectionFailedListener listener : builder.failedListeners) {
                        listener.onConnectionFailed(new ConnectionResult(API_UNAVAILABLE, null));
                    }
                    return;
                }
                connected = true;
                for (ConnectionCallbacks callback : builder.callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
