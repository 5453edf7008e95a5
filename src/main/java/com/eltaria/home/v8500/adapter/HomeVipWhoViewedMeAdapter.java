/*
 * Lists the users who viewed this user, one card per VipVisitorItem: avatar, last-visit text,
 * visit count and content. A click on any card records a tracking event tagged with the id last
 * passed to setId, then opens the VIP explanation page.
 */
package com.eltaria.home.v8500.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.home.v8500.entity.HomeVipBenefitsEntity;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class HomeVipWhoViewedMeAdapter extends ListBaseAdapter<HomeVipBenefitsEntity.DataBean.VipVisitorItem> {

    /**
     * Tracking id shared by all rows and read at click time, so a later setId changes what rows
     * bound earlier report. It stays null until setId is called.
     */
    private String mobDd;

    public HomeVipWhoViewedMeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_vip_who_viewed_me;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        HomeVipBenefitsEntity.DataBean.VipVisitorItem item = getDataList().get(position);

        RoundRectImageView userAvatarIv = holder.getView(R.id.userAvatarIv);
        TextView timeTv = holder.getView(R.id.timeTv);
        TextView numberTv = holder.getView(R.id.numberTv);
        TextView titleTv = holder.getView(R.id.titleTv);

        GlideMediaUtil.loadIcon(mContext,item.avatar,userAvatarIv);

        timeTv.setText(item.visit_last_desc);
        // visitor_uid_num fills the count, so 3 renders 看了你3次.
        numberTv.setText(String.format("看了你%d次", item.visitor_uid_num));
        titleTv.setText(item.visit_content);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobAgentUtils.addAgent(mContext, V8500Agent.XQD_NEWHOME_ALLCARD_CLICK,new Pair<>("type","vip_recommend"),new Pair<>("id",mobDd));

                // The second argument labels where the VIP page was opened from.
                ActivityConTroller.toVipExplainRoute(mContext, "首页推荐-被动访问");
            }
        });
    }

    public void setId(String id) {
        this.mobDd = id;
    }
}
