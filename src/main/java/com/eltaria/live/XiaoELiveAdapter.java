/*
 * Binds CourseBean items to live-course rows: author, title, summary, view count, cover and mask
 * images, an optional tag image and an optional colored interest label. A live-state icon is
 * chosen by comparing the current time with start_date and with start_date plus the course length.
 * setDataList replaces the whole list and refreshes every row.
 */
package com.eltaria.live;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.home.bean.CourseBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.util.TimeJudgeUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

/**
 *    小鹅直播 Adapter
 */

public class XiaoELiveAdapter extends ListBaseAdapter<CourseBean> {

    public XiaoELiveAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_xiaoe_live_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CourseBean courseBean = getDataList().get(position);
        ImageView ivImage = holder.getView(R.id.iv_image);
        ImageView ivMask = holder.getView(R.id.iv_mask);
        ImageView liveStateIV = holder.getView(R.id.liveStateIV);
        TextView titleTv = holder.getView(R.id.titleTv);
        TextView contentv = holder.getView(R.id.contentv);
        TextView interestTV = holder.itemView.findViewById(R.id.interestTV);
        TextView countTv = holder.getView(R.id.countTV);
        TextView playTeacherTV = holder.getView(R.id.playTeacherTV);
        ImageView liveTagIv = holder.getView(R.id.liveTagIv);
        TextView liveTypeTv = holder.getView(R.id.liveTypeTv);
        // The type label is shown only when liveType is exactly 1 and hidden for any other value.
        if (courseBean.getLiveType() == 1) {
            liveTypeTv.setVisibility(View.VISIBLE);
        } else {
            liveTypeTv.setVisibility(View.GONE);
        }
        // The tag image is shown only when tagInfo exists and its img is not empty; otherwise it
        // is hidden.
        if (courseBean.getTagInfo() != null && !TextUtils.isEmpty(courseBean.getTagInfo().getImg())) {
            liveTagIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, courseBean.getTagInfo().getImg(), liveTagIv);

        } else {
            liveTagIv.setVisibility(View.GONE);
        }

        playTeacherTV.setText(courseBean.getAuthor());
        titleTv.setText(courseBean.getTitle());
        contentv.setText(courseBean.getSummary());
        // For rows that take the before-start branch below, this popularity text is replaced with
        // the formatted start date.
        countTv.setText("人气" + courseBean.getView_count());
        // If any time call throws, the exception is logged and the state icon is not set by this
        // bind.
        try {
                int h = 0;
                int m = 0;
                try {
                    if (!TextUtils.isEmpty(courseBean.getCourse_length())) {
                        // Course_length is read as hours with a decimal fraction. The digits after
                        // the point form the fraction of an hour, which is converted to minutes. For
                        // example, "1.5" gives h=1, m=30, and "1.25" gives h=1, m=15.
                        String[] split = String.valueOf(Float.parseFloat(courseBean.getCourse_length())).split("\\.");
                        // Float.toString always gives at least one digit after the point, so "2"
                        // becomes "2.0" and yields h=2, m=0.
                        if (!TextUtils.isEmpty(split[0])) {
                            h = Integer.parseInt(split[0]);
                        }
                        if (!TextUtils.isEmpty(split[1])) {
                            // fraction of an hour × 60
                            m = Math.round(Float.parseFloat("0." + split[1]) * 60);
                        }
                    }
                }catch (Exception e){
                    LogUtil.e(e.getMessage());
                }

            // With an empty start_date, or when the first judgeTime(now, start) call returns
            // false, the row takes the before-start icon.
            if (!TextUtils.isEmpty(courseBean.getStart_date()) && TimeJudgeUtils.judgeTime(TimeJudgeUtils.getNowDate(), courseBean.getStart_date())) {
                // The end time is start_date plus h hours and then m minutes, so h=1 and m=30 put
                // it 90 minutes after the start. When judgeTime(now, end) is false the row shows
                // the living icon; otherwise it shows the after icon.
                if (TimeJudgeUtils.judgeTime(TimeJudgeUtils.getNowDate(), courseBean.getStart_date()) && !TimeJudgeUtils.judgeTime(TimeJudgeUtils.getNowDate(), TimeJudgeUtils.addMinuteTime(TimeJudgeUtils.addHourTime(courseBean.getStart_date(), h), m))) {
                    liveStateIV.setImageResource(R.mipmap.icon_live_living);
                } else {
                    liveStateIV.setImageResource(R.mipmap.icon_live_liveafter);
                }
            } else {
                liveStateIV.setImageResource(R.mipmap.icon_live_livebefore);
                try {
                    countTv.setText(DateUtil.getDate4(courseBean.getStart_date()));
                }catch (Exception e){
                    LogUtil.e(e.getMessage());
                }
                countTv.setText(DateUtil.getDate4(courseBean.getStart_date()));
            }
        }catch (Exception e){
            LogUtil.e(e.getMessage());
        }


        // An empty img_url leaves ivImage unchanged by this bind, while an empty mask_url falls
        // back to the bundled mask image.
        if (!TextUtils.isEmpty(courseBean.getImg_url())) {
            GlideMediaUtil.loadIcon(mContext, courseBean.getImg_url(), ivImage);
        }
        if (!TextUtils.isEmpty(courseBean.getMask_url())) {
            GlideMediaUtil.loadIcon(mContext, courseBean.getMask_url(), ivMask);
        } else {
            ivMask.setImageResource(R.mipmap.icon_live_mask);
        }
        if (courseBean.getInterest_data() != null) {
            interestTV.setVisibility(View.VISIBLE);
            interestTV.setText(courseBean.getInterest_data().getName());
            // The text color is set to white on every bind so that it does not depend on the row's
            // earlier state.
            interestTV.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            if (!TextUtils.isEmpty(courseBean.getInterest_data().getColor())) {
                if (interestTV.getBackground() != null) {
                    // mutate gives this row its own drawable state, so tinting it does not change
                    // other views that share the same background resource.
                    interestTV.getBackground().mutate();
                    // parseColor throws on a malformed color string; the tint is then skipped.
                    try {
                        interestTV.getBackground().setTint(Color.parseColor(courseBean.getInterest_data().getColor()));
                    } catch (IllegalArgumentException e) {
                        LogUtil.e(e.getMessage());
                    }
                }
            }
        }else{
            interestTV.setVisibility(View.GONE);
        }

    }

    /**
     * A null or empty list clears the adapter; otherwise the old items are replaced by the new
     * ones, and every row is refreshed in both cases.
     */
    public void setDataList(List<CourseBean> list) {
        getDataList().clear();
        if (list != null && !list.isEmpty()) {
            getDataList().addAll(list);
        }
        notifyDataSetChanged();


    }
}
