/*
 * Lists step-ranking users with avatar and nickname, and passes a row's bean to an optional
 * callback when its invite button is tapped. The caller sets the callback through
 * setInviteUserCallback; until then, taps do nothing.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.found.entity.StepRankBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class HealthStepInviteAdapter extends ListBaseAdapter<StepRankBean.RankListBean> {
    private inviteUserInter inviteUserCallback;

    public HealthStepInviteAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_health_step_invite;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        StepRankBean.RankListBean bean = getDataList().get(position);
        RoundRectImageView userHeadIv = (RoundRectImageView) holder.getView(R.id.userHeadIv);
        TextView userNickTv = (TextView) holder.getView(R.id.userNickTv);
        TextView inviteTv = (TextView) holder.getView(R.id.inviteTv);

        GlideUtil.loadIcon(mContext,bean.getAvatar(),userHeadIv);
        userNickTv.setText(bean.getNickname());

        // A new listener is set on each bind, so a recycled row always reports the bean it shows
        // now, not one from an earlier bind.
        inviteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inviteUserCallback!=null){
                    inviteUserCallback.inviteUser(bean);
                }
            }
        });
    }

    /**
     * Receives the whole rank entry of the tapped row, not just an id.
     */
    public interface inviteUserInter {
        void inviteUser(StepRankBean.RankListBean bean);

    }

    public void setInviteUserCallback(inviteUserInter inviteUserCallback){
        this.inviteUserCallback = inviteUserCallback;

    }
}
