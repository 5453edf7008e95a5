/*
 * Binds each reward in the list to one row of the item_goal_achieved_reward layout. GlideMediaUtil
 * loads the reward's icon into the image view, and the reward's name, text and label fill the
 * title, description and tag views. The adapter keeps no state of its own; its rows come from the
 * base class's data list.
 */
package com.eltaria.island.game.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.island.game.GroupWorldMainBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GameGoalAchievedRewardAdapter extends ListBaseAdapter<GroupWorldMainBean.RewardJson> {


    public GameGoalAchievedRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_goal_achieved_reward;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Every bind sets all four views, so a recycled row keeps nothing from the reward it
        // showed before.
        GroupWorldMainBean.RewardJson rewardJson = getDataList().get(position);
        TextView tagView = holder.getView(R.id.tagTv);
        ImageView rewardIconView = holder.getView(R.id.rewardIv);
        TextView rewardTitleView = holder.getView(R.id.rewardTitleTv);
        TextView rewardDescView = holder.getView(R.id.rewardDescTv);

        GlideMediaUtil.loadIcon(mContext, rewardJson.icon, rewardIconView);
        rewardTitleView.setText(rewardJson.name);
        rewardDescView.setText(rewardJson.text);
        tagView.setText(rewardJson.label);
    }

}
