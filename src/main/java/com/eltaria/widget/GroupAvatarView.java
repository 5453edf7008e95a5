package com.eltaria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.eltaria.net.glide.GlideUtil;

/**
 * 群头像: the group's avatar with rounded corners and an optional stroke, and the group's rank
 * decoration (a frame) over it. The setters only stage the values and return the view, so they
 * can be chained; build() shows them.
 */
public class GroupAvatarView extends FrameLayout {
    private final RoundAvatarImageView avatarIv;
    private final ImageView decorationIv;

    private String avatarUrl;
    private int avatarRes;
    private int defaultAvatarRes;
    //圆角, dp
    private int avatarRadius;
    private int strokeColor;
    //描边宽度, dp
    private float strokeWidth;
    private String decorationUrl;

    public GroupAvatarView(Context context) {
        this(context, null);
    }

    public GroupAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        avatarIv = new RoundAvatarImageView(context);
        avatarIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarIv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decorationIv = new ImageView(context);
        decorationIv.setScaleType(ImageView.ScaleType.FIT_XY);
        decorationIv.setVisibility(GONE);
        addView(decorationIv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public GroupAvatarView setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        this.avatarRes = 0;
        return this;
    }

    //本地头像, in place of a url
    public GroupAvatarView setAvatarRes(int avatarRes) {
        this.avatarRes = avatarRes;
        this.avatarUrl = null;
        return this;
    }

    //加载中与加载失败时的头像
    public GroupAvatarView setDefaultAvatarRes(int defaultAvatarRes) {
        this.defaultAvatarRes = defaultAvatarRes;
        return this;
    }

    /**
     * @param radius dp; a radius of half the size or more makes the avatar round
     */
    public GroupAvatarView setAvatarRadius(int radius) {
        this.avatarRadius = radius;
        return this;
    }

    /**
     * @param width dp
     */
    public GroupAvatarView setStroke(int color, float width) {
        this.strokeColor = color;
        this.strokeWidth = width;
        return this;
    }

    //段位装饰框; null or empty shows none
    public GroupAvatarView setDecorationUrl(String decorationUrl) {
        this.decorationUrl = decorationUrl;
        return this;
    }

    public void build() {
        avatarIv.setShape(dp2px(avatarRadius), strokeColor, dp2px(strokeWidth));
        if (avatarRes != 0) {
            Glide.with(avatarIv).clear(avatarIv);
            avatarIv.setImageResource(avatarRes);
        } else {
            GlideUtil.loadIcon(getContext(), avatarUrl, avatarIv, defaultAvatarRes);
        }
        if (TextUtils.isEmpty(decorationUrl)) {
            Glide.with(decorationIv).clear(decorationIv);
            decorationIv.setImageDrawable(null);
            decorationIv.setVisibility(GONE);
        } else {
            decorationIv.setVisibility(VISIBLE);
            GlideUtil.loadImage(getContext(), decorationUrl, decorationIv);
        }
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The avatar image, clipped to a rounded rectangle with the stroke drawn along its edge.
     */
    private static class RoundAvatarImageView extends AppCompatImageView {
        private final Path clipPath = new Path();
        private final RectF rect = new RectF();
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float radius;
        private float strokeWidth;

        RoundAvatarImageView(Context context) {
            super(context);
            strokePaint.setStyle(Paint.Style.STROKE);
        }

        void setShape(float radius, int strokeColor, float strokeWidth) {
            this.radius = radius;
            this.strokeWidth = strokeWidth;
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            rect.set(0, 0, getWidth(), getHeight());
            float r = Math.min(radius, Math.min(getWidth(), getHeight()) / 2f);
            int save = canvas.save();
            if (r > 0) {
                clipPath.reset();
                clipPath.addRoundRect(rect, r, r, Path.Direction.CW);
                canvas.clipPath(clipPath);
            }
            super.onDraw(canvas);
            canvas.restoreToCount(save);
            if (strokeWidth > 0) {
                float half = strokeWidth / 2f;
                rect.inset(half, half);
                float sr = Math.max(0, r - half);
                canvas.drawRoundRect(rect, sr, sr, strokePaint);
            }
        }
    }
}
