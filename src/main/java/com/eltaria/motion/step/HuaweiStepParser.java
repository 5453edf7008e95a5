/*
 * Reads today's step total from the HMS Health Kit and broadcasts it to the app, once right away
 * and then once per minute. Authorization uses three static entry points. registerHuaweiAuth
 * stores an activity-result launcher for each activity class, checkHuaweiAuth queries the current
 * consent and caches the SettingController, and requestHuaweiAuth combines them, opening the
 * consent screen when needed. A grant through either path ends in startRecord, which binds the
 * activity into shared static state and restarts one countdown timer whose finish re-reads steps.
 * All state is static, so one activity at a time drives polling.
 */
package com.eltaria.motion.step;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.hihealth.ConsentsController;
import com.huawei.hms.hihealth.DataController;
import com.huawei.hms.hihealth.HuaweiHiHealth;
import com.huawei.hms.hihealth.SettingController;
import com.huawei.hms.hihealth.data.DataType;
import com.huawei.hms.hihealth.data.Field;
import com.huawei.hms.hihealth.data.SamplePoint;
import com.huawei.hms.hihealth.data.SampleSet;
import com.huawei.hms.hihealth.result.HealthKitAuthResult;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.util.AppToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class HuaweiStepParser {
    /**
     * Polling period in milliseconds: 60 * 1000 = 60000, so steps are re-read once a minute.
     */
    private static final int duration = 60 * 1000;
    /**
     * Activity the timer polls with; startRecord sets it, and TimeCount.onFinish clears it once
     * that activity is destroyed or finishing.
     */
    private static AppCompatActivity sActivity = null;
    /**
     * The single shared timer; endTimeCount nulls it so the next startTimeCount builds a fresh
     * one.
     */
    private static TimeCount time;
    /**
     * Set by checkHuaweiAuth and read by requestHuaweiAuth and by the launcher callback from
     * registerHuaweiAuth, so a check must have run before either uses it.
     */
    private static SettingController mSettingController;
    private static final String TAG = "HuaweiStepParser";
    /**
     * Launchers are keyed by the activity's canonical class name, so two instances of one activity
     * class share an entry and the later registration replaces the earlier one.
     */
    private static ConcurrentHashMap<String, ActivityResultLauncher> launchMap = new ConcurrentHashMap<>();
    /**
     * Holds the success listener that waits for the consent screen's result, keyed like launchMap,
     * until the result callback consumes or discards it.
     */
    private static ConcurrentHashMap<String, OnSuccessListener<Boolean>> authSuccessMap = new ConcurrentHashMap<>();
    /**
     * One-shot flag: when set, the next poll that gets a non-null but empty sample set shows a
     * warning toast, and any non-null sample set clears it.
     */
    public static boolean showAuthCloseTips = false;

    /**
     * Counts down duration ms in one-second ticks; only onFinish does work, which turns the
     * countdown into a repeating poll.
     */
    public static class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            //计时完毕时触发
            time.cancel();
            // Polling stops here instead of building a Health Kit client from a dead activity,
            // since getHuaWeiSteps creates its client from the activity passed in.
            if (sActivity == null || sActivity.isDestroyed() || sActivity.isFinishing()) {
                // The bound activity is gone; polling resumes on the next startRecord call.
                sActivity = null;
                endTimeCount();
                return;
            }
            // Reads first and then restarts, so a poll runs every 60000 ms while the bound
            // activity stays alive.
            getHuaWeiSteps(sActivity);
            startTimeCount();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }


    /**
     * 取消华为授权
     */
    public static void cancelHuaweiAuth(AppCompatActivity activity, OnSuccessListener<Void> onSuccessListener, OnFailureListener onFailureListener) {
        // Only the given listeners hear the outcome; polling is not stopped by this call.
        ConsentsController cc = HuaweiHiHealth.getConsentsController(activity);
        cc.cancelAuthorization(false).addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
    }

    /**
     * 请求华为授权
     */
    public static void requestHuaweiAuth(AppCompatActivity activity, OnSuccessListener<Boolean> authSuccessListener, OnFailureListener authFailureListener) {
        // Same as the four-argument form, with no listener for failures to open the consent
        // screen.
        requestHuaweiAuth(activity, authSuccessListener, authFailureListener, null);
    }

    /**
     * 请求华为授权
     */
    public static void requestHuaweiAuth(final AppCompatActivity activity, OnSuccessListener<Boolean> authSuccessListener, OnFailureListener authFailureListener, OnFailureListener requestFailureListener) {
        // The success callback receives whether the health app already grants access, and the
        // failure callback covers a query that could not complete; both can end in opening the
        // consent screen.
        checkHuaweiAuth(activity, new OnSuccessListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                String msg = result ? "success" : "failed";
                Log.i(TAG, "getHealthAppAuthorization is " + msg);

                // When access is not granted, the consent screen for step reading opens instead of
                // recording starting, and the caller's success listener waits in authSuccessMap
                // until the screen reports a grant.
                if (!result) {
                    // 未授权时拉起授权页面
                    try {
                        Intent intent = mSettingController.requestAuthorizationIntent(new String[]{"https://www.huawei.com/healthkit/step.read"}, true);
                        // If registerHuaweiAuth has not run for this activity class, there is no
                        // launcher and the request fails with IllegalStateException.
                        ActivityResultLauncher launcher = launchMap.get(activity.getClass().getCanonicalName());
                        if (launcher != null) {
                            if (authSuccessListener != null) authSuccessMap.put(activity.getClass().getCanonicalName(), authSuccessListener);
                            launcher.launch(intent);
                        } else if (requestFailureListener != null) {
                            requestFailureListener.onFailure(new IllegalStateException("authorization launcher not registered"));
                        }
                    } catch (Exception ex) {
                        if (requestFailureListener != null) {
                            requestFailureListener.onFailure(ex);
                        }
                    }
                    // In this branch, recording starts from the launcher callback once consent is
                    // granted.
                    return;
                }

                // When access is already granted, the listener hears true at once and polling
                // starts.
                if (authSuccessListener != null) {
                    authSuccessListener.onSuccess(result);
                }

                //我这里的逻辑是，授权成功后直接开始计步
                startRecord(activity);
            }
        }, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                Log.i(TAG, "getHealthAppAuthorization failed");

                // The failure listener hears the query error, and the code still tries the consent
                // screen, so a caller can see a failure and later a success.
                if (authFailureListener != null) {
                    authFailureListener.onFailure(e);
                }

                //授权的数据类型
                String[] scopes = {"https://www.huawei.com/healthkit/step.read"};
                try {
                    Intent intent = mSettingController.requestAuthorizationIntent(scopes, true);

                    ActivityResultLauncher launcher = launchMap.get(activity.getClass().getCanonicalName());
                    if (launcher != null) {
                        if (authSuccessListener != null) authSuccessMap.put(activity.getClass().getCanonicalName(), authSuccessListener);
                        launcher.launch(intent);
                    } else if (requestFailureListener != null) {
                        // With no launcher, the original query error goes to
                        // requestFailureListener rather than a new exception.
                        requestFailureListener.onFailure(e);
                    }
                } catch (Exception ex) {
                    if (requestFailureListener != null) {
                        requestFailureListener.onFailure(ex);
                    }
                }
            }
        });

    }

    /**
     * 注册回调
     */
    public static void registerHuaweiAuth(AppCompatActivity activity) {
        // This must run for each activity class before requestHuaweiAuth, and because
        // registerForActivityResult is used it has to run before that activity is started. The
        // callback relies on mSettingController already being set by checkHuaweiAuth.
        ActivityResultLauncher launcher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (data != null) {
                    // 通过解析HealthKitAuthResultActivity的返回值，拿到授权结果实例HealthKitAuthResult
                    HealthKitAuthResult authResult = mSettingController.parseHealthKitAuthResultFromIntent(data);
                    // A null result means the returned intent could not be parsed, so the pending
                    // listener is dropped and can never fire later for this attempt.
                    if (authResult == null) {
                        // 为空，代表授权请求的活动没有被拉起，请检查Intent中是否有误处理
                        Log.w(TAG, "authorization fail");

                        authSuccessMap.remove(activity.getClass().getCanonicalName());
                        AppToast.showCustomText1(activity, "授权失败，请重新授权步数数据或检查是否安装华为运动健康app。", 1);
                        return;
                    }
                    if (authResult.isSuccess()) {
                        Log.i(TAG, "authorization success");
                        // 授权成功后，获取用户授权的Scope列表
                        if (authResult.getAuthAccount() != null && authResult.getAuthAccount().getAuthorizedScopes() != null) {
                            Set scopeSet = authResult.getAuthAccount().getAuthorizedScopes();
                            Log.i(TAG, "authorization scope size " + scopeSet.size());
                            // Recording starts before the listener is told, so polling is already
                            // running when the listener runs.
                            startRecord(activity);

                            OnSuccessListener<Boolean> authSuccessListener = authSuccessMap.remove(activity.getClass().getCanonicalName());
                            if (authSuccessListener != null) {
                                authSuccessListener.onSuccess(true);
                            }
                        }
                    } else {
                        // 授权失败
                        Log.w(TAG, "authorization fail, errorCode:" + authResult.getErrorCode());
                        authSuccessMap.remove(activity.getClass().getCanonicalName());

                        // Two pairs of error codes get their own messages, and any other code
                        // falls back to the generic failure toast.
                        if (authResult.getErrorCode() == 50064 || authResult.getErrorCode() == 50037) {
                            AppToast.showCustomText1(activity, "请先手动启动华为运动健康APP", 1);
                        } else if (authResult.getErrorCode() == 50033 || authResult.getErrorCode() == 50034) {
                            AppToast.showCustomText1(activity, "安装运动健康最新版本，再进行重试。", 1);
                        } else {
                            AppToast.showCustomText1(activity, "授权失败，请重新授权步数数据或检查是否安装华为运动健康app。", 1);
                        }
                    }
                } else {
                    // 为空，代表授权请求的活动没有被拉起，请检查Intent中是否有误处理
                    authSuccessMap.remove(activity.getClass().getCanonicalName());

                    AppToast.showCustomText1(activity, "授权失败，请重新授权步数数据或检查是否安装华为运动健康app。", 1);
                }
            }
        });
        // Stored under the class name; a later registration by the same class replaces this
        // launcher.
        launchMap.put(activity.getClass().getCanonicalName(), launcher);
    }

    /**
     * 检查华为授权
     */
    public static void checkHuaweiAuth(AppCompatActivity activity, OnSuccessListener<Boolean> onSuccessListener, OnFailureListener onFailureListener) {
        //传入的activity不可用时，改用栈顶的Activity
        Activity appCompatActivity = activity;
        // When the given activity is unusable, the top of the app's activity stack is used
        // instead.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            appCompatActivity = ActivityManager.getInstance().getLast();
        }

        // When neither activity is available, nothing is queried and neither listener is called.
        if (appCompatActivity != null) {
            //获取授权状态
            mSettingController = HuaweiHiHealth.getSettingController(appCompatActivity);
            Task<Boolean> getHealthAppAuth = mSettingController.getHealthAppAuthorization();
            getHealthAppAuth.addOnFailureListener(onFailureListener).addOnSuccessListener(onSuccessListener);
        }
    }


    /**
     * Reads today's total once, without touching the timer or broadcasting. The listener gets 0
     * for an unusable activity, a null or empty result, or a read failure.
     */
    public static void getOnceCurrentSteps(AppCompatActivity activity, OnSingleStepListener l) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()){
            if (l != null) l.onStepResult(0);
            return;
        }

        DataController dataController = HuaweiHiHealth.getDataController(activity);
        Task<SampleSet> todaySummationTask = dataController.readTodaySummation(DataType.DT_CONTINUOUS_STEPS_DELTA);
        todaySummationTask.addOnSuccessListener(sampleSet -> {
            if (sampleSet != null && !sampleSet.getSamplePoints().isEmpty()) {
                // 获取今日步数（第一个采样点）
                for (SamplePoint samplePoint : sampleSet.getSamplePoints()) {
                    int todaySteps = samplePoint.getFieldValue(Field.FIELD_STEPS).asIntValue();
                    if (l != null) l.onStepResult(todaySteps);
                    break;
                }
            } else {
                if (l != null) l.onStepResult(0);
            }
        }).addOnFailureListener(e -> {
            Log.e(TAG, "Failed to read today steps: " + e.getMessage());
            if (l != null) l.onStepResult(0);
        });
    }

    /**
     * On success with points, each point's step value is broadcast. A null sample set shows a
     * toast and stops polling, while a read failure is only logged and the timer keeps running.
     */
    private static void getHuaWeiSteps(AppCompatActivity activity) {
        DataController dataController = HuaweiHiHealth.getDataController(activity);
        Task<SampleSet> todaySummationTask = dataController.readTodaySummation(DataType.DT_CONTINUOUS_STEPS_DELTA);

        todaySummationTask.addOnSuccessListener(new OnSuccessListener<SampleSet>() {
            @Override
            public void onSuccess(SampleSet sampleSet) {
                // 处理成功结果
                Log.d(TAG, "Successfully read today summation from HMS core");
                if (sampleSet != null) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    List<SamplePoint> samplePoints = sampleSet.getSamplePoints();
                    int size = samplePoints.size();
                    Log.d(TAG, "Sample point size: " + size);

                    if (size==0 && showAuthCloseTips){
                        AppToast.showCustomText1(activity, "您的华为运动健康服务权限可能关闭了，无法同步运动步数,请手动开启");
                    }
                    // The flag is cleared on every non-null result, empty or not, so the warning
                    // shows at most once each time the flag is set.
                    showAuthCloseTips = false;

                    for (SamplePoint samplePoint : sampleSet.getSamplePoints()) {
                        // 获取数据点的时间信息
                        Log.d(TAG, "Sample point type: " + samplePoint.getDataType().getName());
                        Log.d(TAG, "Start: " + dateFormat.format(new Date(samplePoint.getStartTime(TimeUnit.MILLISECONDS))));
                        Log.d(TAG, "End: " + dateFormat.format(new Date(samplePoint.getEndTime(TimeUnit.MILLISECONDS))));
                        // 获取数据点的字段信息
                        for (Field field : samplePoint.getDataType().getFields()) {
                            Log.d(TAG, "Field: " + field.getName() + " Value: " + samplePoint.getFieldValue(field));
                        }

                        // When there are several points, each one is broadcast in turn, in sample
                        // order.
                        int todaySteps = samplePoint.getFieldValue(Field.FIELD_STEPS).asIntValue();
                        Log.d(TAG, "todaySteps: " + todaySteps);
                        sendStepData(todaySteps);
                    }
                }else {
                    AppToast.showCustomText1(activity, "您的华为运动健康服务权限关闭了，无法同步运动步数,请手动开启");
                    // This stops the timer, and polling resumes only after another startRecord.
                    endTimeCount();
                }
            }
        });

        todaySummationTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // 处理失败情况
                Log.d(TAG, "Failed to read today summation from HMS core:" + e.getMessage());
            }
        });
    }


    /**
     * 发送接口
     **/
    private static void sendStepData(int lastStepCount) {
        Log.d(TAG, "upload step: " + lastStepCount);
        // Broadcasts the count with the action ".step.count" and the int extra "stepNum", using
        // the application context so no activity is needed.
        BroadcastManager.newBuilder(APPConfigs.getInstance().getAppContext(), ".step.count").withInt("stepNum", lastStepCount).sendBroadCast();
    }

    private static void startTimeCount() {
        // An existing timer is reused, and start() restarts its countdown from the full duration.
        if (time == null) {
            time = new TimeCount(duration, 1000);
        }
        time.start();
    }

    private static void endTimeCount() {
        if (time != null) {
            // Nulling the timer makes the next startTimeCount build a new one.
            time.cancel();
            time = null;
        }
    }

    /**
     * This can be called again: it rebinds the activity, reads once right away, and resets the
     * timer so the next poll comes a full 60000 ms later.
     */
    public static void startRecord(AppCompatActivity activity) {
        sActivity = activity;
        //这里是计部分的逻辑
        //计算当天0点到执行这个方法的时间之间的步数
        getHuaWeiSteps(activity);
        // Cancelling and dropping the old timer first means only one countdown runs, measured from
        // now.
        endTimeCount();
        startTimeCount();
    }
}
