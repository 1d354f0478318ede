/*
 * Marker interfaces for pairing presenters with views; a view's only promise is to tie streams to
 * its own lifetime.
 */
package com.jalridor.wallpaper.base;

import io.reactivex.ObservableTransformer;

public interface BaseContract {
    interface BasePresenter {
    }

    interface BaseView {
        /** Ends a request's stream when the screen that asked for it is destroyed. */
        <T> ObservableTransformer<T, T> bindToLife();
    }
}
