/*
 * Builds share content for WeChat chat and Moments, and shows a bottom-sheet dialog from which the
 * user picks a target. The URL-sharing paths add the current user's uid, invite code and app
 * version as query parameters, and the chat path also adds age. Values come from UserConfig and
 * APPConfigs before the content is handed to WXUtil. WXUtil gets 0 for the chat variants and 1 for
 * the Moments variants. Each variant that takes a ShareCallback stores it in the
 * ShareCallbackHolder singleton before sending, so only the most recent callback is kept.
 */
package com.eltaria.login.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.UserConfig;

public class ShareUtils {

    public static final String TAG = ShareUtils.class.getSimpleName();

    /**
     * The age threshold is strict: an age of 59 gets the first title and an age of 60 or more gets
     * the second.
     */
    public static String getShareTitleOneFromAge() {
        if (UserConfig.getInstance().getAge() < 60) {
            return "我正在使用【闲趣岛】，新中年交流平台，推荐给你！";
        } else {
            return "我正在使用【闲趣岛】，退休族乐活社区，推荐给你！";
        }
    }

    /**
     * Uses the same under-60 split as getShareTitleOneFromAge, so both titles change at the same
     * age.
     */
    public static String getShareTitleTwoFromAge() {
        if (UserConfig.getInstance().getAge() < 60) {
            return "我在【闲趣岛】发现很多同龄朋友，邀请你一起来玩吧！";
        } else {
            return "我发现很多同龄朋友，邀请你来一起快乐退休！";
        }
    }

    /**
     * Passes null for both mini-program fields, so the chat button in the dialog always takes the
     * plain URL path.
     */
    public static void shareUrlTo(Context context, String url, String bitmapUrl, String title, String desc, ShareCallback shareCallback) {
        shareUrlTo(context, url, bitmapUrl, title, desc, null, null, shareCallback);
    }

    public static void shareUrlTo(Context context, String url, String bitmapUrl, String title, String desc, String miniProgramWebCardId, String miniProgramWebCardPath, ShareCallback shareCallback) {
        ADialog.newBuilder()
                .with(context)
                .width(1)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .layoutId(R.layout.dialog_share)
                .viewVisible(R.id.discoveryTv, View.GONE)
                .viewOnClickDismissListener(R.id.wechatTv, (dialog, view) -> {
                    // The plain URL share is used only when both id and path are null. If either
                    // one is set, the mini-program share is used, even when the other is null.
                    if (miniProgramWebCardId == null && miniProgramWebCardPath == null) {
                        shareUrlToWechat(context, url, bitmapUrl, title, desc, shareCallback);
                    } else {
                        shareMiniProgramToWechat(context, miniProgramWebCardId, miniProgramWebCardPath, url, bitmapUrl, title, desc, shareCallback);
                    }
                })
                .viewOnClickDismissListener(R.id.wechatMomentsTv, (dialog, view) -> {
                    shareUrlToWechatMoments(context, url, bitmapUrl, title, desc, shareCallback);
                })
                .viewOnClickDismissListener(R.id.cancelTV, null)
                .outsideTouchable(false)
                .gravity(Gravity.BOTTOM)
                .show();
    }

    public static void shareImgToWechat(Context context, String path) {
        WXUtil.sendImageWithThumbnail(context, 0, path);
    }

    public static void shareImgToWechatMoments(Context context, String path) {
        WXUtil.sendImageWithThumbnail(context, 1, path);
    }

    public static void shareImgToWechat(Context context, Bitmap bitmap) {
        WXUtil.sendImageWithThumbnail(context, 0, bitmap);
    }

    public static void shareImgToWechatMoments(Context context, Bitmap bitmap) {
        WXUtil.sendImageWithThumbnail(context, 1, bitmap);
    }

