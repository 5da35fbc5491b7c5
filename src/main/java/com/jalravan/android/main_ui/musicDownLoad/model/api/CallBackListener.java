package com.jalravan.android.main_ui.musicDownLoad.model.api;

/**
 * What a model call hands its answer to: the entity on success, the error otherwise.
 */
public interface CallBackListener<T> {
    void onSuccess(T entity);

    void onFailed(Throwable throwable);
}
