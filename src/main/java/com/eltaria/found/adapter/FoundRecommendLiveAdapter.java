/*
 * Binds live-room recommendation tiles with a cover image, an optional interest tag tinted by a
 * server-supplied color, and the host's nickname as the title. Tapping a tile logs an event chosen
 * by position and opens the live room by its numeric id.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.found.entity.FoundHomeBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class FoundRecommendLiveAdapter extends ListBaseAdapter<FoundHomeBean.LivesBean> {

    public FoundRecommendLiveAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_recommend_live;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        FoundHomeBean.LivesBean bean = getDataList().get(position);
        RoundRectImageView liveCoverIv = holder.getView(R.id.liveCoverIv);
        TextView liveTagTv = holder.getView(R.id.liveTagTv);
        TextView liveTitleTv = holder.getView(R.id.liveTitleTv);
        GlideUtil.loadImage(mContext, bean.getCoverPic(), liveCoverIv);
        // The tag is hidden when the interest is missing or has no color. A color with no name
        // still shows the tinted tag.
        if (bean.getInterest() == null || TextUtils.isEmpty(bean.getInterest().getColor())) {
            liveTagTv.setVisibility(View.GONE);
        } else {
            liveTagTv.setVisibility(View.VISIBLE);
            GradientDrawable drawable = new GradientDrawable();
            // A single solid fill is used instead of a gradient. The color is trimmed before
            // parsing, and Color.parseColor throws if the value is malformed.
            drawable.setColor(Color.parseColor(bean.getInterest().getColor().trim()));
            // At a density of 2.0, the 3 dp radius becomes 6 px.
            drawable.setCornerRadius(3 * DensityUtil.getScreenDendity(mContext));//按照dp设置
            liveTagTv.setBackground(drawable);
            if (!TextUtils.isEmpty(bean.getInterest().getName())) {
                liveTagTv.setText(bean.getInterest().getName());
            }
        }
        liveTitleTv.setText(bean.getNickname());

        holder.itemView.setOnClickListener(v -> {
            // The bound position is captured in the lambda, so the first tile logs live_1 and
            // every later tile shares live_2.
            if(position == 0){
                MobAgentUtils.addAgent(mContext,"xqd_homepage_live_1");
            }else{
                MobAgentUtils.addAgent(mContext,"xqd_homepage_live_2");
            }
            // The id is stored as a string and parsed when tapped, so a non-numeric id throws
            // NumberFormatException at that moment.
            ActivityConTroller.jumpLive(mContext, Integer.parseInt(bean.getId()));
        });

    }
}