    /**
     * Sets no ShareCallback, so whatever callback an earlier share stored in ShareCallbackHolder
     * is left in place.
     */
    public static void shareImgTo(Context context, String path) {
        ADialog.newBuilder()
                .with(context)
                .width(1)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .viewVisible(R.id.discoveryTv, View.GONE)
                .layoutId(R.layout.dialog_share)
                .viewOnClickDismissListener(R.id.wechatTv, (dialog, view) -> {
                    shareImgToWechat(context, path);
                })
                .viewOnClickDismissListener(R.id.wechatMomentsTv, (dialog, view) -> {
                    shareImgToWechatMoments(context, path);
                })
                .viewOnClickDismissListener(R.id.cancelTV, null)
                .outsideTouchable(false)
                .gravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * Shared mutable state: shareUrlToWechatMoments and shareMiniProgramToWechat both overwrite it
     * on each call, so it only ever holds the URL from the latest of those calls.
     */
    public static String newUrl = "";

    /**
     * The parameter checks are plain substring tests on the original url, so a url containing
     * "version" anywhere, even in its path, skips the version parameter. Each missing parameter is
     * appended with a leading "&". A url that is empty or doesn't start with "http" is sent
     * unchanged.
     */
    public static void shareUrlToWechatMoments(Context context, String url, Object res, String title, String desc, ShareCallback shareCallback) {
        newUrl = url;
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (!url.contains("from_uid")) {
                newUrl = newUrl.concat("&from_uid="+ UserConfig.getInstance().getUid());
            }
            if (!url.contains("inviteCode")) {
                newUrl = newUrl.concat("&inviteCode="+ UserConfig.getInstance().getInviteCode());
            }
            // If reading the app version throws, the exception is printed and only the version
            // parameter is skipped. The uid and invite code already appended stay in newUrl.
            try {
                if (!url.contains("version")) {
                    newUrl = newUrl.concat("&version="+ ( String.valueOf(APPConfigs.getInstance().getAppVersion()) )); //  版本号
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ShareCallbackHolder.getInstance().setShareCallback(shareCallback);

        // An empty desc falls back to the title, so the card always has description text.
        WXUtil.sendMsgWithThumbnail(context, 1, newUrl, res, title, TextUtils.isEmpty(desc) ? title : desc);
    }

    /**
     * Unlike the Moments variant, this uses Uri.parse to check for missing parameters and builds a
     * fresh StringBuilder. If the url is empty or doesn't start with "http", the builder stays
     * empty and an empty string is sent as the link.
     */
    public static void shareUrlToWechat(Context context, String url, Object res, String title, String desc, ShareCallback shareCallback) {
        StringBuilder urlSb = new StringBuilder();
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            urlSb.append(url);
            Uri parse = Uri.parse(url);
            // A parameter counts as missing when it is absent or has an empty value. For example,
            // "?from_uid=" causes a second from_uid to be appended.
            if (TextUtils.isEmpty(parse.getQueryParameter("from_uid"))) {
                if (!urlSb.toString().contains("?")) {
                    urlSb.append("?from_uid=").append(UserConfig.getInstance().getUid());
                } else {
                    urlSb.append("&from_uid=").append(UserConfig.getInstance().getUid());
                }
            }
            if (TextUtils.isEmpty(parse.getQueryParameter("inviteCode"))) {
                if (!urlSb.toString().contains("?")) {
                    urlSb.append("?inviteCode=").append(UserConfig.getInstance().getInviteCode());
                } else {
                    urlSb.append("&inviteCode=").append(UserConfig.getInstance().getInviteCode());
                }
            }
            if (TextUtils.isEmpty(parse.getQueryParameter("age"))) {
                if (!urlSb.toString().contains("?")) {
                    urlSb.append("?age=").append(UserConfig.getInstance().getAge());
                } else {
                    urlSb.append("&age=").append(UserConfig.getInstance().getAge());
                }
            }
            // The version is read inside a try, so a failure only drops that parameter. The
            // parameters appended before it are still sent.
            try {
                if (TextUtils.isEmpty(parse.getQueryParameter("version"))) {
                    if (!urlSb.toString().contains("?")) {
                        urlSb.append("?version=").append( String.valueOf(APPConfigs.getInstance().getAppVersion()) );
                    } else {
                        urlSb.append("&version=").append( String.valueOf(APPConfigs.getInstance().getAppVersion()) );
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The callback is stored before the send call, so it is already in place when WXUtil is
        // invoked.
        ShareCallbackHolder.getInstance().setShareCallback(shareCallback);

        WXUtil.sendMsgWithThumbnail(context, 0, urlSb.toString(), res, title, TextUtils.isEmpty(desc) ? title : desc);
    }

    public static void shareUrlToWechatMoments(Context context, String shareUrl, String bitmapUrl, ShareCallback shareCallback) {
        ShareCallbackHolder.getInstance().setShareCallback(shareCallback);

        // The two strings are joined with no separator, and a null argument becomes the text
        // "null" through Java string concatenation.
        WXUtil.sendTextMsg(context, 1, shareUrl + bitmapUrl);
    }

    public static void shareUrlToWechat(Context context, String shareUrl, String bitmapUrl, ShareCallback shareCallback) {
        ShareCallbackHolder.getInstance().setShareCallback(shareCallback);

        WXUtil.sendTextMsg(context, 0, shareUrl + bitmapUrl);
    }

    public static void shareImgToWechat(Context context, Bitmap bitmap, ShareCallback shareCallback) {
        ShareCallbackHolder.getInstance().setShareCallback(shareCallback);

        WXUtil.sendImageWithThumbnail(context, 0, bitmap);
    }

    public static void shareImgToWechatMoments(Context context, Bitmap bitmap, ShareCallback shareCallback) {
        ShareCallbackHolder.getInstance().setShareCallback(shareCallback);

        WXUtil.sendImageWithThumbnail(context, 1, bitmap);
    }

    /**
     * Builds newUrl with the same substring checks and "&" appending as shareUrlToWechatMoments.
     * It then passes the card id and path through to WXUtil.
     */
    public static void shareMiniProgramToWechat(Context context, String miniProgramWebCardId, String miniProgramWebCardPath, String url, Object res, String title, String desc, ShareCallback shareCallback) {
        newUrl = url;
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (!url.contains("from_uid")) {
                newUrl = newUrl.concat("&from_uid=" + UserConfig.getInstance().getUid());
            }
            if (!url.contains("inviteCode")) {
                newUrl = newUrl.concat("&inviteCode="+ UserConfig.getInstance().getInviteCode());
            }
            try {
                if (!url.contains("version")) {
                    newUrl = newUrl.concat("&version="+ ( String.valueOf(APPConfigs.getInstance().getAppVersion()) ));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ShareCallbackHolder.getInstance().setShareCallback(shareCallback);

        WXUtil.sendMiniProgramWithThumbnail(context, miniProgramWebCardId, miniProgramWebCardPath, newUrl, res, title, TextUtils.isEmpty(desc) ? title : desc);
    }

    /**
     * Sends the url exactly as given: no uid, invite code or version parameters are added, and
     * newUrl is not touched.
     */
    public static void shareMineMiniProgramToWechat(Context context, String miniProgramWebCardId, String miniProgramWebCardPath, String url, Object res, String title, String desc, ShareCallback shareCallback) {
        ShareCallbackHolder.getInstance().setShareCallback(shareCallback);

        WXUtil.sendMineMiniProgramWithThumbnail(context, miniProgramWebCardId, miniProgramWebCardPath, url, res, title, TextUtils.isEmpty(desc) ? title : desc);
    }

    /**
     * Holds a single ShareCallback for the whole process. Each share method that takes a callback
     * replaces it, so a second share started before the first finishes discards the first
     * callback.
     */
    public static class ShareCallbackHolder {
        private static final ShareCallbackHolder INSTANCE = new ShareCallbackHolder();
        private ShareCallback shareCallback;

        private ShareCallbackHolder() { }

        public static ShareCallbackHolder getInstance() {
            return INSTANCE;
        }

        public ShareCallback getShareCallback() {
            return shareCallback;
        }

        /**
         * Accepts null, which clears the stored callback.
         */
        public void setShareCallback(ShareCallback shareCallback) {
            this.shareCallback = shareCallback;
        }
    }
}
