/*
 * Wraps the WeChat open SDK for login, sharing and mini program launches. Most methods create a
 * fresh IWXAPI for WX_APP_ID, fill a request object and send it in the same call, so no instance
 * is kept between calls. The share-with-thumbnail methods load a bitmap and compress it through
 * GlideUtil callbacks, then hand the bytes to the plain senders (sendUrlMsg, sendWxMiniProgram,
 * sendImgMsg). For login, loginWx starts WXEntryActivity for a result, and ParseResultHandler
 * reacts to network replies by message code. Code 3 requests the user-info URL with code 4, and
 * code 4 returns a WxBean to the caller.
 */
package com.eltaria.login.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bxmb.xqd.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eltaria.login.bean.WxBean;
import com.eltaria.login.ui.LoginMainActivity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.log.LogUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WXUtil {

    private static final String TAG = "WXUtil";
    /**
     * Pixel length of the thumbnail's longer side in both sendImageWithThumbnail overloads; a
     * square image uses the separate 120 instead.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Every IWXAPI here is created with this id and registerApp uses it too, so the id given at
     * creation and the registered id are always the same.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Asks WeChat for an authorization with the user-info scope. The response does not come back
     * from this method: it reaches the IWXAPIEventHandler passed to registCallback.
     */
    public static void sendAuth(Context actvity) {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bbmm_send_auth_state";
        IWXAPI api = WXAPIFactory.createWXAPI(actvity, WX_APP_ID, true);
        api.sendReq(req);
    }

    /**
     * Registers the app id at once and again on each refresh broadcast with the given action. The
     * listener is an anonymous receiver registered on the passed context.
     */
    public static void registToWx(Context context) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context,
                WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(WX_APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Acts only on a response whose type is 1 and that is also a SendAuth.Resp; for that case it
     * writes a log line that leaves out the code.
     */
    public static void parseResult(WXEntryActivity wxEntryActivity, Handler parseResultHandler, BaseResp baseResp) {
        if (baseResp.getType() == 1 && baseResp instanceof SendAuth.Resp) {
            // the authorization code is a login credential, so it is not written to the log
            LogUtil.d("code received");
        }
    }

    /**
     * Turns network replies, each a JSON string under "result" in the message Bundle, into
     * navigation or an activity result. The activity is held weakly, so a pending message does not
     * keep a finished WXEntryActivity in memory; cases 1 and 4 skip the activity work when it has
     * been collected.
     */
    public static class ParseResultHandler extends Handler {
        private final WeakReference<WXEntryActivity> wxEntryActivityWeakReference;

        public ParseResultHandler(WXEntryActivity wxEntryActivity) {
            wxEntryActivityWeakReference = new WeakReference<>(wxEntryActivity);
        }

        /**
         * Each case overwrites this with its own parse, and a Handler runs on one looper thread,
         * so the field is reused between messages but never read by two messages at once.
         */
        private JSONObject json = null;

        private void storeToSp(String openid, String access_token, String refresh_token, String scope) {

        }

        @Override
        public void handleMessage(Message msg) {
            // msg.what picks the step; any code other than 1 to 4 passes through the switch and
            // does nothing.
            int what = msg.what;
            Bundle bundle = msg.getData();
            switch (what) {
                case 1:
                    // If any of the four keys is missing, getString throws, so navigation and
                    // storing are both skipped and only the exception message is logged.
                    try {
                        json = new JSONObject(bundle.getString("result"));
                        String openid = json.getString("openid");
                        String access_token = json.getString("access_token");
                        String refresh_token = json.getString("refresh_token");
                        String scope = json.getString("scope");
                        // As in case 4, a message that arrives after the activity is collected
                        // skips navigation.
                        WXEntryActivity entryActivity = wxEntryActivityWeakReference.get();
                        if (entryActivity != null) {
                            Intent intent = new Intent(entryActivity, LoginMainActivity.class);
                            intent.putExtra("openid", openid);
                            intent.putExtra("access_token", access_token);
                            intent.putExtra("refresh_token", refresh_token);
                            intent.putExtra("scope", scope);
                            entryActivity.startActivity(intent);
                        }
                        // Runs whether or not the activity was still alive, as long as all four
                        // fields parsed.
                        storeToSp(openid, access_token, refresh_token, scope);
                    } catch (JSONException e) {
                        LogUtil.e(e.getMessage());
                    }
                    // Parsed again on its own, so this errcode read still runs when the token
                    // block above threw; a reply without errcode only logs the exception.
                    try {
                        json = new JSONObject(bundle.getString("result"));
                        json.getInt("errcode");
                    } catch (JSONException e) {
                        LogUtil.e(e.getMessage());
                    }
                    break;
                // Reads errcode only; no navigation or result follows from this code.
                case 2:
                    try {
                        json = new JSONObject(bundle.getString("result"));
                        json.getInt("errcode");
                    } catch (JSONException e) {
                        LogUtil.e(e.getMessage());
                    }
                    break;
                case 3:
                    try {
                        json = new JSONObject(bundle.getString("result"));
                        String openid = json.getString("openid");
                        String access_token = json.getString("access_token");
                        String refresh_token = json.getString("refresh_token");
                        String scope = json.getString("scope");
                        //获取个人信息
                        NetworkUtil.sendWxAPI(this, String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", access_token, openid), 4);
                        storeToSp(openid, access_token, refresh_token, scope);
                    } catch (JSONException e) {
                        LogUtil.e(e.getMessage());
                    }
                    break;
                case 4:
                    //获取个人信息成功
                    try {
                        // Building a JSONObject first means malformed text throws JSONException
                        // here and nothing is returned; the text is then turned back into a string
                        // for fastjson to map onto WxBean.
                        json = new JSONObject(bundle.getString("result"));
                        WxBean wx = JSON.parseObject(json.toString(), WxBean.class);
                        WXEntryActivity wxActivity = wxEntryActivityWeakReference.get();
                        if (wxActivity != null) {
                            Intent intent = new Intent();
                            intent.putExtra("WxBean", wx);
                            // RESULT_OK with the "WxBean" extra goes to the activity that started
                            // WXEntryActivity, which is what loginWx sets up.
                            wxActivity.setResult(Activity.RESULT_OK, intent);
                            wxActivity.finish();
                        }
                    } catch (JSONException e) {
                        LogUtil.e(e.getMessage());
                    }
                    break;
            }
        }
    }

    /**
     * The caller's onActivityResult gets this requestCode and, once the user-info step completes,
     * RESULT_OK with the WxBean extra.
     */
    public static void loginWx(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, WXEntryActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 微信分享---文字Text类型
     */
    public static void sendTextToWX(Context mContext) {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, true);

        //初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        textObj.text = "Hello Word!";

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = "Hello Word!";
        msg.mediaTagName = "我是mediaTagName啊";
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond clock makes the transaction id, so two calls in the same millisecond get
        // the same value.
        req.transaction = "text" + System.currentTimeMillis();  //transaction字段用于唯一标识一个请求（必传）
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        //调用api接口，发送数据到微信
        wxapi.sendReq(req);
    }

    /**
     * WxBindUtil checks this before starting authorization; a fresh IWXAPI is created only to ask
     * the question.
     */
    public static boolean isWXAppInstalled(Context context) {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        return wxapi.isWXAppInstalled();
    }

    /**
     * 纯WebUrl分享_迷你小程序
     *
     * @param context
     */
    public static void sendMineMiniProgramWithThumbnail(final Context context, final String mniProgramId, final String mniProgramPath, final String webUrl, Object url, final String title, final String description) {
        // Unlike sendMiniProgramWithThumbnail, nothing is loaded here: url must already be a
        // Bitmap, since it is cast directly and any other object throws ClassCastException. It is
        // compressed with 128 as the size argument.
        GlideUtil.compress((Bitmap) url, 128, new GlideUtil.OnCompressCallback() {
            @Override
            public void callback(byte[] imageData) {
                sendWxMiniProgram(context, mniProgramId, mniProgramPath, webUrl, title, description, imageData);
            }
        });
    }

    /**
     * 纯WebUrl分享
     *
     * @param context
     * @param webpageUrl
     * @param thumbData
     * @param sence      分享的场景类型：0. WXSceneSession  好友   1. WXSceneTimeline  朋友圈
     */
    public static void sendUrlMsg(Context context, String webpageUrl, byte[] thumbData, int sence, String title, String description) {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());   //transaction字段用于唯一标识一个请求（必传）
        //初始化WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The title is cut to its first 30 characters and the description to 60, and a null or
        // empty value becomes "". A 45-character title, for example, keeps characters 0 to 29.
        if (!TextUtils.isEmpty(title)) {
            if (title.length() > 30) {
                msg.title = title.substring(0, 30);
            } else {
                msg.title = title;
            }
        } else {
            msg.title = "";
        }
        if (!TextUtils.isEmpty(description)) {
            if (description.length() > 60) {
                msg.description = description.substring(0, 60);
            } else {
                msg.description = description;
            }
        } else {
            msg.description = "";
        }
        msg.thumbData = thumbData;
        req.message = msg;
        // Any sence other than 0 or 1 leaves req.scene as the Req object holds it; this code sets
        // nothing.
        switch (sence) {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        //调用api接口发送数据到微信
        wxapi.sendReq(req);
    }

    /**
     * 小程序分享
     *
     * @param context
     * @param webpageUrl
     * @param thumbData
     */
    public static void sendWxMiniProgram(Context context, String mniProgramId, String mniProgramPath, String webpageUrl, String title, String description, byte[] thumbData) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl; // 兼容低版本的网页链接
        // getMiniprogramType always returns 0, so shared mini program cards use type 0.
        miniProgramObj.miniprogramType = getMiniprogramType();
        miniProgramObj.userName = mniProgramId;     // 小程序原始id
        miniProgramObj.path = mniProgramPath;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // Unlike sendUrlMsg, the title is passed through at full length; only the description is
        // cut, to 60 characters.
        msg.title = title;                    // 小程序消息title
        if (!TextUtils.isEmpty(description)) {
            if (description.length() > 60) {
                msg.description = description.substring(0, 60);
            } else {
                msg.description = description;
            }
        } else {
            msg.description = "";
        }
        msg.thumbData = thumbData;                      // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 会话
        //调用api接口发送数据到微信
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        wxapi.sendReq(req);
    }

    public static void sendMiniProgramWithThumbnail(final Context context, final String mniProgramId, final String mniProgramPath, final String webUrl, Object url, final String title, final String description) {
        // Uses 600 as the load width when the caller gives none.
        sendMiniProgramWithThumbnail(context, mniProgramId, mniProgramPath, webUrl, url, 600, title, description);
    }

    public static void sendMiniProgramWithThumbnail(final Context context, final String mniProgramId, final String mniProgramPath, final String webUrl, Object url, int width, final String title, final String description) {
        // This is a chain of three steps with each started from the previous callback: load the
        // thumbnail at the given width, compress it with 128, then send; no step runs if the one
        // before never calls back.
        GlideUtil.loadThumbnail(context, url, width, new GlideUtil.OnLoadCallback() {
            @Override
            public void callback(Bitmap bitmap) {
                GlideUtil.compress(bitmap, 128, new GlideUtil.OnCompressCallback() {
                    @Override
                    public void callback(byte[] imageData) {
                        sendWxMiniProgram(context, mniProgramId, mniProgramPath, webUrl, title, description, imageData);
                    }
                });
            }
        });
    }

    /**
     * 压缩加缩略图分享
     *
     * @param context
     * @param sence
     * @param url     缩略图地址
     */
    public static void sendMsgWithThumbnail(final Context context, final int sence, final String webpageUrl, Object url, final String title, final String description) {
        // Web-page share with a thumbnail loaded at width 100 and compressed with size argument 0;
        // title and description are cut later by sendUrlMsg.
        GlideUtil.loadThumbnail(context, url, 100, new GlideUtil.OnLoadCallback() {
            @Override
            public void callback(Bitmap bitmap) {
                GlideUtil.compress(bitmap, 0, new GlideUtil.OnCompressCallback() {
                    @Override
                    public void callback(byte[] imageData) {
                        WXUtil.sendUrlMsg(context, webpageUrl, imageData, sence, title, description);
                    }
                });
            }
        });
    }

    /**
     * 图片分享
     *
     * @param context
     * @param sence   0：会话  1：朋友圈
     * @param url     图片地址
     */
    public static void sendWXImage(final Context context, final int sence, String url) {
        // The image is loaded with width 0. Inside the callback, the WXImageObject is built and
        // the request is sent on the computeIO executor rather than on the callback's thread.
        GlideUtil.loadThumbnail(context, url, 0, new GlideUtil.OnLoadCallback() {
            @Override
            public void callback(final Bitmap bitmap) {
                AppExecutors.getInstance().computeIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        IWXAPI api;
                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        //transaction字段用于唯一标识一个请求（必传）
                        String transaction = String.valueOf(System.currentTimeMillis());
                        req.transaction = transaction;

                        //2、初始化一个WXImageObject对象，填写图片
                        WXImageObject imgObj = new WXImageObject(bitmap);
                        //3、用WXImageObject对象初始化一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;
                        //4、构造一个Req
                        req.message = msg;
                        switch (sence) {
                            case 0:
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                break;
                            case 1:
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                break;
                        }
                        api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
                        //5、调用api接口发送数据到微信
                        api.sendReq(req);
                    }
                });
            }
        });
    }

    /**
     * msg文字分享
     *
     * @param context
     * @param sence
     * @param msg
     */
    public static void sendTextMsg(Context context, int sence, String msg) {
        // Text share: the same string fills both the text object and the message description.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());   //transaction字段用于唯一标识一个请求（必传）
        //初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject webpage = new WXTextObject();
        webpage.text = msg;
        WXMediaMessage textMsg = new WXMediaMessage();
        textMsg.mediaObject = webpage;
        textMsg.description = msg;
        req.message = textMsg;
        switch (sence) {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        //调用api接口发送数据到微信
        wxapi.sendReq(req);
    }

    /**
     * Sends the full bitmap as the image and the given bytes as its preview; callers build the
     * thumb first (see sendImageWithThumbnail).
     */
    public static void sendImgMsg(Context context, Bitmap bitmap, byte[] thumb, int sence) {
        IWXAPI api;
        //3、构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());  //transaction字段用于唯一标识一个请求

        //初始化一个WXImageObject对象
        WXImageObject imgObj = new WXImageObject(bitmap);

        //初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //设置缩略图
        msg.thumbData = thumb;

        req.message = msg;
        switch (sence) {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }

        api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        //调用api接口发送数据到微信
        api.sendReq(req);

    }

    /**
     * Replies to a message request that came from WeChat. The transaction argument is placed in
     * the description field and in the response's transaction field.
     */
    public static void sendResp(Context context, String msg, String transaction) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        // Replies to a GetMessageFromWX request; the SDK matches a reply to its request by the
        // transaction string, so the caller must pass the request's transaction.
        WXTextObject textObj = new WXTextObject();
        textObj.text = msg;

        WXMediaMessage mediaMessage = new WXMediaMessage(textObj);
        mediaMessage.description = transaction;
        GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
        resp.transaction = transaction;
        resp.message = mediaMessage;
        // 发送resp
        wxapi.sendResp(resp);

    }

    /**
     * @param context
     * @param sence   分享的场景类型：0. WXSceneSession  好友   1. WXSceneTimeline  朋友圈
     * @param bitmap  要分享的图片
     */
    public static void sendImageWithThumbnail(final Context context, final int sence, final Bitmap bitmap) {
        // A bitmap with zero width or height is skipped without any callback. Otherwise the longer
        // side becomes THUMB_SIZE and the other side keeps the aspect ratio through integer
        // division. For example, 400x300 gives 150x112 (300*150/400), 300x600 gives 75x150, and
        // any square gives 120x120.
        if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int max = THUMB_SIZE, min = 120;
            if (w > h) {
                w = max;
                h = bitmap.getHeight() * w / bitmap.getWidth();
            } else if (w == h) {
                h = w = min;
            } else {
                h = max;
                w = bitmap.getWidth() * h / bitmap.getHeight();
            }
            // The scaled copy is only the preview; sendImgMsg still sends the full-size bitmap as
            // the image.
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            GlideUtil.compress(thumbBitmap, 0, new GlideUtil.OnCompressCallback() {
                @Override
                public void callback(byte[] thumbData) {
                    WXUtil.sendImgMsg(context, bitmap, thumbData, sence);
                }
            });
        }
    }

    /**
     * @param context
     * @param sence   分享的场景类型：0. WXSceneSession  好友   1. WXSceneTimeline  朋友圈
     * @param url     图片地址
     */
    public static void sendImageWithThumbnail(final Context context, final int sence, String url) {
        GlideUtil.loadThumbnail(context, url, 0, new GlideUtil.OnLoadCallback() {
            @Override
            public void callback(Bitmap bitmap) {
                // Same sizing as the Bitmap overload after loading at width 0. For example,
                // 1080x1920 gives 84x150, since 1080*150/1920 = 84.375 truncates to 84.
                if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                    int w = bitmap.getWidth(), h = bitmap.getHeight();
                    int max = THUMB_SIZE, min = 120;
                    if (w > h) {
                        w = max;
                        h = bitmap.getHeight() * w / bitmap.getWidth();
                    } else if (w == h) {
                        h = w = min;
                    } else {
                        h = max;
                        w = bitmap.getWidth() * h / bitmap.getHeight();
                    }
                    Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                    GlideUtil.compress(thumbBitmap, 0, new GlideUtil.OnCompressCallback() {
                        @Override
                        public void callback(byte[] thumbData) {
                            WXUtil.sendImgMsg(context, bitmap, thumbData, sence);
                        }
                    });
                }
            }
        });
    }

    /**
     * 打开微信小程序
     */
    public static void launchMiniProgram(Context context) {
        // Opens the default mini program at its index page with from=app in the query.
        launchMiniProgram(context, "YOUR_MINI_PROGRAM_ID", "pages/index/index?from=app");
    }

    /**
     * 打开微信小程序
     */
    public static void launchMiniProgram(Context context, String id, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.userName = id;  //填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = getMiniprogramType();//可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 打开体验版小程序，target 为 1 或 2 时选定对应的小程序
     */
    public static void launchMiniProgram(Context context, int target, String unionId, String uid, String token) {
        // Target 1 sets only the user name and leaves the path empty, so req.path stays unset.
        // Target 2 builds a path carrying unionid, uid, token and env=test. Any other target sets
        // no user name. The type is always 2 here, whatever the target.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.miniprogramType = 2;
        if (target == 1) {
            req.userName = "YOUR_MINI_PROGRAM_ID_2";
        }
        String path;
        if (target == 2) {
            req.userName = "YOUR_MINI_PROGRAM_ID_3";
            path = "/pages/external/readSteps?unionid=" + unionId + "&uid=" + uid + "&token=" + token + "&env=test";
        } else {
            path = "";
        }
        // the token stays out of the log
        LogUtil.d(TAG + (TextUtils.isEmpty(token) ? path : path.replace(token, "***")));
        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        }
        api.sendReq(req);
    }

    /**
     * The one place the default mini program type comes from; the share and launch methods that
     * take no type, and unknown types, all end here with 0.
     */
    private static int getMiniprogramType() {
        return 0;
    }

    /**
     * 测试类型小程序
     */
    public static void launchMiniProgramFromTest(Context context, String id, String path) {
        // Same as launchMiniProgram(context, id, path), but always with type 2 instead of the
        // default.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.userName = id;  //填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 2;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 打开微信小程序进入业务
     */
    public static void launchBusinessMiniProgram(Context context, String path, String originalId, int miniProgramType) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        // Only 1 and 2 are passed through; 0, negatives and any other value fall to
        // getMiniprogramType.
        switch (miniProgramType) {
            case 1:
                req.miniprogramType = 1;
                break;
            case 2:
                req.miniprogramType = 2;
                break;
            default:
                req.miniprogramType = getMiniprogramType();
                break;
        }
        req.userName = originalId;  //填小程序原始id要确保是对应APPID的
        // Logs the path as given, with nothing masked.
        LogUtil.d(TAG + path);
        if (!TextUtils.isEmpty(path)) {
            req.path = path; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        api.sendReq(req);
    }

    /**
     * As above, with the type given as a course's env string; a missing or non-numeric env opens
     * the default type.
     */
    public static void launchBusinessMiniProgram(Context context, String path, String originalId, String env) {
        // For example, "2" opens type 2, while "abc", "" or null throw NumberFormatException and
        // fall back to the default type.
        int miniProgramType;
        try {
            miniProgramType = Integer.parseInt(env);
        } catch (NumberFormatException e) {
            miniProgramType = getMiniprogramType();
        }
        launchBusinessMiniProgram(context, path, originalId, miniProgramType);
    }

    public static void detach(Context context) {
        // Works on a newly created IWXAPI, detaching it and unregistering the app id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        api.detach();
        api.unregisterApp();
    }

    public static boolean openWXApp(Context context) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        return wxApi.openWXApp();
    }

    /**
     * handleIntent hands the intent's request or response to the handler's onReq or onResp; this
     * is the way sendAuth results come back.
     */
    public static void registCallback(Context context, Intent intent, IWXAPIEventHandler handler) {
        // IWXAPI 是第三方app和微信通信的openapi接口
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        // 处理微信传来的intent
        api.handleIntent(intent, handler);
    }
}
