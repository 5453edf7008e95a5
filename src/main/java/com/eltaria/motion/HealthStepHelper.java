/*
 * Gathers the user's daily step count by phone brand and reports it through a callback and a
 * network upload. getUserSteps registers a broadcast receiver and then picks a source: the Huawei
 * parser for Huawei or Nova on API 23 and up, the Xiaomi provider parser for Xiaomi or Redmi when
 * supported, and otherwise StepService driven by the sensor. The receiver uploads each positive
 * count it gets and passes it on, and it restarts the service when told it was destroyed. A single
 * instance shares one static context, which the Huawei paths cast to AppCompatActivity.
 * getOnceCurrentSteps and checkAuthority give one-off reads of steps and permission.
 */
package com.eltaria.motion;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.tencent.qcloud.tim.uikit.utils.MD5Utils;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.motion.bean.Step;
import com.eltaria.motion.step.HuaweiStepParser;
import com.eltaria.motion.step.OnSingleStepListener;
import com.eltaria.motion.step.OnStepListener;
import com.eltaria.motion.step.XiaomiStepParser;
import com.eltaria.motion.step.service.StepService;
import com.eltaria.motion.util.MotionUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.SystemUtil;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.AbstractCollection;

public class HealthStepHelper {

    /**
     * Passed as the type argument of OnCheckAuthorListener.onResult, so callers can tell the
     * Huawei check from the generic permission check.
     */
    public static final String DEVICE_HUAWEI = "huawei";
    public static final String DEVICE_OTHER = "other";//除了华为，小米的其他设备品牌
    /**
     * Created once, in getUserSteps, and reused by every later register and unRegister call.
     */
    BroadcastManager broadcastManager;
    private String TAG = HealthStepHelper.class.getSimpleName();
    /**
     * A non-null value marks the receiver as registered, and register skips creating a second one.
     */
    XReceiver xReceiver;
    /**
     * Kept so the next Xiaomi start can end the previous parser's count before replacing it.
     */
    XiaomiStepParser xiaomiStepParser;
    /**
     * Only one listener is held; each addStepListener call replaces the last.
     */
    private OnStepListener stepCallBack;
    /**
     * Static and shared by all methods; getUserSteps, startLocalSensorRecord and
     * getOnceCurrentSteps overwrite it, and the Huawei paths need it to be an AppCompatActivity or
     * the cast throws.
     */
    private static Context mContext;

    /**
     * Built eagerly, so getInstance only has to make sure a context exists.
     */
    private static HealthStepHelper instance = new HealthStepHelper();

    public interface OnCheckAuthorListener {
        void onResult(boolean result, String type);
    }


    /**
     * When no context has been set yet, it falls back to ActivityManager's getLast result, so
     * later calls that use mContext have something to work with.
     */
    public static HealthStepHelper getInstance() {
        if (mContext == null) {
            mContext = ActivityManager.getInstance().getLast();
        }
        return instance;
    }

    /**
     * Returns the singleton so that a call such as getUserSteps can be chained onto it.
     */
    public HealthStepHelper addStepListener(OnStepListener stepCallBack) {
        this.stepCallBack = stepCallBack;
        return instance;
    }

    /**
     * Order matters: the context and broadcast manager must exist before register, and the
     * receiver must be in place before a source starts sending counts.
     */
    public void getUserSteps(Context context) {
        this.mContext = context;
        if (broadcastManager == null) {
            broadcastManager = new BroadcastManager(context);
        }
        register();
        checkoutUserPhoneBrand();
    }

    /**
     * Stores the result under the user-scoped preferences, so it follows the logged-in user.
     */
    public void putStepAuthority(boolean stepAuthority) {
        SpManager.getUserInstance().putBoolean(SpContants.STEP_OEPN_AUTHORITY, stepAuthority);
    }

    /**
     * Skips brand detection and the receiver and always goes straight to the sensor service.
     */
    public void startLocalSensorRecord(Context context) {
        this.mContext = context;
        startSensorRecord();
    }

