/*
 * Shows a mixed list of chat history entries in two layouts: entries whose type is 1 get a person
 * card, and every other type gets a group card. getItemViewType hands each bean's type to
 * onCreateViewHolder, which inflates the matching holder. onBindItemHolder branches on the same
 * type, so its cast always matches the holder that was created. Each branch fills the card from
 * the bean and wires taps to open a user's detail page, a private chat or a group chat.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.home.bean.MatchChatHistoryBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * @ClassName MatchChatAdapter
 * @Description 适配器
 */
public class MatchChatAdapter extends ListBaseAdapter<MatchChatHistoryBean> {


    public MatchChatAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the bean's raw type, so every value other than 1 falls into the default case of
     * onCreateViewHolder and gets a group layout.
     */
    @Override
    public int getItemViewType(int position) {
        return getDataList().get(position).type;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final MatchChatHistoryBean bean = getDataList().get(position);
        // This test must use the same value as getItemViewType and onCreateViewHolder; if they
        // disagree, the cast to FollowViewHolder or GroupViewHolder throws ClassCastException.
        if (bean.type == 1) {
            FollowViewHolder viewHolder = (FollowViewHolder) holder;

            // Layout params are rebuilt on every bind, with each margin multiplied by the scaled
            // density and truncated by the int cast. At a scaled density of 2.0, for example, the
            // top and bottom margins become 16 px and the side margins 10 px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) (8 * DensityUtil.getScaledDensity(mContext));
            layoutParams.bottomMargin = (int) (8 * DensityUtil.getScaledDensity(mContext));
            layoutParams.leftMargin = (int) (5 * DensityUtil.getScaledDensity(mContext));
            layoutParams.rightMargin = (int) (5 * DensityUtil.getScaledDensity(mContext));
            viewHolder.container.setLayoutParams(layoutParams);
            viewHolder.userNameTV.setText(bean.nickname);

            viewHolder.userInfoTV.setText(bean.desc);
            // The header view is configured through a builder that applies all settings in
            // build(). The uid given here is the same id that both click handlers below pass on.
            viewHolder.headIV.with()
                    .setType(bean.identity)
                    .setAvatar(bean.avatar)
                    .setShowVip(bean.isShow)
                    .setUid(String.valueOf(bean.id))
                    .setDecoration(bean.avatarDecoration)
                    .setAvatarStatus(bean.avatarStatus)
                    .build();
            // A gender value of 2 gets one rounded background; any other value, including an unset
            // one, gets the other.
            if (bean.gender == 2) {
                viewHolder.container.setBackgroundResource(R.drawable.shape_fff3f1_r8);
            } else {
                viewHolder.container.setBackgroundResource(R.drawable.shape_eaf5ff_r8);
            }

            // Listeners are replaced on each bind so that a recycled holder never keeps the
            // previous bean captured in its closure. Tapping the avatar opens the user's detail
            // page, while tapping anywhere else on the row opens a chat with that user.
            viewHolder.headIV.setOnHeaderListener(new UserHeaderView.OnHeaderListener() {
                @Override
                public void onClickAvatar() {
                    ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.id));
                }
            });
            viewHolder.itemView.setOnClickListener(v -> ActivityConTroller.toChatUser(mContext, String.valueOf(bean.id), bean.nickname));
        } else {

            // Every type other than 1 lands here. Group rows get only 2-unit vertical margins and
            // no side margins, which spaces them tighter than person cards.
            GroupViewHolder viewHolder = (GroupViewHolder) holder;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) (2 * DensityUtil.getScaledDensity(mContext));
            layoutParams.bottomMargin = (int) (2 * DensityUtil.getScaledDensity(mContext));
            viewHolder.rootLl.setLayoutParams(layoutParams);
            // For group rows the bean's avatar, nickname and desc fields carry the logo URL, the
            // title and the count text.
            GlideUtil.loadImage(mContext, bean.avatar, viewHolder.logoImg, R.mipmap.icon_default_island);
            viewHolder.tvTitle.setText(bean.nickname);
            viewHolder.tvCount.setText(bean.desc);
            viewHolder.itemView.setOnClickListener(v -> ActivityConTroller.toChatGroup(mContext, String.valueOf(bean.id)));
        }

    }


    /**
     * viewType comes from getItemViewType: 1 builds a person card, and every other value builds a
     * group card.
     */
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View followList = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_match_chat, null);
                return new FollowViewHolder(followList);
            default:
                View big = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_match_group, null);
                return new GroupViewHolder(big);
        }
    }

    /**
     * Holds the person card's views, looked up once when the holder is created; onBindItemHolder
     * fills container, headIV, userNameTV and userInfoTV.
     */
    public class FollowViewHolder extends SuperViewHolder {
        UserHeaderView headIV;
        TextView userNameTV;
        TextView userInfoTV;
        TextView descTV;
        RecyclerView rvTags;
        ImageView gradeIV;
        TextView chatBtn;
        LinearLayout container;

        public FollowViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            headIV = itemView.findViewById(R.id.headIV);
            userNameTV = itemView.findViewById(R.id.userNameTV);
            userInfoTV = itemView.findViewById(R.id.userInfoTV);
            descTV = itemView.findViewById(R.id.descTV);
            rvTags = itemView.findViewById(R.id.tags);
            gradeIV = itemView.findViewById(R.id.gradeIV);
            chatBtn = itemView.findViewById(R.id.chatBtn);
        }
    }

    /**
     * Holds the group card's views, looked up once per holder; onBindItemHolder fills rootLl,
     * logoImg, tvTitle and tvCount.
     */
    public class GroupViewHolder extends SuperViewHolder {
        LinearLayout rootLl;
        TextView tvTitle;
        TextView tvCount;
        View tvJoin;
        RoundRectImageView logoImg;

        public GroupViewHolder(View itemView) {
            super(itemView);
            rootLl = itemView.findViewById(R.id.rootLl);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvCount = itemView.findViewById(R.id.tv_count);
            logoImg = itemView.findViewById(R.id.logoImg);
            tvJoin = itemView.findViewById(R.id.tv_join);
        }
    }
}
