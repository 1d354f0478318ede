/*
 * mView is null before attachView and after detachView, so presenter code must check it before
 * use.
 */
package com.jalridor.wallpaper.base;

/**
 * Holds the view a presenter reports to, from attachView until detachView.
 */
public class BasePresenter<V> {
    public V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