    private void register() {
        // Needs broadcastManager, so calling register before getUserSteps does nothing.
        if (broadcastManager != null && xReceiver == null) {
            Log.d(TAG, "register xReceiver");
            xReceiver = new XReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    Log.d(TAG, "action: " + action);
                    // The full action is the app package name plus a suffix, while registration
                    // below passes only the suffixes.
                    if ((APPConfigs.getInstance().getAppContext().getPackageName() + ".step.count").equals(action)) {
                        int num = intent.getIntExtra("stepNum", 0);
                        Log.d(TAG, "stepNum: " + num);
                        // Zero, which is also the default when the extra is missing, is dropped,
                        // so neither the upload nor the callback ever sees a zero count.
                        if (num > 0) {
                            uploadData(num);
                            if (stepCallBack != null) {
                                stepCallBack.onSteps(num);
                            }

                        }
                    } else if ((APPConfigs.getInstance().getAppContext().getPackageName() + ".step.service.destroy").equals(action)) {
                        //服务杀死被迫停止
                        try {
                            // Restarts the service only when the step permission check passes; a
                            // failing check is caught and logged so the receiver keeps working.
                            if (checkStepAuthority()) {
                                mContext.startService(new Intent(mContext, StepService.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            broadcastManager.register(xReceiver, ".step.count", ".step.service.destroy");
        }
    }

    public void uploadData(int num) {
        // The signature is the MD5 of uid, token and count joined as plain text, for example uid
        // 12, token ab and 300 steps hash the string 12ab300, so the count is bound to the user.
        String token = MD5Utils.toMd5String(UserConfig.getInstance().getUid() + UserConfig.getInstance().getToken() + num);
        // The request runs on the io scheduler and the callbacks on the main thread, so the
        // listener and the toast run on the UI thread.
        RetrofitManager.getRetrofit().create(IAppApi.class).walkReporting(num, token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String s) throws Exception {
                if (stepCallBack != null) {
                    stepCallBack.onUploadResult(true);
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String message) throws Exception {
                if (stepCallBack != null) {
                    stepCallBack.onUploadResult(false);
                }
                // Only positive error codes show the server message as a toast and return true;
                // any other code returns false and leaves handling to ThrowableConsumer.
                if (code > 0) {
                    AppToast.showShortText(mContext, message);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }


    /**
     * 检测手机品牌
     */
    public void checkoutUserPhoneBrand() {
        Log.d(TAG, "device: " + SystemUtil.getDeviceBrand() + " sdkApi: " + SystemUtil.getSystemSdkApi());
        // Brand matching ignores case; any brand not listed here falls to the sensor service.
        switch (SystemUtil.getDeviceBrand().toUpperCase()) {
            case "HUAWEI":
            case "NOVA":
                // Below API 23 the Huawei path is skipped and the sensor is used.
                if (SystemUtil.getSystemSdkApi() >= 23) {
                    // The sensor service is the fallback both when Huawei authorization is refused
                    // and when the check fails.
                    HuaweiStepParser.checkHuaweiAuth((AppCompatActivity) mContext, new OnSuccessListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            if (aBoolean) {
                                HuaweiStepParser.startRecord((AppCompatActivity) mContext);
                            } else {
                                startSensorRecord();
                            }
                        }
                    }, new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            startSensorRecord();
                        }
                    });
                } else {
                    startSensorRecord();
                }
                break;
            case "XIAOMI":
            case "REDMI":
                readMiuiSteps();
                break;
            default:
                startSensorRecord();
                break;
        }
    }

    /**
     * 小米手机获取步数
     */
    private void readMiuiSteps() {
        try {
            if (MotionUtils.getBoolean("support_steps_provider", false)) {
                // Ends the old parser's count first, so repeated calls do not leave two parsers
                // recording.
                if (null != xiaomiStepParser) {
                    xiaomiStepParser.endTimeCount();
                }
                xiaomiStepParser = XiaomiStepParser.newInstance();
                xiaomiStepParser.startRecord();
            } else {
                // Both a missing provider and any exception end up using the sensor service.
                startSensorRecord();
            }
        } catch (Exception e) {
            startSensorRecord();
        }
    }

    public void getOnceCurrentSensorSteps(Context context, OnSingleStepListener listener) {
        getCurrentSensorSteps(context, listener);
    }

    private void getCurrentSensorSteps(Context context, OnSingleStepListener listener) {
        // The key includes the uid, so each user's stored sensor count is kept apart.
        String key = "SENSOR_STEP_DATE" + UserConfig.getInstance().getUid();
        String mSensorDay = SpManager.getCommonInstance().getString(key);
        // The stored value is today's date string followed directly by the count; a value from an
        // earlier day fails the prefix test and yields 0.
        if (!TextUtils.isEmpty(mSensorDay) && mSensorDay.startsWith(DateUtil.getCurrentDate())) {
            try {
                // If D is today's date string and the value is D1234, the split gives an empty
                // first part and 1234, which is parsed and reported.
                String[] mSensorDays = mSensorDay.split(DateUtil.getCurrentDate());
                if (mSensorDays.length > 0) {
                    String sensorStepData = mSensorDays[1];
                    if (!TextUtils.isEmpty(sensorStepData)) {
                        int sensorStepDataValue = Integer.parseInt(sensorStepData);
                        if (listener != null) {
                            listener.onStepResult(sensorStepDataValue);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG + "getCurrentSensorSteps error: " + e.getMessage());
            }
        }
        // Reached when nothing was stored, the day has changed, the count part is empty, or
        // parsing failed, so the listener always gets exactly one result.
        if (listener != null) {
            listener.onStepResult(0);
        }
    }

    /**
     * 获取当前步数
     */
    public void getOnceCurrentSteps(Context context, OnSingleStepListener listener) {
        // Overwrites the shared context, which the Huawei branch then casts to AppCompatActivity.
        mContext = context;
        switch (SystemUtil.getDeviceBrand().toUpperCase()) {
            case "HUAWEI":
            case "NOVA":
                if (SystemUtil.getSystemSdkApi() >= 23) {
                    HuaweiStepParser.getOnceCurrentSteps((AppCompatActivity) mContext, stepResult -> {
                        if (listener != null) {
                            listener.onStepResult(stepResult);
                        }
                    });
                } else {
                    getCurrentSensorSteps(context, listener);
                }
                break;
            case "XIAOMI":
            case "REDMI":
                try {
                    if (MotionUtils.getBoolean("support_steps_provider", false)) {
                        // Only rows with _mode 2 or 3 whose begin time is at or after
                        // DateUtil.getToDaySmallHoursTimeStr are read, and their step counts are
                        // added up.
                        AbstractCollection<Step> steps = MotionUtils.getAllSteps(context, "(_mode=2 or _mode=3) and _begin_time>='" + DateUtil.getToDaySmallHoursTimeStr() + "'", null);
                        int totalSteps = 0;
                        // An empty result leaves the total at 0, which is still reported.
                        if (!steps.isEmpty()) {
                            for (Step currentStep : steps) {
                                totalSteps += currentStep.getmSteps();
                            }
                        }
                        if (listener != null) {
                            listener.onStepResult(totalSteps);
                        }
                    } else {
                        getCurrentSensorSteps(context, listener);
                    }
                } catch (Exception e) {
                    // Any provider failure falls back to the stored sensor count rather than
                    // reporting nothing.
                    getCurrentSensorSteps(context, listener);
                }
                break;
            default:
                getCurrentSensorSteps(context, listener);
                break;
        }
    }


    /**
     * 检查计步权限
     *
     * @throws Exception
     */
    private boolean checkStepAuthority() throws Exception {
        // Set only for Xiaomi or Redmi devices, so that the provider can stand in for the runtime
        // permission on those brands.
        boolean isAceClean = false;
        String mDeviceBrandName = SystemUtil.getDeviceBrand();
        int result = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION);
        // Below API 29 this returns true without looking at the permission.
        if (SystemUtil.getSystemSdkApi() >= 29) {
            if (mDeviceBrandName.toUpperCase().equals("XIAOMI") || (mDeviceBrandName.toUpperCase().equals("REDMI"))) {
                isAceClean = true;
            }
            if (isAceClean && MotionUtils.getBoolean("support_steps_provider", false)) {
                return true;
            } else {
                // checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so
                // this comparison passes only when the permission is granted.
                if (result >= PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return true;
        }
    }

    /**
     * 开始传感器走步
     */
    private void startSensorRecord() {
        int result = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION);
        try {
            if (checkStepAuthority()) {
                // Stopping before starting makes each call restart StepService rather than leave
                // an earlier run going.
                mContext.stopService(new Intent(mContext, StepService.class));
                Intent stepIntent = new Intent(mContext, StepService.class);
                mContext.startService(stepIntent);
            } else {
                if (result != PackageManager.PERMISSION_DENIED) {
                    mContext.stopService(new Intent(mContext, StepService.class));
                    Intent stepIntent = new Intent(mContext, StepService.class);
                    mContext.startService(stepIntent);
                }
            }
        } catch (Exception e) {
            // If the check throws, the service is still restarted unless the permission was
            // denied.
            if (result != PackageManager.PERMISSION_DENIED) {
                mContext.stopService(new Intent(mContext, StepService.class));
                Intent stepIntent = new Intent(mContext, StepService.class);
                mContext.startService(stepIntent);
            }
        }
    }

    /**
     * 解绑广播
     */
    public void unRegister() {
        if (broadcastManager != null) {
            // Unregisters through the shared manager, which is kept for later use.
            broadcastManager.unregister();
        }
        // Clearing the receiver lets the next register call create and register a new one.
        xReceiver = null;
    }


    public void checkAuthority(OnCheckAuthorListener onCheckAuthorListener) {
        // Unlike the switch statements above, this compares brands with equalsIgnoreCase, but the
        // same Huawei and Nova names are matched.
        boolean isHuawei = SystemUtil.getDeviceBrand().equalsIgnoreCase("HUAWEI") || SystemUtil.getDeviceBrand().equalsIgnoreCase("NOVA");
        if (isHuawei && SystemUtil.getSystemSdkApi() >= 23) {
            HuaweiStepParser.checkHuaweiAuth((AppCompatActivity) mContext, new OnSuccessListener<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (onCheckAuthorListener != null) {
                        // The result is saved only when a listener is given, so a null listener
                        // leaves the stored authority unchanged.
                        putStepAuthority(aBoolean);
                        onCheckAuthorListener.onResult(aBoolean, DEVICE_HUAWEI);
                    }
                }
            }, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (onCheckAuthorListener != null) {
                        // A failed Huawei check is saved and reported as no authority.
                        putStepAuthority(false);
                        onCheckAuthorListener.onResult(false, DEVICE_HUAWEI);
                    }
                }
            });
        } else {
            try {
                // The generic path answers at once, while the Huawei path answers later from its
                // callbacks.
                boolean checkStepAuthority = checkStepAuthority();
                if (onCheckAuthorListener != null) {
                    putStepAuthority(checkStepAuthority);
                    onCheckAuthorListener.onResult(checkStepAuthority, DEVICE_OTHER);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (onCheckAuthorListener != null) {
                    // When the check throws, this reports the raw permission state and does not
                    // save it.
                    onCheckAuthorListener.onResult(ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) >= PackageManager.PERMISSION_GRANTED ? true : false, DEVICE_OTHER);
                }
            }
        }
    }
}
