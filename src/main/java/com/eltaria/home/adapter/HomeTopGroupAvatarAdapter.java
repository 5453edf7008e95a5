/*
 * Shows group avatars and alias names in a list that appears endless. Every adapter position wraps
 * onto the real group list by modulo, and a fallback icon stands in for entries with no usable
 * group.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.home.bean.HomeTopInfoBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class HomeTopGroupAvatarAdapter extends ListBaseAdapter<HomeTopInfoBean.CategoryBean> {
    public HomeTopGroupAvatarAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Reports Integer.MAX_VALUE items whenever any data exists, so scrolling never reaches an
        // end; an empty list reports 0, which keeps the modulo in onBindItemHolder from dividing
        // by zero.
        return getDataList().isEmpty()?0:Integer.MAX_VALUE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_find_top_group_avatar;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        //位置最大值和实际群数量取余得到实际群位置
        position = position % getDataList().size();

        HomeTopInfoBean.CategoryBean bean = getDataList().get(position);
        RoundRectImageView avatarIv = holder.getView(R.id.avatarIv);
        TextView groupNameTv = holder.getView(R.id.groupNameTv);

        groupNameTv.setText(bean.getAliasName());
        // A missing group or a gid of zero or below shows the bundled default icon instead of a
        // remote avatar.
        if (bean.getGroup() == null || bean.getGroup().getGid() <= 0) {
            GlideMediaUtil.loadIcon(mContext, R.mipmap.icon_default_island, avatarIv);
        } else {
            GlideMediaUtil.loadIcon(mContext, bean.getGroup().getAvatar(), avatarIv);
        }
    }
}
