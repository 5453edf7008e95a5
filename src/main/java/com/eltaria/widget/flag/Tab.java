/*
 * Stacks its content children in one vertical column, each centered horizontally, and pins a
 * FlagView badge to the top-right corner inside the padding. init reads the same FlagView XML
 * attributes the badge uses. onFinishInflate then builds the badge from those values and appends
 * it, hidden, as the last child. onMeasure treats every child except the last as content, records
 * each child's spacing in spacingList and sizes the container from those children alone; onLayout
 * reuses that list to place them. setFlag turns a count into the badge's text, visibility and
 * size.
 */
package com.eltaria.widget.flag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import com.eltaria.widget.R;

import java.util.ArrayList;
import java.util.List;

public class Tab extends FrameLayout {

    private static final int DEFAULT_SHAPE = FlagShape.OVAL;
    @ColorInt
    private static final int DEFAULT_SOLID_COLOR = Color.parseColor("#FF3E3E");
    @ColorInt
    private static final int DEFAULT_STROKE_COLOR = Color.TRANSPARENT;
    @ColorInt
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int DEFAULT_RADIUS = 0;
    private static final int DEFAULT_TEXT_SIZE = 8;
    private static final int DEFAULT_STROKE_WIDTH = 0;

    private static final String DEFAULT_TEXT = "";
    /**
     * These are instance fields rather than constants because init replaces these dp counts with
     * their pixel values.
     */
    private int DEFAULT_FLAG_TEXT_SIZE = 18;

    private int DEFAULT_FLAG_POINT_SIZE = 8;

    private FlagView flagView;
    private int shape = DEFAULT_SHAPE;

    @ColorInt
    private int solidColor = DEFAULT_SOLID_COLOR;
    @ColorInt
    private int strokeColor = DEFAULT_STROKE_COLOR;
    @ColorInt
    private int textColor = DEFAULT_TEXT_COLOR;
    private int strokeWidth = DEFAULT_STROKE_WIDTH;
    private int xRadius = DEFAULT_RADIUS;
    private int yRadius = DEFAULT_RADIUS;
    private int textSize = DEFAULT_TEXT_SIZE;
    private String text = DEFAULT_TEXT;
    /**
     * Holds the unconverted 18 until onFinishInflate picks the pixel size that matches the current
     * text.
     */
    private int flagSize = DEFAULT_FLAG_TEXT_SIZE;

    /**
     * Holds one {left, top, right, bottom} entry per content child, in child order; onMeasure
     * rebuilds it and onLayout reads it.
     */
    private List<int[]> spacingList = new ArrayList<>();
    /**
     * Stores the last value given to setFlag without clamping, so negative values and values above
     * 99 come back exactly as passed.
     */
    private int flagValue = 0;

    public Tab(Context context) {
        super(context);
        init(null);
    }

    public Tab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Tab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    /**
     * Returns a spec for super.onMeasure. An EXACTLY spec passes through unchanged; otherwise the
     * content size is capped by any nonzero available size and forced to EXACTLY. For example,
     * content height 120 under AT_MOST 100 gives EXACTLY 100, and under UNSPECIFIED with size 0 it
     * gives EXACTLY 120.
     */
    private int getMeasuredSpec(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);

