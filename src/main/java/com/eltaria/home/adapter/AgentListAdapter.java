/*
 * Binds agent entries from mDataList to item_agent_list rows, showing nickname, introduction and
 * avatar. The chat button logs an event carrying the nickname and opens a chat using the agent's
 * uid, and tapping the row opens the user detail page. Listeners are set again on every bind, so a
 * recycled row always acts on the entry it currently shows.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.home.bean.AgentEntity;
import com.eltaria.mobagent.V9100Agent;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class AgentListAdapter extends ListBaseAdapter<AgentEntity.ListDTO> {


    public AgentListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_agent_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        RoundRectImageView avatarIv = holder.getView(R.id.avatarIv);
        TextView nicknameTv =holder.getView(R.id.nicknameTv);
        TextView descTv =holder.getView(R.id.descTv);
        TextView chatTv =holder.getView(R.id.chatTv);

        AgentEntity.ListDTO agent = mDataList.get(position);

        nicknameTv.setText(agent.getNickname());
        descTv.setText(agent.getIntroduction());

        // The avatar is loaded only for a non-empty URL; otherwise the image view is left as it
        // is.
        if (!TextUtils.isEmpty(agent.getAvatar())) {
            GlideUtil.loadImage(mContext, agent.getAvatar(), avatarIv);
        }

        chatTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, V9100Agent.XQD_AI_XQ_DAILY_SINGLE_CHAT,new Pair<>("name",agent.getNickname()));
                // The uid is passed as a string to both the chat and the detail routes.
                ActivityConTroller.toChatUser(mContext,String.valueOf(agent.getUid()),agent.getNickname());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityConTroller.toUserDetail(mContext,String.valueOf(agent.getUid()));
            }
        });
    }
}
