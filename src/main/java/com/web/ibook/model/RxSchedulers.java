/*
 * Holds the thread choice for Rx chains: the transformer from schedulersTransformer, applied with
 * compose, makes the upstream subscribe on the IO pool and delivers its results on the Android
 * main thread.
 */
package com.web.ibook.model;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    private static RxSchedulers instance;

    private RxSchedulers() {
    }

    /**
     * Creates the single instance lazily; since the method is synchronized, every call takes the
     * class lock.
     */
    public static synchronized RxSchedulers getInstance() {
        if (null == instance) {
            synchronized (RxSchedulers.class) {
                if (null == instance) {
                    instance = new RxSchedulers();
                }
            }
        }
        return instance;
    }

    public Scheduler getIoScheduler() {
        return Schedulers.io();
    }

    public Scheduler getMainScheduler() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * subscribeOn runs the subscription, and so the network call, on Schedulers.io(); observeOn
     * moves onNext, onError and onComplete to the main thread, so observers may update UI.
     */
    private ObservableSource applySchedulers(Observable observable) {
        return observable.subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler());
    }

    public <T> ObservableTransformer<T, T> schedulersTransformer() {
        return observable ->applySchedulers(observable);
    }
}
