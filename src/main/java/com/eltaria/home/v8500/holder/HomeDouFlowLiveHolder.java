/*
 * Binds one live-stream card in the feed from the LiveListBean.ListsBean held in the entity's obj.
 * It sets the streamer's nickname (cut to 8 characters), the avatar header, the title, the follow
 * mark, the animated live icon, the interest label, a server-sized tag image and a red-packet
 * image. Each optional part is shown or hidden on every bind, so a recycled holder keeps nothing
 * from an earlier stream. A tap on the card goes to the listener given to setListener as action
 * 38; a tap on the avatar opens the user's detail page.
 */
package com.eltaria.home.v8500.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.bean.LiveListBean;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.home.v8500.HomeDouFlowAdapter;
import com.eltaria.home.v8500.entity.HomeDouFlowEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class HomeDouFlowLiveHolder extends SuperViewHolder {
    private FrameLayout liveContainerView;
    private ViewGroup liveStartCl;
    private ImageView liveAnimIv;
    private TextView liveStartTv;
    private TextView cancelTimer;
    private ImageView liveTagIv;
    private ImageView redPackIv;
    private TextView interestTypeTv;
    private TextView nickNameTv;
    private UserHeaderView headerIv;
    private TextView liveTitleTv;
    private TextView followMarkTv;
    /**
     * The item click handler calls this with no null check, so setListener must be called before
     * the card can be tapped.
     */
    private ItemBtnClickListener listener;

    public HomeDouFlowLiveHolder(View itemView) {
        super(itemView);
        liveContainerView = itemView.findViewById(R.id.liveContainerView);
        liveStartCl = itemView.findViewById(R.id.liveStartCl);
        liveAnimIv = itemView.findViewById(R.id.liveAnimIv);
        liveStartTv = itemView.findViewById(R.id.liveStartTv);
        cancelTimer = itemView.findViewById(R.id.cancelTimer);
        liveTagIv = itemView.findViewById(R.id.liveTagIv);
        redPackIv = itemView.findViewById(R.id.redPackIv);
        interestTypeTv = itemView.findViewById(R.id.interestTypeTv);
        nickNameTv = itemView.findViewById(R.id.nickNameTv);
        headerIv = itemView.findViewById(R.id.headerIv);
        liveTitleTv = itemView.findViewById(R.id.liveTitleTv);
        followMarkTv = itemView.findViewById(R.id.followMarkTv);
    }

    public void bindData(HomeDouFlowAdapter adapter, HomeDouFlowEntity entity) {
        final LiveListBean.ListsBean bean = (LiveListBean.ListsBean) entity.obj;
        // The index is looked up with indexOf at click time rather than saved at bind time, so it
        // reflects the list as it is when the tap happens.
        itemView.setOnClickListener(v -> listener.onBtnClick(itemView, 38, adapter.getDataList().indexOf(entity), bean));
        String nickname = bean.getNickname();
        // Nicknames longer than 8 characters keep only their first 8.
        if (!TextUtils.isEmpty(nickname) && nickname.length() > 8) {
            nickname = nickname.substring(0, 8);
        }
        nickNameTv.setText(nickname);
        // The avatar header is rebuilt on each bind with the current uid, so a tap on the avatar
        // opens that user's detail page.
        headerIv.with().setAvatar(bean.getAvatar()).setUid(String.valueOf(bean.getUid())).setShowDefaultDecoration(true).setDecoration(bean.avatarDecoration).setOnHeaderListener(new UserHeaderView.OnHeaderListener() {
            @Override
            public void onClickAvatar() {
                ActivityConTroller.toUserDetail(itemView.getContext(), String.valueOf(bean.getUid()));
            }
        }).build();
        // An empty title clears liveTitleTv, so a recycled holder does not show the previous
        // stream's title.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            liveTitleTv.setText(bean.getTitle());
        } else {
            liveTitleTv.setText("");
        }
        // The follow mark shows only when isFollow is exactly 1.
        followMarkTv.setVisibility(bean.getIsFollow() == 1 ? View.VISIBLE : View.GONE);
        GlideMediaUtil.loadIcon(itemView.getContext(), R.drawable.douflow_live_anim, liveAnimIv);
        if (bean.getInterest() != null) {
            interestTypeTv.setVisibility(View.VISIBLE);
            interestTypeTv.setText(bean.getInterest().getName());
        } else {
            interestTypeTv.setVisibility(View.GONE);
        }
        // The tag needs both tag info and a non-empty image URL; its width and height come
        // straight from the bean and are applied before the image loads.
        if (bean.getTagInfo() != null && !TextUtils.isEmpty(bean.getTagInfo().getImg())) {
            liveTagIv.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = liveTagIv.getLayoutParams();
            layoutParams.width = bean.getTagInfo().getWidth();
            layoutParams.height = bean.getTagInfo().getHeight();
            liveTagIv.setLayoutParams(layoutParams);
            GlideMediaUtil.loadIcon(itemView.getContext(), bean.getTagInfo().getImg(), liveTagIv);
        } else {
            // INVISIBLE rather than GONE keeps the tag's space in the layout when there is no tag.
            liveTagIv.setVisibility(View.INVISIBLE);
        }
        // The red-packet icon appears only when liveBonusImg is non-empty.
        if (!TextUtils.isEmpty(bean.liveBonusImg)) {
            redPackIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(itemView.getContext(), bean.liveBonusImg, redPackIv);
        } else {
            redPackIv.setVisibility(View.GONE);
        }
    }

    public void setListener(ItemBtnClickListener listener) {
        this.listener = listener;
    }
}
