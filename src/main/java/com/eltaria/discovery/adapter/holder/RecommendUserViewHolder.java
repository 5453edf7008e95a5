/*
 * Hosts a RecommendFollowerView for the entry's recommended users. When the holder is rebound to a
 * different entry, it clears the view's set. It sizes the view to the screen width and defers init
 * until the view's queued post runs. Follow actions are re-sent as a local broadcast carrying the
 * uid and follow state.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.common.widget.RecommendFollowerView;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.island.bean.RecommendUserBean;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class RecommendUserViewHolder extends SuperViewHolder {
    RecommendFollowerView recommendFollowerView;
    /**
     * Holds the hash of the last bound entry, using whatever hashCode the entity defines. Zero
     * means nothing has been bound yet.
     */
    private int lastHashCode = 0;

    public RecommendUserViewHolder(View view) {
        super(view);
    }


    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, DiscoveryDynamicEntity entity) {
        recommendFollowerView = (RecommendFollowerView) getView(R.id.recommendFollowerView);
        // The set is cleared only when switching from one entry to another. The first bind and a
        // rebind of the same entry keep it. Two different entries with equal hashes would also
        // skip the clear.
        if (lastHashCode != 0 && lastHashCode != entity.hashCode()) {
            recommendFollowerView.clearSet();
        }
        lastHashCode = entity.hashCode();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(params);
        recommendFollowerView.setLayoutParams(layoutParams);
        // Deferring through post runs init from the view's message queue after this bind returns.
        // The callback captures this bind's entity, adapter and context.
        recommendFollowerView.post(new Runnable() {
            @Override
            public void run() {
                recommendFollowerView.init(entity.getUserList(), adapter.getPageFromType(), new RecommendFollowerView.OnFollowListener() {
                    @Override
                    public void onFollow(RecommendUserBean recommendUserBean) {
                        Intent intent = new Intent(context.getPackageName() + ".DiscoveryFollowRefresh");
                        intent.putExtra("uid", recommendUserBean.uid);
                        // An isFollow of 1 becomes true; any other value is sent as false.
                        intent.putExtra("follow", recommendUserBean.isFollow == 1);
                        // The broadcast goes through the application context's
                        // LocalBroadcastManager, not the bind context, while the action is still
                        // built from the bind context's package name.
                        LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(intent);
                    }
                });
            }
        });

    }

}
