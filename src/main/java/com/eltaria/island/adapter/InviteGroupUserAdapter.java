/*
 * Binds one row per invitable user, showing the avatar, level icon, nickname, a gender, age and
 * zodiac line, up to three interest tags in a nested horizontal list, and an invite button styled
 * by the row's invite status. Tapping the avatar opens that user's detail page. Tapping the button
 * either shows a toast for an already-invited user or passes the row's bean to the callback set
 * through setCallBack. Until that callback is set, taps that get past the status check do nothing.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.island.bean.InviteGroupUserBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class InviteGroupUserAdapter extends ListBaseAdapter<InviteGroupUserBean.ListBean> {
    /**
     * Stays null until setCallBack is called; while it is null, button taps past the status check
     * are dropped.
     */
    private InviteUserInterface callBack;

    public InviteGroupUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_invite_group_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        InviteGroupUserBean.ListBean bean = getDataList().get(position);
        RoundRectImageView avatarIv = holder.getView(R.id.ivCover);
        TextView nickNameTv = holder.getView(R.id.nickNameTv);
        ImageView gradeIv = holder.getView(R.id.gradeIv);
        TextView userInfoTv = holder.getView(R.id.userInfoTv);
        RecyclerView userTagRv = holder.getView(R.id.userTagRv);
        TextView inviteTv = holder.getView(R.id.inviteTv);

        // A fresh tag adapter and layout manager are built on every bind, so a recycled row never
        // keeps the tags of the user it showed before.
        ListBaseAdapter<InviteGroupUserBean.ListBean.UserInterestBean> resultAdapter = new UserInterestTagAdapter(mContext);
        userTagRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        userTagRv.setAdapter(resultAdapter);
        // Only the first three interests are shown; for example, five interests give subList(0,
        // 3), which holds indices 0 to 2.
        if (bean.getUserInterest().size() > 3) {
            resultAdapter.setDataList(bean.getUserInterest().subList(0, 3));
        }else {
            resultAdapter.setDataList(bean.getUserInterest());
        }

        GlideUtil.loadImage(mContext,bean.getAvatar(),avatarIv);
        GlideUtil.loadImage(mContext, bean.getNewLevelIcon(), gradeIv);
        nickNameTv.setText(bean.getNickname());
        userInfoTv.setText(bean.getGenderName() + " | " +bean.getAgeTag() +" | " +bean.getZodiac());
        // Status 0 gets the invite label and style; every other value gets the invited label and
        // style.
        if (bean.getInviteStatus() == 0) {
            inviteTv.setText("邀请");
            inviteTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
        }else {
            inviteTv.setText("已邀请");
            inviteTv.setBackgroundResource(R.drawable.shape_8f939b_r);
        }

        avatarIv.setOnClickListener(view -> ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid())));

        inviteTv.setOnClickListener(view -> {
            // Only status 1 shows the toast; any other status, 0 included, goes on to the
            // callback.
            if (bean.getInviteStatus() == 1) {
                AppToast.showShortText(mContext, "您已经邀请过他了");
            }else {
                if (callBack != null) {
                    // The tracking event is recorded only when a callback exists, just before the
                    // bean is handed over.
                    MobAgentUtils.addAgent(mContext, "xqd_group_masterinvitation");
                    callBack.inviteCallBack(bean);
                }
            }
        });

        // The exposure event is recorded on every bind, so a row scrolled back into view records
        // it again.
        MobAgentUtils.addAgent(mContext, "xqd_group_masterinvitation_usercard_exposure");
    }

    public void setCallBack(InviteUserInterface callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by whoever calls setCallBack; it receives the bean of the row whose button was
     * tapped.
     */
    public interface InviteUserInterface {
        void inviteCallBack(InviteGroupUserBean.ListBean listBean);
    }
}
