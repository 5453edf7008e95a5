/*
 * Lists the members of a group with avatar, nickname and a role badge, and opens a member's
 * profile when their row is tapped. The role number picks the badge. The uid is turned into a
 * string both for the avatar view and for the profile navigation.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.found.entity.GroupCoverBean;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GroupCoverMemberAdapter extends ListBaseAdapter<GroupCoverBean.MembersBean> {

    private Context mContext;

    public GroupCoverMemberAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_member;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final GroupCoverBean.MembersBean bean = getDataList().get(position);
        final UserHeaderView headIv = (UserHeaderView) holder.getView(R.id.headIv);
        ImageView roleFlagIv = (ImageView) holder.getView(R.id.roleFlagIv);
        TextView nickNameTv = (TextView) holder.getView(R.id.nickNameTv);
        // Roles 1, 2 and 3 each get their own badge. Any other role hides the badge with
        // INVISIBLE, so it keeps its space and the rows stay aligned. Every case sets the
        // visibility, so a recycled row never keeps a badge from an earlier bind.
        switch (bean.getRole()) {
            case 1://正式管理员
                roleFlagIv.setVisibility(View.VISIBLE);
                roleFlagIv.setImageResource(R.mipmap.icon_main_admin);
                break;
            case 2://副管理员
                roleFlagIv.setVisibility(View.VISIBLE);
                roleFlagIv.setImageResource(R.mipmap.icon_deputy_admin);
                break;
            case 3://游客
                roleFlagIv.setVisibility(View.VISIBLE);
                roleFlagIv.setImageResource(R.mipmap.icon_group_guest);
                break;
            default:
                roleFlagIv.setVisibility(View.INVISIBLE);
                break;
        }
        headIv.with().setAvatar(bean.getAvatar()).setUid(String.valueOf(bean.getUid())).build();
        nickNameTv.setText(bean.getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is sent before the navigation and carries no member data.
                MobAgentUtils.addAgent(mContext, "xqd_group_classification");
                ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid()));
            }
        });
    }
}
