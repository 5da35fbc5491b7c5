// Stand-in for the watch SDK's DataApi: data items are kept in this process, one per node and path.
// Items the app puts wait there for the watch (Watch.getDataMap); items the watch puts
// (Watch.putDataItem) reach the app's DataListeners on the node's own thread, not the main thread
// (the listeners send files from there and post what they show with runOnUiThread).
package com.torsazo.android.wearable;

import android.net.Uri;

import com.torsazo.android.common.api.PendingResult;
import com.torsazo.android.common.api.Result;
import com.torsazo.android.common.api.Status;
import com.torsazo.android.common.api.TorsazoApiClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DataApi {

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public static class DataItemResult implements Result {
        private final Status status;

        DataItemResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    public static class GetFdForAssetResult implements Result {
        private final Status status;
        private final InputStream inputStream;

        GetFdForAssetResult(Status status, InputStream inputStream) {
            this.status = status;
            this.inputStream = inputStream;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        /** Null for an asset without data. */
        public InputStream getInputStream() {
            return inputStream;
        }
    }

    /** The node's thread: what the watch sends reaches the app's listeners here, in order. */
    static final Executor NODE_THREAD = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "watch node");
            t.setDaemon(true);
            return t;
        }
    });

    final Map<Uri, DataItem> items = new ConcurrentHashMap<>();
    private final Set<DataListener> listeners = new CopyOnWriteArraySet<>();

    DataApi() {
    }

    public PendingResult<DataItemResult> putDataItem(TorsazoApiClient client, PutDataRequest request) {
        put(NodeApi.LOCAL, request);
        return new PendingResult<>(new DataItemResult(new Status(0)));
    }

    public PendingResult<GetFdForAssetResult> getFdForAsset(TorsazoApiClient client, Asset asset) {
        InputStream in = asset.data == null ? null : new ByteArrayInputStream(asset.data);
        return new PendingResult<>(new GetFdForAssetResult(new Status(0), in));
    }

    public void addListener(TorsazoApiClient client, DataListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TorsazoApiClient client, DataListener listener) {
        listeners.remove(listener);
    }

    static Uri uri(Node node, String path) {
        return new Uri.Builder().scheme("wear").authority(node.getId()).path(path).build();
    }

    DataItem put(Node node, PutDataRequest request) {
        DataItem item = new DataItem(uri(node, request.path), request.dataMap.copy());
        items.put(item.getUri(), item);
        return item;
    }

    /** Each listener gets its own buffer, since each closes the one it gets. */
    void deliver(final DataItem item) {
        for (final DataListener listener : listeners) {
            NODE_THREAD.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChanged(new DataEventBuffer(new DataEvent(1, item)));
                }
            });
        }
    }
}
