/*
 * Fills the member grid cells of a group's info page from a list of IslandMemberBean, using one
 * fixed layout. A member with a non-empty uid shows an avatar, a role badge and a nickname. A null
 * item or an item with an empty uid is drawn as the add-member cell.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class IslandInfoMemberV8100Adapter extends ListBaseAdapter<IslandMemberBean> {

    public IslandInfoMemberV8100Adapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_island_group_member;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IslandMemberBean islandMemberBean = getDataList().get(position);
        CircleImageView headIV = (CircleImageView) holder.getView(R.id.userAvatarIv);
        ImageView roleIv = (ImageView) holder.getView(R.id.roleIv);
        TextView nickNameTv = (TextView) holder.getView(R.id.nickNameTv);
        // A null item or an empty uid turns the cell into the add-member entry.
        if (islandMemberBean != null && !TextUtils.isEmpty(islandMemberBean.getUid())) {
            GlideMediaUtil.loadIcon(mContext, islandMemberBean.getAvatar(), headIV);
            // A role of 0 or below hides the badge with INVISIBLE, which keeps its space so cells
            // stay aligned.
            if (islandMemberBean.getRole() > 0) {
                roleIv.setVisibility(View.VISIBLE);
                //3 嘉宾，1 群主，2 副群主
                if (islandMemberBean.getRole() < 3) {
                    roleIv.setImageResource(islandMemberBean.getRole() == 1 ? R.mipmap.icon_main_admin : R.mipmap.icon_deputy_admin);
                } else {
                    roleIv.setImageResource(R.mipmap.icon_group_guest);
                }
            } else {
                roleIv.setVisibility(View.INVISIBLE);
            }
            nickNameTv.setText(islandMemberBean.getMemberName());
            nickNameTv.setVisibility(View.VISIBLE);
        } else {
            // The add cell hides the nickname. The member branch sets it back to visible when
            // the view is recycled for a real member.
            headIV.setImageResource(R.mipmap.icon_island_add_member);
            roleIv.setVisibility(View.INVISIBLE);
            nickNameTv.setVisibility(View.INVISIBLE);
        }
    }
}
