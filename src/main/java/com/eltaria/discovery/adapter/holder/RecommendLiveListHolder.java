/*
 * Shows up to four recommended live items in a four-column grid and logs an exposure event each
 * time it binds. Every bind creates and attaches a new RecommendLiveAdapter. The more button sends
 * a local broadcast whose action is the package name plus a fixed suffix. Tapping an item logs its
 * live id and opens that live room through ActivityConTroller.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.adapter.RecommendLiveAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class RecommendLiveListHolder extends SuperViewHolder {
    RecommendLiveAdapter liveAdapter;
    Context mContext;

    public RecommendLiveListHolder(View view) {
        super(view);
    }

    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, DiscoveryDynamicEntity entity) {
        // Fires on every bindData call, including rebinds while scrolling, not only the first time
        // the card appears.
        MobAgentUtils.addAgent(context, "xqd_community_feed_recommended_live_exposure");
        mContext = context;
        View rootLl = getView(R.id.rootLl);
        // New MarginLayoutParams start with zero margins, so this replaces any margins the layout
        // defined on the root.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLl.setLayoutParams(params);
        RecyclerView recyclerView = (RecyclerView) getView(R.id.recyclerView);
        TextView moreLiveTv = (TextView) getView(R.id.moreLiveTv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        liveAdapter = new RecommendLiveAdapter(mContext);
        recyclerView.setAdapter(liveAdapter);
        // The list is capped at four so it fills a single grid row; six lives show the first four.
        // getLive() must not return null here.
        if(entity.getLive().size()>4){
            liveAdapter.setDataList(entity.getLive().subList(0,4));
        }else {
            liveAdapter.setDataList(entity.getLive());
        }
        moreLiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_community_feed_recommended_live_more");
                Intent intent = new Intent();
                // Receivers have to register for this exact package-prefixed action to respond.
                intent.setAction(mContext.getPackageName() + ".discovery.live.list");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });
        liveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's own list, which is the capped sublist, not
                // the entry's full live list.
                MobAgentUtils.addAgent(mContext, "xqd_community_feed_recommended_live_click",
                        new Pair<String, String>("liveid",String.valueOf(liveAdapter.getDataList().get(position).lid)) );
                ActivityConTroller.jumpLive(mContext, liveAdapter.getDataList().get(position).lid);
            }
        });

    }

}
