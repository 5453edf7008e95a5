/*
 * Binds treasure-box entries into one layout. Each row gets a lock overlay when is_lock is 1, a
 * price line whose money value goes through ToolNumberFormatBigNum.getTenThousandOfANumber before
 * it is inserted into "价值：%s金币", the icon loaded through GlideMediaUtil, and the title.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.island.bean.GroupBoxHomeInfoBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class GroupTreasureChestBoxAdapter extends ListBaseAdapter<GroupBoxHomeInfoBean.ListBean> {

    public GroupTreasureChestBoxAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_treasure_chest_box;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GroupBoxHomeInfoBean.ListBean listBean = getDataList().get(position);

        RoundRectImageView bonusIv = holder.getView(R.id.bonusIv);
        TextView titleTv = holder.getView(R.id.titleTv);
        TextView priceTv = holder.getView(R.id.priceTv);
        LinearLayout lockLl = holder.getView(R.id.lockLl);

        // Only the value 1 shows the lock; zero or any other value hides it, so recycled rows are
        // always reset.
        if (listBean.getIs_lock() == 1) {
            lockLl.setVisibility(View.VISIBLE);
        } else {
            lockLl.setVisibility(View.GONE);
        }
        // The formatter's String result fills the %s slot unchanged.
        priceTv.setText(String.format("价值：%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(listBean.getMoney())));
        GlideMediaUtil.loadIcon(mContext, listBean.getIcon(), bonusIv);
        titleTv.setText(listBean.getTitle());
    }

}
