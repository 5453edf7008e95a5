/*
 * Feeds a looping strip of cards that mixes group entries (IslandBean) and goods entries
 * (LiveGoodsBean) from one untyped data list. Each adapter position is reduced modulo the list
 * size, the element's class picks one of two view holders, and each holder fills the shared cover
 * image and action button. Two adapter fields, set through chainable setters, steer the button:
 * the role decides between viewer and host wording, and the page type decides what a host sees on
 * group cards. A viewer's click on a group card goes to the registered listener, while a host's
 * click in the KTV dialog opens the group list directly.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.ktv.utils.KtvUtil;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class V2LiveGroupGoodAdapter extends ListBaseAdapter<Object> {
    /**
     * Values for pageType; only KTV_PAGE and KTV_DIALOG_PAGE change host group cards, and any
     * other value gets the live-page wording.
     */
    public static final int LIVE_PAGE = 0;
    public static final int KTV_PAGE = 1;
    public static final int KTV_DIALOG_PAGE = 2;


    /**
     * Role flag: 0 shows viewer wording and actions, and any other value is treated as host. It is
     * read at bind time, so a change reaches only rows bound afterwards.
     */
    private int isAnchor = 0;

    private int pageType = LIVE_PAGE;//0==直播页  1==ktv页面  2==ktv弹窗

    public V2LiveGroupGoodAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // The count is reported as Integer.MAX_VALUE, so positions wrap over the data list and the
        // strip scrolls without end. Every position is mapped back with position % size; an empty
        // list shows no card.
        return getDataList().isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a group card and type 2 is a goods card; onCreateViewHolder depends on these
        // same numbers.
        return getDataList().get(position % getDataList().size()) instanceof IslandBean ? 1 : 2;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Uses the same modulo mapping as getItemViewType, so the holder type and the cast item
        // always agree; with 3 items, position 7 binds item 1.
        Object item = getDataList().get(position % getDataList().size());
        if (holder instanceof V2IslandViewHolder) {
            ((V2IslandViewHolder) holder).bindData((IslandBean) item);
        } else if (holder instanceof V2GoodViewHolder) {
            ((V2GoodViewHolder) holder).bindData(position, (LiveGoodsBean) item);
        }

    }


    public class V2IslandViewHolder extends SuperViewHolder {

        public V2IslandViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(IslandBean islandBean) {
            ImageView coverImage = (ImageView) getView(R.id.coverIv);
            TextView joinText = getView(R.id.joinTv);
            GlideMediaUtil.loadIcon(mContext, islandBean.getAvatar(), coverImage);
            // The listener and enabled state are reset first because a recycled group card may
            // carry a previous card's click handler; the host live-page branch relies on this to
            // leave the button with no action.
            joinText.setOnClickListener(null);
            joinText.setEnabled(true);
            GlideMediaUtil.loadIcon(mContext, islandBean.getAvatar(), coverImage);
            if (isAnchor == 0) {
                //观众
                joinText.setEnabled(islandBean.getIsJoin() > 0 ? false : true);
                joinText.setText(islandBean.getIsJoin() > 0 ? "已加入" : "加主播群");
                joinText.setVisibility(View.VISIBLE);
                joinText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is optional; without one, a viewer's click does nothing.
                        if (listener != null) {
                            listener.onClickBtn(islandBean);
                        }
                    }
                });
            } else {
                if (pageType == KTV_DIALOG_PAGE) {
                    //主播
                    joinText.setVisibility(View.VISIBLE);
                    joinText.setEnabled(true);
                    joinText.setText("修改群组");
                    joinText.setVisibility(View.VISIBLE);
                    //跳转到群组列表
                    joinText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KtvUtil.jumpBindGroupListFromKtv(mContext, islandBean);
                        }
                    });
                } else if (pageType == KTV_PAGE) {
                    joinText.setVisibility(View.GONE);
                } else {
                    joinText.setVisibility(View.VISIBLE);
                    joinText.setText("主播群");
                }
            }
        }
    }

    /**
     * Receives the IslandBean of a viewer's group-card click; it stays null until setListener is
     * called.
     */
    private OnLiveGroupGoodAdapterListener listener;

    public interface OnLiveGroupGoodAdapterListener {
        void onClickBtn(Object item);
    }


    public class V2GoodViewHolder extends SuperViewHolder {

        public V2GoodViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(int position, LiveGoodsBean bean) {
            ImageView coverImage = (ImageView) getView(R.id.coverIv);
            TextView joinText = getView(R.id.joinTv);
            GlideMediaUtil.loadIcon(mContext, bean.icon, coverImage);
            String joinStr;
            if (isAnchor == 0) {
                //观众
                joinText.setVisibility(View.VISIBLE);
                // Sold out only when stock is 0 and the item has a limit (hasStockLimit == 1);
                // stock 0 with no limit still shows the buy label.
                if (bean.stock == 0 && bean.hasStockLimit == 1) {
                    joinStr = "已抢完";
                    joinText.setText(joinStr);
                } else {
                    // isVirtual == 1 marks a course and any other value a product; the host branch
                    // below uses the same split.
                    joinStr = bean.isVirtual == 1 ? "购买课程" : "购买商品";
                    joinText.setText(joinStr);
                }
            } else {
                //主播
                joinText.setVisibility(View.VISIBLE);
                joinStr = bean.isVirtual == 1 ? "本场课程" : "本场商品";
                joinText.setText(joinStr);
            }


        }
    }

    /**
     * The setters only store the value and return this for chaining; none of them notifies the
     * adapter, so rows already bound keep their old button until they are rebound.
     */
    public V2LiveGroupGoodAdapter setAnchor(int role) {
        isAnchor = role;
        return this;
    }

    public V2LiveGroupGoodAdapter setListener(OnLiveGroupGoodAdapterListener listener) {
        this.listener = listener;
        return this;
    }

    public V2LiveGroupGoodAdapter setPageType(int value) {
        this.pageType = value;
        return this;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 builds a group holder, while 2 and any other value build a goods holder;
        // both use the same layout, so only the binding differs.
        if (viewType == 1) {
            return new V2LiveGroupGoodAdapter.V2IslandViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_live_item_groupgood, null));
        } else if (viewType == 2) {
            return new V2LiveGroupGoodAdapter.V2GoodViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_live_item_groupgood, null));
        } else {
            return new V2LiveGroupGoodAdapter.V2GoodViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_live_item_groupgood, null));
        }
    }
}
