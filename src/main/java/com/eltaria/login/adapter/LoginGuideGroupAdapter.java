package com.eltaria.login.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.login.R;
import com.eltaria.login.bean.LoginGuideRecommendIslandBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * The groups recommended in the sign-up guide (LoginGuideGroupFragment): avatar, name and a tick
 * while the group is selected. The fragment toggles the selection through the item click
 * listener.
 */
public class LoginGuideGroupAdapter extends ListBaseAdapter<LoginGuideRecommendIslandBean.GroupInfoBean> {

    public LoginGuideGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_login_guide_group;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LoginGuideRecommendIslandBean.GroupInfoBean group = mDataList.get(position);
        ImageView avatarIv = holder.getView(R.id.ivAvatar);
        ImageView selectIv = holder.getView(R.id.ivSelect);
        TextView nameTv = holder.getView(R.id.tvName);
        nameTv.setText(group.getName());
        selectIv.setSelected(group.isSelected());
        holder.itemView.setSelected(group.isSelected());
        GlideUtil.loadImage(mContext, group.getAvatar(), avatarIv, R.mipmap.default_img);
    }
}
