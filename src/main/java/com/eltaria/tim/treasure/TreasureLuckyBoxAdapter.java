/*
 * Binds lucky-box gift configs into rows, showing each entry's icon, name and coin value. When
 * there are more than three entries it reports an effectively endless item count so the list can
 * keep scrolling round. Each bind maps the position back onto the data with a modulo.
 */
package com.eltaria.tim.treasure;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.bean.TreasureHomeBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.tim.R;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class TreasureLuckyBoxAdapter extends ListBaseAdapter<TreasureHomeBean.BindBoxBean.LuckGiftConfigBean> {
    public TreasureLuckyBoxAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // With four or more entries the count becomes Integer.MAX_VALUE, so positions run far past
        // the data size and the bind step must wrap them. With three or fewer, each entry is shown
        // once.
        if (mDataList.size() > 3) {
            return Integer.MAX_VALUE;
        } else {
            return mDataList.size();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_treasure_lucky;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Wraps the position onto the list: with 5 entries, position 12 binds entry 12 % 5 = 2.
        TreasureHomeBean.BindBoxBean.LuckGiftConfigBean bean = getDataList().get(position % getDataList().size());
        ImageView boxGiftIv = holder.getView(R.id.boxGiftIv);
        TextView giftNameTv = holder.getView(R.id.giftNameTv);
        TextView giftGoldTv = holder.getView(R.id.giftGoldTv);
        ImageView synthesisIv = holder.getView(R.id.synthesisIv);
        synthesisIv.setVisibility(View.GONE);
        //设置数据
        GlideMediaUtil.loadIcon(mContext, bean.getIcon(), boxGiftIv);
        giftNameTv.setText(bean.getName());
        // Money is first shortened by the ten-thousand formatter with the unit 万, and then 金币 is
        // appended.
        giftGoldTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getMoney(),"万") + "金币");
    }
}
