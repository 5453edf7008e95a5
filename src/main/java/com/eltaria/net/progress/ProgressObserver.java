/*
 * Turns an RxJava stream of ProgressInfo events into OnProgressListener callbacks: each next event
 * passes progress, file size and speed on, while completion or error first disposes the held
 * subscription and then notifies the listener. The Disposable saved in onSubscribe is the only
 * mutable state.
 */
package com.eltaria.net.progress;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ProgressObserver implements Observer<ProgressInfo> {
    /**
     * Stays null until onSubscribe runs, so both terminal handlers check for null before
     * disposing.
     */
    private Disposable disposable;

    private final OnProgressListener progressListener;

    /**
     * @param progressListener 实现ProgressListener的接口
     */
    public ProgressObserver(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * 观察者接收到Complete事件时
     */
    public void onComplete() {
        // Skips disposal when no subscription arrived or it was already disposed.
        if ( disposable != null && !disposable.isDisposed() ) {
            disposable.dispose();
        }
        progressListener.onCompleted("成功！");
    }

    /**
     * 观察者接收到Error事件时
     *
     * @param e Throwable异常
     */
    public void onError(Throwable e) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        progressListener.onError(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    /**
     * 观察者接收到Next事件时
     *
     * @param progressInfo ProgressInfo 下载或上传进度实体类
     */
    @Override
    public void onNext(ProgressInfo progressInfo) {
        // The listener gets the three values as separate arguments, not the ProgressInfo itself.
        progressListener.onProgress(progressInfo.getProgress(), progressInfo.getFileSize(), progressInfo.getSpeed());
    }


}
