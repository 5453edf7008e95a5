/*
 * Binds one selectable group card for each IslandBean, showing the cover, name, member count,
 * introduction and a horizontal row of tags. Tapping a card flips the bean's selected flag and
 * rebinds only that row. The check icon therefore always follows the bean's state, and callers can
 * read that state back from the data list.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.base.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * 精选公会列表适配器
 */
public class FeaturedGroupAdapter extends ListBaseAdapter<IslandBean> {

    public FeaturedGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_featured_group;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final IslandBean groupBean = getDataList().get(position);
        RoundRectImageView groupCoverIv = holder.getView(R.id.groupCoverIv);
        TextView groupTitleTv = holder.getView(R.id.groupTitleTv);
        RecyclerView tagRv = holder.getView(R.id.tagRv);
        TextView groupNumberTv = holder.getView(R.id.groupNumberTv);
        TextView groupDescTv = holder.getView(R.id.groupDescTv);
        ImageView optGroupIv = holder.getView(R.id.optGroupIv);

        // 标签
        tagRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // The member count is formatted with %d, so 128 becomes "128人".
        groupNumberTv.setText(String.format("%d人", groupBean.getPeopleNumber()));
        groupDescTv.setText(groupBean.getIntroduction());
        // Selection lives on the bean rather than the holder, so a recycled holder shows the right
        // check state for whichever bean it is bound to.
        optGroupIv.setSelected(groupBean.isSelected());

        GlideMediaUtil.loadIcon(mContext, groupBean.getAvatar(), groupCoverIv);
        groupTitleTv.setText(groupBean.getName());

        // Null or empty tag lists skip binding and clear the tag row.
        if (groupBean.getTabTag() != null && groupBean.getTabTag().size() > 0) {
            //标签
            ViewFactory.bindGroupRvTags(tagRv, groupBean.getTabTag(), true);
        } else {
            // Clearing the adapter stops a recycled row from showing the tags of the group it
            // displayed before.
            tagRv.setAdapter(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener uses the bean and position captured at this bind; notifyItemChanged
                // rebinds the row so optGroupIv picks up the new flag.
                groupBean.setSelected(!groupBean.isSelected());
                notifyItemChanged(position);
            }
        });
    }
}
