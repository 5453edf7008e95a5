/*
 * Shows a live room's pack list as a RecyclerView adapter whose rows are either goods items or
 * group (island) cards, mixed in one untyped list. getItemViewType picks the group layout for
 * IslandBean and the goods layout for anything else, and onBindItemHolder fills each row by the
 * item's runtime class. Goods rows hand their click to LiveAudienceExplainGoodsView, which calls
 * back here to log an event and open a goods page built with liveId. Group rows route joins to the
 * optional AudiencePackAdapterListener and open the group's detail on a row tap. updateData
 * patches stock figures of a goods item already in the list.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.island.util.ColorUtil;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.live.widget.LiveAudienceExplainGoodsView;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * The data list holds Object so goods and group entries can share one adapter; only LiveGoodsBean
 * and IslandBean are bound, and any other object gets the goods layout with nothing bound into it.
 */
public class LiveAudiencePackAdapter extends ListBaseAdapter<Object> {
    AudiencePackAdapterListener listener;

    /**
     * Goes into the goods page URL as shop_source_id; it stays 0 until setLiveData is called.
     */
    int liveId;
    LiveViewModel viewModel;

    public LiveAudiencePackAdapter(Context context) {
        super(context);
    }

    /**
     * Returns this so the setter can be chained right after the constructor.
     */
    public LiveAudiencePackAdapter setListener(AudiencePackAdapterListener listener) {
        this.listener = listener;
        return this;
    }

    public void setLiveData(LiveViewModel viewModel, int liveId) {
        this.viewModel = viewModel;
        this.liveId = liveId;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 selects the group layout in getLayoutId and type 1 selects the goods layout, so
        // these two numbers must match the checks there.
        if (getDataList().get(position) instanceof IslandBean) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 2) {
            return R.layout.item_live_pack_group;
        } else {
            return R.layout.item_live_audience_pack_goods;
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Object item = getDataList().get(position);
        if (item instanceof LiveGoodsBean) {
            LiveAudienceExplainGoodsView view = (LiveAudienceExplainGoodsView) holder.getView(R.id.explainGoodsView);
            // The listener is set on every bind because rows are recycled and the captured liveId
            // may have changed.
            view.setListener(new LiveAudienceExplainGoodsView.OnExplainGoodListener() {
                @Override
                public void jumpGoods(LiveGoodsBean liveCommentBean) {
                    // The event type is "售罄" (sold out) only when the item has a stock limit
                    // (hasStockLimit == 1) and stock is 0; unlimited items and items still in
                    // stock both report "正常".
                    MobAgentUtils.addAgent(mContext, "xqd_exchange_widget_checksku",
                            new Pair<>("type", liveCommentBean.hasStockLimit == 1 ? (liveCommentBean.stock == 0 ? "售罄" : "正常") : "正常"),
                            new Pair<>("pagename", "直播间"),
                            new Pair<>("id", String.valueOf(liveCommentBean.id))
                    );
                    // The H5 base URL is joined with a path whose id placeholder takes the goods
                    // id and whose shop_source_id takes this adapter's liveId, so a goods id of 12
                    // in live 34 gives "...shopDetail?id=12&shop_source_id=34&app=2".
                    String url = String.format(NetContants.getH5URL() + "/album/pages/shop/shopDetail?id=%d&shop_source_id=%s&app=2", liveCommentBean.id, String.valueOf(liveId));
                    ActivityConTroller.toPage(mContext, url, false);
                }
            }).setData((LiveGoodsBean) item);
        } else if (item instanceof IslandBean) {
            IslandBean islandBean = (IslandBean) item;
            ImageView coverIv = (ImageView) holder.getView(R.id.coverIv);
            TextView titleTv = (TextView) holder.getView(R.id.titleTv);
            TextView tvType = (TextView) holder.getView(R.id.tvType);
            TextView numberTv = (TextView) holder.getView(R.id.numberTv);
            TextView joinTv = (TextView) holder.getView(R.id.joinTv);

            GlideUtil.loadIcon(mContext, islandBean.getAvatar(), coverIv);
            titleTv.setText(islandBean.getName());
            tvType.setText(islandBean.getCategoryName());
            // A ColorStateList with a single empty state set matches every state, so the label
            // gets one tint. A non-empty server color is used first and must be a string
            // Color.parseColor accepts, or it throws. Otherwise the color comes from ColorUtil by
            // interest type.
            tvType.setBackgroundTintList(new ColorStateList(new int[][]{new int[]{}}, new int[]{!TextUtils.isEmpty(islandBean.getColor()) ? Color.parseColor(islandBean.getColor()) : ColorUtil.getTypeColor(islandBean.getInterestType())}));
            numberTv.setText(String.format("%d人加入", islandBean.getPeopleNumber()));

            // Both branches reset the background, text and click listener, because a recycled row
            // may still carry the other state.
            if (islandBean.getIsJoin() == 1) {
                joinTv.setBackgroundResource(R.drawable.shape_dcdee0_r);
                joinTv.setText("已加入");
                joinTv.setOnClickListener(null);
            } else {
                joinTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                joinTv.setText("立即加入");
                joinTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The position is the one at bind time, so callers that change the
                            // list must rebind before it is used again.
                            listener.onJoinGroup(position, islandBean);
                        }
                    }
                });
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on a group row opens the detail route with the group's GID
                    // and first tab (index 0), whether or not the user has joined.
                    ARouter.getInstance().build("/app/IslandDetailActivity").withString("GID", islandBean.getGid()).withInt("TAB_INDEX", 0).navigation(mContext);
                }
            });
        }
    }

    /**
     * Finds the first goods entry whose id equals the given one, copies only stock and soldNum
     * into the bean already in the list, then redraws the whole list. An empty list or no matching
     * id changes nothing. Other fields of the given bean are ignored.
     */
    public void updateData(LiveGoodsBean liveGoodsBean) {
        if (getDataList().size() > 0) {
            for (int i = 0; i < getDataList().size(); i++) {
                Object item = getDataList().get(i);
                if (item instanceof LiveGoodsBean) {
                    LiveGoodsBean goodsBean = (LiveGoodsBean) item;
                    if (goodsBean.id == liveGoodsBean.id) {
                        goodsBean.stock = liveGoodsBean.stock;
                        goodsBean.soldNum = liveGoodsBean.soldNum;
                        // Writes the same object back to its slot, so the list's contents are
                        // unchanged.
                        getDataList().set(i, item);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * An abstract class with an empty default body rather than an interface, so a caller overrides
     * onJoinGroup only when it needs it.
     */
    public abstract static class AudiencePackAdapterListener{
        public void onJoinGroup(int position, IslandBean bean){};
    }
}
