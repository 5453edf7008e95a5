/*
 * An OkHttp interceptor that lets each request go through unchanged. When the response status is
 * 200, it matches the request URL against a chain of path fragments and calls
 * TaskGuideManager.fetchTaskCoins with the fixed task ids tied to that path. Branches are tested
 * in order and the first match wins, so a response starts at most one group of calls. Some groups
 * run at once on the thread executing the chain. Others run after a delay, either on a new thread
 * with its own Looper or on an RxJava timer. The response is returned as received in every case.
 */
package com.eltaria.net;

import android.os.Looper;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.util.TaskGuideManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GradeTaskInterceptor implements Interceptor {


    private String TAG = GradeTaskInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The URL comes from the outgoing request, not from response.request(), so matching uses
        // the path the caller asked for.
        Request request = chain.request();
        String url = request.url().toString();
        Response response = chain.proceed(request);
        // Only status 200 starts anything. Other success codes such as 204, and all errors, fall
        // straight through to the return.
        if (response.code() == 200) {
            // The edit-phone exclusion is needed because "/api/v1/user/edit-phone" also contains
            // "/api/v1/user/edit". Without it a phone edit would take this branch and never reach
            // the later edit-phone branch.
            if (url.contains("/api/v1/user/edit") && !url.contains("/api/v1/user/edit-phone")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The one-second sleep runs on a new thread, so the network thread is
                            // not held up. If the thread is interrupted during the sleep, both
                            // fetch calls are skipped and only the stack trace is printed.
                            Thread.sleep(1000);
                            // Looper.prepare gives this worker thread a message queue for the
                            // fetch calls. Looper.loop then handles the queued messages and
                            // returns, so the thread ends.
                            Looper.prepare();
                            TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 105);
                            TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 506);
                            Looper.myLooper().quitSafely();
                            Looper.loop();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();


            } else if (url.contains("/api/v1/addComment")) {
                // The timer emits once after two seconds and then fetches five ids in order. Any
                // error goes to the second consumer. The returned Disposable is not kept, so the
                // timer cannot be cancelled from here.
                Observable.timer(2, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 111);
                        TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 102);
                        TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 152);
                        TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 153);
                        TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 154);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
            } else if (url.contains("/api/v1/praise") || url.contains("api/v1/photowall/praise")) {
                // These calls run synchronously before the response is returned to the caller, so
                // their cost adds to the request's latency.
                TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 112);
                TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 103);
            } else if (url.contains("/api/v1/user/edit-phone")) {
                TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 107);
            } else if (url.contains("/api/v1/group/join")) {
                // Same delayed-thread pattern as the profile-edit branch, here with a single id.
                new Thread(() -> {
                    try {
                        Thread.sleep(1000);
                        Looper.prepare();
                        TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 116);
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }).start();
            } else if (url.contains("/api/v1/relation/follow")) {
                TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 113);
            } else if (url.contains("/api/v1/photowall/set-sort")) {
                TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 139);
            } else if (url.contains("/api/v1/group/send-flower")) {
                TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 115);
                TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 124);
            } else if (url.contains("/api/v3/group/sign")) {
                TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 510);
            } else if (url.contains("/api/v1/bonus/create-bonus")) {
                new Thread(() -> {
                    try {
                        Thread.sleep(1000);
                        Looper.prepare();
                        TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 169);
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        }
        // The response is returned whether or not a branch matched, and none of the branches reads
        // or consumes its body.
        return response;
    }
}
