/*
 * Lists online viewers a host can invite to join the mic (co-streaming), with avatar, nickname and
 * online duration. Each row's button shows one of three states, with invited taking precedence
 * over already on mic. Only the invite state is clickable, and it reports the row position to an
 * optional OnInviteMicListener.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.eltaria.R;
import com.eltaria.live.bean.OnlineUserBean;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class LiveConnectMicUserAdapter extends ListBaseAdapter<OnlineUserBean> {
    private OnInviteMicListener onInviteMicListener;

    public LiveConnectMicUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_connect_mic_online_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        OnlineUserBean user = getDataList().get(position);
        UserHeaderView userAvatarIv = (UserHeaderView) holder.getView(R.id.userAvatarIv);
        TextView userNickNameTv = (TextView) holder.getView(R.id.userNickNameTv);
        TextView onlineTimeTv = (TextView) holder.getView(R.id.onlineTimeTv);
        TextView micStatusTv = (TextView) holder.getView(R.id.micStatusTv);

        // The avatar view is configured through its builder, and build() applies all the settings
        // at once.
        userAvatarIv.with().setAvatar(user.avatar).setUid(String.valueOf(user.uid)).setShowDefaultDecoration(true).setDecoration(user.avatarDecoration).build();
        userNickNameTv.setText(user.nickname);
        // duration is passed to DateTimeUtil.formatSecondsTo00, so it is expected in seconds.
        onlineTimeTv.setText(String.format("在线时长 %s", DateTimeUtil.formatSecondsTo00(user.duration)));

        // isInvitedToMic is checked before micStatus, so a user flagged both as invited and as on
        // mic shows "已邀请" (invited).
        if (user.isInvitedToMic == 1) {
            micStatusTv.setText("已邀请");
            micStatusTv.setBackgroundResource(R.drawable.shape_f0f0f0_r_);
            micStatusTv.setTextColor(Color.parseColor("#FF7011"));
            // Clearing the listener matters because a recycled row may still hold the invite click
            // from an earlier bind.
            micStatusTv.setOnClickListener(null);
        } else if (user.micStatus == 1) {
            micStatusTv.setText("连麦中");
            micStatusTv.setBackgroundResource(R.drawable.shape_stroke_ff7011_r);
            micStatusTv.setTextColor(Color.parseColor("#FF7011"));
            micStatusTv.setOnClickListener(null);
        } else {
            micStatusTv.setText("邀请上麦");
            micStatusTv.setBackgroundResource(R.drawable.shape_ff7011_r);
            micStatusTv.setTextColor(Color.WHITE);
            micStatusTv.setOnClickListener(v -> {
                if (onInviteMicListener != null) {
                    // Reports the position from bind time; the caller looks up the user and should
                    // rebind after changing the list.
                    onInviteMicListener.onInviteMic(position);
                }
            });
        }
    }

    public void setOnInviteMicListener(OnInviteMicListener onInviteMicListener) {
        this.onInviteMicListener = onInviteMicListener;
    }

    public interface OnInviteMicListener {
        void onInviteMic(int position);
    }
}
