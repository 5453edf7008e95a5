/*
 * Binds rows for managed groups: avatar, name, a member-count line, a type label, and either a
 * red-rank badge or a level view. Tapping the row opens the group cover; tapping the manage button
 * logs an event and opens the group chat at tab index 4. The diff callbacks identify rows by gid
 * and compare member count, red flag, name and avatar.
 */
package com.eltaria.home.v9200;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.ExtensionIslandBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.GroupLevelView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class V9200GroupManageAdapter extends ListBaseAdapter<ExtensionIslandBean> {

    public V9200GroupManageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_v9200_group_manage;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final ExtensionIslandBean extensionIslandBean = getDataList().get(position);
        RoundRectImageView groupAvatarIv = (RoundRectImageView) holder.getView(R.id.groupAvatarIv);
        LinearLayout infoLl = (LinearLayout) holder.getView(R.id.infoLl);
        TextView groupTitleTv = (TextView) holder.getView(R.id.groupTitleTv);
        TextView descInfoTv = (TextView) holder.getView(R.id.descInfoTv);
        LinearLayout redWeekRankBgLl = (LinearLayout) holder.getView(R.id.redWeekRankBgLl);
        TextView tvType = (TextView) holder.getView(R.id.tvType);
        TextView groupManageTv = (TextView) holder.getView(R.id.groupManageTv);
        View divideView = holder.getView(R.id.divideView);
        GroupLevelView tvLevel = (GroupLevelView) holder.getView(R.id.tvLevel);
        if (position == getDataList().size() - 1) {
            divideView.setVisibility(View.GONE);
        } else {
            divideView.setVisibility(View.VISIBLE);
        }
        GlideMediaUtil.loadIcon(mContext, extensionIslandBean.getAvatar(), groupAvatarIv);
        groupTitleTv.setText(extensionIslandBean.getName());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // For example, 25 members gives "25人 | 今日活跃". The builder holds no spans and is reduced to
        // a plain string, and the suffix is fixed text, not data.
        String tempstr = String.format("%d人", extensionIslandBean.getPeopleNumber());
        spannableStringBuilder.append(tempstr).append(" | ").append("今日活跃");
        descInfoTv.setText(spannableStringBuilder.toString());
        // An isRed value of 1 shows the badge and hides the level. Any other value shows the level
        // view, fed with the gid and the level name.
        if (extensionIslandBean.getIsRed() == 1) {
            redWeekRankBgLl.setVisibility(View.VISIBLE);
            tvLevel.setVisibility(View.GONE);
        } else {
            redWeekRankBgLl.setVisibility(View.GONE);
            tvLevel.setVisibility(View.VISIBLE);
            tvLevel.setData(extensionIslandBean.getGid(), extensionIslandBean.getLevelName());
        }
        tvType.setText(extensionIslandBean.getInterestType());
        // Both listeners are reassigned on every bind, so a recycled row acts on the gid of its
        // current item, which is captured through the final local.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityConTroller.toGroupCover(mContext, extensionIslandBean.getGid());
            }
        });

        groupManageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_group_manage_item_click");
                ActivityConTroller.toChatGroupWithTabIndex(mContext, extensionIslandBean.getGid(), 4);
            }
        });


    }

    @Override
    public boolean areContentsTheSame(ExtensionIslandBean newItem, ExtensionIslandBean oldItem) {
        // Interest type and level name are not compared, so a change in only those fields does not
        // rebind a row through the diff.
        return newItem.getPeopleNumber() == oldItem.getPeopleNumber()
                && newItem.getIsRed() == oldItem.getIsRed()
                && newItem.getName().equals(oldItem.getName())
                && newItem.getAvatar().equals(oldItem.getAvatar());
    }

    @Override
    public boolean areItemsTheSame(ExtensionIslandBean newItem, ExtensionIslandBean oldItem) {
        return newItem.getGid() == oldItem.getGid();
    }

}
