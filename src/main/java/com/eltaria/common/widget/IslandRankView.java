/*
 * Shows a horizontal strip of ranked islands, with a badge and colour for the top three, and hides
 * the whole view when the ranking list is null or empty. loadData looks up the existing child
 * views, attaches a fresh IslandRankAdapter and wires two taps: an item opens that island's group
 * with its join state, and rankIv routes to the full ranking list. The adapter saves each item's
 * original header background and rank text colour in view tags when the holder is created. For
 * ranks beyond three it restores those values, so recycled holders lose the top-three styling.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

public class IslandRankView extends RelativeLayout {

    /**
     * Found in loadData rather than in the constructor, so the children must already be inflated
     * when loadData runs.
     */
    RecyclerView recyclerView;
    ImageView rankIv;

    public IslandRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call finds the children again and installs a new adapter and new listeners.
     */
    public void loadData(List<IslandBean> rankingBeans, DiscoveryDynamicAdapter discoveryDynamicAdapter,
                         ItemBtnClickListener itemBtnClickListener, DiscoveryDynamicEntity discoveryDynamicEntity) {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rankIv = (ImageView) findViewById(R.id.rankIv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false));
        // A fresh adapter each call, so an earlier call's data does not carry over.
        ListBaseAdapter rankAdapter = new IslandRankAdapter(getContext());
        recyclerView.setAdapter(rankAdapter);
        rankAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobAgentUtils.addAgent(getContext(), "xqd_interest_feed_islandlist_check");
                // Indexes rankingBeans directly. This matches the adapter's positions because the
                // same list is passed to setDataList below.
                IslandBean bean = rankingBeans.get(position);
                // Treats any positive isJoin as already joined.
                ActivityConTroller.toGroupAndCheckJoin(getContext(), bean
                        .getGid(), bean.getIsJoin() > 0);
            }
        });
        rankIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_interest_feed_islandlist_top");
                ARouter.getInstance().build("/app/IslandRankListActivity").navigation(IslandRankView.this.getContext());
            }
        });

        // Only hides the view; this method never makes it visible again, so a later call with data
        // keeps whatever visibility the view already has.
        if (rankingBeans != null && rankingBeans.size() > 0) {
            rankAdapter.setDataList(rankingBeans);
        } else {
            setVisibility(GONE);
        }

    }

    /**
     * An inner class so that binding can use the enclosing view's getResources().
     */
    public class IslandRankAdapter extends ListBaseAdapter<IslandBean> {

        public IslandRankAdapter(Context context) {
            super(context);
        }

        /**
         * Overwritten on every bind, so these always point at the views of the most recently bound
         * item.
         */
        ImageView headerIv;
        TextView nameTv, activeNumTv, rankNumTv;

        @Override
        public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with no parent. Each holder gets its own header and rank views whose
            // original state is recorded below.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_island_rank_item, null);
            ImageView header = (ImageView) itemView.findViewById(R.id.headerIv);
            // Saves the layout's own header background under the header's id before any bind
            // changes it. The else branch of onBindItemHolder reads it back.
            header.setTag(R.id.headerIv, header.getBackground());
            TextView rankNum = (TextView) itemView.findViewById(R.id.rankNumTv);
            // Saves the layout's original rank text colours the same way, for restoring on ranks
            // beyond three.
            rankNum.setTag(R.id.rankNumTv, rankNum.getTextColors());
            return new SuperViewHolder(itemView);
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            IslandBean bean = mDataList.get(position);
            headerIv = (ImageView) holder.getView(R.id.headerIv);
            nameTv = (TextView) holder.getView(R.id.nameTv);
            activeNumTv = (TextView) holder.getView(R.id.activeNumTv);
            rankNumTv = (TextView) holder.getView(R.id.rankNumTv);

            GlideUtil.loadIcon(mContext, bean.getAvatar(), headerIv);
            // Only ranks 1 to 3 get a badge and colour; other ranks get the item's original
            // background and colour back.
            if (bean.getRanking() == 1) {
                headerIv.setBackgroundResource(R.mipmap.icon_rank_01);
                rankNumTv.setTextColor(getResources().getColor(R.color.color_AF392B));
            } else if (bean.getRanking() == 2) {
                headerIv.setBackgroundResource(R.mipmap.icon_rank_02);
                rankNumTv.setTextColor(getResources().getColor(R.color.color_295780));
            } else if (bean.getRanking() == 3) {
                headerIv.setBackgroundResource(R.mipmap.icon_rank_03);
                rankNumTv.setTextColor(getResources().getColor(R.color.color_AF392B));
            } else {
                // Needed because holders are reused: a holder last bound to rank 1 would otherwise
                // keep the gold badge when it shows rank 7.
                headerIv.setBackground((Drawable) headerIv.getTag(R.id.headerIv));
                rankNumTv.setTextColor((ColorStateList) rankNumTv.getTag(R.id.rankNumTv));
            }
            // Shows the numeric ranking, such as 4 shown as "4".
            rankNumTv.setText(bean.getRanking() + "");
            nameTv.setText(bean.getName());
            // Shows a Chinese "active value" label followed by the island's active count as an
            // integer.
            activeNumTv.setText(String.format("活跃值 %d", bean.getActive()));

        }
    }

}
