/*
 * Binds spot-market gift listings into rows and decides for each row which actions appear. The
 * signed-in user's own listings show only a cancel button. Other listings show buy, plus
 * send-to-friend when showViewType equals TreasureStockFragment.SHOW_TYPE_GIFT. All three buttons
 * pass the row's bean to one buyTreasureInterface callback, and clicks do nothing until
 * setCallback has been called.
 */
package com.eltaria.tim.treasure;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.StockTreasureBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.tim.R;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class TreasureStockAdapter extends ListBaseAdapter<StockTreasureBean.ListsBean> {
    /**
     * Set by the owning screen through setShowViewType. It is read at bind time, so it affects
     * only rows bound after it changes.
     */
    private int showViewType = 0;
    private buyTreasureInterface callback;

    public TreasureStockAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_treasure_stock;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        StockTreasureBean.ListsBean bean = getDataList().get(position);
        ImageView giftIconIv = holder.getView(R.id.giftIconIv);
        TextView giftNameTv = holder.getView(R.id.giftNameTv);
        TextView nickNameTv = holder.getView(R.id.nickNameTv);
        TextView priceTv = holder.getView(R.id.priceTv);
        TextView numTv = holder.getView(R.id.numTv);
        ImageView buyIv = holder.getView(R.id.buyIv);
        ImageView sendIv = holder.getView(R.id.sendIv);
        View divideView = holder.getView(R.id.divideView);
        MediumTextView cancelSellTv = holder.getView(R.id.cancelSellTv);
        //设置数据
        GlideUtil.loadIcon(mContext, bean.getGift_icon(), giftIconIv);
        giftNameTv.setText(bean.getGift_name());
        nickNameTv.setText(bean.getSell_nickname());
        priceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getPoints(), "万"));
        numTv.setText(String.valueOf(bean.getNumber()));
        // Every bind installs new listeners that capture this row's bean, overwriting those left
        // on a recycled holder.
        buyIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.buyTreasureCallback(bean);
                }
            }
        });
        //控制分割线
        if (position == getDataList().size() - 1) {
            divideView.setVisibility(View.GONE);
        } else {
            divideView.setVisibility(View.VISIBLE);
        }
        //判断是否为自己的出售礼物
        String uid = UserConfig.getInstance().getUid();
        if (uid.equals(String.valueOf(bean.getSell_uid()))) {
            cancelSellTv.setVisibility(View.VISIBLE);
            sendIv.setVisibility(View.GONE);
            buyIv.setVisibility(View.GONE);
        } else {
            cancelSellTv.setVisibility(View.GONE);
            buyIv.setVisibility(View.VISIBLE);
            // Send-to-friend appears only on other sellers' listings in gift mode. In the default
            // mode it stays hidden.
            if (showViewType == TreasureStockFragment.SHOW_TYPE_GIFT) {
                sendIv.setVisibility(View.VISIBLE);
            } else {
                sendIv.setVisibility(View.GONE);
            }
        }

        //送朋友回调
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSendTreasureGiftCallback(bean);
                }
            }
        });
        //取消出售点击
        cancelSellTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelSellClick(bean);
                }
            }
        });
    }

    /**
     * One callback covers all three row actions: buy, send to a friend, and cancel one's own sale.
     */
    public interface buyTreasureInterface {
        void buyTreasureCallback(StockTreasureBean.ListsBean bean);

        void onSendTreasureGiftCallback(StockTreasureBean.ListsBean bean);

        void onCancelSellClick(StockTreasureBean.ListsBean bean);
    }

    public void setCallback(buyTreasureInterface callback) {
        this.callback = callback;
    }

    public void setShowViewType(int showViewType) {
        this.showViewType = showViewType;
    }
}
