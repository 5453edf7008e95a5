/*
 * Binds school course cards with a cover, a title and a creation time. On tap it logs the course,
 * then opens the course URL either as an in-app page or through WXUtil as a mini program.
 */
package com.eltaria.found.v5900.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.found.v5900.bean.ParkHomeBean;
import com.eltaria.login.util.WXUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class ParkSchoolAdapter extends ListBaseAdapter<ParkHomeBean.SectionBean.ListBean> {

    public ParkSchoolAdapter(Context context) {

        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_park_school;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ParkHomeBean.SectionBean.ListBean bean = getDataList().get(position);
        RoundRectImageView coverIv = (RoundRectImageView) holder.getView(R.id.schoolIv);
        TextView titleTv = (TextView) holder.getView(R.id.schoolDescTv);
        TextView timeTv = (TextView) holder.getView(R.id.timeTv);
        GlideUtil.loadIcon(mContext, bean.getCover_url(), coverIv);
        titleTv.setText(bean.getTitle());
        // The created_at value is formatted by DateUtil with the VIP_YYYY_HH_MM pattern, so its
        // expected unit and the display format come from that helper.
        timeTv.setText(DateUtil.getAppointDateNoLine(DateUtil.VIP_YYYY_HH_MM, bean.getCreated_at()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging depends only on the title, so a course that has a title but no URL still
                // records a click before returning.
                if(!TextUtils.isEmpty(bean.getTitle())){
                    MobAgentUtils.addAgent(mContext,"xqd_park_school_floor_courses",new Pair<>("name",bean.getTitle()));
                }
                // A null or empty URL ends the tap after the analytics event, because both launch
                // paths below need the URL as their target.
                if (TextUtils.isEmpty(bean.getUrl())) {
                    return;
                }

                // Without a mini program key the URL opens in app; with one it is launched as a
                // mini program path. getEnv() is read as the mini program type, and a null or
                // non-numeric value opens the default type.
                if (TextUtils.isEmpty(bean.getMini_program_key())) {
                    ActivityConTroller.toPage(mContext, bean.getUrl());
                } else {
                    // In this branch the URL is not opened as a page; it is handed to WXUtil
                    // together with the key and env.
                    WXUtil.launchBusinessMiniProgram(mContext,
                            bean.getUrl(),
                            bean. getMini_program_key(),
                            bean.getEnv());
                }
            }
        });
    }
}
