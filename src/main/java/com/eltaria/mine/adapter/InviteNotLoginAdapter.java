/*
 * Lists invited users, each with a remind button that works once. The button's look follows the
 * bean's remind flag. A tap while the flag is unset logs an analytics event and shares an invite
 * page link carrying the current user's uid. It then sets the flag and redraws the whole list, so
 * the row shows the reminded state.
 */
package com.eltaria.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.mine.entity.InviteUserBean;
import com.eltaria.net.NetContants;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class InviteNotLoginAdapter extends ListBaseAdapter<InviteUserBean.ListBean> {
    public InviteNotLoginAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_invite_not_login_user;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        InviteUserBean.ListBean bean = getDataList().get(position);
        UserHeaderView headView = holder.getView(R.id.headIv);
        TextView nickNameView = holder.getView(R.id.nickNameTv);
        TextView cityView = holder.getView(R.id.userCityTv);
        TextView removeView = holder.getView(R.id.removeTv);
        // The header is set up through a builder with type, avatar and uid, and build() applies
        // them.
        headView.with().setType(bean.getType()).setAvatar(bean.getAvatar()).setUid(String.valueOf(bean.getUid())).build();

        headView.setOnClickListener(view -> {
            ActivityConTroller.toUserDetail(mContext,String.valueOf(bean.getUid()));
        });
        nickNameView.setText(bean.getNickname());
        cityView.setText(bean.getCurrentCity());
        // Both branches set text, color and background, so a recycled row always takes the look of
        // its own bean.
        if (!bean.isRemind()) {
            removeView.setText("提醒他");
            removeView.setTextColor(Color.parseColor("#9E3000"));
            removeView.setBackgroundResource(R.drawable.shape_ffae4e_r16);
        }else{
            removeView.setText("已提醒");
            removeView.setTextColor(Color.parseColor("#727272"));
            removeView.setBackgroundResource(R.drawable.shape_d7d3cf_r16);
        }

        removeView.setOnClickListener(view -> {
            // Once the flag is set, taps do nothing, and nothing here clears it again.
            if(!bean.isRemind()){
                MobAgentUtils.addAgent(mContext, "xqd_invitation_remind");
                // The shared link is the H5 base URL plus /common/inviteCopy, with the current
                // user's uid as the query parameter.
                ShareUtils.shareUrlToWechat(mContext, NetContants.getH5URL() + "/common/inviteCopy?uid=" + UserConfig.getInstance().getUid(), R.mipmap.icon_login_sqrt, "我正在使用【闲趣岛】，同龄人的兴趣爱好交流社群", "聊天交友，快乐陪伴", null);
                bean.setRemind(!bean.isRemind());
                // Redraws every row rather than just this one, which is why the
                // NotifyDataSetChanged lint warning is suppressed on this method.
                notifyDataSetChanged();
            }

        });
    }
}
