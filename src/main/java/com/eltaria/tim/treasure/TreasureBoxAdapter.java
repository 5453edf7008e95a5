/*
 * Binds each gift bean to a treasure box cell showing its icon, name, gold price and owned count.
 * When the count is zero or less the cell shows an empty layout instead, and its width is sized
 * from the screen width. Tapping a cell plays the gift's SVGA animation.
 */
package com.eltaria.tim.treasure;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.base.bean.SvgaBean;
import com.eltaria.bean.TreasureHomeBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.tim.R;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class TreasureBoxAdapter extends ListBaseAdapter<TreasureHomeBean.GiftsBean> {

    public TreasureBoxAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_treasure_my_box;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final TreasureHomeBean.GiftsBean giftsBean = getDataList().get(position);
        ImageView treasureIconIv = (ImageView) holder.getView(R.id.boxGiftIv);
        TextView treasureNameTv = (TextView) holder.getView(R.id.giftNameTv);
        TextView treasureGoldTv = (TextView) holder.getView(R.id.giftGoldTv);
        TextView treasureNumberTv = (TextView) holder.getView(R.id.giftNumberTv);
        GlideUtil.loadIcon(mContext, giftsBean.getIcon(), treasureIconIv);
        //空布局
        RelativeLayout emptyRl = (RelativeLayout) holder.getView(R.id.emptyRl);
        treasureNameTv.setText(giftsBean.getName());
        // The price is formatted with the 万 unit argument and followed by the 金币 (gold coin)
        // label.
        treasureGoldTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(giftsBean.getMoney(), "万") + "金币");
        // Only a positive count shows the number badge; zero or a negative count hides it and
        // shows the empty overlay. Both branches set both views because holders are recycled.
        if (giftsBean.getNumber() > 0) {
            treasureNumberTv.setVisibility(View.VISIBLE);
            treasureNumberTv.setText(String.valueOf(giftsBean.getNumber()));
            emptyRl.setVisibility(View.GONE);
        } else {
            treasureNumberTv.setVisibility(View.GONE);
            emptyRl.setVisibility(View.VISIBLE);
        }
        // The cell width is the usable width divided by 2.5, and with more than two items 65 dp is
        // subtracted first. Example: on a 1080 px screen where dip2px gives 195 px, that is (1080
        // - 195) / 2.5 = 354 px, otherwise 1080 / 2.5 = 432 px, truncated to int.
        if (getDataList().size() > 2) {
            ViewGroup.LayoutParams rv = holder.itemView.getLayoutParams();
            rv.width = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(mContext, 65f)) / 2.5);
            rv.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(rv);
        } else {
            ViewGroup.LayoutParams rv = holder.itemView.getLayoutParams();
            rv.width = (int) ((mContext.getResources().getDisplayMetrics().widthPixels) / 2.5);
            rv.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(rv);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap builds an SvgaBean from the gift's animation reference, with a null second
                // argument, and hands it to SvgaUtil for display.
                SvgaUtil.displaySvg(mContext, new SvgaBean(giftsBean.getAnimation(), null));
            }
        });
    }
}
