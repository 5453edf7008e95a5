/*
 * Shows a fixed-size cover tile for a live item, loading the cover image and a live status icon.
 * In the non-attached style, the tile opens either a web page or a live room when tapped. init
 * must run after the view has layout params and its child views exist.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;

public class PublishAnnexLiveView extends RelativeLayout{

    private ImageView liveCoverIv;
    private LinearLayout courseInfoStatusFl;
    private ImageView courseInfoStatusIv;
    private TextView courseInfoStatusTv;
    public PublishAnnexLiveView(Context context) {
        super(context);
    }

    public PublishAnnexLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The tile is sized from scaledDensity in both styles; at a scaledDensity of 3.0 it becomes
     * 540 by 720 pixels.
     */
    public void init(String imageUrl, String url, int type, String id, String title, boolean isAttachetdStyle, DiscoveryDynamicAdapter discoveryDynamicAdapter){
        liveCoverIv = (ImageView) findViewById(R.id.liveCoverIv);
        courseInfoStatusFl = (LinearLayout)findViewById(R.id.courseInfoStatusFl);
        courseInfoStatusIv = (ImageView) findViewById(R.id.courseInfoStatusIv);
        courseInfoStatusTv = (TextView) findViewById(R.id.courseInfoStatusTv);

        // Read from the view itself, so the view must already have been given layout params by its
        // parent or by inflation.
        ViewGroup.LayoutParams params = getLayoutParams();
        DisplayMetrics display = getContext().getResources().getDisplayMetrics();

        int viewWidth, viewHeight;

        if (isAttachetdStyle) {
            viewWidth = (int) (display.scaledDensity * 180);
            viewHeight = (int) (display.scaledDensity * 240);
        } else {
            viewWidth = (int) (display.scaledDensity * 180);
            viewHeight = (int) (display.scaledDensity * 240);
        }

        params.width = viewWidth;
        params.height = viewHeight;

        setLayoutParams(params);

        GlideUtil.loadImage(getContext(), imageUrl, liveCoverIv, R.mipmap.default_icon);

        // In the attached style no click handler is set here.
        if (!isAttachetdStyle) {
            setOnClickListener(v -> {
                // A non-empty url takes priority and opens the web route. Otherwise the live room
                // is opened by id, which must parse as a decimal int or parseInt throws.
                if (!TextUtils.isEmpty(url)) {
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("Web", url).navigation(getContext());
                } else {

                    // The source label comes from the adapter when one is passed, and is otherwise
                    // a fixed detail-page label.
                    String toLiveFromTitle = "";
                    if (discoveryDynamicAdapter != null) {
                        toLiveFromTitle = discoveryDynamicAdapter.getPageFromType();
                    } else if (!isAttachetdStyle) {
                        toLiveFromTitle = "动态-详情";
                    }

                    ActivityConTroller.jumpLive(getContext(), Integer.parseInt(id), toLiveFromTitle);
                }
            });
        }
        GlideMediaUtil.loadIcon(getContext(), imageUrl, R.mipmap.default_icon, liveCoverIv);
        GlideMediaUtil.loadIcon(getContext(), R.drawable.course_live, courseInfoStatusIv);
    }
}
