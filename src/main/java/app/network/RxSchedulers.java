package app.network;

import g.a.ObservableTransformer;
import g.a.e0.Schedulers;
import g.a.w.b.AndroidSchedulers;

public class RxSchedulers {
    public static final ObservableTransformer schedulerTransformer =
            upstream -> upstream.subscribeOn(Schedulers.b())
                    .observeOn(AndroidSchedulers.a());

    // 强制类型转换泛型方法
    public static <T> ObservableTransformer<T, T> getSchedulerTransformer() {
        return (ObservableTransformer<T, T>) schedulerTransformer;
    }
}
