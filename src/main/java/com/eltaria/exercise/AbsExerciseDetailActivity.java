/*
 * Shared base for exercise detail screens: formats a start time in seconds and runs the share
 * dialog for an offline event bean. The dialog shows chat, community, share-link and report
 * actions. Each action logs an analytics event whose name depends on whether the current user owns
 * the event. The community action renders an offscreen event card to a bitmap, uploads it, then
 * opens the publish screen with the uploaded card. Subclasses supply the layout and data, and call
 * toShare with the loaded bean.
 */
package com.eltaria.exercise;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.OfflineExerciseDetailBean;
import com.eltaria.common.utils.ViewUtils;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.NetContants;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FileUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.widget.OfflineEventView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class AbsExerciseDetailActivity extends BaseActivity {

    private final String TAG = AbsExerciseDetailActivity.class.getSimpleName();

    /**
     * startTime is in Unix seconds and is scaled to milliseconds, so 1700000000 becomes
     * 1700000000000 ms. It is formatted as "yyyy.MM.dd HH:mm" in the device's default time zone.
     */
    public String exerciseTime(long startTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
        StringBuilder exerciseTime = new StringBuilder();
        exerciseTime.append(sdf.format(new Date(startTime * 1000L)));
        // Returns "" in place of an empty formatted string; any other result is returned as is.
        return TextUtils.isEmpty(exerciseTime.toString()) ? "" : exerciseTime.toString();
    }


    /**
     * A null bean only shows a toast and opens no dialog. Otherwise every click handler reads this
     * same bean, and toShareWhenUploadComplete receives it as well.
     */
    public void toShare(Context context, final OfflineExerciseDetailBean bean) {
        if (bean == null) {
            AppToast.showCustomText1(context, "没有数据分享");
            return;
        }
        // Full-width, wrap-height bottom sheet. The report entry is hidden when the current uid
        // equals the bean's uid, so owners cannot report their own event. The uids are compared as
        // strings, and getUid() must not return null here.
        ADialog.newBuilder().with(mContext)
                .width(1f)
                .height(-2f)
                .layoutId(R.layout.dialog_share)
                .viewVisible(R.id.discoveryTv, View.VISIBLE)
                .viewVisible(R.id.chatTv, View.VISIBLE)
                .viewVisible(R.id.wechatTv, View.VISIBLE)
                .viewVisible(R.id.wechatMomentsTv, View.VISIBLE)
                .viewVisible(R.id.shareChatAwardIv, View.GONE)
                .viewVisible(R.id.shareWechatMomentsAwardIv, View.GONE)
                .viewVisible(R.id.shareMoreView, View.VISIBLE)
                .viewVisible(R.id.reportTv, UserConfig.getInstance().getUid().equals(
                        String.valueOf(bean.getUid())) ? View.GONE : View.VISIBLE)
                .viewOnClickDismissListener(R.id.chatTv, (dialogView, clickedView) -> {
                    // Owners log an "invite" event and everyone else logs a "more" event; the same
                    // split repeats for each share target.
                    if (UserConfig.getInstance().getUid().equals(String.valueOf(bean.getUid()))) {
                        MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_invite_chat");
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_more_chat");
                    }
                    // Passes the whole bean as a serializable extra with TYPE 15 to the
                    // conversation picker.
                    ARouter.getInstance()
                            .build("/tim/ConversationSelectActivity")
                            .withInt("TYPE", 15)
                            .withSerializable("CONTENT", bean)
                            .navigation(mContext);
                })
                .viewOnClickDismissListener(R.id.discoveryTv, (dialogView, clickedView) -> {
                    if (UserConfig.getInstance().getUid().equals(String.valueOf(bean.getUid()))) {
                        MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_invite_community");
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_more_community");
                    }
                    // The card is inflated with no parent and is never attached to the window. Its
                    // size is set by hand, and it is captured only after the cover image has
                    // loaded.
                    final View shareOfflineView = LayoutInflater.from(mContext).inflate(R.layout.layout_share_offline_event, null);
                    OfflineEventView offlineEventView = (OfflineEventView) shareOfflineView.findViewById(R.id.offlineEventView);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) offlineEventView.getLayoutParams();
                    // Sizes the card as 343 by 301 units scaled by the scaled density; at a scaled
                    // density of 3.0 this gives 1029 by 903 pixels.
                    layoutParams.height = (int) (DensityUtil.getScaledDensity(context) * 301f);
                    layoutParams.width = (int) (DensityUtil.getScaledDensity(context) * 343f);
                    offlineEventView.setLayoutParams(layoutParams);
                    offlineEventView.setListener(new OfflineEventView.OfflineEventListener() {
                        @Override
                        public void onCoverLoadComplete() {
                            // Captures the inflated view as a bitmap at 243 by 213.34503, the same
                            // ratio as the 343 by 301 card.
                            Bitmap bitmap = ViewUtils.getViewBitmap(shareOfflineView,
                                    243f, 213.34503f);
                            // Source 2 sends the upload result to the publish screen, not to the
                            // conversation picker.
                            toShareWhenUploadComplete(context, bean, bitmap, 2);
                        }
                    })
                            .setData(bean, true);
                })
                .viewOnClickDismissListener(R.id.wechatMomentsTv, (dialogView, clickedView) -> {
                    if (UserConfig.getInstance().getUid().equals(String.valueOf(bean.getUid()))) {
                        MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_invite_pyq");
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_more_pyq");
                    }
                    // The share link is the H5 base URL plus the event path, with the event id,
                    // the sharer's uid and the sharer's invite code as query values. For example,
                    // id 42 gives "...offline?id=42&from_uid=<uid>&inviteCode=<code>".
                    String url = NetContants.getH5URL() + String.format(
                            "/album/pages/island/offline?id=%s&from_uid=%s&inviteCode=%s",
                            String.valueOf(bean.getId()),
                            UserConfig.getInstance().getUid(),
                            UserConfig.getInstance().getInviteCode());
                    ShareUtils.shareUrlToWechatMoments(mContext,
                            url,
                            bean.getCoverUrl(),
                            bean.getTitle(),
                            bean.getBewrite(),
                            null);
                })
                .viewOnClickDismissListener(R.id.wechatTv, (dialogView, clickedView) -> {
                    if (UserConfig.getInstance().getUid().equals(String.valueOf(bean.getUid()))) {
                        MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_invite_wechat");
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_more_wechat");
                    }
                    // Builds the same link as the moments share; only the share target differs.
                    String url = NetContants.getH5URL() + String.format(
                            "/album/pages/island/offline?id=%s&from_uid=%s&inviteCode=%s",
                            String.valueOf(bean.getId()),
                            UserConfig.getInstance().getUid(),
                            UserConfig.getInstance().getInviteCode());
                    ShareUtils.shareUrlToWechat(mContext,
                            url,
                            bean.getCoverUrl(),
                            bean.getTitle(),
                            bean.getBewrite(),
                            null);
                })
                .viewOnClickDismissListener(R.id.reportTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View clickedView) {
                        MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_more_report");
                        // Reports content of type 9 with the event id passed as a string.
                        ARouter.getInstance().build("/app/ReportActivity")
                                .withString("contentId", String.valueOf(bean.getId()))
                                .withInt("type", 9)
                                .navigation(mContext);
                    }
                })
                .viewOnClickDismissListener(R.id.cancelTV, null)
                .gravity(Gravity.BOTTOM)
                .show();
    }


    /**
     * Saves the captured bitmap to a new JPEG in the "thumb" directory, uploads it with a progress
     * dialog, and then routes according to source. Source 1 opens the conversation picker; any
     * other value opens the publish screen with the uploaded cover.
     */
    private static void toShareWhenUploadComplete(Context context, OfflineExerciseDetailBean bean,
                                                  Bitmap overlay, int source) {
        // getNewFile builds a fresh "Thumbnail" name each time, so repeated shares do not
        // overwrite one file.
        final File thumbnailFile = FileUtil.getNewFile(FileUtil.getFileDir(context, "thumb"),
                "Thumbnail", ".jpg");
        BitmapUtil.saveBitmap(overlay, thumbnailFile);
        // Upload metadata is the name, byte size and extension of the saved file, plus the fixed
        // origin 1, type 2 and position 0.
        Map<String, Object> filePublishParams = new HashMap<>();
        if (thumbnailFile != null) {
            filePublishParams.put("name", thumbnailFile.getName());
            filePublishParams.put("size", thumbnailFile.length());
        }
        filePublishParams.put("extension", StringUtil.getExtension(thumbnailFile.getPath()));
        filePublishParams.put("origin", 1);
        filePublishParams.put("type", 2);
        filePublishParams.put("position", 0);

        // Shown before the upload starts; each completion path cancels it first, so the dialog
        // cannot outlive the upload.
        ProgressDialog.show(context, false, "请等待...");
        AliyunManager.getInstance()
                .upload(thumbnailFile.getPath(), new OnProgressListener() {
                            @Override
                            public void onProgress(int progress, long current, long total) {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ProgressDialog.cancel();
                                // On error the thumbnail file is kept and no navigation happens;
                                // the user only sees a toast.
                                AppToast.showShortText(context, "上传图片失败");
                            }

                            @Override
                            public void onCompleted(Object result) {
                                ProgressDialog.cancel();
                                // The local thumbnail is deleted once the upload succeeds, since
                                // the uploaded copy is what gets passed on.
                                FileUtil.deleteFile(thumbnailFile);
                                // The upload result is cast to UploadFileResponseBean; its base
                                // URL and id become the cover URL and card id for the publish
                                // screen.
                                UploadFileResponseBean cardIdResponse = (UploadFileResponseBean) result;
                                if (source == 1) {
                                    ARouter.getInstance()
                                            .build("/tim/ConversationSelectActivity")
                                            .withInt("TYPE", 15)
                                            .withSerializable("CONTENT", bean)
                                            .navigation(context);
                                } else {
                                    // Opens the publish screen in offline-event mode, with the
                                    // event title, the uploaded cover URL, the card id as a string
                                    // and the full bean.
                                    ARouter.getInstance()
                                            .build("/app/DiscoveryPublishActivity")
                                            .withBoolean("isOfflineEventPublish", true)
                                            .withString("defaultOfflineEventTitle", bean.getTitle())
                                            .withString("offlineCoverUrl", cardIdResponse.getBaseUrl())
                                            .withString("offlineCardId", String.valueOf(cardIdResponse.getId()))
                                            .withSerializable("offlineEventBean", bean)
                                            .navigation(context);
                                }
                            }
                        }
                        , filePublishParams);
    }

}
