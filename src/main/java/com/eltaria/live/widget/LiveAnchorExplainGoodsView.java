/*
 * Fills one goods row of the anchor's goods list from a LiveGoodsBean: cover, sold-out mask, sort
 * number, name, price, sold and stock counts, and an explain button. The button's text and colours
 * show whether the goods item is being explained. Clicks on the button and on the whole row go to
 * an optional listener. The constructors inflate nothing, so the child views must already be
 * inside this layout when setData runs. setData looks them up again on each call.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ToolNumberFormatBigNum;

public class LiveAnchorExplainGoodsView extends ConstraintLayout {
    ImageView coverIv;
    TextView maskTv;
    TextView idTv;
    TextView titleTv;
    TextView explainTv;
    ImageView coinsIv;
    TextView coinsTv;
    TextView soldNumTv;
    TextView stockNumTv;

    public LiveAnchorExplainGoodsView(@NonNull Context context) {
        super(context);
    }

    public LiveAnchorExplainGoodsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    private void initView() {
        coverIv = findViewById(R.id.coverIv);
        maskTv = findViewById(R.id.maskTv);
        idTv = findViewById(R.id.idTv);
        titleTv = findViewById(R.id.titleTv);
        explainTv = findViewById(R.id.explainTv);
        coinsIv = findViewById(R.id.coinsIv);
        coinsTv = findViewById(R.id.coinsTv);
        soldNumTv = findViewById(R.id.soldNumTv);
        stockNumTv = findViewById(R.id.stockNumTv);
    }

    /**
     * setData later resets the visibility of stockNumTv but never that of the other three, so
     * after this call they stay hidden.
     */
    public void hideSomeViews() {
        findViewById(R.id.explainTv).setVisibility(View.GONE);
        findViewById(R.id.coinsLl).setVisibility(View.GONE);
        findViewById(R.id.soldNumTv).setVisibility(View.GONE);
        findViewById(R.id.stockNumTv).setVisibility(View.GONE);
    }

    public void setData(LiveGoodsBean liveGoodBean) {
        // The lookups run before the null check, so the fields are set even when the bean is null
        // and nothing else changes.
        initView();
        if (liveGoodBean == null) return;
        if (!TextUtils.isEmpty(liveGoodBean.icon)) {
            GlideUtil.loadIcon(getContext(), liveGoodBean.icon, coverIv);
        }
        // The mask shows only for limited stock at exactly zero. Goods without a stock limit never
        // show it, whatever their stock value.
        if (liveGoodBean.hasStockLimit == 1 && liveGoodBean.stock == 0) {
            maskTv.setVisibility(VISIBLE);
        } else {
            maskTv.setVisibility(GONE);
        }
        idTv.setText(String.valueOf(liveGoodBean.sort));
        // A null or empty name leaves the previous title in place, which matters when the view is
        // reused.
        if (!TextUtils.isEmpty(liveGoodBean.name)) {
            titleTv.setText(liveGoodBean.name);
        }
        // A money price wins over points unless it is empty or exactly "0". A value such as "0.00"
        // still takes this branch.
        if (!TextUtils.isEmpty(liveGoodBean.costRmb) && !"0".equals(liveGoodBean.costRmb)) {
            coinsIv.setVisibility(GONE);
            coinsTv.setTextColor(Color.parseColor("#FFFF5F55"));
            coinsTv.setText("¥" + liveGoodBean.costRmb);
        } else {
            coinsIv.setVisibility(VISIBLE);
            coinsTv.setTextColor(Color.parseColor("#FF4D4D4D"));
            coinsTv.setText(ToolNumberFormatBigNum.pointsFormatNum(liveGoodBean.points));
        }

        // The %d format needs an integral soldNum. Any other type makes String.format throw
        // IllegalFormatConversionException.
        soldNumTv.setText(String.format("已售: %d件", liveGoodBean.soldNum));

        if (liveGoodBean.hasStockLimit == 1) {
            stockNumTv.setVisibility(VISIBLE);
            stockNumTv.setText(String.format("库存: %d件", liveGoodBean.stock));
        } else {
            stockNumTv.setVisibility(GONE);
        }

        // The explaining state also tints the whole row's background, not only the button.
        if (liveGoodBean.isExplaining) {
            explainTv.setText("正在讲解");
            explainTv.setBackgroundResource(R.drawable.shape_fb164d_r);
            setBackgroundColor(Color.parseColor("#14FF215D"));
        } else {
            explainTv.setText("讲解商品");
            explainTv.setBackgroundResource(R.drawable.shape_576b95_r);
            setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }
        // The listener is read at click time, so setListener may be called before or after
        // setData.
        explainTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.toExplainGoods(liveGoodBean);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.jumpGoods(liveGoodBean);
                }
            }
        });
    }

    OnAnchorExplainGoodListener listener;

    /**
     * Returns this so the call can be chained.
     */
    public LiveAnchorExplainGoodsView setListener(OnAnchorExplainGoodListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both callbacks are empty by default, so a listener overrides only the ones it needs.
     */
    public static abstract class OnAnchorExplainGoodListener {

        public void jumpGoods(LiveGoodsBean liveGoodBean) {
        }

        public void toExplainGoods(LiveGoodsBean liveGoodBean) {
        }
    }

}
