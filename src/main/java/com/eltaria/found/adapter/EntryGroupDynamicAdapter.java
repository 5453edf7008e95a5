/*
 * Shows the entries of a group activity as cards with cover, title, author avatar and nickname,
 * and a score. Taps go either to vote handling or to the entry's detail page. The hosting screen
 * configures the adapter through its setters. setVoteText switches between a ranked vote-count
 * display and a plain score display. setGid and setActivityState supply the group id and the stage
 * label attached to both analytics events. setVoteClickListener receives the entry when its vote
 * button is tapped. The setters only change fields, so rows already bound keep the old values
 * until they are bound again.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.found.entity.EntryGroupCoverBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class EntryGroupDynamicAdapter extends ListBaseAdapter<EntryGroupCoverBean.ListBean> {
    private OnVoteClickListener clickListener;
    /**
     * When true, each row shows its rank and labels the score as a vote count (票数); when false,
     * the rank is hidden and the score is labelled as points (分值).
     */
    private boolean isVoteText = false;
    private String gid = "";
    /**
     * Written by setActivityState and read only there, to pick agentText.
     */
    private int activityState = 0;
    /**
     * Stage label sent as "state" in both events; stays empty until setActivityState receives 2, 4
     * or 5.
     */
    private String agentText = "";
    public EntryGroupDynamicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_works;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final EntryGroupCoverBean.ListBean bean = getDataList().get(position);
        RoundRectImageView topImgIv = holder.getView(R.id.topImgIv);
        TextView rankTv = holder.getView(R.id.rankTv);
        TextView titleTv = holder.getView(R.id.titleTv);
        RoundRectImageView userHeadIv =holder.getView(R.id.userHeadIv);
        TextView userNickTv = holder.getView(R.id.userNickTv);
        TextView scoreTv =holder.getView(R.id.scoreTv);
        TextView voteTv =holder.getView(R.id.voteTv);

        GlideMediaUtil.loadIcon(mContext,bean.getCoverUrl(),R.mipmap.icon_default_article,topImgIv);
        rankTv.setVisibility(isVoteText ? View.VISIBLE : View.GONE);
        // The rank comes from the list position plus one, so the first row reads "1"; it follows
        // list order, not the score.
        rankTv.setText(String.valueOf(position+1));
        titleTv.setText(bean.getTitle());

        GlideMediaUtil.loadIcon(mContext, bean.getUserAvatar(), userHeadIv);

        userNickTv.setText(bean.getNickname());
        // A score of 12 in vote mode reads "12票数", and in score mode "12分值".
        scoreTv.setText(String.format("%d%s",bean.getScore(),isVoteText ? "票数" : "分值"));

        // The vote button appears only for entries whose isVote() is true.
        voteTv.setVisibility(bean.isVote() ? View.VISIBLE : View.GONE);

        voteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the vote button does nothing, and no analytics
                // event is sent either.
                if(clickListener != null) {
                    MobAgentUtils.addAgent(mContext,"xqd_group_active_vote", new Pair<>("gid",gid),new Pair<>("state",agentText));
                    clickListener.onVoteClickListener(bean);
                }
            }
        });

        holder.itemView.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext,"xqd_group_active_content", new Pair<>("gid",gid), new Pair<>("contentid", String.valueOf(bean.getId())),new Pair<>("state", agentText));
            // The detail page is opened with the entry's wid, while the event above reports its id
            // as contentid.
            ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                    .withString("dynamic_id",String.valueOf(bean.getWid()))
                    .navigation(mContext);
        });
    }

    public void setVoteText(boolean voteText) {
        isVoteText = voteText;
    }

    public void setVoteClickListener(OnVoteClickListener voteClickListener) {
        this.clickListener = voteClickListener;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setActivityState(int state) {
        activityState = state;
        // Any other state leaves agentText as it was, so calling with 4 and then 3 keeps the "投票期"
        // label.
        switch (activityState) {
            case 2:
                agentText = "征集期";
                break;
            case 4:
                agentText = "投票期";
                break;
            case 5:
                agentText = "结束期";
                break;
        }
    }

    public interface OnVoteClickListener {
        void onVoteClickListener(EntryGroupCoverBean.ListBean bean);
    }
}
