/*
 * Draws a horizontal row of thin rounded bars, one per page, splitting the display width between
 * them and colouring the selected one. setIndicatorCount rebuilds every bar view from
 * currentPosition, while setCurrentPosition only recolours two existing bars. Each style setter
 * stores its value and rebuilds through refreshIndicators, keeping the selection. Set the count
 * before the position, since positions outside the count are ignored.
 */
package com.eltaria.home.v8500;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.eltaria.R;

/**
 * @ClassName: HomeFlowIndicator
 * @Description: 指示器
 */
public class HomeFlowIndicator extends LinearLayout {

    // 指示器高度
    private float indicatorHeight = 2.5f;
    // 指示器间距
    private float indicatorSpacing = 3f;
    // 选中状态颜色
    private int selectedColor = 0x99FFFFFF;
    // 未选中状态颜色
    private int unselectedColor = 0x4DFFFFFF;
    // 指示器圆角
    private float cornerRadius = 2f;

    /**
     * Index of the selected bar; it can stay beyond a smaller new count, and then no bar is
     * coloured as selected.
     */
    private int currentPosition = 0;
    private int indicatorCount = 0;

    public HomeFlowIndicator(Context context) {
        this(context, null);
    }

    public HomeFlowIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFlowIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 将dp转换为px
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // The dp defaults become pixels only when attributes are supplied, through getDimension's
        // fallback values; the colours keep their ARGB defaults.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
            indicatorHeight = a.getDimension(R.styleable.ViewPagerIndicator_indicatorHeight, dpToPx(indicatorHeight));
            indicatorSpacing = a.getDimension(R.styleable.ViewPagerIndicator_indicatorSpacing, dpToPx(indicatorSpacing));
            selectedColor = a.getColor(R.styleable.ViewPagerIndicator_selectedColor, selectedColor);
            unselectedColor = a.getColor(R.styleable.ViewPagerIndicator_unselectedColor, unselectedColor);
            // 圆角设置通过cornerRadius属性获取，若未设置则使用默认值
            cornerRadius = a.getDimension(R.styleable.ViewPagerIndicator_cornerRadius, dpToPx(cornerRadius));
            a.recycle();
        }
    }

    private float pxToDp(float px) {
        return px / getResources().getDisplayMetrics().density;
    }

    /**
     * 刷新指示器样式，同时保持当前选中的位置不变
     */
    private void refreshIndicators() {
        // setIndicatorCount colours bars from the unchanged currentPosition while rebuilding, so
        // the following setCurrentPosition with the same value returns at once.
        int count = indicatorCount;
        int current = currentPosition;
        setIndicatorCount(count);
        setCurrentPosition(current);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getIndicatorCount() {
        return indicatorCount;
    }

    /**
     * 设置指示器圆角大小（dp单位）
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = dpToPx(cornerRadius);
        refreshIndicators();
    }

    // 切换选中位置
    public void setCurrentPosition(int position) {
        if (position < 0 || position >= indicatorCount || position == currentPosition) {
            return;
        }

        // 更新前一个选中指示器为未选中样式
        if (currentPosition < getChildCount()) {
            View oldIndicator = getChildAt(currentPosition);
            if (oldIndicator != null) {
                // The cast holds for bars built by setIndicatorCount, which gives each one a
                // GradientDrawable background.
                GradientDrawable drawable = (GradientDrawable) oldIndicator.getBackground();
                if (drawable != null) {
                    drawable.setColor(unselectedColor);
                }
            }
        }

        // 更新当前选中指示器为选中样式
        if (position < getChildCount()) {
            View newIndicator = getChildAt(position);
            if (newIndicator != null) {
                GradientDrawable drawable = (GradientDrawable) newIndicator.getBackground();
                if (drawable != null) {
                    drawable.setColor(selectedColor);
                }
            }
        }

        currentPosition = position;
    }

    // 按数量重建指示器，宽度按屏幕宽度平均分配
    public void setIndicatorCount(int count) {
        if (count < 0) {
            count = 0;
        }
        indicatorCount = count;
        removeAllViews();

        // With one page or none no bars are shown, though indicatorCount keeps the value, so
        // setCurrentPosition can still update currentPosition.
        if (count <= 1) {
            return;
        }

        // 重新计算指示器宽度（考虑间距）
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        float totalSpacing = indicatorSpacing * (count - 1);
        float restoredWidth = (screenWidth - totalSpacing) / count;

        for (int i = 0; i < count; i++) {
            View indicator = new View(getContext());
            LayoutParams params = new LayoutParams(
                    (int) restoredWidth,
                    (int) indicatorHeight
            );
            // Only bars before the last get a right margin, matching the count − 1 gaps subtracted
            // above.
            if (i < count - 1) {
                params.setMargins(0, 0, (int) indicatorSpacing, 0);
            }
            indicator.setLayoutParams(params);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(cornerRadius); // 支持自定义圆角

            // A rebuilt bar takes the selected colour when its index equals currentPosition, which
            // is how refreshIndicators keeps the selection.
            if (i == currentPosition) {
                drawable.setColor(selectedColor);
            } else {
                drawable.setColor(unselectedColor);
            }

            indicator.setBackground(drawable);
            addView(indicator);
        }
    }

    /**
     * 设置指示器高度（dp单位）
     */
    public void setIndicatorHeight(float height) {
        this.indicatorHeight = dpToPx(height);
        refreshIndicators();
    }

    /**
     * 设置指示器间距（dp单位）
     */
    public void setIndicatorSpacing(float spacing) {
        this.indicatorSpacing = dpToPx(spacing);
        refreshIndicators();
    }

    /**
     * 设置选中状态颜色
     */
    public void setSelectedColor(int color) {
        this.selectedColor = color;
        refreshIndicators();
    }

    /**
     * 设置未选中状态颜色
     */
    public void setUnselectedColor(int color) {
        this.unselectedColor = color;
        refreshIndicators();
    }
}
