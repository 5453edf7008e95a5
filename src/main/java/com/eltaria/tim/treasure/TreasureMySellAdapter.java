/*
 * Lists the signed-in user's gifts on sale, each row showing icon, name, seller nickname, price in
 * 万 units and count, plus a cancel button. The adapter does not act on clicks itself. It hands the
 * row's bean to the sellGiftInterface callback given through setCallback, so a click does nothing
 * until a callback is set.
 */
package com.eltaria.tim.treasure;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.bean.StockTreasureBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.tim.R;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class TreasureMySellAdapter extends ListBaseAdapter<StockTreasureBean.ListsBean> {
    /**
     * Receiver for cancel clicks. It stays null until setCallback is called, and clicks are
     * ignored while it is null.
     */
    private sellGiftInterface callback;

    public TreasureMySellAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_treasure_my_sell;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        StockTreasureBean.ListsBean bean = getDataList().get(position);
        ImageView giftIconIv = holder.getView(R.id.giftIconIv);
        TextView giftNameTv = holder.getView(R.id.giftNameTv);
        TextView nickNameTv = holder.getView(R.id.nickNameTv);
        TextView priceTv = holder.getView(R.id.priceTv);
        TextView numTv = holder.getView(R.id.numTv);
        TextView cancelTv = holder.getView(R.id.cancelTv);
        View divideView = holder.getView(R.id.divideView);
        //设置数据
        GlideUtil.loadIcon(mContext, bean.getGift_icon(), giftIconIv);
        giftNameTv.setText(bean.getGift_name());
        nickNameTv.setText(bean.getSell_nickname());
        priceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getPoints(), "万"));
        numTv.setText(String.valueOf(bean.getNumber()));
        //控制分割线
        if (position == getDataList().size() - 1) {
            divideView.setVisibility(View.GONE);
        } else {
            divideView.setVisibility(View.VISIBLE);
        }
        //取消出售点击
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.sellGift(bean);
                }
            }
        });
    }

    /**
     * Implemented by the screen that owns the list, so that it can act on a cancel request for the
     * given row.
     */
    public interface sellGiftInterface {
        void sellGift(StockTreasureBean.ListsBean bean);
    }

    public void setCallback(sellGiftInterface callback) {
        this.callback = callback;
    }
}
