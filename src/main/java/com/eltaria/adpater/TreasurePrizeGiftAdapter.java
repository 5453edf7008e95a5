/*
 * Shows at most two of the prize gifts it is given, each as an icon and its name followed by its
 * count.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.bean.TreasureSuccessBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class TreasurePrizeGiftAdapter extends ListBaseAdapter<TreasureSuccessBean> {

    public TreasurePrizeGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at two: five gifts give 2 rows, one gift gives 1.
        if(getDataList().size() > 2){
            return 2;
        }
        else{
            return getDataList().size();
         }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_treasure_prize_gift;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TreasureSuccessBean bean = getDataList().get(position);
        ImageView giftIconIv = (ImageView) holder.getView(R.id.giftIconIv);
        TextView giftNameTv = (TextView) holder.getView(R.id.giftNameTv);
        GlideMediaUtil.loadIcon(mContext,bean.getIcon(),giftIconIv);

        // Name and count are joined with the "个" suffix, e.g. name "X" and number 3 give "X3个".
        giftNameTv.setText(String.format("%s%d个", bean.getName(), bean.getNumber()));
    }
}
