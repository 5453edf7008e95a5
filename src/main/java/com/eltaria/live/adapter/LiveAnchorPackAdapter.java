/*
 * Drives a mixed list for the anchor's live pack, where goods entries and group entries share one
 * Object list. getItemViewType and getLayoutId choose a layout per entry. Goods rows delegate
 * display to LiveAnchorExplainGoodsView and route its jump and explain actions to an H5 detail
 * page or to the view model. Group rows show cover, name, category badge and member count, and
 * open the group detail on tap. setLiveData supplies the view model and live id that the actions
 * need. setRemoveMode toggles remove buttons, which call the view model and drop the entry once
 * the call succeeds.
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
import com.eltaria.live.widget.LiveAnchorExplainGoodsView;
import com.eltaria.net.NetContants;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class LiveAnchorPackAdapter extends ListBaseAdapter<Object> {
    /**
     * Set by setLiveData. The explain action calls it without a null check, so it must be set
     * before goods rows are used.
     */
    LiveViewModel viewModel;
    /**
     * Live id sent with every server call and used as the shop source in the detail URL. It is 0
     * until setLiveData is called.
     */
    int liveId;
    /**
     * When true, rows show remove buttons. setRemoveMode changes it and redraws every row.
     */
    private boolean removeMode = false;

    public LiveAnchorPackAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // IslandBean entries are view type 2 and everything else is type 1. getLayoutId maps these
        // to the group and goods layouts.
        if (getDataList().get(position) instanceof IslandBean) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 2) {
            return R.layout.item_live_pack_group;
        }
        return R.layout.item_live_anchor_pack_goods;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Object data = getDataList().get(position);
        if (data instanceof LiveGoodsBean) {
            LiveGoodsBean liveGoodBean = (LiveGoodsBean) data;
            LiveAnchorExplainGoodsView explainGoodView = holder.getView(R.id.explainGoodsView);
            explainGoodView.setListener(new LiveAnchorExplainGoodsView.OnAnchorExplainGoodListener() {
                @Override
                public void jumpGoods(LiveGoodsBean bean) {
                    // Analytics event whose type is 售罄 when the goods has a stock limit
                    // (hasStockLimit 1) and zero stock, and 正常 otherwise.
                    MobAgentUtils.addAgent(mContext,
                            "xqd_exchange_widget_checksku",
                            new Pair<>("type", bean.hasStockLimit == 1 && bean.stock == 0 ? "售罄" : "正常"),
                            new Pair<>("pagename", "直播间"),
                            new Pair<>("id", String.valueOf(bean.id)
                            ));
                    // Example: goods id 12 and liveId 34 give an H5 path ending in
                    // shopDetail?id=12&shop_source_id=34&app=2.
                    String s = String.format(NetContants.getH5URL() + "/album/pages/shop/shopDetail?id=%d&shop_source_id=%s&app=2", bean.id, String.valueOf(liveId));
                    ActivityConTroller.toPage(mContext, s, false);
                }

                @Override
                public void toExplainGoods(LiveGoodsBean bean) {
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_pack_list_introduce");
                    viewModel.setExplainGoods(mContext, liveId, bean.id);
                }
            });
            explainGoodView.setData(liveGoodBean);
            ImageView removeIv = holder.getView(R.id.removeIv);
            // The listener is set or cleared in both branches so a recycled row never keeps a
            // remove handler from another entry or mode.
            if (removeMode) {
                removeIv.setVisibility(View.VISIBLE);
                removeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewModel != null) {
                            // The entry leaves the local list only after the server reports
                            // success. It is removed by object, not position, so earlier removals
                            // cannot shift which entry is dropped.
                            viewModel.deleteLiveGoods(mContext, liveId, liveGoodBean.id, new JsonConsumer<String>(mContext) {
                                @Override
                                public void onSuccess(String s) throws Exception {
                                    super.onSuccess(s);
                                    getDataList().remove(liveGoodBean);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            } else {
                removeIv.setVisibility(View.GONE);
                removeIv.setOnClickListener(null);
            }
        } else if (data instanceof IslandBean) {
            IslandBean islandBean = (IslandBean) data;
            ImageView coverIv = holder.getView(R.id.coverIv);
            TextView titleTv = holder.getView(R.id.titleTv);
            TextView typeTv = holder.getView(R.id.tvType);
            TextView numberTv = holder.getView(R.id.numberTv);
            TextView joinTv = holder.getView(R.id.joinTv);

            GlideUtil.loadIcon(mContext, islandBean.getAvatar(), coverIv);
            titleTv.setText(islandBean.getName());
            typeTv.setText(islandBean.getCategoryName());
            // The badge tint comes from the entry's color string when non-empty, parsed with
            // Color.parseColor. Otherwise it comes from a color chosen by interest type. The
            // single empty state set applies the tint in every state.
            typeTv.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]},
                    new int[]{!TextUtils.isEmpty(islandBean.getColor()) ? Color.parseColor(islandBean.getColor()) : ColorUtil.getTypeColor(islandBean.getInterestType())}));
            numberTv.setText(String.format("%d人加入", islandBean.getPeopleNumber()));
            joinTv.setVisibility(View.GONE);

            ImageView removeGroupIv = holder.getView(R.id.removeGroupIv);
            if (removeMode) {
                removeGroupIv.setVisibility(View.VISIBLE);
                removeGroupIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewModel != null) {
                            // Removing the group sends "0" as the live's group value and drops the
                            // entry locally once the call succeeds.
                            viewModel.setLiveGroup(mContext, liveId, "0", new JsonConsumer<String>(mContext) {
                                @Override
                                public void onSuccess(String s) throws Exception {
                                    super.onSuccess(s);
                                    getDataList().remove(islandBean);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            } else {
                removeGroupIv.setVisibility(View.GONE);
                removeGroupIv.setOnClickListener(null);
            }
            // Opens the group detail route with the group's GID on the first tab (index 0).
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/app/IslandDetailActivity")
                            .withString("GID", islandBean.getGid())
                            .withInt("TAB_INDEX", 0)
                            .navigation(mContext);
                }
            });

        }
    }

    /**
     * Must run before any row action needs the view model or live id.
     */
    public void setLiveData(LiveViewModel viewModel, int liveId) {
        this.viewModel = viewModel;
        this.liveId = liveId;
    }

    public void setRemoveMode(boolean b) {
        this.removeMode = b;
        notifyDataSetChanged();
    }

    /**
     * Finds the first goods entry with the same id and copies the stock and sold counts into it.
     * It then redraws and stops. If no id matches, nothing changes and no redraw happens.
     */
    public void updateData(LiveGoodsBean bean) {
        if (getDataList().size()>0){
            for (int i = 0; i < getDataList().size(); i++) {
                Object item = getDataList().get(i);
                if (item instanceof LiveGoodsBean){
                    LiveGoodsBean bean1 = (LiveGoodsBean) item;
                    if (bean1.id == bean.id){
                        bean1.stock = bean.stock;
                        bean1.soldNum = bean.soldNum;
                        // Stores the same object back; its fields were already updated in place.
                        getDataList().set(i,item);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }
}
