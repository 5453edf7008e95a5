/*
 * Builds a shareable image of a user's profile card and sends it to a chosen target.
 * toShareUserCard fills an inflated card layout with the nickname and the follow, fan and charm
 * counts, then gets the avatar through Glide or a default icon. toShareBitmap places that
 * drawable, renders the layout to a bitmap and offers share targets in a bottom dialog. WeChat
 * sends the bitmap straight away as a mini program share. Chat and discovery first save and upload
 * the bitmap through toShareWhenUploadComplete, then open the matching screen with the uploaded
 * image URL.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageUserCard;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.utils.ViewUtils;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.FileUtil;
import com.eltaria.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class AbsUserInfoActivity extends BaseActivity {

    /**
     * Shows a toast instead of the dialog when the layout cannot be rendered to a bitmap, so the
     * user always gets some response.
     */
    private static void toShareBitmap(final Context context, final UserInfoBean mUserInfoBean,final View inflate, final ImageView mHeaderImageView, final Drawable resource) {
        // The avatar must be set before the layout is captured on the next step, or the shared
        // image would have an empty header.
        mHeaderImageView.setImageDrawable(resource);

        final Bitmap bitmap = ViewUtils.getViewBitmap(inflate);
        if (bitmap != null) {
            // The chat and discovery buttons pass 1 and 2 as the share type, which picks the
            // screen opened after upload; the award icon and moments entry are hidden in this
            // dialog.
            ADialog.newBuilder()
                    .with(context)
                    .width(1f).height(-2f)
                    .layoutId(R.layout.dialog_share1)
                    .viewVisible(R.id.chatTv, View.VISIBLE)
                    .viewVisible(R.id.shareChatAwardIv, View.GONE)
                    .viewVisible(R.id.wechatMomentsTv, View.GONE)
                    .viewOnClickDismissListener(R.id.chatTv, (view, dialogView) ->
                            toShareWhenUploadComplete(context, mUserInfoBean,bitmap, 1))
                    .viewOnClickDismissListener(R.id.discoveryTv, (view, dialogView) ->
                            toShareWhenUploadComplete(context, mUserInfoBean,bitmap, 2))
                    .viewOnClickDismissListener(R.id.wechatTv, (view, dialogView) ->
                            ShareUtils.shareMineMiniProgramToWechat(context, "YOUR_MINI_PROGRAM_ID", String.format("/pages/personal/index?uid=%d&share=xcx&from=app&inviteCode=" + mUserInfoBean.getInviteCode(), mUserInfoBean.getUid()),
                                    "http://www.app.example/", bitmap, ShareUtils.getShareTitleTwoFromAge(), ShareUtils.getShareTitleTwoFromAge(), null))
                    .viewOnClickDismissListener(R.id.cancelTV, null)
                    .gravity(Gravity.BOTTOM).show();
        } else {
            AppToast.showCustomText1(context, "分享失败");
        }
    }
    /**
     * A null bean returns without any feedback; otherwise the dialog appears only once an avatar
     * drawable is available, which may be after an asynchronous load.
     */
    public static void toShareUserCard(final Context mContext, final UserInfoBean mUserInfoBean) {
        if (mUserInfoBean == null) {
            return;
        }

        final View inflate = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_mine_card_share, null);

        final ImageView mHeaderImageView = inflate.findViewById(R.id.cardHeaderIv);

        TextView name = inflate.findViewById(R.id.cardNameTv);
        TextView follows = inflate.findViewById(R.id.followTv);
        TextView followed = inflate.findViewById(R.id.followerTv);
        TextView charm = inflate.findViewById(R.id.charmTv);
        name.setText(mUserInfoBean.getNickname());
        follows.setText(String.valueOf(mUserInfoBean.getFollows()));
        followed.setText(String.valueOf(mUserInfoBean.getFans()));
        charm.setText(String.valueOf(mUserInfoBean.getCharms()));



        // A null or empty avatar URL skips Glide and shares at once with the default header icon.
        if (!TextUtils.isEmpty(mUserInfoBean.getAvatar())) {
            Glide.with(mContext)
                    .load(mUserInfoBean.getAvatar())
                    .error(R.mipmap.default_header_icon)
                    .into(new SimpleTarget<Drawable>() {
                        // A failed load still leads to a share, using the error drawable or the
                        // default header icon.
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            toShareBitmap(mContext, mUserInfoBean,inflate, mHeaderImageView, resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // Glide may call this with a null error drawable, so the default
                            // header icon is loaded directly as a second fallback.
                            toShareBitmap(mContext, mUserInfoBean, inflate, mHeaderImageView, errorDrawable != null
                                    ? errorDrawable : mContext.getResources().getDrawable(R.mipmap.default_header_icon));
                        }
                    });
        } else {
            toShareBitmap(mContext, mUserInfoBean,inflate, mHeaderImageView, mContext.getResources().getDrawable(R.mipmap.default_header_icon));
        }
    }

    /**
     * Type 1 sends the card to a chat as a card message; any other value opens the discovery
     * publish screen. The bitmap is written to a new JPEG in the app's thumb directory and
     * uploaded from that path.
     */
    private static void toShareWhenUploadComplete(final Context mContext, final UserInfoBean userInfo, Bitmap bitmap, final int type) {
        final File thumbnailFile = FileUtil.getNewFile(FileUtil.getFileDir(mContext, "thumb"), "Thumbnail", ".jpg");
        BitmapUtil.saveBitmap(bitmap, thumbnailFile);
        Map<String, Object> map = new HashMap<>();
        if (thumbnailFile != null) {
            map.put("name", thumbnailFile.getName());
            map.put("size", thumbnailFile.length());
        }
        // The upload metadata holds the file's name, size and extension, plus fixed origin, type
        // and position values that are the same for every card share.
        map.put("extension", StringUtil.getExtension(thumbnailFile.getPath())); //获取扩展名
        map.put("origin", 1);
        map.put("type", 2);
        map.put("position", 0);
        // The same progress dialog is cancelled in both onCompleted and onError, so it never stays
        // open after the upload ends.
        ProgressDialog.show(mContext, false, "请等待...");
        AliyunManager.getInstance().upload(thumbnailFile.getPath(), new OnProgressListener() {
            @Override
            public void onProgress(int state, long currentBytes, long totalBytes) {
            }

            @Override
            public void onCompleted(Object t) {
                ProgressDialog.cancel();
                // The temporary thumbnail is removed once the upload has succeeded, because only
                // the uploaded URL is needed after this point.
                FileUtil.deleteFile(thumbnailFile);

                // The upload result is cast to UploadFileResponseBean; its base URL becomes the
                // card icon or cover, and its id becomes the card id.
                UploadFileResponseBean fileBean = (UploadFileResponseBean) t;
                if (type == 1) {
                    MessageUserCard mCustomCardMessage = new MessageUserCard();
                    mCustomCardMessage.setNickName(userInfo.getNickname());
                    mCustomCardMessage.setUid(String.valueOf(userInfo.getUid()));
                    mCustomCardMessage.setIcon(fileBean.getBaseUrl());
                    // The conversation picker receives the card through the CONTENT extra together
                    // with TYPE 14.
                    ARouter.getInstance().build("/tim/ConversationSelectActivity")
                            .withInt("TYPE", 14).withSerializable("CONTENT", mCustomCardMessage).navigation(mContext);
                } else {
                    // The user's introduction is passed as the default title of the new discovery
                    // post, and the uid and file id are sent as strings.
                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                            .withBoolean("isUsercardPublish", true)
                            .withString("defaultCardTitle", userInfo.getIntroduction())
                            .withString("cardCoverUrl", fileBean.getBaseUrl())
                            .withString("cardUid", String.valueOf(userInfo.getUid()))
                            .withString("cardId", String.valueOf(fileBean.getId())).navigation(mContext);
                }
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialog.cancel();
                AppToast.showShortText(mContext, "上传图片失败");
            }
        }, map);
    }
}
