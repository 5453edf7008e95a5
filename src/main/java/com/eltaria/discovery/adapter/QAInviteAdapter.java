/*
 * Adapts invite candidates into rows with an avatar header, nickname, description and an invite
 * button. Invite taps are passed on, by row position, to one optional listener set through
 * addListener. The adapter does nothing else when invite is tapped.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.QAInviteEntity;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class QAInviteAdapter extends ListBaseAdapter<QAInviteEntity.ListEntity> {

    private OnAdapterListener listener;

    public QAInviteAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces any earlier listener. While none is set, invite taps are ignored.
     */
    public void addListener(OnAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_qa_invite;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        QAInviteEntity.ListEntity entity = getDataList().get(position);
        TextView inviteTv = holder.getView(R.id.inviteTv);
        UserHeaderView headerView = holder.getView(R.id.headerView);
        TextView nameTv = holder.getView(R.id.nameTv);
        TextView descTv = holder.getView(R.id.descTv);


        // The listener receives the position given to this bind call, captured when the row was
        // bound.
        inviteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInvite(position);
                }
            }
        });

        // This header also asks for the default decoration to be shown.
        headerView.with()
                .setAvatar(entity.avatar)
                .setDecoration(entity.avatarDecoration)
                .setAvatarStatus(entity.avatarStatus)
                .setUid(String.valueOf(entity.uid))
                .setShowDefaultDecoration(true)
                .build();

        nameTv.setText(entity.nickname);
        // The recommendation text wins when present. A null or empty one falls back to the plain
        // introduction.
        if(TextUtils.isEmpty(entity.recommendIntroduction)){
            descTv.setText(entity.introduction);
        }else{
            descTv.setText(entity.recommendIntroduction);
        }
    }


    /**
     * Implemented by the list's owner to act on an invite tap at the given position.
     */
    public interface OnAdapterListener {
        void onInvite(int position);
    }
}
