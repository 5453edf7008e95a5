/*
 * Lays out a row of fixed-size round image views that overlap horizontally, each shifted by a
 * fraction of its width. setDatas reuses existing children, creates missing ones, loads each URL
 * through the caller's ImageLoader and removes surplus children; optionally the last slot gets the
 * literal string "END" instead of a URL. onMeasure sums the overlapping widths and onLayout places
 * children at the same offsets, in reverse order when coverDirection is true. Each child stores
 * its list position as a tag keyed by this layout's id, which the shared click listener reads back
 * before calling onItemClickListener.
 */
package com.eltaria.widget.gallary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.widget.R;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.List;

public class ImageLayout extends FrameLayout {
    /**
     * Slot count used by setDatas(urls, loader); the last slot shows the end marker when isShowEnd
     * is set.
     */
    private static final int DEFAULT_SHOW_COUNT = 8;
    /**
     * Fraction of each child's width by which the next child is shifted; 0.5 means neighbors
     * overlap by half a child.
     */
    private static final float DEFAULT_COVER_RATIO = 0.5f;
    private static final boolean DEFAULT_COVER_DIRECTION = false;
    private static final int DEFAULT_STROKE_COLOR = Color.WHITE;
    /**
     * Used as pixels, with no density conversion, when no stroke_width attribute is given.
     */
    private static final int DEFAULT_STROKE_WIDTH = 3;
    private static final int DEFAULT_CHILD_WIDTH = 45;
    private static final int DEFAULT_CHILD_HEIGHT = 45;
    private float coverRatio = DEFAULT_COVER_RATIO;
    private boolean coverDirection = DEFAULT_COVER_DIRECTION;//true为覆盖左侧
    private int strokeColor = DEFAULT_STROKE_COLOR;
    private int strokeWidth = DEFAULT_STROKE_WIDTH;
    private int childWidth;
    private int childHeight;
    /**
     * When true, the slot at index showCount - 1 gets the "END" marker and no further URLs are
     * shown.
     */
    private boolean isShowEnd = true;
    public OnItemClickListener onItemClickListener;

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == onItemClickListener) {
                return;
            }
            // Reads the position that addChild stored under this layout's id; views without an
            // Integer tag are ignored.
            Object tag = v.getTag(getId());
            if (tag instanceof Integer) {
                int position = (int) tag;
                onItemClickListener.onItemClick(v, position);
            }
        }
    };

    public ImageLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Converts the 45dp defaults to pixels, e.g. 135px at density 3, before any child_width or
        // child_height attribute overrides them.
        childWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CHILD_WIDTH, context.getResources().getDisplayMetrics());
        childHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CHILD_HEIGHT, context.getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageLayout);
            coverRatio = ta.getFloat(R.styleable.ImageLayout_cover_ratio, coverRatio);
            coverDirection = ta.getBoolean(R.styleable.ImageLayout_cover_direction, coverDirection);
            strokeColor = ta.getColor(R.styleable.ImageLayout_stroke_color, strokeColor);
            strokeWidth = ta.getDimensionPixelSize(R.styleable.ImageLayout_stroke_width, strokeWidth);
            childWidth = ta.getDimensionPixelSize(R.styleable.ImageLayout_child_width, childWidth);
            childHeight = ta.getDimensionPixelSize(R.styleable.ImageLayout_child_height, childHeight);
            ta.recycle();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count <= 0) {
            return;
        }
        int left = getPaddingLeft();
        if (coverDirection) {
            // Reverse order places the last child at the left and child 0 at the right; since
            // FrameLayout draws higher indices on top, each child covers the left part of the one
            // to its right.
            for (int i = count - 1; i >= 0; i--) {
                View child = getChildAt(i);
                // Takes the smaller of the centered offset and the top padding, so a shorter child
                // sits at the top padding unless centering would put it higher.
                int top = Math.min((getMeasuredHeight() - child.getMeasuredHeight()) / 2, getPaddingTop());
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                // Advances by the truncated step, e.g. (int)(135 * 0.5) = 67, giving lefts 0, 67
                // and 134 past the left padding for three children.
                left += (int) (child.getMeasuredWidth() * coverRatio);
            }
        } else {
            // Forward order places child 0 at the left; each later child is drawn on top and
            // covers the right part of the one before it.
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int top = Math.min((getMeasuredHeight() - child.getMeasuredHeight()) / 2, getPaddingTop());
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += (int) (child.getMeasuredWidth() * coverRatio);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int width = 0, height = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Zero parent specs suffice for children added by addChild, whose fixed pixel
            // LayoutParams make each measure to exactly childWidth by childHeight.
            measureChild(child, 0, 0);
            if (height < child.getMeasuredHeight()) {
                height = child.getMeasuredHeight();
            }
            // All but the last child add only their step; the compound assignment truncates each
            // time, e.g. three 135px children at 0.5 give 67, 134, then 269, matching the right
            // edge onLayout computes.
            width += i == count - 1 ? child.getMeasuredWidth() : child.getMeasuredWidth() * coverRatio;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // The parent's measure specs are never consulted, so the row always takes its content size
        // plus padding.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setDatas(List<String> urls, ImageLoader loader) {
        setDatas(urls, DEFAULT_SHOW_COUNT, loader);
    }

    /**
     * Attaches the shared listener to existing children; passing null leaves them attached, and
     * the click handler then returns without doing anything.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (onItemClickListener != null) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setOnClickListener(onClickListener);
            }
        }
    }

    public void setShowEnd(boolean isShowEnd) {
        this.isShowEnd = isShowEnd;
    }

    public void setDatas(List<String> urls, int childCount, ImageLoader loader) {
        // Null or empty input removes every child.
        if (urls == null || urls.isEmpty()) {
            removeAllViews();
            return;
        }
        int count = getChildCount();
        // Reuses existing children by position and stops right after the end slot, e.g. 10 URLs
        // with the default 8 and isShowEnd load 7 URLs and then "END".
        for (int i = 0; i < urls.size(); i++) {
            boolean hasEnd = addChild(i, count, childCount, loader, urls);
            if (hasEnd) {
                break;
            }
        }
        // Trims children beyond the URL count: reverse layouts hold unused children at the front,
        // forward ones after the last URL, e.g. 5 children and 3 URLs remove index 3 twice in
        // forward order.
        while (getChildCount() > urls.size()) {
            removeViewAt(coverDirection ? 0 : urls.size());
        }
    }


    /**
     * @param showCount     需要展示的图片个数
     */
    private boolean addChild(int childPosition, int count, int showCount, ImageLoader loader, List<String> urls) {
        RoundRectImageView imageView;
        // In reverse mode position p lives at index count - 1 - p, because new children are
        // inserted at index 0; position 0 is therefore the last, topmost child.
        if (childPosition < count) {
            imageView = (RoundRectImageView) getChildAt(coverDirection ? count - 1 - childPosition : childPosition);
        } else {
            imageView = new RoundRectImageView(getContext());
        }
        imageView.setTag(getId(), childPosition);
        if (onItemClickListener != null) {
            // The click listener is attached only if one was already set. Setting it later
            // attaches it to views that already exist.
            imageView.setOnClickListener(onClickListener);
        }
        imageView.setRadius(10000);
        imageView.setStrokeColor(strokeColor);
        imageView.setStrokeWidth(strokeWidth);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Returns true so setDatas stops; the loader receives the literal "END" and decides what
        // to show.
        if (childPosition == showCount - 1 && isShowEnd) {
            loader.load("END", imageView);
            if (childPosition >= count) {
                if (coverDirection) {
                    addView(imageView, 0, new ViewGroup.LayoutParams(childWidth, childHeight));
                } else {
                    addView(imageView, new ViewGroup.LayoutParams(childWidth, childHeight));
                }
            }
            return true;
        }
        loader.load(urls.get(childPosition), imageView);
        // Only newly created views are added, since reused ones are already children; reverse
        // layouts insert at index 0 so earlier positions stay at the end.
        if (childPosition >= count) {
            if (coverDirection) {
                addView(imageView, 0, new ViewGroup.LayoutParams(childWidth, childHeight));
            } else {
                addView(imageView, new ViewGroup.LayoutParams(childWidth, childHeight));
            }
        }
        return false;
    }

}
