/*
 * Opens a mini program for an ad unit through the WeChat OpenSDK, building the request and calling
 * the API entirely by reflection. launchMiniProgram needs a host app ID, a non-blank mini program
 * ID on the unit and an installed com.tencent.mm package. It returns true only when a sendReq call
 * reports success.
 */
package com.milavex.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.milavex.sdk.base.models.MilavexAdUnit;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;

public class WxMiniProgramLauncher {

    public static boolean isWeChatInstalled() {
        try {
            // Any exception from the lookup is logged and treated as not installed.
            return InstalledAppUtil.isPackageInstalled("com.tencent.mm");
        } catch (Exception e) {
            Logger2.log("lanchWXMiniProgramException: " + e);
            return false;
        }
    }

    public static boolean launchMiniProgram(MilavexAdUnit milavexAdUnit) {
        boolean result = false;
        try {
            Context context = MilaVexSdk.getInstance().getContext();
            String appId = MilaVexSdk.getInstance().getAppId();
            // getMini_app_id().trim() throws on a null unit or a null ID, and the outer catch
            // turns that into false.
            Logger2.log("lanchWXMiniProgram"+(TextUtils.isEmpty(appId))+" "+TextUtils.isEmpty(milavexAdUnit.getMini_app_id().trim()));
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(milavexAdUnit.getMini_app_id().trim()) || !isWeChatInstalled()) {
                // 暂时不支持小程序
                Logger2.log("lanchWXMiniProgram"+"暂时不支持小程序 ");
                return result;
            }
            // The API is created with the WeChat app ID, which is read separately from the appId
            // checked above and is not itself checked.
            String wxAppId = MilaVexSdk.getInstance().getWXAppId();
            final Method createWXAPI = WXAPIFactory.class.getMethod("createWXAPI", Context.class, String.class, boolean.class);
            final Object req = WXLaunchMiniProgram.Req.class.newInstance();
            // userName gets the mini program ID untrimmed, and path gets the unit's page path.
            WXLaunchMiniProgram.Req.class.getField("userName").set(req, milavexAdUnit.getMini_app_id());
            WXLaunchMiniProgram.Req.class.getField("path").set(req, milavexAdUnit.getMini_app_path());

            // The API object is kept in the static wxApi field, so the most recently created one
            // outlives the call.
            wxApi = createWXAPI.invoke(WXAPIFactory.class, context, wxAppId, true);
            // Every public method whose name contains sendReq is invoked with the request, and the
            // last result wins. A failed invoke or cast jumps to the catch and leaves the result
            // as it was last set.
            result = false;

            // 反射查找并调用 sendReq
            for (int j = 0; j < wxApi.getClass().getMethods().length; j++) {
                Method method1 = wxApi.getClass().getMethods()[j];
                if (method1.getName().contains("sendReq")) {
                    result = (boolean) method1.invoke(wxApi, req);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Object wxApi;

}
