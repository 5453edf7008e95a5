/*
 * Binds each gold lottery entry to a row that shows its creation time, cover image, title and
 * content, and opens a web page for that entry when the row is tapped. Rows come from the list
 * held by ListBaseAdapter, which the activity replaces or appends to.
 */
package com.eltaria.lottery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.lottery.entity.GoldLotteryBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class GoldLotteryAdapter extends ListBaseAdapter<GoldLotteryBean.ListBean> {
    private Context mContext;
    public GoldLotteryAdapter(Context context) {
        super(context);
        this.mContext=context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_gold_lottery;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // position indexes the list kept by ListBaseAdapter for this adapter.
        final  GoldLotteryBean.ListBean data=getDataList().get(position);
        final TextView tv_time = holder.getView(R.id.tv_time);
        tv_time.setText(data.getCreatedAt());
        final  RoundRectImageView rriv= holder.getView(R.id.rriv);
        GlideUtil.loadIcon(mContext,data.getCoverUrl(),rriv);


        final TextView tv_title= holder.getView(R.id.tv_title);
        tv_title.setText(data.getTitle());

        final TextView tv_desc= holder.getView(R.id.tv_desc);
        tv_desc.setText(data.getContent());

        // The listener captures this row's entry at bind time, so a recycled row opens the entry
        // it was last bound to.
        holder.itemView.setOnClickListener(v -> {
            LogUtil.d( "-----进入抽奖");
            // e.g. id 42 opens the H5 base URL followed by "/album/pages/activity/GoldDraw?id=42".
            ActivityConTroller.toPage(mContext, NetContants.getH5URL()+"/album/pages/activity/GoldDraw?id="+data.getId());
        });
    }
}
