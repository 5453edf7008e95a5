/*
 * Renders a mixed list of group cards (IslandBean) and goods cards (LiveGoodsBean) for a live or
 * KTV room. Labels, button state and layout are chosen from three settings: whether the viewer is
 * the anchor, the page type and the fill style. The chaining setters should be called before data
 * is bound, because onBindItemHolder reads them on every bind and getItemCount reads isAnchor and
 * pageType. Each bind resets the shared button, fills content by bean type, then passes the views
 * to setViewProperties for sizes, padding and gravity. updateData patches one goods entry's stock
 * in place and redraws.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.ktv.utils.KtvUtil;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class LiveGroupGoodAdapter extends ListBaseAdapter<Object> {

    /**
     * Binding compares this against 0 while getItemCount compares it against 1, so only the value
     * 1 gives both the anchor layout and the endless list.
     */
    private int isAnchor = 0;
    private OnLiveGroupGoodAdapterListener listener;
    /**
     * -1 means no custom background, and bind then falls back to the default rounded drawable.
     */
    private int itemBackRes = -1;
    /**
     * 0 makes the card wrap its content; any other value stretches it to the parent's width.
     */
    private int fillStyle = 0;
    private int pageType = LIVE_PAGE;
    /**
     * Maximum width in pixels for the name and the button. For the viewer and KTV layouts, 0
     * leaves both uncapped. On the anchor's live page the value is assigned directly as the name's
     * layout width.
     */
    private int nameMaxWidth;
    public static final int LIVE_PAGE = 0;
    public static final int KTV_PAGE = 1;
    public static final int KTV_DIALOG_PAGE = 2;

    public LiveGroupGoodAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_live_group_goods;
    }

    /**
     * In endless mode, positions are mapped back into the list by modulo in onBindItemHolder. An
     * empty list reports 0 rows, so that modulo never divides by zero.
     */
    @Override
    public int getItemCount() {
        // The anchor's live page cycles through the list endlessly
        return isAnchor == 1 && pageType == LIVE_PAGE && getDataList().size() > 0 ? Integer.MAX_VALUE : getDataList().size();
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Position modulo size turns an endless position into a list index; with 3 items, position
        // 7 binds index 1. In the other modes the position is already below the size and stays
        // unchanged.
        final Object object = getDataList().get(position % getDataList().size());

        LinearLayout contentLl = (LinearLayout) holder.getView(R.id.contentLl);
        LinearLayout rootLl = (LinearLayout) holder.getView(R.id.rootLl);
        ImageView coverIv = (ImageView) holder.getView(R.id.coverIv);
        TextView nameTv = (TextView) holder.getView(R.id.nameTv);
        TextView descTv = (TextView) holder.getView(R.id.descTv);
        TextView btnTv = (TextView) holder.getView(R.id.btnTv);
        // Rows are recycled, so the listener, enabled state and selected state left by a previous
        // item are cleared before this item sets its own.
        btnTv.setOnClickListener(null);
        btnTv.setEnabled(true);
        btnTv.setSelected(false);
        if (itemBackRes > -1) {
            rootLl.setBackgroundResource(itemBackRes);
        } else {
            rootLl.setBackgroundResource(R.drawable.shape_b2ffffff_r8);
        }
        if (object instanceof IslandBean) {
            final IslandBean islandBean = (IslandBean) object;
            GlideMediaUtil.loadIcon(mContext, islandBean.getAvatar(), coverIv);
            nameTv.setText(islandBean.getName());
            if (isAnchor == 0) {
                descTv.setVisibility(View.VISIBLE);
                descTv.setText(String.format("%d人加入", islandBean.getPeopleNumber()));

                // A viewer who has already joined gets a disabled, selected button with the joined
                // label. Otherwise the button is enabled and forwards the item to
                // listener.onClickBtn.
                btnTv.setEnabled(!(islandBean.getIsJoin() > 0));
                btnTv.setSelected(islandBean.getIsJoin() > 0 ? true : false);
                btnTv.setText(islandBean.getIsJoin() > 0 ? "已加入" : "立即加入");
                btnTv.setVisibility(View.VISIBLE);
                btnTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickBtn(object);
                        }
                    }
                });
            } else {
                // For the anchor, both KTV pages show the member count. The dialog page adds a
                // button that opens the group-binding screen. The plain KTV page keeps the button
                // INVISIBLE, so it still takes space, while the live page removes it with GONE.
                if (pageType == KTV_DIALOG_PAGE || pageType == KTV_PAGE) {
                    descTv.setVisibility(View.VISIBLE);
                    descTv.setText(String.format("%d人加入", islandBean.getPeopleNumber()));
                    if (pageType == KTV_DIALOG_PAGE) {
                        btnTv.setVisibility(View.VISIBLE);
                        btnTv.setEnabled(true);
                        btnTv.setText("修改群组");
                        btnTv.setVisibility(View.VISIBLE);
                        btnTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                KtvUtil.jumpBindGroupListFromKtv(mContext, islandBean);
                            }
                        });
                    } else {
                        btnTv.setText("立即加入");
                        btnTv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    btnTv.setVisibility(View.GONE);
                }
            }

        } else if (object instanceof LiveGoodsBean) {
            LiveGoodsBean liveGoodsBean = (LiveGoodsBean) object;
            GlideMediaUtil.loadIcon(mContext, liveGoodsBean.icon, coverIv);
            nameTv.setText(liveGoodsBean.name);
            descTv.setVisibility(View.GONE);
            // Goods names may wrap to two lines, and the description row is hidden for goods.
            nameTv.setMaxLines(2);
            if (isAnchor == 0) {
                btnTv.setVisibility(View.VISIBLE);
                // The sold-out label appears only when stock is 0 and the goods has a stock limit;
                // goods without a limit stay redeemable at stock 0.
                btnTv.setText(liveGoodsBean.stock == 0 && liveGoodsBean.hasStockLimit == 1 ? "已抢完" : "兑换");
                btnTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This passes the adapter position, not the list index. In endless mode
                        // the item-click listener therefore receives the raw position, e.g. 7
                        // rather than 1 for a three-item list.
                        getOnItemClickListener().onItemClick(holder.itemView, position);
                    }
                });
            } else {
                btnTv.setVisibility(View.GONE);
            }

        }
        setViewProperties(rootLl, contentLl, coverIv, nameTv, btnTv);
    }

    /**
     * Sizes come from the scaled density, truncated to whole pixels. At density 3.0 the cover
     * becomes 150 px square, the root padding 30 px horizontal and 15 px vertical, and the content
     * left margin 15 px.
     */
    private void setViewProperties(LinearLayout rootLl, LinearLayout contentLl, ImageView coverIv, TextView nameTv, TextView btnTv) {
        float density = DensityUtil.getScaledDensity(mContext);
        FrameLayout.LayoutParams layoutParams1;
        if (this.fillStyle == 0) {
            layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams1.topMargin = (int) (1.0F * DensityUtil.getScaledDensity(mContext));
        layoutParams1.bottomMargin = (int) (1.0F * DensityUtil.getScaledDensity(mContext));
        // This parses as (viewer on the live page) or (any positive page type). The else branch
        // therefore handles the anchor whenever pageType is 0 or below.
        if (isAnchor == 0 && pageType == 0 || pageType > 0) {
            layoutParams1.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) coverIv.getLayoutParams();
            layoutParams2.height = layoutParams2.width = (int) (50.0F * density);
            coverIv.setLayoutParams(layoutParams2);
            float n = (int) (10.0F * density);
            float n2 = (int) (5.0F * density);
            rootLl.setPadding((int) n, (int) n2, (int) n, (int) n2);
            final LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) contentLl.getLayoutParams();
            layoutParams3.leftMargin = (int) n2;
            contentLl.setLayoutParams(layoutParams3);
            float n3 = (int) (12.0F * density);
            btnTv.setPadding((int) n3, (int) n2, (int) n3, (int) n2);
            // Name and button are capped only when a positive width was set.
            if (nameMaxWidth > 0) {
                nameTv.setMaxWidth(nameMaxWidth);
                btnTv.setMaxWidth(nameMaxWidth);
            }
        } else {
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) coverIv.getLayoutParams();
            layoutParams2.height = layoutParams2.width = (int) (50.0F * density);
            coverIv.setLayoutParams(layoutParams2);
            float n = (int) (10.0F * density);
            float n2 = (int) (5.0F * density);
            rootLl.setPadding((int) n, (int) n2, (int) n, (int) n2);
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) contentLl.getLayoutParams();
            layoutParams3.leftMargin = (int) n2;
            contentLl.setLayoutParams(layoutParams3);
            // On the anchor's live page the name gets a fixed width of nameMaxWidth. A negative
            // page type instead right-aligns the card and only caps the name.
            if (pageType == 0) {
                layoutParams1.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                layoutParams3 = (LinearLayout.LayoutParams) nameTv.getLayoutParams();
                layoutParams3.width = nameMaxWidth;
                nameTv.setLayoutParams(layoutParams3);
            } else {
                layoutParams1.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                if (nameMaxWidth > 0) {
                    nameTv.setMaxWidth(nameMaxWidth);
                }
            }
        }
        // Layout params are replaced on every bind, so fill style and gravity follow the current
        // settings even for recycled rows.
        rootLl.setLayoutParams(layoutParams1);
    }

    /**
     * Setters return the adapter for chaining but do not refresh rows already bound; changes
     * appear on the next bind.
     */
    public LiveGroupGoodAdapter setAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
        return this;
    }

    public LiveGroupGoodAdapter setListener(OnLiveGroupGoodAdapterListener listener) {
        this.listener = listener;
        return this;
    }

    public LiveGroupGoodAdapter setItemBackground(int resource) {
        this.itemBackRes = resource;
        return this;
    }

    public LiveGroupGoodAdapter setFillStyle(int fillStyle) {
        this.fillStyle = fillStyle;
        return this;
    }

    public LiveGroupGoodAdapter setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    public LiveGroupGoodAdapter setNameMaxWidth(int nameMaxWidth) {
        this.nameMaxWidth = nameMaxWidth;
        return this;
    }

    /**
     * Matches goods by id and copies only the stock, then redraws the whole list. Only the first
     * match is updated and group entries are skipped; if nothing matches, nothing changes and no
     * redraw happens.
     */
    public void updateData(LiveGoodsBean maxGoods) {
        if (getDataList().size() > 0){
            for (int i = 0; i < getDataList().size(); i++) {
                Object object = getDataList().get(i);
                if (object instanceof LiveGoodsBean) {
                    LiveGoodsBean liveGoodsBean = (LiveGoodsBean) object;
                    if (liveGoodsBean.id == maxGoods.id) {
                        liveGoodsBean.stock = maxGoods.stock;
                        getDataList().set(i, object);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Receives taps on the join button of group cards for viewers. Goods buttons report through
     * the base adapter's item-click listener instead.
     */
    public interface OnLiveGroupGoodAdapterListener {
        void onClickBtn(Object object);
    }
}
