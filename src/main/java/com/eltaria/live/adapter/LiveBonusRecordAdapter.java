/*
 * Binds red-pack (bonus) records into rows showing the broadcast time when each was sent, the
 * total coins with thousands separators, the claimed-versus-total count, and a label for the wait
 * before the pack can be grabbed, picked by thresholds on regularTime.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.live.bean.LiveBonusRecordBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.text.DecimalFormat;

public class LiveBonusRecordAdapter extends ListBaseAdapter<LiveBonusRecordBean.ListEntity> {

    public LiveBonusRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_bonus_record;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LiveBonusRecordBean.ListEntity bean = getDataList().get(position);
        ImageView redPackIv = (ImageView) holder.getView(R.id.redPackIv);
        TextView redPackTitleTv = (TextView) holder.getView(R.id.redPackTitleTv);
        TextView liveTimeTv = (TextView) holder.getView(R.id.liveTimeTv);
        TextView redPackCoinsTv = (TextView) holder.getView(R.id.redPackCoinsTv);
        TextView redPackNumTv = (TextView) holder.getView(R.id.redPackNumTv);
        TextView redPackTimerTv = (TextView) holder.getView(R.id.redPackTimerTv);

        liveTimeTv.setText("开播时长："+bean.sendTime);
        DecimalFormat format = new DecimalFormat("#,###");
        // The "#,###" pattern groups digits in threes, so a total of 12345 shows as "12,345".
        redPackCoinsTv.setText(format.format(bean.total));
        // getNumber is shown before number, so 3 and 10 show as "3/10".
        redPackNumTv.setText(String.format("%d/%d",bean.getNumber,bean.number));

        int timer =  bean.regularTime;
        StringBuilder transTime = new StringBuilder();
        // regularTime is checked against thresholds from the largest down, so 700 seconds falls to
        // the 600 branch and shows "10分钟后可抢" (grabbable after 10 minutes). Values under 10 match
        // no branch and leave the label empty.
        if (timer >= 15*60){
            transTime.append("15分钟后可抢");
        }else if (timer >= 10*60){
            transTime.append("10分钟后可抢");
        }else if (timer >= 5*60){
            transTime.append("5分钟后可抢");
        }else if (timer >= 10){
            transTime.append("10秒后可抢");
        }

        redPackTimerTv.setText(transTime.toString());

    }
}
