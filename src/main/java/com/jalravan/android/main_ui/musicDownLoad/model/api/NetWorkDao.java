package com.jalravan.android.main_ui.musicDownLoad.model.api;

import rx.Subscriber;

/**
 * Turns a listener into the subscriber a request is subscribed with.
 */
public class NetWorkDao {
    private static NetWorkDao instance;

    public static NetWorkDao getInstance() {
        if (instance == null) {
            instance = new NetWorkDao();
        }
        return instance;
    }

    /**
     * Each answer goes to onSuccess, an error to onFailed.
     */
    public <T> Subscriber<T> createSubscriber(final CallBackListener<T> listener) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                listener.onFailed(e);
            }

            @Override
            public void onNext(T t) {
                listener.onSuccess(t);
            }
        };
    }
}
