/*
 * Draws a row of dot indicators for a ViewPager, with a selected-colour fill that slides from one
 * dot to the next as the pager scrolls. On attach it finds the pager, either as its own parent, in
 * which case it moves itself and the pager into a new FrameLayout, or as a sibling. It then
 * listens for scrolls, adapter swaps and data changes. Those callbacks update the dot count,
 * current dot and scroll fraction, mapping raw positions through VpLoop when the adapter
 * implements it, and then request a new layout or redraw. Measuring sizes the view exactly to the
 * dots, and drawing clips the moving fill to each dot's outline.
 */
package com.eltaria.widget.viewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltaria.widget.R;

/**
 * 中间选中的点会根据真实滑动时发生偏移的
 */
public class PagerIndexPoint extends View {
    //点之间的间距
    private int pointSpacing;
    //点的颜色状态列表
    private ColorStateList colorStateList;
    //点的画笔
    private Paint paint;
    //点的数量
    private int pointCount;
    //点的半径
    private int pointRadius;
    //绑定的viewPager
    private ViewPager mPager;
    //当前被选中的position
    private int currentPosition;
    //当前position滑动百分比
    private float currentOffsetPercent;
    //页面切换监听
    private ViewPager.OnPageChangeListener onPageChangeListener;
    //页面适配器切换时的监听
    private ViewPager.OnAdapterChangeListener onAdapterChangeListener;
    //数据状态切换时的监听
    private DataSetObserver dataSetObserver;
    //缓存画圆饼的路径
    private Path pointPath;
    //缓存画圆饼选中状态的路径
    private Path selectedPointPath;
    //无限轮播tag
    private VpLoop vpLoop;

    //默认点之间的间距，单位为dp
    private static int DEFAULT_POINT_SPACING = 20;
    //默认点的颜色，黑色
    private static int DEFAULT_POINT_NORMAL_COLOR = 0xff000000;
    //默认点的选中颜色，红色
    private static int DEFAULT_POINT_SELECTED_COLOR = 0xffff0000;
    //默认点的半径，单位为dp
    private static int DEFAULT_POINT_RADIUS = 4;

