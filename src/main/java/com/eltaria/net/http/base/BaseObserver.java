/*
 * Base RxJava observer for requests whose responses come wrapped in BaseResultEntity. onSubscribe
 * optionally shows the shared loading dialog, and both onNext and onError close it before
 * dispatching. onNext routes by response code to onSuccees (200), onTokenInvalid (401) or
 * onCodeError (anything else), while onError separates network failures from the rest. Exceptions
 * thrown by these callbacks are caught and logged here instead of being passed back into the
 * stream.
 */
package com.eltaria.net.http.base;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.eltaria.util.log.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseObserver<T> implements Observer<BaseResultEntity<T>> {

    protected Context context;
    protected boolean isShow = false;

    public BaseObserver(Context context, boolean isShow) {
        this.context = context;
        this.isShow = isShow;
    }

    /**
     * Leaves context null. isShow is false, so the dialog is never requested, and
     * ProgressDialog.show would ignore a null context anyway.
     */
    public BaseObserver() {
        isShow = false;
    }

    /**
     * Dialog取消
     */
    public void closeProgressDialog() {
        // Dismisses the single static dialog, whichever observer opened it.
        ProgressDialog.cancel();
    }

    /**
     * 服务器返回数据，响应码不是200，
     * <p/>
     * 需要根据自己的业务规则进行判断
     */
    public void onCodeError(BaseResultEntity<T> baseResultEntity) {
    }

    public abstract void onFailure(Throwable e, boolean isNetWorkError) throws Exception;

    /**
     * 请求结束
     */
    public void onRequestEnd() {
        if (this.isShow) {
            closeProgressDialog();
        }
    }

    /**
     * 请求开始
     */
    public void onRequestStart() {
        if (this.isShow) {
            showProgressDialog();
        }
    }

    /**
     * 请求成功，相应码200
     */
    public abstract void onSuccees(BaseResultEntity<T> response) throws Exception;

    /**
     * 服务器返回的json code 为401，token失效
     */
    public abstract void onTokenInvalid() throws Exception;

    /**
     * 显示dialog
     */
    public void showProgressDialog() {
        ProgressDialog.show(context, false, "数据加载中...");
    }


    /**
     * Nothing to do here, because the dialog is already closed in onNext or onError.
     */
    @Override
    public void onComplete() {

    }


    //onSubscribe-》
    // onNext-》
    // onError或者onCompleted

    @Override
    public void onError(Throwable t) {
        // 结束
        onRequestEnd();

        // Only these four exception types set the network-error flag; every other throwable
        // reaches onFailure with false.
        try {
            // 请求错误
            if ((t instanceof ConnectException)
                    || (t instanceof TimeoutException)
                    || (t instanceof NetworkErrorException)
                    || (t instanceof UnknownHostException)) {
                // 网络错误
                onFailure(t, true);
            } else {
                // 非网络错误
                onFailure(t, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNext(BaseResultEntity<T> value) {
        // 结束
        onRequestEnd();

        // 成功
        if (value.getCode() == 200) {
            // Each branch catches its own handler's exception, so a throwing handler is only
            // logged here.
            try {
                onSuccees(value);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        } else if (value.getCode() == 401) {
            try {
                onTokenInvalid();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                onCodeError(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        onRequestStart();
    }
}
