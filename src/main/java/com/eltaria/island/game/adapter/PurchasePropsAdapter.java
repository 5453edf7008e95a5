/*
 * Lists props that can be bought or claimed; each ConfigBean is either an ad reward or a bundle
 * priced in coins. Ad rows show the ad icon and a claimed or claimable button, depending on done.
 * Priced rows show the coin price, and number selects a single-item or multi-item icon. itemStyle
 * selects between the steal and banana icon sets for priced rows. Tapping the buy button passes
 * the position and the bean to the listener registered through setOnPurchasePropsListener.
 */
package com.eltaria.island.game.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.eltaria.R;
import com.eltaria.island.game.bean.GameWorldPropsConfigBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * desc  : 群世界 - 道具购买
 */
public class PurchasePropsAdapter extends ListBaseAdapter<GameWorldPropsConfigBean.ConfigBean> {

    /**
     * Stays null until setOnPurchasePropsListener is called; buy taps are ignored while it is
     * null.
     */
    private OnPurchasePropsListener onPurchasePropsListener;
    /**
     * A value of 1 selects the steal icons and any other value selects the banana icons. It is
     * read on every bind and defaults to 1.
     */
    private int itemStyle = 1;

    public PurchasePropsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_world_purchase_props;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final GameWorldPropsConfigBean.ConfigBean configBean = getDataList().get(position);
        // The view is held as an AppCompatImageView because only setImageResource is called on it.
        AppCompatImageView iconView = (RoundRectImageView) holder.getView(R.id.iconIv);
        TextView numberView = holder.getView(R.id.numberTv);
        TextView titleView = holder.getView(R.id.titleTv);
        TextView buyView = holder.getView(R.id.buyTv);
        ImageView overflowView = holder.getView(R.id.overflowIv);

        // Only an isAd value of exactly 1 marks an ad row; any other value is treated as a priced
        // bundle.
        if (configBean.getIsAd() == 1) {
            iconView.setImageResource(R.mipmap.icon_props_ad);
            overflowView.setVisibility(View.GONE);
            if (configBean.getDone() == 1) {
                buyView.setText("已经领取");
                buyView.setTextColor(Color.parseColor("#999999"));
                buyView.setBackgroundResource(R.drawable.shape_eaeaea_r);
            } else {
                buyView.setTextColor(Color.parseColor("#ffffffff"));
                buyView.setBackgroundResource(R.drawable.shape_fc934f_dd5944_r);
                buyView.setText("立即领取");
            }
        } else {
            // A number of 1 gives the single icon with the overflow mark hidden. Any other number,
            // such as 3 or 0, gives the multi icon with the overflow mark shown.
            if (configBean.getNumber() == 1) {
                iconView.setImageResource(itemStyle == 1 ? R.mipmap.icon_props_steal_1 : R.mipmap.icon_props_banana_1);
                overflowView.setVisibility(View.GONE);
                // Priced rows set only the button text here, for example "30" followed by the coin
                // label, and leave the button's color and background unchanged.
                buyView.setText(String.format("%d金币", configBean.getPoint()));
            } else {
                iconView.setImageResource(itemStyle == 1 ? R.mipmap.icon_props_steal_3 : R.mipmap.icon_props_banana_3);
                overflowView.setVisibility(View.VISIBLE);
                buyView.setText(String.format("%d金币", configBean.getPoint()));
            }
        }

        // The badge shows only when number is positive and isAd is exactly 0. For example, number
        // 3 with isAd 0 shows "3", while isAd 1 hides it. The text is set even when the badge is
        // hidden.
        numberView.setVisibility(configBean.getNumber() > 0 && configBean.getIsAd() == 0 ? View.VISIBLE : View.GONE);
        numberView.setText(String.valueOf(configBean.getNumber()));
        titleView.setText(configBean.getName());
        // The click passes the position and bean captured at bind time to the listener.
        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPurchasePropsListener != null)
                    onPurchasePropsListener.onPurchaseProps(position, configBean);
            }
        });

    }

    public interface OnPurchasePropsListener {
        void onPurchaseProps(int position, GameWorldPropsConfigBean.ConfigBean configBean);
    }

    public void setOnPurchasePropsListener(OnPurchasePropsListener onPurchasePropsListener) {
        this.onPurchasePropsListener = onPurchasePropsListener;
    }

    /**
     * Rows that are already bound keep their icon set until they are bound again.
     */
    public void setItemStyle(int itemStyle) {
        this.itemStyle = itemStyle;
    }
}
