/*
 * Shares one transformer that subscribes upstream on the io scheduler and delivers results on the
 * Android main thread.
 */
package app.network;

import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxSchedulers {
    public static final ObservableTransformer schedulerTransformer =
            upstream -> upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

    // 强制类型转换泛型方法
    public static <T> ObservableTransformer<T, T> getSchedulerTransformer() {
        // The cast is unchecked, which holds because the transformer never changes the element
        // type.
        return (ObservableTransformer<T, T>) schedulerTransformer;
    }
}
