/*
 * Reduces RxJava's four observer callbacks to two. Every emitted item goes to onSucceed, so a
 * stream with several items calls it several times. Subscription and completion are ignored, and
 * the Disposable is not kept.
 */
package com.jalridor.wallpaper.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands a request's reply to onSucceed and its error to onFail.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSucceed(t);
    }

    @Override
    public void onError(Throwable e) {
        onFail(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSucceed(T t);

    public abstract void onFail(Throwable e);
}
