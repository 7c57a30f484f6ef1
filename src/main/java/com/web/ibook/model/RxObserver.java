/*
 * Base Rx observer for Retrofit calls that passes each emission to onSuccess and each error to
 * onFailure as a message. Timeout, connection, unknown-host and JSON errors map to string
 * resources; any other error passes its own message. The Disposable from onSubscribe is kept so
 * onError, onComplete and dispose can cancel the subscription. onFinish runs only after normal
 * completion, never after an error.
 */
package com.web.ibook.model;

import android.content.res.Resources;

import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.util.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * Retrofit 发射observer
 */


public abstract class RxObserver<T> implements Observer<T> {
    /**
     * Null until onSubscribe runs; the checks before each dispose call cover that case.
     */
    protected Disposable disposable;

    @Override
    public void onSubscribe(Disposable disposable){
        this.disposable = disposable;
    }

    protected abstract void onSuccess(T t);
    protected abstract void onFailure(String error_msg);

    protected void onFinish() {}

    @Override
    public void  onError(Throwable throwable){
        Resources resource = BaseApplication.getAppContext().getResources();
        if (throwable instanceof SocketTimeoutException) {
            Logger.debug("RxObserver",resource.getString(R.string.socket_err));
            onFailure(resource.getString(R.string.socket_err));
        } else if (throwable instanceof ConnectException) {
            Logger.debug("RxObserver",resource.getString(R.string.connect_err));
            onFailure(resource.getString(R.string.connect_err));
        }else if(throwable instanceof UnknownHostException){
            Logger.debug("RxObserver",resource.getString(R.string.host_err));
            onFailure(resource.getString(R.string.host_err));
        }else if(throwable instanceof JSONException){
            Logger.debug("RxObserver",resource.getString(R.string.json_err));
            onFailure(resource.getString(R.string.json_err));
        } else {
            // getMessage() can be null, in which case both the log call and onFailure receive
            // null.
            String error_msg=throwable.getMessage();
            Logger.debug("RxObserver",error_msg);
            onFailure(error_msg);
        }

        // Disposes after the failure is reported; the isDisposed check lets this run even if
        // dispose() was already called.
        if(null != disposable && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onComplete() {

        // onFinish runs before the disposal below, and only on this success path.
        onFinish();
        if(null != disposable && !disposable.isDisposed()){
            disposable.dispose();
        }
    }


    /**
     * Lets a caller cancel an in-flight request. It does nothing before onSubscribe or once
     * already disposed.
     */
    public void dispose() {
        if(null != disposable && ! disposable.isDisposed()) {
            disposable.dispose();
        }
    }


}
