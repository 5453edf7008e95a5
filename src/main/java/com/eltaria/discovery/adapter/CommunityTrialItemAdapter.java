/*
 * Binds trial product rows with a cover image, title, price, and an application progress bar with
 * a line of text, and opens the product's web page on tap. The progress text depends on the
 * product status and on how many of the limited places have been applied for.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.widget.LevelProgressView;
import com.eltaria.discovery.entity.CommunityTrialGoodBean;
import com.eltaria.mobagent.V8400Agent;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class CommunityTrialItemAdapter extends ListBaseAdapter<CommunityTrialGoodBean.GoodsBean> {

    public CommunityTrialItemAdapter(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_trial_product;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int i) {
        final CommunityTrialGoodBean.GoodsBean goodsBean = getDataList().get(i);
        RoundRectImageView coverIv = holder.getView(R.id.coverIv);
        TextView titleTv = holder.getView(R.id.titleTv);
        LevelProgressView progressView = holder.getView(R.id.progressView);
        TextView progressDescTv = holder.getView(R.id.progressDescTv);
        TextView priceTv = holder.getView(R.id.priceTv);
        TextView trialTv = holder.getView(R.id.trialTv);

        GlideMediaUtil.loadIcon(mContext,goodsBean.getGoodImage(),coverIv);
        titleTv.setText(goodsBean.getTitle());

        // Every row uses the same orange fill; only the progress value changes.
        progressView.setColor(Color.parseColor("#ff7011"));

        // Status 0 shows the product as ended with an empty bar, whatever the counts are.
        if(goodsBean.getNowStatus() == 0){
            progressView.setProgress(0);
            progressDescTv.setText("已结束");
        }else{
            // When applications equal the limit, the bar is full and the text shows the total.
            // This branch also catches a limit of 0 with no applications, so the division below
            // only runs when the counts differ.
            if(goodsBean.getApplyNumber() == goodsBean.getLimitNumber()){
                progressView.setProgress(100);
                progressDescTv.setText(String.format("报名已满，共%d份", goodsBean.getLimitNumber()));
            }else{
                // Float division, then truncation to a whole percent. For example, 3 applications
                // out of 8 give 37.5, shown as 37, and the text reports 5 of 8 left.
                progressView.setProgress((int) (1.0f * goodsBean.getApplyNumber() / goodsBean.getLimitNumber() * 100));
                progressDescTv.setText(String.format("仅剩%d份，共%d份", goodsBean.getLimitNumber() - goodsBean.getApplyNumber(), goodsBean.getLimitNumber()));
            }
        }

        priceTv.setText(String.valueOf(goodsBean.getGoodPrice()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, V8400Agent.XQD_FREETYRK_EXPERIENCEGOOD_CLICK);
                // Records a click event, then opens the H5 experience page with the product id as
                // the id query parameter.
                ActivityConTroller.toPage(mContext, NetContants.getH5URL()+"/common/free/experience?id="+goodsBean.getId());
            }
        });
    }
}
