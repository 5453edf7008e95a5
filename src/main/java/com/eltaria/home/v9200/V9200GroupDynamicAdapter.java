/*
 * Binds group rows showing avatar, name, latest dynamic text and time, plus either a promotion
 * badge or a count. The diff callbacks identify a row by gid and treat it as unchanged when the
 * name, the avatar and the dynamic's updated_at match. The last row hides its divider.
 */
package com.eltaria.home.v9200;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class V9200GroupDynamicAdapter extends ListBaseAdapter<GroupDynamicBean.GroupsDTO> {

    public V9200GroupDynamicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_v9200_group_dynamic;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GroupDynamicBean.GroupsDTO groupsDTO = getDataList().get(position);
        RoundRectImageView groupAvatarIv = (RoundRectImageView) holder.getView(R.id.groupAvatarIv);
        TextView groupTitleTv = (TextView) holder.getView(R.id.groupTitleTv);
        ImageView promotionIv = (ImageView) holder.getView(R.id.promotionIv);
        TextView dynamicCountTv = (TextView) holder.getView(R.id.dynamicCountTv);
        TextView groupDynamicTv = (TextView) holder.getView(R.id.groupDynamicTv);
        TextView timeTv = (TextView) holder.getView(R.id.timeTv);
        View divideView = holder.getView(R.id.divideView);
        // Divider visibility depends only on position, so both branches are set on every bind for
        // recycled holders.
        if (position == getDataList().size() - 1) {
            divideView.setVisibility(View.GONE);
        } else {
            divideView.setVisibility(View.VISIBLE);
        }
        GlideMediaUtil.loadIcon(mContext, groupsDTO.getAvatar(), groupAvatarIv);
        groupTitleTv.setText(groupsDTO.getName());
        // getDynamic() may be null, as areContentsTheSame allows; such a row clears its dynamic fields.
        if (groupsDTO.getDynamic() == null) {
            groupDynamicTv.setText("");
            promotionIv.setVisibility(View.GONE);
            dynamicCountTv.setVisibility(View.GONE);
            timeTv.setText("");
            return;
        }
        groupDynamicTv.setText(groupsDTO.getDynamic().getDesc());
        // Types 1 and 2 show the promotion icon and hide the count. Other types show the count
        // only when it is positive; for example, type 0 with number 3 shows "3", and with number 0
        // shows neither view.
        if (groupsDTO.getDynamic().getType()==1 ||groupsDTO.getDynamic().getType()==2) {
            promotionIv.setVisibility(View.VISIBLE);
            dynamicCountTv.setVisibility(View.GONE);
        } else {
            if (groupsDTO.getDynamic().getNumber() > 0) {
                promotionIv.setVisibility(View.GONE);
                dynamicCountTv.setVisibility(View.VISIBLE);
            } else {
                promotionIv.setVisibility(View.GONE);
                dynamicCountTv.setVisibility(View.GONE);
            }
        }
        // The count text is written even when its view is hidden, so a recycled row never keeps a
        // stale number.
        dynamicCountTv.setText(String.valueOf(groupsDTO.getDynamic().getNumber()));
        timeTv.setText(groupsDTO.getDynamic().getDynamicTime());
    }

    @Override
    public boolean areContentsTheSame(GroupDynamicBean.GroupsDTO newItem, GroupDynamicBean.GroupsDTO oldItem) {
        // When both items have a dynamic, they match on name, avatar and updated_at. Otherwise the
        // test passes only when both dynamics are null or are the same object.
        if (newItem.getDynamic() != null && oldItem.getDynamic() != null) {
            return newItem.getName().equals(oldItem.getName())
                    && newItem.getAvatar().equals(oldItem.getAvatar())
                    && newItem.getDynamic().getUpdated_at() == oldItem.getDynamic().getUpdated_at();
        } else {
            return newItem.getDynamic() == oldItem.getDynamic();
        }
    }

    @Override
    public boolean areItemsTheSame(GroupDynamicBean.GroupsDTO newItem, GroupDynamicBean.GroupsDTO oldItem) {
        // A row's identity is its group id alone.
        return newItem.getGid() == oldItem.getGid();
    }
}
