/*
 * Supplies pages for a profile picture pager that cycles through a mixed list. PictureBean entries
 * show as full-page photos, and any other entry is treated as a UserInfoBean and shown as a
 * default-avatar card with an invite button. With more than one entry the item count is
 * Integer.MAX_VALUE and each position is reduced modulo the list size, so getItemViewType and
 * onBindItemHolder must use the same mapping. The invite button calls inviteUploadAvatar, which
 * sends the request off the main thread and reports the outcome in a toast.
 */
package com.eltaria.mine.v6100;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.PictureBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * description 展示更多形象照/默认头像
 */
public class UserInfoPictureAdapter extends ListBaseAdapter<Object> {
    /**
     * View type for the avatar card, returned for every entry that is not a PictureBean.
     */
    public final static int DEFAULT_AVATAR_VIEW_TYPE = 1;
    /**
     * View type for photo pages; onCreateViewHolder inflates the preview layout only for this
     * value.
     */
    public final static int PHOTO_VIEW_TYPE = 2;

    public UserInfoPictureAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The branch is chosen by the holder class that onCreateViewHolder created for this
        // position's view type.
        if (holder instanceof PhotoWallViewHolder) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // Each photo fills the pager page.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setLayoutParams(params);
            // The position wraps by list size; with three items, position 7 binds index 1.
            PictureBean pictureBean = (PictureBean) getDataList().get(position % getDataList().size());
            ImageView previewIv = holder.getView(R.id.previewIv);
            GlideMediaUtil.loadIcon(mContext, pictureBean.getPhotoUrl(), previewIv);
        } else {
            // Entries that are not photos are cast to UserInfoBean, so putting any other type in
            // the list throws ClassCastException here.
            UserInfoBean userInfoBean =
                    (UserInfoBean) getDataList().get(position % getDataList().size());
            ImageView defaultIv = holder.getView(R.id.defaultIv);
            RoundRectImageView userDefaultAvatarIv = holder.getView(R.id.userDefaultAvatarIv);
            TextView inviteUploadAvatarTv = holder.getView(R.id.inviteUploadAvatarTv);
            UserHeaderView headIv = holder.getView(R.id.headIv);
            // The avatar URL loads into the background image in both branches, behind whichever
            // head view is shown.
            GlideMediaUtil.loadIcon(mContext, userInfoBean.getAvatar(), defaultIv);
            // A non-null avatar status switches to UserHeaderView with live, VIP and decoration
            // settings; a null status shows only the plain rounded avatar image.
            if (userInfoBean.getAvatarStatus() != null) {
                userDefaultAvatarIv.setVisibility(View.GONE);
                headIv.setVisibility(View.VISIBLE);
                // "isMine" is passed only when the card's uid matches the logged-in uid as a
                // string; otherwise an empty string is passed.
                headIv
                        .with()
                        .setType(userInfoBean.getType())
                        .setAvatar(userInfoBean.getAvatar())
                        .setIsLive(userInfoBean.getIsLive())
                        .setLiveUrl(userInfoBean.getLiveUrl())
                        .setUid(String.valueOf(userInfoBean.getUid()))
                        .setMineHeadUrl(
                                UserConfig.getInstance()
                                        .getUid()
                                        .equals(String.valueOf(userInfoBean.getUid())) ?
                                        "isMine" :
                                        "")
                        .setShowVip(userInfoBean.getIsShow())
                        .setPlayVipAnim(true)
                        .setDecoration(userInfoBean.getAvatarDecoration())
                        .setAvatarStatus(userInfoBean.getAvatarStatus())
                        .setShowDefaultDecoration(true)
                        .build();
            } else {
                userDefaultAvatarIv.setVisibility(View.VISIBLE);
                headIv.setVisibility(View.GONE);
                GlideMediaUtil.loadIcon(mContext, userInfoBean.getAvatar(), userDefaultAvatarIv);
            }

            // The label embeds the gender text from getGenderHe, and the click sends this card's
            // own uid, captured per bind.
            inviteUploadAvatarTv.setText(String.format("邀请%s换个头像",
                    userInfoBean.getGenderHe()));
            inviteUploadAvatarTv.setOnClickListener(v -> inviteUploadAvatar(String.valueOf(
                    userInfoBean.getUid())));
        }
    }

    /**
     * Sends the invite for uid. Success shows a confirmation toast; positive error codes show the
     * server message and return true as handled, while other codes return false without a toast.
     */
    public void inviteUploadAvatar(String uid) {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .inviteUpdateAvatar(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String inviteJsonBean) {
                        AppToast.showCustomText1(mContext, "对方已收到您的邀请");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Two or more entries report Integer.MAX_VALUE so paging appears endless. One entry
        // reports 1 and an empty list reports 0, so no modulo by zero is reached.
        if (getDataList().size() > 1) {
            return Integer.MAX_VALUE;
        }
        return getDataList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same modulo as binding, so the view type always matches the entry that gets
        // bound.
        Object object = getDataList().get(position % getDataList().size());
        if (object instanceof PictureBean) {
            return PHOTO_VIEW_TYPE;
        } else {
            return DEFAULT_AVATAR_VIEW_TYPE;
        }
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than PHOTO_VIEW_TYPE gets the avatar card layout.
        if (viewType == PHOTO_VIEW_TYPE) {
            return new PhotoWallViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.fragment_vip_userinfo_preview,
                            parent,
                            false));
        }
        return new DefaultAvatarViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_default_avatar_view,
                        parent,
                        false));
    }

    /**
     * Marker holder types: onBindItemHolder picks its branch by instanceof on these classes.
     */
    public class PhotoWallViewHolder extends SuperViewHolder {
        public PhotoWallViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class DefaultAvatarViewHolder extends SuperViewHolder {
        public DefaultAvatarViewHolder(View itemView) {
            super(itemView);
        }
    }
}
