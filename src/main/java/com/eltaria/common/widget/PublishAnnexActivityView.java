/*
 * Sizes an activity card to a fixed 180 by 240 scaled-pixel box, shows its label and cover image,
 * and opens the given web URL in the in-app web page when tapped. init looks up the child views
 * and edits the existing layout params, so it must run after the layout is inflated into this view
 * and the view has layout params from its parent.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;

/**
 * 发布引用 - 活动
 */
public class PublishAnnexActivityView extends RelativeLayout {

    private ImageView activityCoverIv;
    private FrameLayout activityNameFl;
    private TextView activityTitleTv;

    public PublishAnnexActivityView(Context context) {
        super(context);
    }

    public PublishAnnexActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(String coverUrl,String webUrl,boolean isShowBtn) {
        activityCoverIv = findViewById(R.id.activityCoverIv);
        activityNameFl = findViewById(R.id.activityNameFl);
        activityTitleTv = findViewById(R.id.activityTitleTv);

        int width = 0;
        int height = 0;
        // init writes into these params directly, so the view must already carry params from its
        // parent layout before init is called.
        ViewGroup.LayoutParams params = getLayoutParams();
        DisplayMetrics util = getContext().getResources().getDisplayMetrics();

        // scaledDensity also follows the user's font size setting; with a value of 2.0 the card
        // becomes 360 by 480 pixels.
        width = (int) (180 * util.scaledDensity);
        height = (int) (240 * util.scaledDensity);

        params.width = width;
        params.height = height;

        activityNameFl.setVisibility(VISIBLE);
        activityTitleTv.setText("活动");
        setLayoutParams(params);

        GlideUtil.loadImage(getContext(),coverUrl,activityCoverIv,R.mipmap.default_icon);

        setOnClickListener(view -> {
            ARouter.
                    getInstance().
                    build("/app/WebActivity").
                    withTransition(0, 0).
                    withString("Web", webUrl).
                    navigation(getContext());
        });
    }
}
