/*
 * Lists recommended groups, each showing a cover image, a name and an introduction. Binding only
 * copies bean fields into the views; there is no click handling or selection state.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.bean.QuitRecommendGroupBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * 退群推荐列表
 */

public class QuitRecommendGroupAdapter extends ListBaseAdapter<QuitRecommendGroupBean.GroupsBean> {

    public QuitRecommendGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_quit_recommend_group;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        QuitRecommendGroupBean.GroupsBean bean = getDataList().get(position);

        // The views are looked up from the holder on every bind. The cover loads from the bean's
        // avatar field.
        RoundRectImageView groupCoverIv = holder.getView(R.id.groupCoverIv);
        TextView groupTitleTv = holder.getView(R.id.groupTitleTv);
        TextView groupDescTv = holder.getView(R.id.groupDescTv);

        //封面
        GlideMediaUtil.loadIcon(mContext, bean.getAvatar(), groupCoverIv);

        //群名
        groupTitleTv.setText(bean.getName());
        // The name and introduction are set as they are, with no empty check.
        groupDescTv.setText(bean.getIntroduction());
    }
}
