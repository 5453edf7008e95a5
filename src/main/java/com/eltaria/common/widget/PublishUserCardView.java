package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;

/**
 * 用户名片附件: the cover of a shared user card. In a feed (isPublish false) a tap opens the
 * user's page; on the publish page it is only shown.
 */
public class PublishUserCardView extends FrameLayout {

    private ImageView coverIv;
    private String uid;

    public PublishUserCardView(Context context) {
        this(context, null);
    }

    public PublishUserCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param uid       the card's user
     * @param coverUrl  the card image
     * @param isPublish true on the publish page
     */
    public void init(String uid, String coverUrl, boolean isPublish) {
        this.uid = uid;
        if (coverIv == null) {
            coverIv = new ImageView(getContext());
            coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverIv.setAdjustViewBounds(true);
            addView(coverIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        GlideUtil.loadImage(getContext(), coverUrl, coverIv, R.mipmap.default_img);
        if (isPublish) {
            setOnClickListener(null);
            setClickable(false);
        } else {
            setOnClickListener(v -> ActivityConTroller.toUserDetail(getContext(), this.uid));
        }
    }
}
