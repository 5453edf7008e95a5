/*
 * Shows each material gift a box needs, with its icon, its name and the required count. There is
 * one row per entry, with no wrapping or filtering.
 */
package com.eltaria.tim.treasure;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.bean.GiftConfigBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.tim.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class TreasureMaterialsAdapter extends ListBaseAdapter<GiftConfigBean> {
    public TreasureMaterialsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_treasure_materials;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GiftConfigBean bean = getDataList().get(position);
        ImageView boxGiftIv = holder.getView(R.id.boxGiftIv);
        TextView boxNumTv = holder.getView(R.id.boxNumTv);
        TextView boxGiftNameTv = holder.getView(R.id.boxGiftNameTv);
        //设置数据
        GlideUtil.loadIcon(mContext, bean.getIcon(), boxGiftIv);
        // The %d conversion needs an integral value from getNumber, or String.format throws. For
        // example, 3 renders as 需数量：3个.
        boxNumTv.setText(String.format("需数量：%d个", bean.getNumber()));
        boxGiftNameTv.setText(bean.getName());
    }
}
