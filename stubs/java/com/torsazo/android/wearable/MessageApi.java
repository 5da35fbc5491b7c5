// Stand-in for the watch SDK's MessageApi: a message to the watch node is kept for the watch
// (Watch.messages); to any other node it fails. Messages the watch sends (Watch.sendMessage) reach
// the app's MessageListeners on the node's thread (DataApi.NODE_THREAD).
package com.torsazo.android.wearable;

import com.torsazo.android.common.api.PendingResult;
import com.torsazo.android.common.api.Result;
import com.torsazo.android.common.api.Status;
import com.torsazo.android.common.api.TorsazoApiClient;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MessageApi {

    // status code of a message to a node that is not connected
    private static final int TARGET_NODE_NOT_CONNECTED = 1;

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    public static class SendMessageResult implements Result {
        private final Status status;

        SendMessageResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    private final Set<MessageListener> listeners = new CopyOnWriteArraySet<>();

    MessageApi() {
    }

    public PendingResult<SendMessageResult> sendMessage(TorsazoApiClient client, String nodeId, String path, byte[] data) {
        if (!NodeApi.WATCH.getId().equals(nodeId)) {
            return new PendingResult<>(new SendMessageResult(new Status(TARGET_NODE_NOT_CONNECTED)));
        }
        Watch.messages.add(new MessageEvent(path, data, NodeApi.LOCAL.getId()));
        return new PendingResult<>(new SendMessageResult(new Status(0)));
    }

    public void addListener(TorsazoApiClient client, MessageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TorsazoApiClient client, MessageListener listener) {
        listeners.remove(listener);
    }

    void deliver(final MessageEvent event) {
        for (final MessageListener listener : listeners) {
            DataApi.NODE_THREAD.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onMessageReceived(event);
                }
            });
        }
    }
}
