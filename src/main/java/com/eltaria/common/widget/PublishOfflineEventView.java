/*
 * Offline event card that spans the screen width minus 32 scaled pixels at a fixed aspect ratio,
 * loads its cover and, when allowed, opens the event detail on tap.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.round.RoundRectImageView;

public class PublishOfflineEventView extends RelativeLayout {
    private RoundRectImageView cardCoverIv;

    public PublishOfflineEventView(Context context) {
        super(context);
    }

    public PublishOfflineEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(String id, String cardCoverUrl, boolean isNotJump) {
        cardCoverIv = findViewById(R.id.cardCoverIv);
        ViewGroup.LayoutParams parpms = getLayoutParams();
        int width = (int) (DensityUtil.getScreenWidth(getContext()) - DensityUtil.getScaledDensity(getContext()) * 32);
        parpms.width = width;
        // Height is 0.8775 of width; a 1080-pixel screen at scaledDensity 3 gives width 984 and
        // height 863.
        parpms.height = (int) (0.8775f * width);
        setLayoutParams(parpms);
        GlideUtil.loadImage(getContext(), cardCoverUrl, cardCoverIv, R.mipmap.default_icon);
        // The listener is set only when jumping is allowed and id is non-empty; id must parse as
        // an integer, or parseInt throws on tap.
        if (!isNotJump && !TextUtils.isEmpty(id)) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityConTroller.toOfflineExerciseDetail(getContext(), Integer.parseInt(id), "");
                }
            });
        }
    }
}