        if (specMode == View.MeasureSpec.EXACTLY) {
            result = measureSpec;
        } else {
            if (specSize != 0) {
                result = Math.min(defaultSize, specSize);
            }
            result = View.MeasureSpec.makeMeasureSpec(result, View.MeasureSpec.EXACTLY);
        }
        return result;
    }

    /**
     * Each side takes the larger of the child's margin and the value passed in, so margins and
     * padding never add up: padding 8 and margin 12 give 12. Children without MarginLayoutParams
     * get the passed values unchanged.
     */
    private int[] getSpacing(View child, int left, int top, int right, int bottom) {
        if (child.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            left = Math.max(layoutParams.leftMargin, left);
            top = Math.max(layoutParams.topMargin, top);
            right = Math.max(layoutParams.rightMargin, right);
            bottom = Math.max(layoutParams.bottomMargin, bottom);
        }
        return new int[]{
                left, top, right, bottom
        };
    }

    /**
     * Runs from every constructor and only stores values; the badge is built from them later, in
     * onFinishInflate. Dp and sp defaults become pixels here, before XML values, which are read as
     * pixels, can replace them.
     */
    private void init(AttributeSet attrs) {
        DEFAULT_FLAG_POINT_SIZE = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_FLAG_POINT_SIZE,
                getResources().getDisplayMetrics()
        );
        DEFAULT_FLAG_TEXT_SIZE = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_FLAG_TEXT_SIZE,
                getResources().getDisplayMetrics()
        );
        textSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                textSize,
                getResources().getDisplayMetrics()
        );
        if (attrs != null) {
            TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.FlagView);
            shape = t.getInt(R.styleable.FlagView_flagview_shape, shape);
            solidColor = t.getColor(R.styleable.FlagView_flagview_solid_color, solidColor);
            strokeColor = t.getColor(R.styleable.FlagView_flagview_stroke_color, strokeColor);
            strokeWidth = t.getDimensionPixelOffset(R.styleable.FlagView_flagview_stroke_width, strokeWidth);
            int radius = t.getDimensionPixelOffset(R.styleable.FlagView_flagview_radius, DEFAULT_RADIUS);
            xRadius = t.getDimensionPixelOffset(R.styleable.FlagView_flagview_x_radius, radius);
            yRadius = t.getDimensionPixelOffset(R.styleable.FlagView_flagview_y_radius, radius);
            textSize = t.getDimensionPixelOffset(R.styleable.FlagView_flagview_textsize, textSize);
            textColor = t.getColor(R.styleable.FlagView_flagview_textcolor, textColor);
            String flagViewText = t.getString(R.styleable.FlagView_flagview_text);
            if (flagViewText != null) {
                text = flagViewText;
            }
            t.recycle();
        }
    }

    @Override
    public void addView(View child) {
        // Inserts before the current last child, so when the badge is last, content added through
        // this overload stays ahead of it, as onMeasure and onLayout require. With no children it
        // inserts at index 0.
        super.addView(child, getChildCount() > 0 ? getChildCount() - 1 : 0);
    }

    public int getFlag() {
        return flagValue;
    }

    /**
     * The null check stops a repeated call from adding a second badge. Non-empty text gives a
     * square of DEFAULT_FLAG_TEXT_SIZE, and otherwise the smaller dot size is used. The
     * two-argument addView appends the badge at the end, and it stays GONE until setFlag shows it.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (flagView == null) {
            flagView = new FlagView(getContext());
            flagView.setShape(shape);
            flagView.setSolidColor(solidColor);
            flagView.setStrokeColor(strokeColor);
            flagView.setStrokeWidth(strokeWidth);
            flagView.setTextSize(textSize);
            flagView.setTextColor(textColor);
            flagView.setxRadius(xRadius);
            flagView.setyRadius(yRadius);
            flagView.setText(text);
            if (TextUtils.isEmpty(text)) {
                flagSize = DEFAULT_FLAG_POINT_SIZE;
            } else {
                flagSize = DEFAULT_FLAG_TEXT_SIZE;
            }
            LayoutParams p = new LayoutParams(flagSize, flagSize);
            addView(flagView, p);
            flagView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are positioned on every layout pass, using the spacing from the latest measure.
        int childCount = getChildCount();
        if (childCount <= 1) {
            // With only the badge or no children at all, FrameLayout lays them out as usual.
            super.onLayout(changed, left, top, right, bottom);
            return;
        }

        if (flagView != null) {
            // The badge sits in the top-right corner inside the right and top padding and may
            // overlap the content.
            left = getMeasuredWidth() - getPaddingRight() - flagView.getMeasuredWidth();
            top = getPaddingTop();
            right = left + flagView.getMeasuredWidth();
            bottom = top + flagView.getMeasuredHeight();
            flagView.layout(left, top, right, bottom);
        }

        int lastChildBottom = 0;
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            int[] lastMargin = spacingList.get(i);

            // Centers the child but never closer to the left edge than its left spacing: width
            // 100, child width 40 and spacing 8 give max(8, 30) = 30.
            left = Math.max(lastMargin[0], (getMeasuredWidth() - child.getMeasuredWidth()) / 2);
            // Top spacing is added to the previous child's bottom, so the first child starts at
            // its top padding or top margin.
            lastChildBottom = lastChildBottom + lastMargin[1];
            top = lastChildBottom;
            // Right and bottom are clipped to the measured size minus the spacing, and each
            // child's bottom becomes the starting point for the next child.
            right = Math.min(getMeasuredWidth() - lastMargin[2], child.getMeasuredWidth() + left);
            bottom = Math.min(getMeasuredHeight() - lastMargin[3], child.getMeasuredHeight() + lastChildBottom);
            lastChildBottom = bottom;
            child.layout(left, top, right, bottom);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        if (childCount <= 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int measuredWidth = 0;
        int measuredHeight = 0;
        int childBottomMargin = 0;
        View childFlagView = getChildAt(childCount - 1);
        // Passing 0 as both parent specs measures each child against an UNSPECIFIED parent, so
        // fixed sizes are kept and wrap_content children take their natural size.
        measureChild(childFlagView, 0, 0);

        spacingList.clear();
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            measureChild(child, 0, 0);

            int marginLeft = getPaddingLeft();
            // The gap above a child is the larger of the previous child's bottom margin and its
            // own top margin; only the first child uses the top padding.
            int marginTop = i == 0 ? getPaddingTop() : childBottomMargin;
            int marginRight = getPaddingRight();
            // The bottom padding applies only to the last content child, at index childCount - 2,
            // because the badge is last.
            int marginBottom = i == childCount - 2 ? getPaddingBottom() : 0;

            int[] lastMargin = getSpacing(child, marginLeft, marginTop, marginRight, marginBottom);
            if (measuredWidth < child.getMeasuredWidth() + lastMargin[0] + lastMargin[2]) {
                measuredWidth = child.getMeasuredWidth() + lastMargin[0] + lastMargin[2];
            }
            // Example with heights 20 and 30, top padding 4, bottom padding 6 and no margins: 20 +
            // 4 = 24, then 24 + 30 + 0 = 54, and adding the bottom spacing gives 60.
            measuredHeight = measuredHeight + child.getMeasuredHeight() + lastMargin[1];
            if (i == childCount - 2) {
                //增加底部 padding
                measuredHeight += lastMargin[3];
            } else {
                childBottomMargin = lastMargin[3];
            }
            spacingList.add(lastMargin);
        }
        // Width and height come only from the content children, and the parent's spec may override
        // them through getMeasuredSpec.
        super.onMeasure(getMeasuredSpec(measuredWidth, widthMeasureSpec), getMeasuredSpec(measuredHeight, heightMeasureSpec));
    }

    /**
     * Counts from 1 to 99 show their digits, counts above 99 show "99+", and 0 hides the badge. A
     * negative count shows a visible badge with no text at the dot size. This needs the badge that
     * onFinishInflate creates.
     */
    public void setFlag(int flag) {
        this.flagValue = flag;
        if (flag <= 0) {
            text = "";
        } else if (flag > 99) {
            text = "99+";
        } else {
            text = String.valueOf(flag);
        }
        flagView.setText(text);
        if (flag == 0) {
            flagView.setVisibility(View.GONE);
        } else {
            flagView.setVisibility(View.VISIBLE);
            // The stored flagSize and the badge's layout params are updated together.
            if (flagValue < 0 && flagSize != DEFAULT_FLAG_POINT_SIZE) {
                flagSize = DEFAULT_FLAG_POINT_SIZE;
                applyFlagSize();
                return;
            }
            // Only a change of size touches the layout params, so repeated counts of the same sign
            // cause no relayout.
            if (flagValue > 0 && flagSize != DEFAULT_FLAG_TEXT_SIZE) {
                flagSize = DEFAULT_FLAG_TEXT_SIZE;
                applyFlagSize();
                return;
            }
        }
    }

    /**
     * Reassigning the layout params, even the same object, makes the badge request a new layout at
     * the square flagSize.
     */
    private void applyFlagSize() {
        ViewGroup.LayoutParams p = flagView.getLayoutParams();
        p.width = flagSize;
        p.height = flagSize;
        flagView.setLayoutParams(p);
    }
}
