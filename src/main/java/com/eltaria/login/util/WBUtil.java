/*
 * Shares an image or a web link to the Weibo client. The public share methods first check that the
 * Weibo package is installed, showing a toast and stopping if it is not, then hand the data to
 * ShareCallbackActivity. The Internal methods load the image through GlideUtil, cap it at 1024
 * pixels on its longer side, register a fresh IWBAPI with the fixed app key and redirect page, and
 * send a WeiboMultiMessage. Because shareMessage casts the context to Activity, the Internal
 * methods must receive an Activity context.
 */
package com.eltaria.login.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.eltaria.login.ShareCallbackActivity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class WBUtil {

    private static final String APP_ID = "YOUR_WEIBO_APP_KEY";
    // 应用的回调页
    private static final String REDIRECT_URL = "http://www.sina.com";

    /**
     * Encodes the bitmap as PNG, where the quality argument of 100 has no effect because PNG is
     * lossless. A null bitmap gives an empty array. Recycling happens after compress has written
     * all bytes to the stream, so the returned array stays valid.
     */
    private static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
        if (null == bmp) {
            return new byte[0];
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 判断微博客户端是否可用
     *
     * @param context
     * @return true：已经安装微博客户端
     * false：未安装微博客户端
     */
    public static boolean isWeiboIAvilible(Context context) {
        // Asks the application context for the package manager and returns false if there is none.
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        if (packageManager == null) {
            return false;
        }

        // Scans every installed package that getInstalledPackages returns, with no extra flags,
        // and returns true on the first match.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (PackageInfo pi : pinfo) {
            // Lowercasing with Locale.ENGLISH keeps the comparison independent of the device
            // language.
            String pn = pi.packageName.toLowerCase(Locale.ENGLISH);
            if (pn.equals("com.sina.weibo")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 分享图片到微博
     */
    public static void shareImgToWB(Context context, String imgPath) {
        // Passes a null ShareCallback to the overload that checks for the client and starts
        // ShareCallbackActivity.
        shareImgToWB(context, imgPath,null);
    }


    /**
     * 分享图片到微博
     */
    public static void shareImgtoWBInternal(Context context, String imgPath,ProvideWBAPI provideWBAPI) {

        // Size 0 is passed to the thumbnail loader here, while the link share passes 100.
        thumbImage(context, 0, imgPath, new Callback() {
            @Override
            public void complete(Bitmap bitmap) {
                // A new IWBAPI is created and registered on every share, so no API state is kept
                // between calls.
                AuthInfo authInfo = new AuthInfo(context, APP_ID, REDIRECT_URL, "");
                IWBAPI mWeiboAPI = WBAPIFactory.createWBAPI(context);
                mWeiboAPI.registerApp(context, authInfo);
                // Lets the caller keep the registered API instance before the message is sent.
                if (provideWBAPI!=null) {
                    provideWBAPI.provide(mWeiboAPI);
                }
                mWeiboAPI.setLoggerEnable(true);
                WeiboMultiMessage multiMessage = new WeiboMultiMessage();

                // 图片
                ImageObject imageObject = new ImageObject();
                imageObject.setImageData(bitmap);
                multiMessage.imageObject = imageObject;
                // The cast fails with ClassCastException unless the context is an Activity.
                mWeiboAPI.shareMessage((Activity) context, multiMessage, true);
            }
        });

    }

    /**
     * 分享链接到微博
     * @param imgUrl 图片
     */
    public static void shareUrlToWB(Context context, String webUrl, String imgUrl, String title, String desc) {
        shareUrlToWB(context, webUrl,imgUrl,title,desc,null);
    }

    /**
     * 分享链接到微博
     * @param imgUrl 图片
     */
    public static void shareUrltoWBInternal(Context context, String webUrl, String imgUrl, String title, String desc,ProvideWBAPI provideWBAPI) {

        thumbImage(context, 100, imgUrl, new Callback() {
            @Override
            public void complete(Bitmap bitmap) {
                AuthInfo authInfo = new AuthInfo(context, APP_ID, REDIRECT_URL, "");
                IWBAPI mWeiboAPI = WBAPIFactory.createWBAPI(context);
                mWeiboAPI.registerApp(context, authInfo);

                if (provideWBAPI!=null) {
                    provideWBAPI.provide(mWeiboAPI);
                }

                mWeiboAPI.setLoggerEnable(true);
                WeiboMultiMessage multiMessage = new WeiboMultiMessage();

                // 网页
                WebpageObject webpageObject = new WebpageObject();
                // A random UUID gives each shared web page its own identifier.
                webpageObject.identify = UUID.randomUUID().toString();
                webpageObject.title = title;
                webpageObject.description = desc;
                webpageObject.actionUrl = webUrl;
                // The thumbnail is encoded without recycling, so the bitmap stays usable after it
                // is turned into bytes.
                webpageObject.thumbData = bmpToByteArray(bitmap,false);
                webpageObject.defaultText = "分享到微博";
                multiMessage.mediaObject = webpageObject;
                mWeiboAPI.shareMessage((Activity) context, multiMessage, true);
            }
        });
    }


    /**
     * Loads the image through GlideUtil, then scales it down if either side is over 1024 pixels,
     * keeping the aspect ratio with integer division. For example, 2048×1536 has the wider side as
     * width, so it becomes 1024 and the height becomes 1536*1024/2048 = 768. For a square
     * 2000×2000, the width test is false, so the height becomes 1024 and the width becomes
     * 2000*1024/2000 = 1024.
     */
    private static void thumbImage(Context context, final int size, final String imgUrl, final Callback callback) {

        GlideUtil.loadThumbnail(context, imgUrl, size, new GlideUtil.OnLoadCallback() {
            @Override
            public void callback(Bitmap bitmap) {
                if (bitmap.getWidth() > 1024 || bitmap.getHeight() > 1024) {
                    bitmap = Bitmap.createScaledBitmap(bitmap,
                            bitmap.getWidth() > bitmap.getHeight() ? 1024 : bitmap.getWidth() * 1024 / bitmap.getHeight(),
                            bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() * 1024 / bitmap.getWidth() : 1024,
                            false);
                }
                if (callback!=null) {
                    callback.complete(bitmap);
                }
            }
        });

    }

    /**
     * 分享图片到微博
     */
    public static void shareImgToWB(Context context, String imgPath,ShareCallback callback) {
        // Stops with a toast when the Weibo client is missing, so ShareCallbackActivity is not
        // started.
        if (!WBUtil.isWeiboIAvilible(context)) {
            AppToast.showShortText(context, "您没有安装微博客户端");
            return;
        }
        ShareCallbackActivity.startSelf(context,1,imgPath,callback);

    }



    /**
     * 分享链接到微博
     * @param imgUrl 图片
     */
    public static void shareUrlToWB(Context context,String webUrl,String imgUrl,String title,String desc,ShareCallback callback) {
        if (!WBUtil.isWeiboIAvilible(context)) {
            AppToast.showShortText(context, "您没有安装微博客户端");
            return;
        }
        // Uses the same type value 1 as the image share, passing the link fields instead of an
        // image path.
        ShareCallbackActivity.startSelf(context,1,webUrl,imgUrl,title,desc,callback);

    }


    /**
     * Receives the bitmap after it has been loaded and capped in size.
     */
    public interface Callback{
        void complete(Bitmap bitmap);
    }

    /**
     * Hook that gives the caller the IWBAPI right after registerApp, before logging is enabled and
     * the message is sent.
     */
    public interface ProvideWBAPI{
        void provide(IWBAPI wbapi);
    }

}
