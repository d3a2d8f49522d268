/*
 * Supplies a reusable Observable transformer that applies both thread switches in one compose()
 * call.
 */
package com.dralelin.cancertool.http;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Observable线程切换：上游在io线程，下游回到主线程。
 */
public class RxHelper {

    private RxHelper() {
    }

    public static <T> ObservableTransformer<T, T> ioMainThread() {
        // subscribeOn moves the subscription and upstream work, such as the network call, to the
        // io pool; observeOn then delivers every event on the Android main thread, so observers
        // may touch views.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