    {
        // ColorStateList takes the first spec that matches and an empty spec matches any state, so
        // the selected entry must come first or red would never be picked.
        colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{DEFAULT_POINT_SELECTED_COLOR, DEFAULT_POINT_NORMAL_COLOR});
    }

    public PagerIndexPoint(Context context) {
        this(context, null);
    }

    public PagerIndexPoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndexPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PagerIndexPoint(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    /**
     * Converts the dp defaults to pixels, lets XML attributes override spacing, radius and colour,
     * and builds the paint, paths and the three listeners that onAttachedToWindow registers.
     */
    private void init(Context context, AttributeSet attrs) {
        //默认间距由dp转为px
        pointSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_POINT_SPACING, this.getResources().getDisplayMetrics());
        //先赋值默认的半径
        pointRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_POINT_RADIUS, this.getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PagerIndexPoint);
            colorStateList = typedArray.getColorStateList(R.styleable.PagerIndexPoint_solid_color);
            // A plain colour attribute gives a single-colour list, so it becomes the normal colour and
            // the default red stays the selected colour.
            if (colorStateList == null || !colorStateList.isStateful()) {
                int mNormalColor = typedArray.getColor(R.styleable.PagerIndexPoint_solid_color, DEFAULT_POINT_NORMAL_COLOR);
                colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                        new int[]{DEFAULT_POINT_SELECTED_COLOR, mNormalColor});
            }
            // The pixel defaults computed above stay in force when the spacing or radius attribute
            // is absent.
            pointSpacing = typedArray.getDimensionPixelOffset(R.styleable.PagerIndexPoint_spacing, pointSpacing);
            pointRadius = typedArray.getDimensionPixelOffset(R.styleable.PagerIndexPoint_radius, pointRadius);
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        pointPath = new Path();
        selectedPointPath = new Path();

        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // In loop mode the raw pager position is reduced to a dot index; with the adapters
                // here, raw page 7 over 3 views gives dot 1.
                currentPosition = vpLoop == null ? position : vpLoop.getShowPosition(position);
                // The fraction runs from 0 toward 1 as the pager moves from this page to the next,
                // and drawPoint uses it to slide the fill.
                currentOffsetPercent = positionOffset;
                Log.d("POINT", String.format("position:%d,currentOffsetPercent:%f,offsetPercent:%f,offset:%d", position, currentOffsetPercent, positionOffset, positionOffsetPixels));
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        // On an adapter swap, moves the data observer from the old adapter to the new one and
        // recomputes count and position; with no adapter the dot count drops to zero.
        onAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                if (oldAdapter != null) oldAdapter.unregisterDataSetObserver(dataSetObserver);
                if (newAdapter != null) {
                    newAdapter.registerDataSetObserver(dataSetObserver);
                    if (newAdapter instanceof VpLoop)
                        vpLoop = (VpLoop) newAdapter;
                    pointCount = vpLoop == null ? newAdapter.getCount() : vpLoop.viewCount();
                    currentPosition = vpLoop == null ? viewPager.getCurrentItem() : vpLoop.getShowPosition(viewPager.getCurrentItem());
                } else {
                    pointCount = 0;
                    currentPosition = 0;
                }
                // A new dot count changes the measured width, so a layout pass is needed rather
                // than only a redraw.
                requestLayout();
            }
        };

        // In loop mode the count comes from viewCount, not getCount, because getCount then returns
        // the adapter's large raw page total.
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                if (vpLoop != null) pointCount = vpLoop.viewCount();
                else if (mPager != null && mPager.getAdapter() != null)
                    pointCount = mPager.getAdapter().getCount();
                else pointCount = 0;
                if (mPager != null)
                    currentPosition = vpLoop == null ? mPager.getCurrentItem() : vpLoop.getShowPosition(mPager.getCurrentItem());
                requestLayout();
            }

            @Override
            public void onInvalidated() {
            }
        };
    }

    /**
     * Gives the pager's slot and layout params in its parent to a new FrameLayout, puts the pager
     * inside it filling the space, and moves this indicator from the pager into the same
     * FrameLayout on top of it. Returns false without changes if the parent does not list the
     * pager.
     */
    private boolean rewrap(ViewPager pager) {
        ViewGroup group = (ViewGroup) pager.getParent();
        int index = group.indexOfChild(pager);
        if (index < 0)
            return false;

        ViewGroup newParent = new FrameLayout(getContext());
        newParent.setLayoutParams(pager.getLayoutParams());
        newParent.setClipChildren(pager.getClipChildren());
        group.removeView(pager);
        // The pager fills the wrapper, which takes over the pager's old
        // layout params.
        newParent.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // At this point this view is still the pager's child, so its params are
        // ViewPager.LayoutParams, whose size and gravity are carried over to the FrameLayout
        // params.
        ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) getLayoutParams();
        pager.removeView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
        lp.gravity = layoutParams.gravity;
        newParent.addView(this, lp);

        // Inserting at the saved index keeps the wrapper at the pager's old place among its
        // siblings.
        group.addView(newParent, index);

        return true;
    }

    /**
     * When placed inside the pager it only rewraps and returns. Adding the wrapper to the attached
     * parent attaches this view again under the FrameLayout, and there the sibling search finds
     * the pager and registers the listeners.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        ViewPager viewPager = null;
        if (parent instanceof ViewPager) {
            viewPager = (ViewPager) parent;
            rewrap(viewPager);
            return;
        }
        if (viewPager == null && parent != null) {
            final ViewGroup vp = (ViewGroup) parent;
            // Takes the first ViewPager among the siblings; if there is none, nothing is
            // registered and no dots appear.
            for (int i = 0; i < vp.getChildCount(); i++) {
                //找兄弟组件中ViewPager
                if (vp.getChildAt(i) instanceof ViewPager) {
                    viewPager = (ViewPager) vp.getChildAt(i);
                    break;
                }
            }
        }
        if (viewPager == null) {
            return;
        }
        //获取到了viewPager
        mPager = viewPager;
        //给viewPager设置适配器切换监听
        mPager.addOnAdapterChangeListener(onAdapterChangeListener);
        //给viewPager设置页面切换监听
        mPager.addOnPageChangeListener(onPageChangeListener);
        // If the pager has no adapter yet, the adapter-change listener fills in the count and
        // position once one is set.
        if (viewPager.getAdapter() != null) {
            //给viewPager的适配器设置数据集合变化观察者
            viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
            if (viewPager.getAdapter() instanceof VpLoop) {
                vpLoop = (VpLoop) viewPager.getAdapter();
            }
            //获取点的个数
            pointCount = vpLoop == null ? viewPager.getAdapter().getCount() : vpLoop.viewCount();
            //获取当前选中的pageritem位置
            currentPosition = vpLoop == null ? mPager.getCurrentItem() : vpLoop.getShowPosition(mPager.getCurrentItem());
            requestLayout();
        }
    }

    /**
     * Removes all three callbacks so the pager and adapter stop driving this view, and clears the
     * pager reference so a later attach searches again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPager != null) {
            mPager.removeOnPageChangeListener(onPageChangeListener);
            mPager.removeOnAdapterChangeListener(onAdapterChangeListener);
            if (mPager.getAdapter() != null)
                mPager.getAdapter().unregisterDataSetObserver(dataSetObserver);
            mPager = null;
        }
    }

    /**
     * With dots, both sizes are forced exactly: 3 dots of radius 8 px with 40 px spacing and no
     * padding give width 3*16 + 2*40 = 128 and height 16. With no dots, a wrap_content (AT_MOST)
     * dimension becomes 0 so the view takes no space, while other spec modes pass through
     * unchanged.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidthMeasureSpec = widthMeasureSpec;
        int mHeightMeasureSpec = heightMeasureSpec;
        if (pointCount > 0) {
            //重新计算宽度和高度
            mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getPaddingLeft() + getPaddingRight() + pointRadius * pointCount * 2 + pointSpacing * (pointCount - 1)
                    , MeasureSpec.EXACTLY);
            mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getPaddingTop() + getPaddingBottom() + pointRadius * 2
                    , MeasureSpec.EXACTLY);
        } else {
            if (MeasureSpec.getMode(mWidthMeasureSpec) == MeasureSpec.AT_MOST) {
                mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            }
            if (MeasureSpec.getMode(mHeightMeasureSpec) == MeasureSpec.AT_MOST) {
                mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(mWidthMeasureSpec, mHeightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dot centres start one radius in from the padding and step by a diameter plus the
        // spacing, matching the width computed in onMeasure.
        int cx = getPaddingLeft() + pointRadius;
        int cy = getPaddingTop() + pointRadius;
        for (int i = 0; i < pointCount; i++) {
            drawPoint(canvas, i, cx, cy);
            //更新下一个点的x坐标
            cx = cx + pointSpacing + pointRadius * 2;
        }
    }

    /**
     * Paints each dot in the normal colour, then for the current dot and the next one paints a
     * selected-colour circle shifted by the scroll fraction and clipped to that dot. At fraction
     * 0.25 and radius 8, the current dot's fill sits 4 px right of its centre and the next dot's
     * sits 12 px left of its own, so the fill leaves one dot as it enters the other.
     */
    private void drawPoint(Canvas canvas, int index, int x, int y) {
        //设置点的颜色
        int selectColor = colorStateList.getColorForState(new int[]{android.R.attr.state_selected}, DEFAULT_POINT_SELECTED_COLOR);
        int unselectColor = colorStateList.getColorForState(new int[]{}, DEFAULT_POINT_NORMAL_COLOR);
        paint.setColor(unselectColor);
        pointPath.reset();
        pointPath.addCircle(x, y, pointRadius, Path.Direction.CW);
        canvas.drawPath(pointPath, paint);

        paint.setColor(selectColor);
        selectedPointPath.reset();
        if (index == currentPosition) {
            selectedPointPath.addCircle(x + currentOffsetPercent * pointRadius * 2, y, pointRadius, Path.Direction.CW);
            // INTERSECT trims the shifted circle to the dot's own outline so no colour spills into
            // the gap between dots.
            selectedPointPath.op(pointPath, Path.Op.INTERSECT);
        } else if (index == currentPosition + 1) {
            selectedPointPath.addCircle(x - (1 - currentOffsetPercent) * pointRadius * 2, y, pointRadius, Path.Direction.CW);
            selectedPointPath.op(pointPath, Path.Op.INTERSECT);
        }
        // For every other dot the path is empty after the reset, so those dots keep only the
        // normal colour.
        canvas.drawPath(selectedPointPath, paint);
        paint.setXfermode(null);
    }
}
