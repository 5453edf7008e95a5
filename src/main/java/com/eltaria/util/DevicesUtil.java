package com.eltaria.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.eltaria.INetCallBack;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.tencent.qcloud.tim.uikit.ImLoginHelper;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Device identifiers sent with every request (CommonInterceptor reads IMEI, IMEI_MD5, OAID and
 * ANDROIDID_MD5 from the common preferences), plus the start-up calls made once the user agreed
 * to the privacy terms: app config and activation.
 */
public class DevicesUtil {

    /** Saves the MD5 of the Android id. */
    @SuppressLint("HardwareIds")
    public static void init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            SpManager.getCommonInstance().putString("ANDROIDID_MD5", StringUtil.getMD5String(androidId));
        }
    }

    /** Saves the IMEI and its MD5 when the phone permission is granted and the system still gives it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static void initIMEI(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                SpManager.getCommonInstance().putString("IMEI", imei);
                SpManager.getCommonInstance().putString("IMEI_MD5", StringUtil.getMD5String(imei));
            }
        } catch (SecurityException ignored) {
            // Denied at the last moment: no IMEI.
        }
    }

    /** Asks the MSA identifier SDK for the OAID; listener hears whether it is supported. */
    public static void initOAID(Context context, IIdentifierListener listener) {
        try {
            MdidSdkHelper.InitSdk(context, true, listener);
        } catch (Throwable t) {
            listener.OnSupport(false, null);
        }
    }

    /** Loads the app config (/api/v1/app/config), keeps its data for AppConfigBean, then hands it on. */
    public static void getAppConfigData(Context context, JsonConsumer<String> consumer) {
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .getAppConfigData()
                .map(body -> {
                    String text = body.string();
                    JSONObject json = new JSONObject(text);
                    JSONObject data = json.optJSONObject("data");
                    if (json.optInt("code") == 200 && data != null) {
                        SpManager.getCommonInstance().putString(SpContants.APP_CONFIG_DATA, data.toString());
                    }
                    return ResponseBody.create(body.contentType(), text);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(context) {
                });
    }

    /**
     * Reports the install as activated (ip and notification switch), keeps the answer (IM signature,
     * links, newest version) as ACTIVATE_CACHE_DATA for the screens that read it and logs IM in with
     * it; callBack hears the result.
     */
    public static void getActivateData(final INetCallBack callBack) {
        Context context = APPConfigs.getInstance().getAppContext();
        int push = NotificationUtil.checkNotificationPermission(context) ? 1 : 0;
        RetrofitManager.getRetrofit().create(IRecAgentApi.class)
                .activate(MobAgentUtils.getIPAddress(context), push)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        SpManager.getUserInstance().putString(SpContants.ACTIVATE_CACHE_DATA, data);
                        if (callBack != null) {
                            callBack.onResult(true);
                        }
                        ImLoginHelper.loginIm(context, null);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (callBack != null) {
                            callBack.onResult(false);
                        }
                        return true;
                    }
                });
    }
}
