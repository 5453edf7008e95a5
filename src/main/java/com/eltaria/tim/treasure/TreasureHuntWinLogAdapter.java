/*
 * Feeds the win log ViewPager2 and makes it appear endless: with more than one log it reports
 * Integer.MAX_VALUE items and wraps each position back into the real list with a modulo, so the
 * activity can keep incrementing the page.
 */
package com.eltaria.tim.treasure;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.bean.TreasureHomeBean;
import com.eltaria.tim.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

//滚动中奖记录adapter
public class TreasureHuntWinLogAdapter extends ListBaseAdapter<TreasureHomeBean.LogsBean> {

    public TreasureHuntWinLogAdapter(Context context) {
        super(context);
    }


    @Override
    public int getItemCount() {
        // A single log, or none, gives a normal finite count, so one entry is shown without
        // wrapping.
        if (getDataList().size() > 1) {
            return Integer.MAX_VALUE;
        } else {
            return getDataList().size();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_treasure_hunt_win_log;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Maps a virtual position to a real entry, e.g. 3 logs and position 7 give 7 % 3 = 1.
        TreasureHomeBean.LogsBean logsBean = getDataList().get(position % getDataList().size());
        TextView nickNameTv = (TextView) holder.getView(R.id.nickNameTv);
        TextView timeTv = (TextView) holder.getView(R.id.timeTv);
        TextView giftNameTv = (TextView) holder.getView(R.id.giftNameTv);

        nickNameTv.setText(logsBean.getNickname());
        timeTv.setText(logsBean.getTime_txt());
        giftNameTv.setText(logsBean.getGift_name());
    }
}
