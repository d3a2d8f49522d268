/*
 * Supplies a reusable Flowable transformer that applies both thread switches in one compose()
 * call.
 */
package com.dralelin.cancertool.http.flowable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.FlowableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Flowable线程切换：上游在io线程，下游回到主线程。
 */
public class RxHelper {

    private RxHelper() {
    }

    public static <T> FlowableTransformer<T, T> ioMainThread() {
        // subscribeOn runs the subscription and upstream work on the io pool; observeOn delivers
        // items and terminal events on the Android main thread, where HttpObserver updates views.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
