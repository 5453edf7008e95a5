/*
 * Binds each tradable gift bean to a row showing its icon, name, price and count. A tap on the
 * row's sell button is forwarded to the callback set through setCallback, so the screen that owns
 * this list decides how the sale proceeds.
 */
package com.eltaria.tim.treasure;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.bean.TreasureHomeBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.tim.R;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class ChooseTreasureListDialogAdapter extends ListBaseAdapter<TreasureHomeBean.GiftsBean> {

    /**
     * Optional listener; while it is null, taps on the sell button do nothing.
     */
    private SellTreasureInterface callback;

    public interface SellTreasureInterface {
        void sellTreasureCallBack(TreasureHomeBean.GiftsBean bean);
    }

    public void setCallback(SellTreasureInterface callback) {
        this.callback = callback;
    }

    public ChooseTreasureListDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dialog_choose_treasure;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The bean is captured as final so the click listener set below reports the item bound at
        // this position; each rebind installs a fresh listener for the new item.
        final TreasureHomeBean.GiftsBean bean = getDataList().get(position);
        ImageView giftIconIv = (ImageView) holder.getView(R.id.giftIconIv);
        TextView giftNameTv = (TextView) holder.getView(R.id.giftNameTv);
        TextView priceTv = (TextView) holder.getView(R.id.priceTv);
        TextView numTv = (TextView) holder.getView(R.id.numTv);
        TextView sellTv = (TextView) holder.getView(R.id.sellTv);
        View divideView = holder.getView(R.id.divideView);
        GlideUtil.loadIcon(mContext, bean.getIcon(), giftIconIv);
        giftNameTv.setText(bean.getName());
        // The price goes through the big-number formatter with the 万 unit argument, while the
        // count is shown as a plain integer.
        priceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getMoney(), "万"));
        numTv.setText(String.valueOf(bean.getNumber()));

        sellTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.sellTreasureCallBack(bean);
                }
            }
        });
    }

}
