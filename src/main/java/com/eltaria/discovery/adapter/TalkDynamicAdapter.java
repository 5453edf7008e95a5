/*
 * Shows a feed that mixes post rows with native express ad rows. getItemViewType returns each
 * entry's dataType, and onCreateViewHolder inflates the post layout for type 1 and the ad layout
 * for every other value. onBindItemHolder then branches on the holder class. Post rows show the
 * topic name, an optional cover, the content and up to three praising users with a count. Ad rows
 * attach the entry's ad view and register a dislike callback that removes that entry from the list
 * and redraws it.
 */
package com.eltaria.discovery.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.TalkDynamicBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectFrameLayout;

import java.util.List;

public class TalkDynamicAdapter extends ListBaseAdapter<TalkDynamicBean.Listbean> {

    public static final int TALK_DYNAMIC__TYPE = 1;//广场动态显示条目
    public static final int TALK_DYNAMIC_AD_TYPE = 2;//广场动态穿插广告条目

    public TalkDynamicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int i) {
        // The entry's own dataType is the view type, so any value other than TALK_DYNAMIC__TYPE
        // falls into the ad layout in onCreateViewHolder.
        return getDataList().get(i).getDataType();
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TALK_DYNAMIC__TYPE) {//显示item布局
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_talk_dynamic, viewGroup, false);
            return new TalkDynamicViewHolder(itemView);
        } else {//广告穿插item布局
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_talk_dynamic_ad, viewGroup, false);
            return new TalkDynamicADViewHolder(itemView);
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder superViewHolder, int i) {
        TalkDynamicBean.Listbean listbean = getDataList().get(i);
        if (superViewHolder instanceof TalkDynamicViewHolder) {
            TextView tvTitle = superViewHolder.getView(R.id.titleTv);
            RoundRectFrameLayout flCover = superViewHolder.getView(R.id.coverFl);
            ImageView coverIv = superViewHolder.getView(R.id.coverIv);
            TextView tvContent = superViewHolder.getView(R.id.contentTv);
            //点赞信息
            LinearLayout llPraise = superViewHolder.getView(R.id.praiseLl);
            LinearLayout llPraiseBg = superViewHolder.getView(R.id.praiseUserLl);
            TextView tvPraise = superViewHolder.getView(R.id.praiseNumTv);

            tvTitle.setText(listbean.topicName);
            // With a cover, the content height is fixed at 54 times scaledDensity, e.g. 162 px at
            // a scaledDensity of 3. Without one, it returns to wrap content. Both branches reset
            // the height because recycled holders keep the previous row's params.
            if (!TextUtils.isEmpty(listbean.coverUrl)) {
                flCover.setVisibility(View.VISIBLE);
                GlideMediaUtil.loadIcon(mContext, listbean.coverUrl, R.mipmap.default_icon, coverIv);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)tvContent.getLayoutParams();
                layoutParams.height = ((int) (54 * DensityUtil.getScaledDensity(mContext)));

                tvContent.setLayoutParams(layoutParams);
            } else {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)tvContent.getLayoutParams();
                layoutParams.height = (ConstraintLayout.LayoutParams.WRAP_CONTENT);
                tvContent.setLayoutParams(layoutParams);
                flCover.setVisibility(View.GONE);
            }

            tvContent.setText(listbean.content);
            List<DiscoveryDynamicEntity.PrasiseUser> praiseUsers = listbean.praiseUsers;
            if (praiseUsers != null && praiseUsers.size() > 0) {
                // Recycled holders still hold the previous row's avatars, so the container is
                // cleared before adding. At most three avatars are added, e.g. a list of 5 users
                // shows the first 3, each 32 × scaledDensity pixels square.
                llPraiseBg.removeAllViews();
                llPraise.setVisibility(View.VISIBLE);
                for (DiscoveryDynamicEntity.PrasiseUser prasiseUser : praiseUsers.subList(0, Math.min(3, praiseUsers.size()))) {
                    UserHeaderView headView = (UserHeaderView) LayoutInflater.from(mContext).inflate(R.layout.layout_discovery_talk_praise_user, null);
                    llPraiseBg.addView(headView, new LinearLayout.LayoutParams((int) (32 * mContext.getResources().getDisplayMetrics().scaledDensity), (int) (32 * mContext.getResources().getDisplayMetrics().scaledDensity)));
                    //头像
                    headView.with().setUid(prasiseUser.uid)
                            .setAvatar(prasiseUser.avatar)
                            .setShowDefaultDecoration(true)
                            .setDecoration(prasiseUser.avatarDecoration)
                            .setAvatarStatus(prasiseUser.avatarStatus)
                            .build();
                    headView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityConTroller.toUserDetail(mContext,prasiseUser.uid);
                        }
                    });
                }

                // The label uses praiseNum, not the list size. A count of 7 gives "等7人赞同", while 2
                // gives "2人赞同".
                if (listbean.praiseNum > 3){
                    tvPraise.setText("等"+listbean.praiseNum+"人赞同");
                }else {
                    tvPraise.setText(listbean.praiseNum+"人赞同");

                }
            } else {
                // INVISIBLE rather than GONE keeps the praise row's space, so rows stay the same
                // height whether or not anyone has praised.
                llPraise.setVisibility(View.INVISIBLE);
            }

        } else if (superViewHolder instanceof TalkDynamicADViewHolder) {
            FrameLayout frameLayout = superViewHolder.getView(R.id.talkDynamicAdFl);
            // The old ad is removed first. The entry's ad view is added only when it has no
            // parent, so if it is still attached elsewhere this frame stays empty.
            View adView = getItemAd(i).getExpressAdView();
            if (adView != null) {
                frameLayout.removeAllViews();
                if (adView.getParent() == null) {
                    frameLayout.addView(adView);
                }
            }
            bindDislike(getItemAd(i), listbean);
        }
    }

    private void bindDislike(TTNativeExpressAd tt, TalkDynamicBean.Listbean listbean) {
        // The context is cast to Activity, so the adapter must be constructed with an Activity, or
        // binding an ad row throws ClassCastException.
        tt.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSelected(int i, String s, boolean b) {
                // The item is found by identity or equality rather than by position, since
                // positions may have shifted since bind. If it is no longer in the list, nothing
                // is removed.
                getDataList().remove(listbean);
                // A full refresh is used because removing an entry shifts every later position.
                notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public TTNativeExpressAd getItemAd(int i) {
        return getDataList().get(i).getByteAdData();
    }

    /**
     * Empty holder subclass that exists so onBindItemHolder can tell post rows apart with
     * instanceof.
     */
    public class TalkDynamicViewHolder extends SuperViewHolder {

        public TalkDynamicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Marks ad rows for the instanceof branch in onBindItemHolder.
     */
    public class TalkDynamicADViewHolder extends SuperViewHolder {

        public TalkDynamicADViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
