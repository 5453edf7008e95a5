/*
 * Builds a shareable image of a user's profile card and offers ways to share it. toShareUserCard
 * fills an off-screen card layout and waits for the avatar when there is one. toShareBitmap then
 * captures the card as a bitmap and opens a bottom sheet. The chat and discovery choices hand the
 * bitmap to toShareWhenUploadComplete, which saves, uploads and navigates with the returned URL,
 * while the WeChat choice shares the bitmap directly.
 */
package com.eltaria.mine.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.eltaria.base.component.BaseFragment;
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

/**
 * Only static helpers appear here, so they need just a Context and a user and can be called
 * without a fragment instance.
 */
public abstract class AbsMineFragment extends BaseFragment {

    /**
     * 生成用户分享海报
     */
    public static void toShareUserCard(Context mContext, UserInfoBean userInfoBean) {
        // A null user returns at once, with no dialog or toast.
        if (userInfoBean == null) {
            return;
        }
        // Inflated with a null parent, so the card is a detached view that is never shown and
        // exists only to be rendered into a bitmap. The layout root's layout_ attributes are not
        // applied.
        View shareCardView = LayoutInflater.from(mContext).inflate(R.layout.layout_mine_card_share, null);
        ImageView cardHeaderIv = shareCardView.findViewById(R.id.cardHeaderIv);
        TextView nameTv = shareCardView.findViewById(R.id.cardNameTv);
        TextView followTv = shareCardView.findViewById(R.id.followTv);
        TextView followerTv = shareCardView.findViewById(R.id.followerTv);
        TextView charmTv = shareCardView.findViewById(R.id.charmTv);

        nameTv.setText(userInfoBean.getNickname());
        followTv.setText(String.valueOf(userInfoBean.getFollows()));
        followerTv.setText(String.valueOf(userInfoBean.getFans()));
        charmTv.setText(String.valueOf(userInfoBean.getCharms()));

        // With an avatar URL, rendering waits for Glide to deliver the image; otherwise it runs at
        // once with the default icon. If Glide fails, the error drawable is delivered through
        // onLoadFailed.
        if (!TextUtils.isEmpty(userInfoBean.getAvatar())) {
            Glide.with(mContext).load(userInfoBean.getAvatar()).error(R.mipmap.default_header_icon).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    toShareBitmap(mContext, userInfoBean, shareCardView, cardHeaderIv, resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // Falls back to the bundled default icon if Glide passes a null error
                    // drawable, so rendering still happens on failure.
                    toShareBitmap(mContext, userInfoBean, shareCardView, cardHeaderIv, errorDrawable != null ? errorDrawable : mContext.getResources().getDrawable(R.mipmap.default_header_icon));
                }
            });
        } else {
            toShareBitmap(mContext, userInfoBean, shareCardView, cardHeaderIv, mContext.getResources().getDrawable(R.mipmap.default_header_icon));
        }
    }

    private static void toShareBitmap(Context context, UserInfoBean userInfoBean, View shareCardView, ImageView cardHeaderIv, Drawable resource) {
        // The avatar must be set before capture, otherwise the bitmap would show an empty header.
        cardHeaderIv.setImageDrawable(resource);
        Bitmap viewBitmap = ViewUtils.getViewBitmap(shareCardView);
        if (viewBitmap != null) {
            ADialog.newBuilder()
                    .with(context)
                    .width(1.0f)
                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .gravity(Gravity.BOTTOM)
                    .layoutId(R.layout.dialog_share1)
                    .viewVisible(R.id.chatTv, View.VISIBLE)
                    .viewVisible(R.id.shareChatAwardIv, View.GONE)
                    .viewVisible(R.id.wechatMomentsTv, View.GONE)
                    .viewOnClickDismissListener(R.id.chatTv, (view, dialog) -> {
                        // The values 1 and 2 select the chat and discovery branches in
                        // toShareWhenUploadComplete. Both need the image uploaded first because
                        // they pass a URL, not the bitmap.
                        toShareWhenUploadComplete(context, userInfoBean, viewBitmap, 1);
                    })
                    .viewOnClickDismissListener(R.id.discoveryTv, (view, dialog) -> {
                        toShareWhenUploadComplete(context, userInfoBean, viewBitmap, 2);
                    })
                    .viewOnClickDismissListener(R.id.wechatTv, (view, dialog) -> {
                        // Shares the bitmap directly with no upload. The uid fills the %d in the
                        // page path, the invite code is appended to that path, and the same
                        // age-based title is used for both title and description.
                        ShareUtils.shareMineMiniProgramToWechat(context, "YOUR_MINI_PROGRAM_ID", String.format("/pages/personal/index?uid=%d&share=xcx&from=app&inviteCode=" + userInfoBean.getInviteCode(), userInfoBean.getUid()), "http://www.share-site.example/", viewBitmap, ShareUtils.getShareTitleTwoFromAge(), ShareUtils.getShareTitleTwoFromAge(), null);
                    })
                    .viewOnClickDismissListener(R.id.cancelTV, null)
                    .show();
        } else {
            AppToast.showCustomText1(context, "分享失败");
        }
    }

    private static void toShareWhenUploadComplete(Context mContext, UserInfoBean userInfoBean, Bitmap bitmap, int sharePosition) {
        // The bitmap is written to a fresh file in the "thumb" directory, and the upload reads
        // from that path.
        File thumbnailFile = FileUtil.getNewFile(FileUtil.getFileDir(mContext, "thumb"), "Thumbnail", ".jpg");
        BitmapUtil.saveBitmap(bitmap, thumbnailFile);

        // Metadata sent with the upload: the file name, its byte length and its extension, plus
        // fixed values 1, 2 and 0 for origin, type and position.
        Map<String, Object> map = new HashMap<>();
        if (thumbnailFile != null) {
            map.put("name", thumbnailFile.getName());
            map.put("size", thumbnailFile.length());
        }
        map.put("extension", StringUtil.getExtension(thumbnailFile.getPath()));
        map.put("origin", 1);
        map.put("type", 2);
        map.put("position", 0);

        // The progress dialog stays up until a callback cancels it, so both onCompleted and
        // onError must call ProgressDialog.cancel().
        ProgressDialog.show(mContext, false, "请等待...");
        AliyunManager.getInstance().upload(thumbnailFile.getPath(), new OnProgressListener() {
            @Override
            public void onProgress(int index, long total, long current) {

            }

            @Override
            public void onCompleted(Object response) {
                ProgressDialog.cancel();
                // The local file is deleted once the upload succeeds. From here on only the
                // uploaded URL and id from the response are used.
                FileUtil.deleteFile(thumbnailFile);

                // The response is cast without a check, so the uploader must deliver an
                // UploadFileResponseBean here.
                UploadFileResponseBean bean = (UploadFileResponseBean) response;
                // A sharePosition of 1 sends a user card with the uploaded image to the
                // conversation picker. Any other value, such as 2 from the discovery button, opens
                // the discovery publish page with the card details.
                if (sharePosition == 1) {//聊天
                    MessageUserCard userCard = new MessageUserCard();
                    userCard.setNickName(userInfoBean.getNickname());
                    userCard.setUid(String.valueOf(userInfoBean.getUid()));
                    userCard.setIcon(bean.getBaseUrl());
                    ARouter.getInstance().build("/tim/ConversationSelectActivity").withInt("TYPE", 14).withSerializable("CONTENT", userCard).navigation(mContext);
                } else {
                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                            .withBoolean("isUsercardPublish", true)
                            .withString("defaultCardTitle", userInfoBean.getIntroduction())
                            .withString("cardCoverUrl", bean.getBaseUrl())
                            .withString("cardUid", String.valueOf(userInfoBean.getUid()))
                            .withString("cardId", String.valueOf(bean.getId()))
                            .navigation(mContext);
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
