/*
 * Binds one live-room goods row for the audience: its cover, its sort number, its name, its price
 * in cash or points, a sold-out state and an "explaining" highlight. Each setData call first looks
 * up the child views. It then fills them from the bean and makes the whole row clickable. A click
 * hands that bean to whatever listener is stored at that moment. setListener can therefore be
 * called before or after setData.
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

public class LiveAudienceExplainGoodsView extends ConstraintLayout {
    ImageView coverIv;
    TextView explainingTv;
    TextView maskTv;
    TextView idTv;
    TextView titleTv;
    TextView exchangeTv;
    TextView coinsTv;
    ImageView coinsIv;

    OnExplainGoodListener listener;

    public LiveAudienceExplainGoodsView(@NonNull Context context) {
        super(context);
    }

    public LiveAudienceExplainGoodsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The constructors only call super and inflate nothing, so these ids must already be children
     * of this layout. If one is missing, its field stays null and setData fails when it touches
     * that view.
     */
    private void initView(){
        coverIv = findViewById(R.id.coverIv) ;
        explainingTv = findViewById(R.id.explainingTv) ;
        maskTv = findViewById(R.id.maskTv) ;
        idTv = findViewById(R.id.idTv) ;
        titleTv = findViewById(R.id.titleTv) ;
        exchangeTv = findViewById(R.id.exchangeTv) ;
        coinsTv = findViewById(R.id.coinsTv) ;
        coinsIv = findViewById(R.id.coinsIv) ;
    }

    public void setData(LiveGoodsBean liveGoodBean) {
        initView();
        // A null bean returns after the lookup and leaves every view showing its previous content.
        if (liveGoodBean == null)
            return;
        if (!TextUtils.isEmpty(liveGoodBean.icon))
            GlideUtil.loadIcon(getContext(), liveGoodBean.icon, coverIv);

        // The row counts as sold out only when the limit flag is exactly 1 and stock is exactly 0.
        // For example, hasStockLimit 0 with stock 0 still gets a buy button.
        if (liveGoodBean.hasStockLimit == 1 && liveGoodBean.stock==0){
            maskTv.setVisibility(VISIBLE);
            exchangeTv.setText("已抢完");
            exchangeTv.setBackgroundResource(R.drawable.shape_dcdee0_r);
        }else{
            maskTv.setVisibility(GONE);
            // A non-empty costRmb other than the string "0" means a cash price. This is the same
            // test as the price block below, so the button label and the price line always agree.
            exchangeTv.setText(!TextUtils.isEmpty(liveGoodBean.costRmb) && !"0".equals(liveGoodBean.costRmb)  ? "去抢购" :"兑换");
            exchangeTv.setBackgroundResource(R.drawable.shape_ff5f55_r);
        }
        idTv.setText(String.valueOf(liveGoodBean.sort));
        // An empty name leaves titleTv with whatever text it already had.
        if (!TextUtils.isEmpty(liveGoodBean.name))
            titleTv.setText(liveGoodBean.name);



        // A cash price hides the coin icon and shows red text with a currency prefix, so "9.9"
        // shows as "¥9.9". Otherwise the points are formatted next to the coin icon.
        if (!TextUtils.isEmpty(liveGoodBean.costRmb) && !"0".equals(liveGoodBean.costRmb)) {
            coinsIv.setVisibility(GONE);
            coinsTv.setTextColor(Color.parseColor("#FFFF5F55"));
            coinsTv.setText("¥"+liveGoodBean.costRmb);
        }else{
            coinsIv.setVisibility(VISIBLE);
            coinsTv.setTextColor(Color.parseColor("#FF4D4D4D"));
            coinsTv.setText(ToolNumberFormatBigNum.pointsFormatNum(liveGoodBean.points));
        }

        if (liveGoodBean.isExplaining) {
            explainingTv.setVisibility(VISIBLE);
            setBackgroundColor(Color.parseColor("#FFFFF1F1"));
        } else {
            explainingTv.setVisibility(GONE);
            setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }

        // Each call replaces the row's click listener. The listener field is read at click time,
        // not captured here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.jumpGoods(liveGoodBean);
            }
        });
    }

    /**
     * Returns this so that creation and setup can be chained.
     */
    public LiveAudienceExplainGoodsView setListener(OnExplainGoodListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * An abstract class with an empty default body, so callers override only jumpGoods.
     */
    public static abstract class OnExplainGoodListener {
        public void jumpGoods(LiveGoodsBean goodsBean) {
        }
    }
}
