package com.jalravan.android.main_ui.musicDownLoad.view;

/**
 * What a screen gives a presenter to get the answer of a request back on the main thread.
 */
public interface ViewFactory<T> {
    void onSuccess(T entity);

    void onFailed(Throwable throwable);
}
