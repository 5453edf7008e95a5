/*
 * Exposes Java methods through @JavascriptInterface to the game page running in a WebView, so the
 * page's script can request its launch settings and report events. getConfig copies fields of the
 * supplied SFGameConfigBean into a GetConfigData, serializes it with Gson and invokes a script
 * callback named by the page. destroy, and the exit action in sendGameAction, inform the rest of
 * the app with a leave broadcast. WebView calls these methods on its own background thread, which
 * is why script is run back through mWv.post.
 */
package com.eltaria.game;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class NativeBridge {

    private Context mContext;

    private WebView mWv;

    private SFGameConfigBean gameConfigBean;

    private String TAG = StartSFGameActivity.class.getSimpleName();

    /**
     * Accepts only a dotted identifier path such as onConfig or window.game.cb. Anything
     * containing parentheses, spaces or quotes fails, as does the empty string that a missing
     * jsCallback yields, so only a plain name is spliced into the javascript: URL.
     */
    private static final Pattern JS_CALLBACK_PATTERN =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    public NativeBridge(Context mContext, WebView mWv, SFGameConfigBean gameConfigBean) {
        this.mContext = mContext;
        this.mWv = mWv;
        this.gameConfigBean = gameConfigBean;
    }

    @JavascriptInterface
    public void destroy(String params) {
        // Sends the leave broadcast without a gameEndType extra, unlike the exit action in
        // sendGameAction.
        LogUtil.d(TAG + "游戏调⽤destroy");
        //关闭游戏 ⻚⾯
        /**
         * 广播退出游戏
         */
        BroadcastManager.newBuilder(mContext, ".game.leave.notification").sendBroadCast();
    }

    @JavascriptInterface
    public void gameLoaded(String params) {
        LogUtil.d(TAG + "游戏调⽤gameLoaded");
        //游 戏加载完成
    }

    @JavascriptInterface
    public void gameRecharge(String params) {
        LogUtil.d(TAG + "游戏调⽤gameRecharge");
        //游戏内充值操作
    }

    @JavascriptInterface
    public void getConfig(String params) {
        //游戏加载完成后 js 通过该 ⽅法 获取配置信息
        LogUtil.d(TAG + "游戏调⽤getConfig");
        try {
            JSONObject jsonObject = new JSONObject(params);
            String callback = jsonObject.optString("jsCallback");
            if (!JS_CALLBACK_PATTERN.matcher(callback).matches()) {
                LogUtil.d(TAG + "getConfig invalid jsCallback");
                return;
            }
            GetConfigData configData = new GetConfigData();
            // Fields are copied one by one. userId is converted from int to string, so 1234
            // becomes "1234". gameRoomId and gameInfo are not sent.
            configData.appChannel = gameConfigBean.getAppChannel();
            configData.appId = gameConfigBean.getAppId();
            configData.userId = String.valueOf(gameConfigBean.getUserId());
            configData.code = gameConfigBean.getCode();
            configData.roomId = gameConfigBean.getRoomId();
            configData.gameMode = gameConfigBean.getGameMode();
            configData.language = gameConfigBean.getLanguage();
            // The nested game config always goes out with sceneMode 0 and an empty currencyIcon.
            configData.gameConfig.sceneMode = 0;
            configData.gameConfig.currencyIcon = "";
            configData.gsp = gameConfigBean.getGsp();
            configData.role = gameConfigBean.getRole();
            // Builds a call expression of the form cb({...}); the pattern check above is what
            // restricts callback to a name.
            final String callbackParams = callback + "(" + new Gson().toJson(configData) + ")";
            LogUtil.d(TAG + "jsCallback = " + callbackParams);
            if (mWv != null) {

                // loadUrl has to run on the WebView's UI thread while this method runs on the
                // bridge thread, so the call is posted.
                mWv.post(new Runnable() {
                    @Override
                    public void run() {
                        /**
                         * 执⾏ JS 回调，传入配置信息
                         */
                        mWv.loadUrl("javascript:" + callbackParams);
                    }
                });
            }
        } catch (Exception e) {
            // Any failure, including malformed params, is only logged, and no callback is made.
            LogUtil.d(TAG + "getConfig ERROR" + e.getMessage());
        }
    }

    @JavascriptInterface
    public void sendGameAction(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // type must be a numeric string; otherwise parseInt throws NumberFormatException, and
            // that exception is not caught by the JSONException handler below.
            int type = Integer.parseInt(jsonObject.optString("type"));
            String subParams = jsonObject.optString("params");
            LogUtil.d(TAG + "游戏调⽤sendGameAction  type = " + type);
            String endType = "0";
            if (!TextUtils.isEmpty(subParams)) {
                JSONObject data = new JSONObject(subParams);
                String paramEndType = data.optString("endType");
                // endType is forwarded as "1" only when params carries endType "1"; any other or
                // missing value leaves "0".
                if (!TextUtils.isEmpty(paramEndType) && "1".equals(paramEndType)) {
                    endType = paramEndType;
                }
            }
            // Only this action broadcasts; every other type is logged and then ignored.
            if (type == 14) {
                //退出房间
                /**
                 * 退出游戏广播
                 */
                BroadcastManager.newBuilder(mContext, ".game.leave.notification")
                        .withString("gameEndType", endType)
                        .sendBroadCast();
            }
        } catch (JSONException e) {
            // Malformed JSON in params is rethrown as an unchecked exception, whereas getConfig
            // only logs it.
            throw new RuntimeException(e);
        }
        //游戏调⽤ sendGameAction ⽅法传递参数
    }


    /**
     * Gson serializes these public fields by name, so renaming one changes the key the game script
     * receives.
     */
    public class GetConfigData {

        /**
         * APP 渠道信息
         */
        public String appChannel = "";
        /**
         * AppID
         */
        public String appId = "";
        /**
         * 当前登录 APP ⽤⼾ ID
         */
        public String userId = "";
        public String code = "";
        /**
         * 游戏配置
         */
        public GameConfig gameConfig = new GameConfig();
        /**
         * getConfig overwrites this default with the bean's value, as it does for every field
         * except gameConfig.
         */
        public int gsp = 101;
        /**
         * 游戏语言
         */
        public int language;
        /**
         * 游戏模式
         */
        public int gameMode;
        /**
         * 房间号
         */
        public int roomId;
        public int role = 0;
    }

    /**
     * 游戏配置
     */
    public class GameConfig {
        public int sceneMode = 0;

        public String currencyIcon = "";

    }

}
