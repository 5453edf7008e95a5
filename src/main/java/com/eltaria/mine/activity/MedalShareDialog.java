/*
 * Builds a shareable image of an earned medal and offers it through a share dialog. It either
 * sends the image to a chat or uploads it and opens a community post. One shared instance keeps
 * the rendered bitmap and the dialog's image view between calls. `initShareView` must run before
 * the dialog is opened or a share is picked, since the bitmap only exists after the medal icon has
 * loaded and the offscreen view has been drawn. Chat and community shares save the bitmap to a
 * cache file, upload it, and route to the next screen with the uploaded URL.
 */
package com.eltaria.mine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageShowMeal;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.MedalHomeBean;
import com.eltaria.live.util.MedalShareUtil;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.NetContants;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.FileUtil;
import com.eltaria.util.MedalBitmap;
import com.eltaria.util.StringUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.imageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MedalShareDialog {
    @SuppressLint("StaticFieldLeak")
    private static MedalShareDialog instance;

    /**
     * Set by the dialog's view fetcher and read by the Glide callback. Whichever of the two runs
     * last puts the finished bitmap on screen.
     */
    private ImageView shareMedalIv;
    private Bitmap medalShowBitmap;

    /**
     * The instance is created lazily on the first call and reused afterwards.
     */
    public static MedalShareDialog getInstance() {
        if (instance == null) {
            instance = new MedalShareDialog();
        }
        return instance;
    }

    @SuppressLint("SetTextI18n")
    public void initShareView(final Context mContext, MedalHomeBean.MedalsBean bean) {
        // Cleared first so that neither the dialog nor an upload can pick up the bitmap of a
        // previously shared medal while the new icon loads.
        medalShowBitmap = null;
        // Inflated without a parent and never attached. It exists only to be drawn into a bitmap
        // by `ToolsUtils.createBitmap`.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_medal_share_img, null);
        final CircleImageView medalShareIv = view.findViewById(R.id.medalShareIv);
        TextView userNameTv = view.findViewById(R.id.userNameShareTv);
        TextView medalTitleTv = view.findViewById(R.id.medalTitleShareTv);
        TextView medalTimeTv = view.findViewById(R.id.medalTimeShareTv);
        if (bean != null) {
            userNameTv.setText(UserConfig.getInstance().getNickName() + "获得了");
            medalTitleTv.setText(bean.getTitle());
            // `created_at` is a string of seconds since the epoch, multiplied by 1000 for `Date`.
            // For example "60" becomes 60000 ms. A non-numeric value makes `parseLong` throw.
            medalTimeTv.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(bean.getCreated_at()) * 1000)));
            // Levels are stored from index 0 while `current_level` counts from 1, so level 3 reads
            // the icon at index 2.
            Glide.with(mContext).load(bean.getLevel().get(bean.getCurrent_level() - 1).getIcon()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    medalShareIv.setImageDrawable(resource);
                    // The bitmap is captured only after the icon loads. Until this callback runs,
                    // medalShowBitmap is null.
                    medalShowBitmap = ToolsUtils.createBitmap(mContext, view);
                    // The dialog may not be open yet. In that case the bitmap is only stored and
                    // the dialog's view fetcher shows it later.
                    if (shareMedalIv != null) {
                        shareMedalIv.setImageBitmap(medalShowBitmap);
                    }
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    public void showShareDialog(Context context, MedalHomeBean.MedalsBean bean, String pageName) {
        // The share view is prepared through MedalShareUtil; callers run this class's
        // initShareView first, so medalShowBitmap here may still be null until the icon loads.
        MedalShareUtil.initShareView(context, bean);
        // Chat and both WeChat targets are forced visible and both award icons hidden. Every
        // button dismisses the dialog after logging an event tagged with `pageName`.
        ADialog.newBuilder()
                .with(context).gravity(Gravity.CENTER)
                .viewVisible(R.id.chatTv, View.VISIBLE)
                .viewVisible(R.id.wechatTv, View.VISIBLE)
                .viewVisible(R.id.wechatMomentsTv, View.VISIBLE)
                .viewVisible(R.id.shareChatAwardIv, View.GONE)
                .viewVisible(R.id.shareWechatMomentsAwardIv, View.GONE)
                .layoutId(R.layout.activity_medal_share)
                .viewFetcher((view, controller) -> {
                    // Keeps the dialog's image view so a later icon load can update it. The bitmap
                    // set here may still be null.
                    shareMedalIv = view.findViewById(R.id.shareMedalIv);
                    shareMedalIv.setImageBitmap(medalShowBitmap);
                })
                .viewOnClickDismissListener(R.id.chatTv, (view, clickedView) -> {
                    MobAgentUtils.addAgent(context, "xqd_mine_medal_share_chat", new Pair("pagename", pageName));
                    // Share type 1 routes to conversation selection after upload; type 2 on the
                    // next handler routes to the community publish screen.
                    uploadMedalImgAndShare(context, bean, 1);
                })
                .viewOnClickDismissListener(R.id.discoveryTv, (view, clickedView) -> {
                    MobAgentUtils.addAgent(context, "xqd_mine_medal_share_community", new Pair("pagename", pageName));
                    uploadMedalImgAndShare(context, bean, 2);
                })
                .viewOnClickDismissListener(R.id.wechatTv, (view, clickedView) -> {
                    MobAgentUtils.addAgent(context, "xqd_mine_medal_share_wechat", new Pair("pagename", pageName));
                    // The WeChat targets take their bitmap from `MedalShareUtil.createBitmap`
                    // rather than this class's `medalShowBitmap`, and need no upload.
                    ShareUtils.shareImgToWechat(context, MedalShareUtil.createBitmap(context));
                })
                .viewOnClickDismissListener(R.id.wechatMomentsTv, (view, clickedView) -> {
                    MobAgentUtils.addAgent(context, "xqd_mine_medal_share_pyq", new Pair("pagename", pageName));
                    ShareUtils.shareImgToWechatMoments(context, MedalShareUtil.createBitmap(context));
                })
                .viewOnClickDismissListener(R.id.cancelTV, (view, clickedView) -> {
                    MobAgentUtils.addAgent(context, "xqd_mine_medal_share_close", new Pair("pagename", pageName));
                }).width(1.0f).show();
    }


    /**
     * Does nothing when `medalShowBitmap` is still null, which happens when the icon has not yet
     * loaded. Otherwise it shows a blocking progress dialog, saves the bitmap, uploads it and
     * branches on `shareType`.
     */
    public void uploadMedalImgAndShare(final Context mContext, final MedalHomeBean.MedalsBean bean, final int shareType) {
        if (medalShowBitmap != null) {
            // Hands the bitmap to the `MedalBitmap` holder so other screens can read the same
            // image.
            MedalBitmap.getInstance().setBitmap(medalShowBitmap);
        }
        if (medalShowBitmap != null) {
            ProgressDialog.show(mContext, false, "请等待...");//创建并显示进度条对话框
            final File externalCacheDir = mContext.getExternalCacheDir();
            // A fixed file name in the external cache, so each upload overwrites the previous
            // temporary image.
            final File waterFile = new File(externalCacheDir, "temp.png");
            final Map<String, Object> map = new HashMap<>();
            // The bitmap must be saved before the map is filled, since `size` reads the file's
            // length on disk.
            BitmapUtil.saveBitmap(medalShowBitmap, waterFile);
            map.put("name", waterFile.getName());
            map.put("size", waterFile.length());
            map.put("extension", StringUtil.getExtension(waterFile.getPath()));
            map.put("origin", 1);
            map.put("type", 2);
            map.put("position", 0);
            // Both upload callbacks cancel the progress dialog shown above.
            AliyunManager.getInstance().upload(waterFile.getPath(), new OnProgressListener() {
                @Override
                public void onProgress(int percent, long readLength, long totalLength) {

                }

                @Override
                public void onCompleted(Object result) {
                    ProgressDialog.cancel();
                    // The temporary file is removed once the upload succeeds.
                    FileUtil.deleteFile(waterFile);
                    UploadFileResponseBean responseBean = (UploadFileResponseBean) result;
                    // Any value other than 1 takes the community publish branch.
                    if (shareType == 1) {
                        MessageShowMeal messageMedalBean = new MessageShowMeal();
                        messageMedalBean.setIcon(responseBean.getBaseUrl());
                        // Links to the H5 medal share page, with the earned medal's `get_id`
                        // filled into the `%d` placeholder.
                        messageMedalBean.setUrl(String.format(NetContants.getH5URL() + "/common/medalShareApp?id=%d", bean.getGet_id()));
                        messageMedalBean.setTitle(String.format("我获得了%s新勋章!", bean.getTitle()));
                        ARouter.getInstance().build("/tim/ConversationSelectActivity")
                                .withInt("TYPE", 12)
                                .withSerializable("CONTENT", messageMedalBean)
                                .navigation(mContext);
                    } else {
                        // Passes the uploaded file's id and URL as the post cover, along with the
                        // H5 link and a default title built from the medal title.
                        ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                .withBoolean("isMedalPublish", true)
                                .withSerializable("defaultMedalTitle", String.format("我获得了%s新勋章!", bean.getTitle()))
                                .withInt("medalId", bean.getGet_id())
                                .withInt("medalFileId", responseBean.getId())
                                .withString("medalCover", responseBean.getBaseUrl())
                                .withString("medalH5Url", String.format(NetContants.getH5URL() + "/common/medalShareApp?id=%d", bean.getGet_id()))
                                .navigation(mContext);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    ProgressDialog.cancel();
                    // On failure the user only sees a toast, and nothing is routed.
                    AppToast.showShortText(mContext, "上传图片失败");
                }
            }, map);

        }
    }
}
