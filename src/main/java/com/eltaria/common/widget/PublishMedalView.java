/*
 * Medal card that sizes itself to 180 by 240 scaled pixels, shows a cover and navigates on tap.
 * init loads the cover from the shared MedalBitmap and opens the web page route with the given
 * url; initMedalShow loads the cover url from an AnnexEntity and hands its jump address to
 * ActivityConTroller.toPage. Both read and change the view's existing layout params, so they must
 * run after the view is attached to a parent.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.MedalBitmap;
import com.eltaria.widget.round.RoundRectImageView;

public class PublishMedalView extends RelativeLayout {
   private MedalBitmap medalBitmap;

    private RoundRectImageView medalCoverIv;
    public PublishMedalView(Context context) {
        super(context);
    }

    public PublishMedalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(String url){
        medalBitmap = MedalBitmap.getInstance();
        medalCoverIv=findViewById(R.id.medalCoverIv);

        ViewGroup.LayoutParams params = getLayoutParams();
        // Example: at scaledDensity 2.0 the card becomes 360 by 480 pixels.
        params.width = (int) (180 * getContext().getResources().getDisplayMetrics().scaledDensity);
        params.height = (int) (240 * getContext().getResources().getDisplayMetrics().scaledDensity);
        setLayoutParams(params);

        // The cover loads only when MedalBitmap holds a bitmap; otherwise the image view keeps
        // whatever it already shows.
        if (medalBitmap.getBitmap() != null) {
            GlideUtil.loadImage(getContext(), medalBitmap.getBitmap(), medalCoverIv, R.mipmap.default_icon);
        }
        setOnClickListener(v -> {
            // Transition values of 0 open the web route without animation, passing url under the
            // key "Web".
            ARouter.getInstance().build("/app/WebActivity")
                    .withTransition(0, 0)
                    .withString("Web", url)
                    .navigation(getContext());
        });
    }

    public void initMedalShow(Context mContext, AnnexEntity data){
        medalBitmap = MedalBitmap.getInstance();
        medalCoverIv=findViewById(R.id.medalCoverIv);

        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int) (180 * getContext().getResources().getDisplayMetrics().scaledDensity);
        params.height = (int) (240 * getContext().getResources().getDisplayMetrics().scaledDensity);
        setLayoutParams(params);

        GlideUtil.loadImage(getContext(), data.getCoverUrl(), medalCoverIv, R.mipmap.default_icon);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation uses the mContext argument rather than the view's own context.
                ActivityConTroller.toPage(mContext, data.getJumpAddress());
            }
        });
    }
}
