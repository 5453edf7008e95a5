/*
 * Shows a user's photo tiles, where one entry can act as a "more" button instead of a photo. Taps
 * go through ARouter either to a photo wall screen or to a single-photo preview. Photos flagged
 * isBlindPic but not isBlindLock get a blur overlay and a tag. The host must call setUserInfoBean
 * before any tap, because both click paths read userInfoBean. setUid supplies the preview's UID,
 * and setBlindImgs decides which photo wall route is taken.
 */
package com.eltaria.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.mmin18.widget.RealtimeBlurView;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.PictureBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectFrameLayout;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class VipUserinfoPhotoAdapter extends ListBaseAdapter<PictureBean> {

    /**
     * Passed unchanged as the preview's UID extra. It is null if setUid was never called.
     */
    private String uid;
    /**
     * Both click paths dereference this, so if it is null any tap throws.
     */
    private UserInfoBean userInfoBean;
    /**
     * A non-empty list picks the photo wall route that also receives these images. A null or empty
     * list picks the other route.
     */
    private List<String> blindImgs;



    public VipUserinfoPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_userinfo_photo;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelected(int selected) {
        notifyDataSetChanged();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public void setBlindImgs(List<String> blindImgs) {
        this.blindImgs = blindImgs;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PictureBean bean = getDataList().get(position);
        RoundRectFrameLayout photoRootFl = holder.getView(R.id.photoRootFl);
        RoundRectImageView vipPhotoUserIv = holder.getView(R.id.vipPhotoUserIv);
        RealtimeBlurView blurringView = holder.getView(R.id.blurringView);
        TextView tagTv = holder.getView(R.id.tagTv);
        MediumTextView morePhotoTv = holder.getView(R.id.morePhotoTv);
        // The more tile hides the photo frame, the blur and the tag, while a photo tile hides the
        // more label.
        if (bean.isMoreBtn()){
            morePhotoTv.setVisibility(View.VISIBLE);
            photoRootFl.setVisibility(View.GONE);
            blurringView.setVisibility(View.GONE);
            tagTv.setVisibility(View.GONE);
        } else {
            morePhotoTv.setVisibility(View.GONE);
            photoRootFl.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, bean.getPhotoUrl(), vipPhotoUserIv);
            // Blur and tag show only for a picture flagged isBlindPic that isn't isBlindLock. For
            // example, blindPic true with blindLock false shows them, and blindLock true hides
            // them.
            if (!bean.isBlindLock() && bean.isBlindPic()){
                blurringView.setVisibility(View.VISIBLE);
                tagTv.setVisibility(View.VISIBLE);
            } else {
                blurringView.setVisibility(View.GONE);
                tagTv.setVisibility(View.GONE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isMoreBtn()) {
                    if (blindImgs != null && !blindImgs.isEmpty()) {
                        // The cast requires blindImgs to be an ArrayList, and any other List type
                        // throws ClassCastException. lock is 0 when the signed-in uid from
                        // UserConfig equals this profile's uid or getPhotoWallSee is 1, and 1
                        // otherwise.
                        ARouter.getInstance().build("/app/User6600PhotoWallActivity")
                                .withString("uid", String.valueOf(userInfoBean.getUid()))
                                .withBoolean("isUnlockBlind", userInfoBean.isUnlockBlindDateInfo())
                                .withInt("lock", UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid())) || userInfoBean.getPhotoWallSee() == 1 ? 0 : 1)
                                .withStringArrayList("blindImgs", (ArrayList<String>) blindImgs)
                                .withInt("unlockBlindDateInfoCost", userInfoBean.getUnlockBlindDateInfoCost())
                                .navigation(mContext);
                    } else {
                        // Uses the same lock rule, without the blind-related extras or the unlock
                        // cost.
                        ARouter.getInstance().build("/app/UserPhotoWallActivity")
                                .withString("uid", String.valueOf(userInfoBean.getUid()))
                                .withInt("lock", UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid())) || userInfoBean.getPhotoWallSee() == 1 ? 0 : 1)
                                .navigation(mContext);
                    }
                }else {
                    // The analytics event fires for the same blurred case shown during the bind.
                    if (!bean.isBlindLock() && bean.isBlindPic()){
                        MobAgentUtils.addAgent(mContext, "xqd_click_otherpage_blinddate_album", new Pair<>("from", "大图模式"));
                    }
                    // The preview holds just this one photo, so POS is its index, 0.
                    ArrayList<PreviewBean> mData = new ArrayList<>();
                    PreviewBean previewBean = new PreviewBean(String.valueOf(bean.getId()), bean.getPhotoUrl(), "", "");
                    // Non-blind photos turn on the praise control. Blind photos instead carry the
                    // unlock state (0 if already unlocked, 1 if not), the unlock cost and source
                    // 1.
                    if (!bean.isBlindPic()) {
                        previewBean.showPhotoWallPraise = 1;
                    } else {
                        previewBean.setUnlockBlindPic(userInfoBean.isUnlockBlindDateInfo() ? 0 : 1);
                        previewBean.setBuyBlindImgCoins(userInfoBean.getUnlockBlindDateInfoCost());
                        previewBean.setUnLockBlindSource(1);
                    }
                    mData.add(previewBean);
                    // showMoreMenu mirrors isBlindLock, while photoWall and MORE are false for
                    // this single-photo view.
                    ARouter.getInstance().build("/gallery/PreviewActivity")
                            .withSerializable("photo_datas", mData)
                            .withBoolean("showMoreMenu", bean.isBlindLock())
                            .withBoolean("photoWall", false)
                            .withInt("POS", 0)
                            .withBoolean("MORE", false)
                            .withString("UID", uid)
                            .navigation(mContext);
                }
            }
        });
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

}
