/*
 * Shows a horizontal strip of followed users. init wires the views, adapter and click handler on
 * its first call. It then either collapses the view for empty data or shows it and hands the list
 * to the adapter through dealData. FollowUserAdapter sizes cards from the screen width and renders
 * a null entry as a "more" card. Clicks go either to a user's detail page or to the follower list.
 * A bean's feed count drives its dot, and the count is cleared when that card is opened.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

public class DiscoveryFollowView extends LinearLayout {

    FollowUserAdapter adapter;
    TextView updateTipsTv;
    RecyclerView recyclerView;
    /**
     * Set the first time a non-empty list shows updateTipsTv. Later lists never show the tip
     * again, and nothing here hides it.
     */
    private boolean isShowUpdateTips = false;

    public DiscoveryFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    private void dealData(List<IslandMemberBean> list) {
        if (!isShowUpdateTips) {
            if (list != null && list.size() > 0) {
                updateTipsTv.setVisibility(VISIBLE);
                isShowUpdateTips = true;
            }
        }
        adapter.setDataList(list);
    }

    /**
     * Inserts at the front and refreshes the whole list. init must have run first so that adapter
     * exists.
     */
    public void addUser(IslandMemberBean islandMemberBean){
        adapter.getDataList().add(0,islandMemberBean);
        adapter.notifyDataSetChanged();
    }

    /**
     * Can be called again with new data. The view lookups, adapter and listener are created only
     * on the first call.
     */
    public void init(List<IslandMemberBean> list) {
        if (adapter == null) {
            updateTipsTv = findViewById(R.id.updateTipsTv);
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new FollowUserAdapter(getContext());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Log.d("DiscoveryFollowView", " position: " + position);
                    IslandMemberBean bean = adapter.getDataList().get(position);
                    boolean showNew = false;
                    // A card that is not the last, or a last card holding a bean, opens the user's
                    // detail page. Only a null entry in the last position reaches the follower
                    // list.
                    if (position != adapter.getDataList().size() - 1 || bean != null) {
                        // With unread feeds, the bean's counters are zeroed and the card is
                        // rebound so its dot disappears. showNew = true tells the detail page
                        // there was new content.
                        if (bean.getFeedNum() > 0) {
                            showNew = true;
                            bean.setNewFeed(0);
                            bean.setFeedNum(0);
                            adapter.notifyItemChanged(position);
                        }
                        ActivityConTroller.toUserDetail(getContext(), String.valueOf(bean.getUid()), showNew);
                    } else {
                        // the trailing null item opens the full follower list
                        ARouter.getInstance().build("/app/MyFollowerActivity").navigation();
                    }
                }
            });
        }
        // An empty or null list hides the view and zeroes its layout size so it takes no room. The
        // else branch restores full width and wrap height, since an earlier call may have zeroed
        // them.
        if (list == null || list.size() == 0) {
            setVisibility(GONE);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = 0;
                layoutParams.height = 0;
            }
        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = LayoutParams.WRAP_CONTENT;
            }
            setVisibility(VISIBLE);
            dealData(list);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Binds each card. nameTv and the other view fields belong to the adapter and are overwritten
     * on every bind.
     */
    public class FollowUserAdapter extends ListBaseAdapter<IslandMemberBean> {
        TextView nameTv;
        TextView newPointTv;
        UserHeaderView headerIv;
        RelativeLayout itemRl;

        public FollowUserAdapter(Context context) {
            super(context);
        }

        @Override
        public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_discovery_follower_item, null));
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            Log.d("DiscoveryFollowView", " onBindItemHolder position: " + position);
            IslandMemberBean bean = getDataList().get(position);
            nameTv = holder.getView(R.id.nameTv);
            headerIv = holder.itemView.findViewById(R.id.headerIv);
            itemRl = holder.getView(R.id.itemRl);
            newPointTv = holder.getView(R.id.newPointTv);
            float mDensity = DiscoveryFollowView.this.getContext().getResources().getDisplayMetrics().scaledDensity;
            DisplayMetrics dm = DiscoveryFollowView.this.getContext().getResources().getDisplayMetrics();
            int mWidthPx = dm.widthPixels;
            // Card width is the screen width minus 75 scaled units, divided by 5.5; height is 1.62
            // times the width. Example: 1080 px at scaledDensity 3 gives round(855 / 5.5) = 155
            // wide and (int) 251.1 = 251 tall.
            int width = Math.round((mWidthPx - 75 * mDensity) / 5.5f);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemRl.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = (int)(width * 1.62f);
            // Only the last card gets a 10-unit right margin. The others are set to 0, which also
            // resets margins on recycled holders.
            if (position != getDataList().size() - 1) {
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.rightMargin = (int) (10 * mContext.getResources().getDisplayMetrics().scaledDensity);
            }
            itemRl.setLayoutParams(layoutParams);
            // Avatar taps are forwarded to the adapter's item listener, using the position
            // captured at bind time.
            headerIv.setOnHeaderListener(new UserHeaderView.OnHeaderListener() {
                @Override
                public void onClickAvatar() {
                    OnItemClickListener onItemClickListener = adapter.getOnItemClickListener();
                    if (null != onItemClickListener) onItemClickListener.onItemClick(headerIv, position);
                }
            });
            // A null bean is the trailing "more" card: a default header, a local icon loaded with
            // an empty URL, a fixed label and no dot.
            if (bean == null) {
                headerIv.with().build();
                GlideMediaUtil.loadIcon(mContext, "", R.mipmap.discovery_follow_more, headerIv.getHeadImageView());
                nameTv.setText("查看更多");
                newPointTv.setVisibility(GONE);
            } else {
                // The new-content dot shows only when feedNum is positive.
                newPointTv.setVisibility(bean.getFeedNum() > 0 ? VISIBLE : GONE);
                nameTv.setText(bean.getNickname());
                headerIv.with().setType(bean.getType())
                        .setAvatar(bean.getAvatar())
                        .setIsLive(bean.getIsLive())
                        .setLiveUrl(bean.getLiveUrl())
                        .setUid(bean.getUid()).setShowVip(bean.getIsShow())
                        .setDecoration(bean.getAvatarDecoration())
                        .setAvatarStatus(bean.getAvatarStatus())
                        .setShowDefaultDecoration(true).build();
            }
        }
    }
}
