/*
 * Lists the gifts won in a daily draw, loading each gift's icon and showing its name and value.
 * The value is passed through the shared large-number formatter before display.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.home.bean.DailyMysteryBoxGifBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * 每日一抽中奖结果 Adapter
 */
public class DailyMysteryBoxResultAdapter extends ListBaseAdapter<DailyMysteryBoxGifBean.GiftsBean> {
    
    public DailyMysteryBoxResultAdapter(Context context) {
        super(context);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.item_daily_mystery_box_result;
    }
    
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        
        DailyMysteryBoxGifBean.GiftsBean giftsBean = getDataList().get(position);
        
        RoundRectImageView giftIv = holder.getView(R.id.giftIv);
        TextView giftNumberTv = holder.getView(R.id.giftNumberTv);
        TextView giftNameTv = holder.getView(R.id.giftNameTv);
        TextView giftAmountTv = holder.getView(R.id.giftAmountTv);
        
        GlideMediaUtil.loadIcon(mContext, giftsBean.getIcon(), giftIv);
        
        giftNameTv.setText(giftsBean.getName());
        // The money value is shown through ToolNumberFormatBigNum.getTenThousandOfANumber, not
        // printed as the raw number.
        giftAmountTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(giftsBean.getMoney()));
        
    }
    
}
