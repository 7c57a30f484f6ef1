/*
 * Wraps RxJava Single and Observable streams so that subscription work runs on the io scheduler
 * and results arrive on the Android main thread.
 */
package com.web.ibook.util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    public static <T> SingleSource<T> applySchedulers(Single<T> observable) {
        // subscribeOn moves the upstream subscription to io; observeOn affects only the downstream
        // operators and the subscriber.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableSource<T> applySchedulers(Observable<T> single) {
        return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
