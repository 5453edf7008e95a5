/*
 * Binds course entries to wide, horizontally laid-out cards that show a title and a cover image
 * and open the course URL in a web page when tapped. Each card is sized from the screen width at
 * bind time, and setDataList replaces the whole list before a full refresh.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.home.bean.CourseBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

/**
 * 首页 - 课程 Adapter
 */
public class CoursePagerAdapter extends ListBaseAdapter<CourseBean> {
    
    public CoursePagerAdapter(Context context) {
        super(context);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.layout_main_live_item;
    }
    
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        
        final CourseBean courseBean = getDataList().get(position);
        // Layout params are rewritten on every bind because a recycled view keeps the values of
        // the item it last showed.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ((FrameLayout) holder
                .getView(R.id.rootFl)).getLayoutParams();
        float scaledDensity = mContext.getResources().getDisplayMetrics().scaledDensity;
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // The card is the screen width minus 30 scaled units; on a 1080-pixel screen with
        // scaledDensity 3 that is 1080 - 90 = 990 pixels.
        lp.width = (int) (screenWidth - 30 * scaledDensity);
        // Only the first card gets a 7-unit left inset (21 pixels at density 3); setting every
        // other card to 0 stops a recycled first-card view from carrying that margin to another
        // position.
        if (position == 0) {
            lp.leftMargin = (int) (7 * scaledDensity);
        } else {
            lp.leftMargin = 0;
        }
        lp.rightMargin = 0;
        ((FrameLayout) holder.getView(R.id.rootFl)).setLayoutParams(lp);
        
        ImageView courseImg = holder.getView(R.id.iv_image);
        TextView tvTitle = holder.getView(R.id.titleTv);
        TextView tvContent = holder.getView(R.id.contentv);
        tvTitle.setText(courseBean.getTitle());
        if (!TextUtils.isEmpty(courseBean.getImg_url())) {
            GlideMediaUtil.loadIcon(mContext, courseBean.getImg_url(), courseImg);
        }
        
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is logged to the analytics helper before navigating to the web route,
                // which receives the course URL under the "Web" key.
                MobAgentUtils.addAgent(mContext, "xqd_home_live");
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", courseBean.getUrl())
                        .navigation(mContext);
            }
        });
    }
    
    /**
     * Replaces the contents instead of appending; null or empty input leaves the adapter empty,
     * and notifyDataSetChanged redraws every card.
     */
    public void setDataList(List<CourseBean> data) {
        getDataList().clear();
        if (data != null && !data.isEmpty()) {
            getDataList().addAll(data);
        }
        notifyDataSetChanged();
    }
}
