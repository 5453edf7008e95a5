/*
 * Detects an idle host in a KTV room. startTimer arms a ten-minute java.util.Timer only when the
 * current user is the room host. When the timer fires, the callback hops to the main looper and
 * shows a non-cancelable confirmation dialog with a ten-second countdown on its button. Tapping
 * the button re-arms the timer. If the countdown runs out, the code asks the server to close the
 * room, closes the float room and room activity, records a violation and then shows a closing
 * notice. The static showDialog flag stops a second timer dialog from stacking on the first, and
 * cancleTimer resets that flag together with the timer.
 */
package com.eltaria.ktv.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.ktv.KtvFloatUtil;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class KtvMuteMicTimerUtil {

    private static final String TAG = "KtvMuteMicTimerUtil";
    /**
     * Set when the timer dialog is shown and cleared only through clearData, which cancleTimer
     * calls; guards showTimerDialog against opening a second dialog.
     */
    private static boolean showDialog = false;

    /**
     * The single shared timer, null when no idle check is armed; startTimer replaces it on each
     * call.
     */
    private static Timer timer = null;

    /**
     * Resets the dialog guard, then stops the armed timer if there is one: cancel discards the
     * pending task and purge drops it from the queue. A second call is harmless because the field
     * is already null.
     */
    public static void cancleTimer() {
        LogUtil.d(TAG + " cancleTimer");
        clearData();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private static void clearData() {
        showDialog = false;
    }

    /**
     * Final notice that the room was closed, attached to whatever activity is last at call time;
     * it has no countdown and dismisses on confirm.
     */
    private static void showCloseDialog() {
        LogUtil.d(TAG + " showCloseDialog");
        ADialog.newBuilder().with(ActivityManager.getInstance().getLast())
                .layoutId(R.layout.dialog_v3_base_know)
                .width(0.8f)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "检测到你有挂机行为，已自动关闭房间")
                .viewText(R.id.tvConfirm, "确认")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .show();
    }

    private static void showTimerDialog() {
        // A dialog is already up, so a repeated fire returns here instead of stacking another one.
        if (showDialog) {
            return;
        }
        showDialog = true;
        LogUtil.d(TAG + " showTimerDialog");
        // Outside touches and back are disabled, so the dialog ends only through the confirm
        // button or the countdown finishing.
        ADialog.newBuilder()
                .with(ActivityManager.getInstance().getLast())
                .layoutId(R.layout.dialog_v3_base_know).width(0.8f).outsideTouchable(false).backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "检测到你有挂机行为,请在限定时间内点击下面的按钮来进行确认")
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
                        // Ten-second countdown ticking once per second; it drives the button label
                        // and, on finish, the whole room shutdown.
                        CountDownTimer countDownTimer = new CountDownTimer(10 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The division floors to whole seconds and the +1 keeps the label
                                // from showing 0. For example, a remainder of 9400 ms gives 9 + 1
                                // and shows 10S, and 400 ms gives 0 + 1 and shows 1S.
                                tvConfirm.setText(String.format("无挂机行为确认（%dS）", millisUntilFinished / 1000 + 1));
                            }

                            @SuppressLint("CheckResult")
                            @Override
                            public void onFinish() {
                                // The server close is requested only when room info exists; the
                                // local shutdown steps below run either way.
                                if (KTVRoomManager.getInstance().getRoomInfo() != null) {
                                    RetrofitManager.getRetrofit().create(IKTVApi.class)
                                            .ktvHouseClose(KTVRoomManager.getInstance().getRoomInfo().getRoomId())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new JsonConsumer<String>(ActivityManager.getInstance().getLast()) {
                                                @Override
                                                public void onSuccess(String data) throws Exception {
                                                }
                                            }, new ThrowableConsumer(ActivityManager.getInstance().getLast()) {
                                                @Override
                                                public boolean onErrorAll(int code, String message) throws Exception {
                                                    // The result depends only on whether the code is
                                                    // positive; the message is not shown here.
                                                    return code>0;
                                                }
                                            });
                                }

                                try {
                                    // closeRoom is found by reflection and invoked with a null
                                    // target, so it must be public and static. Any lookup or
                                    // invocation failure is only printed, and shutdown continues.
                                    Method method = KtvFloatUtil.class.getMethod("closeRoom");
                                    method.invoke(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                //设置关闭房间
                                ActivityManager.getInstance().finish("com.eltaria.ktv.KTVRoomActivity");
                                // The guard and timer are cleared before the dialog is dismissed,
                                // so no further idle check is armed after the room closes.
                                cancleTimer();
                                controller.dismissDialog();

                                // Reports the idle violation for the current user id. With no
                                // observeOn here, the callbacks run on the io scheduler's thread.
                                RetrofitManager.getRetrofit().create(IBaseApi.class)
                                        .recordViolation(UserConfig.getInstance().getUid(),"anchor_hook")
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(new JsonConsumer<String>(ActivityManager.getInstance().getLast()) {
                                            @Override
                                            public void onSuccess(String data) throws Exception {
                                                super.onSuccess(data);
                                            }
                                        }, new ThrowableConsumer(ActivityManager.getInstance().getLast()) {
                                            @Override
                                            public boolean onErrorAll(int code, String message) throws Exception {
                                                return super.onErrorAll(code, message);
                                            }
                                        });

                                // The notice is posted 1.5 s later on the main looper, after the
                                // room activity has been finished, so it attaches to the activity
                                // that is last at that moment.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showCloseDialog();
                                    }
                                }, 1500);
                            }
                        };
                        countDownTimer.start();
                        // Confirming cancels the countdown so onFinish cannot run, re-arms a fresh
                        // ten-minute check through cancleTimer and startTimer, then dismisses the
                        // dialog.
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtil.d(TAG + " showTimerDialog tvConfirm click");
                                countDownTimer.cancel();
                                cancleTimer();
                                startTimer();
                                controller.dismissDialog();
                            }
                        });
                    }
                }).show();
    }

    /**
     * 开始定时器
     */
    public static void startTimer() {
        // Cancelling first means repeated calls never leave two timers running; it also resets
        // showDialog.
        cancleTimer();
        LogUtil.d(TAG + " startTimer");
        // Only the host is timed; for other users, or when user info is missing, the method ends
        // with no timer armed.
        if (timer == null && KTVRoomManager.getInstance().getmMyUserInfo() != null
                && KTVRoomManager.getInstance().getmMyUserInfo().isHost()) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    LogUtil.d(TAG + " endTimer");
                    // The TimerTask runs on the Timer's own background thread, so the dialog is
                    // posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showTimerDialog();
                        }
                    });
                }
            }, 10 * 60 * 1000);
        }
    }
}
