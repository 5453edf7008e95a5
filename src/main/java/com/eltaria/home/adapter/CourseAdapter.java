/*
 * Binds course or live-lesson cards and opens each one's link in a web page on tap. Binding fills
 * the text and counts and works out the course length in hours and minutes. It then compares the
 * current time with the start time, and with the start plus that length, through TimeJudgeUtils.
 * From that it picks a before, during or after icon and, when the first check passes, switches the
 * link to the live URL. setDataList replaces the whole list and refreshes.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.home.bean.CourseBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.util.TimeJudgeUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CourseAdapter extends ListBaseAdapter<CourseBean> {
    public CourseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_main_live_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final CourseBean courseBean = getDataList().get(position);
        ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
        ImageView liveStateIV = (ImageView) holder.getView(R.id.liveStateIV);
        TextView titleTv = (TextView) holder.getView(R.id.titleTv);
        TextView contentv = (TextView) holder.getView(R.id.contentv);
        FrameLayout interestFL = (FrameLayout) holder.itemView.findViewById(R.id.interestFL);
        TextView interestTV = (TextView) holder.itemView.findViewById(R.id.interestTV);
        TextView countTV = (TextView) holder.getView(R.id.countTV);
        LinearLayout playTimeLL = (LinearLayout) holder.getView(R.id.playTimeLL);
        TextView playTimeTV = (TextView) holder.getView(R.id.playTimeTV);
        TextView playTeacherTV = (TextView) holder.getView(R.id.playTeacherTV);

        playTeacherTV.setText(courseBean.getAuthor());
        titleTv.setText(courseBean.getTitle());
        contentv.setText(courseBean.getSummary());
        countTV.setText(String.valueOf(courseBean.getView_count()));
        // This is the default link; it is replaced by the live URL below when the start-time check
        // passes, then captured as finalUrl for the click listener.
        String url = courseBean.getUrl();
        // Both stay 0 when the length is empty or fails to parse, so the computed end time equals
        // the start time.
        int hour=0;
        int minute=0;
        try {
            playTimeTV.setText(DateUtil.getDate4(courseBean.getStart_date()));
            String courseLength = courseBean.getCourse_length();
            if(!TextUtils.isEmpty(courseLength)){
                float length = Float.parseFloat(courseLength);
                // Course length is in hours with a decimal part, and the fractional part is
                // turned into minutes; for example, "1.5" gives 1h 30m. A value such as 1.25 gives
                // 1h 15m.
                hour = Integer.parseInt(String.valueOf(length).split("\\.")[0]);
                // Uses the float's string form, so a whole number like "2" becomes "2.0", s1 is
                // "0" and minute stays 0.
                String s1 = String.valueOf(length).split("\\.")[1];
                if(!TextUtils.isEmpty(s1)&&Integer.parseInt(s1)!=0){
                    minute = Math.round(Float.parseFloat("0." + s1) * 60);
                }
            }
        } catch (Exception e) {
            // A parse error ends this block early; hour and minute keep whatever was set so far.
            LogUtil.e(e.getMessage());
        }
        try {
            // There are three states. If the start is empty or judgeTime(now, start) fails, the
            // before icon and default URL are used. If it holds and judgeTime(now, start + hour +
            // minute) fails, the living icon is shown. If both hold, the after icon is shown. Both
            // later states use the live URL.
            if (!TextUtils.isEmpty(courseBean.getStart_date())&&
                    TimeJudgeUtils.judgeTime(TimeJudgeUtils.getNowDate(),courseBean.getStart_date())){
                if (TimeJudgeUtils.judgeTime(TimeJudgeUtils.getNowDate(),courseBean.getStart_date())
                        && !TimeJudgeUtils.judgeTime(TimeJudgeUtils.getNowDate(),
                        TimeJudgeUtils.addMinuteTime(TimeJudgeUtils.addHourTime(courseBean.getStart_date(),hour),minute))){
                    liveStateIV.setImageResource(R.mipmap.icon_live_living);
                    url=courseBean.getLive_url();
                }else{
                    liveStateIV.setImageResource(R.mipmap.icon_live_liveafter);
                    url=courseBean.getLive_url();
                }
            }else{
                liveStateIV.setImageResource(R.mipmap.icon_live_livebefore);
            }
        } catch (Exception e) {
            // If a time helper throws, the icon set in an earlier bind of this holder stays and
            // url keeps its default.
            LogUtil.e(e.getMessage());
        }
        if (!TextUtils.isEmpty(courseBean.getImg_url())) {
            GlideMediaUtil.loadIcon(mContext, courseBean.getImg_url(), iv_image);
        }
        if (courseBean.getInterest_data() != null) {
            interestFL.setVisibility(View.VISIBLE);
            interestTV.setText(courseBean.getInterest_data().getName());
            if(!TextUtils.isEmpty(courseBean.getInterest_data().getColor())) {
                // Color.parseColor throws on a malformed value; the default color is kept then.
                try {
                    interestTV.setTextColor(Color.parseColor(courseBean.getInterest_data().getColor()));
                } catch (IllegalArgumentException e) {
                    LogUtil.e(e.getMessage());
                }
            }
        } else {
            interestFL.setVisibility(View.GONE);
        }
        final String finalUrl = url;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // LinkedHashMap keeps livename before pagename in the event parameters.
                AbstractMap<String, String> maps = new LinkedHashMap<>();
                maps.put("livename", courseBean.getTitle());
                maps.put("pagename", "首页");
                MobAgentUtils.addAgent(mContext, 3, "xqd_home_live", maps);
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", finalUrl)
                        .navigation(mContext);
            }
        });
    }

    /**
     * Replaces the contents in place; null or empty input just clears the list, and
     * notifyDataSetChanged refreshes every row either way.
     */
    public void setDataList(List<CourseBean> agentList) {
        getDataList().clear();
        if (agentList != null && !agentList.isEmpty()) {
            getDataList().addAll(agentList);
        }
        notifyDataSetChanged();
    }
}
