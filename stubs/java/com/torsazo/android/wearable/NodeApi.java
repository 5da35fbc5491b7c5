// Stand-in for the watch SDK's NodeApi: the data layer holds this phone and one watch, which stays
// connected, so a NodeListener never hears a peer come or go.
package com.torsazo.android.wearable;

import com.torsazo.android.common.api.TorsazoApiClient;

public class NodeApi {

    static final Node LOCAL = new Node("phone");
    static final Node WATCH = new Node("watch");

    public interface NodeListener {
        void onPeerConnected(Node peer);

        void onPeerDisconnected(Node peer);
    }

    NodeApi() {
    }

    public void addListener(TorsazoApiClient client, NodeListener listener) {
    }

    public void removeListener(TorsazoApiClient client, NodeListener listener) {
    }
}
