/*
 * Binds a course card from a dynamic entity, using child views that must already be in this frame
 * when init runs. init picks the course from getCourses when the show type is 10 and from
 * getCourseInfo otherwise. It maps a status code to a label, an icon and a gradient badge, then
 * fills the cover, title, button text and either a price line or a viewer line. Last, it sets a
 * click listener that logs an analytics event and routes to the course url.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.CourseInfoEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.island.util.ColorUtil;
import com.eltaria.net.glide.GlideMediaUtil;

public class DiscoveryCourseInfoView extends FrameLayout {

    private ImageView courseInfoIv;
    private TextView courseTitleTv;
    private TextView courseBrowseTv;
    private TextView arrowTv;
    private LinearLayout courseInfoStatusFl;
    private ImageView courseInfoStatusIv;
    private TextView courseInfoStatusTv;
    private RelativeLayout infoRl;
    /**
     * Set by each init and read by the click listener when the card is tapped.
     */
    CourseInfoEntity courseInfoEntity = null;

    public DiscoveryCourseInfoView(@NonNull Context context) {
        super(context);
    }

    public DiscoveryCourseInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoveryCourseInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Passes from = 0, so the badge follows desc_type rather than live_status.
     */
    public void init(DiscoveryDynamicAdapter dynamicAdapter, DiscoveryDynamicEntity dynamicEntity, boolean isShowArrow) {
        init(dynamicAdapter,dynamicEntity,isShowArrow,0);
    }
    public void init(DiscoveryDynamicAdapter dynamicAdapter, DiscoveryDynamicEntity dynamicEntity, boolean isShowArrow,int from ) {
        courseInfoIv = (ImageView) findViewById(R.id.courseInfoIv);
        courseTitleTv = (TextView) findViewById(R.id.courseTitleTv);
        courseBrowseTv = (TextView) findViewById(R.id.courseBrowseTv);
        arrowTv = (TextView) findViewById(R.id.arrowTv);
        courseInfoStatusFl = (LinearLayout) findViewById(R.id.courseInfoStatusFl);
        courseInfoStatusIv = (ImageView) findViewById(R.id.courseInfoStatusIv);
        courseInfoStatusTv = (TextView) findViewById(R.id.courseInfoStatusTv);
        infoRl = (RelativeLayout) findViewById(R.id.infoRl);
        if (isShowArrow) {
            arrowTv.setVisibility(VISIBLE);
        }else {
            arrowTv.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) courseTitleTv.getLayoutParams();
            // Keeps right space for the title when the arrow is hidden: 15 scaled by
            // scaledDensity, so 30 px at scaledDensity 2.0.
            layoutParams.rightMargin = (int) (getContext().getResources().getDisplayMetrics().scaledDensity * 15);
        }
        if (dynamicEntity.getShowType() == 10) {
            courseInfoEntity = dynamicEntity.getCourses();
        }else{
            courseInfoEntity = dynamicEntity.getCourseInfo();
        }
        // Resets the default arrow color on every init, so a view first bound with status 4 does
        // not keep red when rebound with another status.
        arrowTv.setTextColor(getContext().getResources().getColor(R.color.color_AAAAAA));
        int desc_type = courseInfoEntity.desc_type;
        // With from 1, live_status replaces desc_type as the code for the label, the icon and the
        // badge background; codes 1 to 5 mean the same in both cases.
        if (from == 1) {
            desc_type = courseInfoEntity.live_status;
        }
        // A code outside 1 to 5 leaves the label and icon as they were, so a reused view keeps the
        // previous item's values. The badge background below is still computed from the code.
        if (desc_type==1) {
            courseInfoStatusTv.setText("即将直播");
            GlideMediaUtil.loadIcon(getContext(),R.mipmap.icon_course_info_01,courseInfoStatusIv);
        } else if (desc_type==2) {
            courseInfoStatusTv.setText("回看直播");
            GlideMediaUtil.loadIcon(getContext(),R.mipmap.icon_course_info_02,courseInfoStatusIv);
        } else if (desc_type==3) {
            courseInfoStatusTv.setText("正在直播");
            GlideMediaUtil.loadIcon(getContext(),R.drawable.course_live,courseInfoStatusIv);
        } else if (desc_type==4) {
            arrowTv.setTextColor(getContext().getResources().getColor(R.color.color_FF3E3E));
            courseInfoStatusTv.setText("免费试看");
            GlideMediaUtil.loadIcon(getContext(),R.mipmap.icon_course_info_02,courseInfoStatusIv);
        } else if (desc_type==5) {
            courseInfoStatusTv.setText("课程专栏");
            GlideMediaUtil.loadIcon(getContext(),R.mipmap.icon_course_info_03,courseInfoStatusIv);
        }
        GlideMediaUtil.loadIcon(getContext(),courseInfoEntity.img_url,R.mipmap.default_icon,courseInfoIv);
        // Uses the effective code, so with from 1 the gradient follows live_status.
        courseInfoStatusFl.setBackgroundDrawable(ColorUtil.getCourseGradientRoundShape(desc_type,false));
        arrowTv.setText(courseInfoEntity.button);
        courseTitleTv.setText(courseInfoEntity.title);
        // Checks the desc_type field itself, not the live_status override. For example, price 9.9
        // and line_price 19.9 build bottom_light_text, a red "￥9.9" font tag and a "￥19.9"
        // paragraph styled line-through, all passed to Html.fromHtml. A line_price of 0 or less
        // adds nothing after the red price.
        if (courseInfoEntity.desc_type == 5 && courseInfoEntity.price>0.00) {
            String colorText = "<font color='#FF3E3E'>￥" + courseInfoEntity.price + "</font>";
            String deleteText = "";
            if (courseInfoEntity.line_price > 0) {
                deleteText = "<p style=\"text-decoration:line-through\">￥" + courseInfoEntity.line_price + "</p>";
            }
            courseBrowseTv.setText(Html.fromHtml(courseInfoEntity.bottom_light_text +" "+colorText+" "+ deleteText));
        }else {
            // Without a price line, an empty bottom_light_text falls back to the viewer count:
            // view_count 120 gives "120人正在看".
            if (TextUtils.isEmpty(courseInfoEntity.bottom_light_text)) {
                courseBrowseTv.setText(String.format("%d人正在看", courseInfoEntity.view_count));
            } else {
                courseBrowseTv.setText(courseInfoEntity.bottom_light_text);
            }
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter only decides which analytics event is logged. When it is null, the
                // event also carries the course title and the dynamic's id. Both paths then
                // navigate.
                if (dynamicAdapter!=null) {
                    MobAgentUtils.addAgent(getContext(), "xqd_community_recommend_course_gosee");
                }else {
                    MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(), "xqd_home_course",
                            new Pair<>("pagename","动态-详情"),
                            new Pair<>("coursename",courseInfoEntity.title),
                            new Pair<>("content_id",String.valueOf(dynamicEntity.getId()))
                            );
                }
                // Opens the WebActivity route with the course url under the "Web" key.
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", courseInfoEntity.url)
                        .navigation(getContext());
            }
        });
    }


}
