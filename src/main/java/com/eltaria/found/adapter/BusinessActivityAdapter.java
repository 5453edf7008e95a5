/*
 * Binds business-activity items from a group detail section into a list, with a cover image and a
 * title on each row. A tap on the row or on its check-detail text logs a click event. It then
 * opens the item's url as an in-app page, or through the mini program launcher when a mini program
 * key is set. Binding a row also logs an exposure event. Both events carry the group type stored
 * by setGroupType, so it should be set before rows are bound.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.found.entity.FoundGroupDetailBean;
import com.eltaria.login.util.WXUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class BusinessActivityAdapter extends ListBaseAdapter<FoundGroupDetailBean.SectionBean.BusinessItemBean> {

    /**
     * Sent as "category" in click events and as "grouptype" in exposure events; null until
     * setGroupType is called.
     */
    private String mGroupType;

    public BusinessActivityAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_business_activity;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        FoundGroupDetailBean.SectionBean.BusinessItemBean itemBean = getDataList().get(position);
        RoundRectImageView businessActivityIv = holder.getView(R.id.businessActivityIv);
        TextView businessActivityTitleTv = holder.getView(R.id.businessActivityTitleTv);
        TextView checkDetailTv = holder.getView(R.id.checkDetailTv);
        GlideUtil.loadImage(mContext, itemBean.getCover_url(), businessActivityIv);
        businessActivityTitleTv.setText(itemBean.getTitle());
        // The detail text and the whole row below run the same handler body, so a change to the
        // open rules has to be made in both.
        checkDetailTv.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_course", new Pair<>("category", mGroupType), new Pair<>("coursename", itemBean.getTitle()));

            // The click event is already logged at this point, so a tap on an item with no url is
            // counted but opens nothing.
            if (TextUtils.isEmpty(itemBean.getUrl())) return;

            // A null or empty key picks the in-app route; any other key hands url, key and env to
            // the mini program launcher.
            if (TextUtils.isEmpty(itemBean.getMini_program_key())) {
                ActivityConTroller.toPage(mContext, itemBean.getUrl());
            } else {
                // A null or non-numeric env opens the default mini program type.
                WXUtil.launchBusinessMiniProgram(mContext,
                        itemBean.getUrl(),
                        itemBean.getMini_program_key(),
                        itemBean.getEnv());
            }
        });

        holder.itemView.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_course", new Pair<>("category", mGroupType), new Pair<>("coursename", itemBean.getTitle()));

            if (TextUtils.isEmpty(itemBean.getUrl())) return;

            if (TextUtils.isEmpty(itemBean.getMini_program_key())) {
                ActivityConTroller.toPage(mContext, itemBean.getUrl());
            } else {
                WXUtil.launchBusinessMiniProgram(mContext,
                        itemBean.getUrl(),
                        itemBean.getMini_program_key(),
                        itemBean.getEnv());
            }
        });

        // Logged on every bind, so a row that scrolls out and back in, or is rebound after a data
        // change, is counted again.
        MobAgentUtils.addAgent(mContext, "xqd_course_exposure", new Pair<>("grouptype", mGroupType), new Pair<>("coursename", itemBean.getTitle()));
    }

    public void setGroupType(String groupType) {
        mGroupType = groupType;
    }
}
