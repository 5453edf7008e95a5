/*
 * Renders a preview strip of a user's photos and builds the full-screen preview when one is
 * tapped. setUserInfoBean must run before a click can do anything, because it supplies the owner,
 * the photo-wall count and the visibility settings. Null entries are empty slots. Blind-date
 * pictures that are not unlocked get a placeholder and a tag. The sixth cell can show a "+N"
 * overlay. A tap turns the chosen source list into PreviewBean items with per-photo lock and
 * unlock fields and opens the gallery preview at the tapped position.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.PictureBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserInfoPhotoAdapter extends ListBaseAdapter<PictureBean> {
    private boolean isSelf = false;
    /**
     * Chooses the list behind the preview: the adapter's own data list when true, the bean's
     * photoWall when false.
     */
    private boolean isContainBlindPic;
    /**
     * In this mode empty slots show the add-photo icon, and any tap opens the photo wall page
     * instead of the preview.
     */
    private boolean is7800HomeDressAlbum = false;
    private UserInfoBean userInfoBean;
    /**
     * Size of the bean's photoWall, set in setUserInfoBean. It drives the "+N" overlay on the
     * sixth cell.
     */
    private int totalPhotoCount = 0;


    public UserInfoPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_info_default_photo;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final PictureBean photoBean = getDataList().get(position);
        ImageView imgIv = (ImageView) holder.getView(R.id.photoIv);
        TextView tagTv = (TextView) holder.getView(R.id.tagTv);
        TextView maxPicCountTv = (TextView) holder.getView(R.id.maxPicCountTv);
        if (photoBean == null) {
            imgIv.setImageResource(is7800HomeDressAlbum ? R.mipmap.icon_dress_photo_add_7800 : R.mipmap.icon_user_info_photo_empty);
            tagTv.setVisibility(View.GONE);
        } else {
            // A blind-date picture that is not unlocked shows the generic unlock background and
            // the tag, and its real URL is not loaded.
            if (!photoBean.isBlindLock() && photoBean.isBlindPic()) {
                imgIv.setImageResource(R.mipmap.bg_photo_unlock_def);
                tagTv.setVisibility(View.VISIBLE);

            } else {
                tagTv.setVisibility(photoBean.isBlindLock() && photoBean.isBlindPic() ? View.VISIBLE : View.GONE);
                // A URL containing "forbidden" gets the empty-photo icon instead of a network
                // load.
                if (!photoBean.getPhotoUrl().contains("forbidden")) {
                    GlideMediaUtil.loadIcon(mContext,photoBean.getPhotoUrl(),imgIv);
                } else {
                    imgIv.setImageResource(R.mipmap.icon_user_info_photo_empty);
                }
            }
        }
        // The overlay appears only on the sixth cell (position 5) when the wall holds more than 6
        // photos. It shows the total, so 9 photos give "+9", not "+4".
        if (photoBean != null && totalPhotoCount > 6 && position == 5) {
            maxPicCountTv.setVisibility(View.VISIBLE);
            maxPicCountTv.setText("+" + totalPhotoCount);
        } else {
            maxPicCountTv.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no user bean set, a tap does nothing, since every branch below needs the
                // uid or the visibility settings.
                if (userInfoBean == null) {
                    return;
                }

                if (is7800HomeDressAlbum) {
                    MobAgentUtils.addAgent(mContext, "xqd_gxzb_tjxc_click");
                    ARouter.getInstance().build("/app/UserPhotoWallActivity").
                            withString("uid", String.valueOf(userInfoBean.getUid())).
                            withInt("lock", UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid())) || userInfoBean.getPhotoWallSee() == 1 ? 0 : 1).
                            navigation(mContext);
                    return;
                }
                // The overlay's visibility marks the "+N" cell, which opens the whole wall rather
                // than a preview.
                if (maxPicCountTv.getVisibility() == View.VISIBLE) {
                    ARouter.getInstance().build("/app/UserPhotoWallActivity").
                            withString("uid", String.valueOf(userInfoBean.getUid())).
                            navigation(mContext);
                    return;
                }

                if (photoBean == null) {
                    return;
                }

                if (!UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
                    //打开他人相册页面
                    MobAgentUtils.addAgent(mContext, 3, "xqd_profile_photo");

                }

                // Logs a separate event when someone taps a blind-date picture that is still
                // locked.
                if (!photoBean.isBlindLock() && photoBean.isBlindPic()) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_otherpage_blinddate_album", new Pair<>("from", "小图模式"));
                }

                ArrayList<PreviewBean> previewBeans = new ArrayList<>();
                List<PictureBean> photoWall = userInfoBean.getPhotoWall();

                List<PictureBean> src_array;
                // Null slots in either source are skipped in the loop below, so only real photos
                // become preview items.
                if (isContainBlindPic) {
                    //包含盲约照片
                    src_array = getDataList();
                } else {
                    //不包含盲约照片
                    src_array = photoWall;
                }

                //相册
                for (PictureBean photo : src_array) {
                    if (photo == null) {
                        continue;
                    }
                    PreviewBean previewBean = new PreviewBean(String.valueOf(photo.getId()),
                            photo.getPhotoUrl(), "", "");

                    //如果不是盲约照片才可以点赞
                    if (!photo.isBlindPic()) {
                        previewBean.showPhotoWallPraise = 1;//可以点赞
                        // When photoWallSee is 0, each item added once nine are already in the
                        // list is locked. The tenth item and later get 1, and the first nine get
                        // 0. Blind-date items added earlier count toward those nine.
                        previewBean.setLock(
                                (userInfoBean.getPhotoWallSee() == 0 && previewBeans.size() >= 9) ? 1 : 0);
                    } else {
                        // Blind-date items carry the unlock price and source 1 instead of praise.
                        // They are marked locked (1) unless the bean says the blind-date info is
                        // unlocked.
                        previewBean.setUnlockBlindPic(userInfoBean.isUnlockBlindDateInfo() ? 0 : 1);
                        previewBean.setBuyBlindImgCoins(userInfoBean.getUnlockBlindDateInfoCost());
                        previewBean.setUnLockBlindSource(1);//相册
                    }

                    previewBeans.add(previewBean);
                }

                // POS passes the adapter position of the tapped cell. The lock extra repeats the
                // owner-or-photoWallSee rule using isSelf.
                ARouter.getInstance().build("/gallery/PreviewActivity")
                        .withParcelableArrayList("photo_datas", previewBeans).
                        withBoolean("showMoreMenu", true)
                        .withBoolean("photoWall", false)
                        .withBoolean("hasPraise", true)//可以点赞
                        .withString("UID", String.valueOf(userInfoBean.getUid()))
                        .withInt("lock", isSelf || userInfoBean.getPhotoWallSee() == 1 ? 0 : 1)//0：不加锁；1：加锁
                        .withInt("POS", position).withBoolean("MORE", false)
                        .navigation(mContext);
            }
        });
    }

    /**
     * isSelf compares the logged-in uid with the bean's uid as strings. A null bean only clears
     * the reference and leaves isSelf and totalPhotoCount at their earlier values.
     */
    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
        if (userInfoBean != null) {
            isSelf = UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()));
            totalPhotoCount = userInfoBean.getPhotoWall().size();
        }
    }

    public void setContainBlindPic(boolean containBlindPic) {
        isContainBlindPic = containBlindPic;
    }

    public void setIs7800HomeDressAlbum(boolean is7800HomeDressAlbum) {
        this.is7800HomeDressAlbum = is7800HomeDressAlbum;
    }
}
