/*
 * Shows the top entries of a daily group ranking. Each row has an avatar or placeholder image, a
 * name, and a rank badge for rankings 1 to 3. Tapping a non-placeholder row logs an analytics
 * event, then opens the group through ActivityConTroller, passing whether the user has already
 * joined. setGroupDetail and setGroupFromTitle choose which event name and parameter are logged.
 * Both are read at tap time, so changes also affect rows already bound.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.island.bean.IslandFind6500Bean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class GroupDayRank6500Adapter extends ListBaseAdapter<IslandFind6500Bean.DayRankGroupsBean> {


    public GroupDayRank6500Adapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_day_rank_group_info;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        IslandFind6500Bean.DayRankGroupsBean rankBean = getDataList().get(position);
        View top1View = holder.getView(R.id.top1View);
        ImageView rankTopIv = holder.getView(R.id.rankTopIv);
        TextView topRankTv = holder.getView(R.id.topRankTv);
        TextView rankTitleTv = holder.getView(R.id.rankGroupTitleTv);
        RoundRectImageView rankAvatarIv = holder.getView(R.id.dayRankAvatarIv);

        // Placeholder entries show a fixed empty-rank image instead of loading an avatar, and the
        // click handler ignores their taps.
        if (rankBean.isEmpty()) {
            rankAvatarIv.setImageResource(R.mipmap.default_rank_empty);

        } else {
            GlideMediaUtil.loadIcon(mContext, rankBean.getAvatar(), rankAvatarIv);
        }

        rankTitleTv.setText(rankBean.getName());
        // top1View is hidden only for the first-ranked row and shown for every other ranking
        // value.
        if (rankBean.getRanking() != 1) {
            top1View.setVisibility(View.VISIBLE);
        } else {
            top1View.setVisibility(View.GONE);
        }
        // Only rankings 1, 2 and 3 set the label and badge. Any other value leaves both views as
        // they were, which on a recycled row is the previous row's content.
        switch (rankBean.getRanking()) {
            case 1:
                topRankTv.setText("TOP·1");
                rankTopIv.setImageResource(R.mipmap.icon_daily_rank_1);
                break;
            case 2:
                topRankTv.setText("TOP·2");
                rankTopIv.setImageResource(R.mipmap.icon_daily_rank_2);
                break;
            case 3:
                topRankTv.setText("TOP·3");
                rankTopIv.setImageResource(R.mipmap.icon_daily_rank_3);
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankBean.isEmpty()) {
                    return;
                }
                // On a group detail screen with a non-empty source title, the classification event
                // tagged with that title is logged. Otherwise the all-groups event is logged with
                // the rank, e.g. ranking 2 gives "第2".
                if (isGroupDetail && !TextUtils.isEmpty(groupFromTitle)) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_groupclassification_dailyranking",
                            new Pair<String, String>("source", groupFromTitle));
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_click_allgrouppages_dailyranking",
                            new Pair<String, String>("type", String.format("第%d", rankBean.getRanking())));
                }
                // An isJoin above 0 counts as already joined. The gid is passed as a string
                // together with a fixed source label.
                ActivityConTroller.toGroupAndCheckJoin(mContext, String.valueOf(rankBean.getGid()), rankBean.getIsJoin() > 0 ? true : false, "发现兴趣群组-日榜");
            }
        });
    }

    /**
     * False by default, so unless setGroupDetail(true) is called, taps log the all-groups event.
     */
    private boolean isGroupDetail = false;

    public void setGroupDetail(boolean groupDetail) {
        isGroupDetail = groupDetail;
    }

    private String groupFromTitle;

    public void setGroupFromTitle(String groupFromTitle) {
        this.groupFromTitle = groupFromTitle;
    }
}
