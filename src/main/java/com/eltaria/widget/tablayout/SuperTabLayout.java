/*
 * Shows a strip of tabs in a horizontal RecyclerView with an indicator bar below it, and keeps the
 * indicator, the selected tab and an optional ViewPager in step. bindData fills the list through a
 * TabAdapter. Tab clicks and setSelectedTab store selectedPosition, move the pager and post
 * selectTab, which places the indicator under that tab. While the pager swipes, onPageScrolled
 * stretches the indicator between neighbouring tabs, and vpScrollIdle stops list scrolling from
 * also moving it. When either scroll stops, the indicator snaps back under the selected tab and
 * the list centres on it.
 */
package com.eltaria.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltaria.widget.R;

import java.util.List;

public class SuperTabLayout extends LinearLayout {

    /**
     * Tag looked up inside a tab's view to pick a child to centre the indicator under in
     * selectTab; if no child has it, the whole tab view is used.
     */
    private static final String ANCHOR_TAG = "Anchor";
    private static final int DEFAULT_INDICATOR_COLOR = 0xffff0000;
    /**
     * Default indicator size in dp; init converts it to pixels before any XML attribute can
     * override it.
     */
    private static final int DEFAULT_INDICATOR_WIDTH = 20;
    private static final int DEFAULT_INDICATOR_HEIGHT = 4;

    /**
     * Called on a tab click before the layout changes the selection, so the listener still sees
     * the old selectedPosition.
     */
    public OnItemClickListener onItemClickListener;

    private ViewPager viewPager;
    private RecyclerView mRv;
    private IndicatorView mIndicatorView;
    private CenterLayoutManager centerLayoutManager;

    private int left;
    /**
     * Last tab chosen by a click, setSelectedTab or the pager; both scroll listeners read it to
     * re-snap the indicator or centre the list when scrolling ends.
     */
    private int selectedPosition;
    /**
     * Decides whether a tab click smooth-scrolls the list; setUpWithViewPager sets it true only
     * when a GradientListener is given.
     */
    private boolean switchTabSmooth = true;

    /**
     * indicator parameter
     */
    private int indicatorWidth;
    private int indicatorHeight;
    private int indicatorStartColor = DEFAULT_INDICATOR_COLOR;
    private int indicatorEndColor = DEFAULT_INDICATOR_COLOR;
    /**
     * Passed unchanged to IndicatorView.resetColor on every colour change.
     */
    private int indicatorOrintation = 0;


    public SuperTabLayout(Context context) {
        super(context);
        init(context, null);
    }

    public SuperTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SuperTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SuperTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Sizes start from the dp defaults in pixels and colours from red; XML attributes, when
     * present, override each one.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_INDICATOR_WIDTH, context.getResources().getDisplayMetrics());
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_INDICATOR_HEIGHT, context.getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SuperTabLayout);
            int color = ta.getColor(R.styleable.SuperTabLayout_indicator_color, 0);
            // A nonzero indicator_color sets both ends to one colour; 0, which is also what an
            // absent attribute returns, counts as unset and the start/end attributes are read
            // instead.
            if (color == 0) {
                indicatorStartColor = ta.getColor(R.styleable.SuperTabLayout_indicator_start_color, indicatorStartColor);
                indicatorEndColor = ta.getColor(R.styleable.SuperTabLayout_indicator_end_color, indicatorEndColor);
            } else {
                indicatorStartColor = indicatorEndColor = color;
            }
            indicatorOrintation = ta.getInt(R.styleable.SuperTabLayout_indicator_gradient_orintation, indicatorOrintation);
            indicatorWidth = ta.getDimensionPixelSize(R.styleable.SuperTabLayout_indicator_width, indicatorWidth);
            indicatorHeight = ta.getDimensionPixelSize(R.styleable.SuperTabLayout_indicator_height, indicatorHeight);
            ta.recycle();
        }
    }


    /**
     * False while the pager is dragged or settling; onPageScrolled then owns the indicator
     * position, so onScrolled leaves it alone.
     */
    private boolean vpScrollIdle = true;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mRv = new RecyclerView(getContext());
        mRv.setNestedScrollingEnabled(false);
        centerLayoutManager = new CenterLayoutManager(getContext(), CenterLayoutManager.HORIZONTAL, false);
        mRv.setLayoutManager(centerLayoutManager);
        // Height 0 with weight 1 lets the list take all height left after the fixed-height
        // indicator below it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        addView(mRv, layoutParams);
        mIndicatorView = new IndicatorView(getContext());
        addView(mIndicatorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, indicatorHeight));
        mIndicatorView.resetColor(indicatorStartColor, indicatorEndColor, indicatorOrintation);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Summing dx in onScrolled can drift, so once the list stops the indicator is
                // placed again from the selected tab's real position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectTab(selectedPosition, false);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The indicator moves against the content; for dx = 30 the tabs shift 30px left
                // and moveX(-30) keeps the indicator under the same tab.
                if (vpScrollIdle && mIndicatorView != null) {
                    mIndicatorView.moveX(-dx);
                }
            }
        });
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        left = l;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // 如果需要适配title宽度，就将wrapWidth为true即可
    public <T> void bindData(int viewId, List<T> data, ItemHolder<T> itemHolder) {
        bindData(viewId, data, itemHolder, false);
    }

    /**
     * Each call makes a new adapter and replaces the previous one, along with its selection state.
     */
    public <T> void bindData(int viewId, List<T> data, ItemHolder<T> itemHolder, boolean wrapWidth) {
        TabAdapter<T> tabAdapter = new TabAdapter<>(getContext(), viewId, wrapWidth);
        tabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(view, position);
                }
                // Scrolls the list to the clicked tab only when switchTabSmooth is true; the
                // indicator is placed in either case.
                setSelectedTab(position, switchTabSmooth);
            }
        });
        tabAdapter.setDataList(itemHolder, data);
        mRv.setAdapter(tabAdapter);
    }

    /**
     * Returns the tab's view only after a ViewPager has been set up, otherwise null; it is also
     * null when that tab is not laid out.
     */
    public View getSelectedTabView(int position) {
        View childAt = centerLayoutManager.findViewByPosition(position);
        if (viewPager != null) {
            return childAt;
        }
        return null;
    }

    public TabAdapter getTabAdapter() {
        if (mRv != null && mRv.getAdapter() != null) {
            return (TabAdapter) mRv.getAdapter();
        }
        return null;
    }

    public void setUpWithViewPager(final ViewPager viewPager, GradientListener gradientListener) {
        setUpWithViewPager(viewPager, 0, gradientListener);
    }

    /**
     * A null pager stores null and returns, so no listener is added and no tab is selected. Each
     * call adds another page listener to the pager.
     */
    public void setUpWithViewPager(final ViewPager viewPager, int selectPosition, final GradientListener gradientListener) {
        switchTabSmooth = gradientListener != null;
        this.viewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private float positionOffset;
            // Places the indicator between tab position and the next one. With indicatorWidth 20,
            // tabs at x=0 and x=100, each 100 wide: xLeft=40, xSelected=140. At offset 0.25,
            // start=40 and end=40+20+2*100*0.25=110. At 0.75, end=160 and
            // start=160-20-2*100*0.25=90. Both branches give 40..160 at 0.5, so the bar grows to
            // the right and then shrinks from the left without a jump.
            private IndicatorAnchors indicatorAnchors = new IndicatorAnchors() {
                @Override
                public void onItemGradient(View xLeftView, View xSelectedView) {
                    if (null == xLeftView || null == xSelectedView) {
                        return;
                    }
                    // Left edge of an indicator of indicatorWidth centred in the tab; unlike
                    // selectTab, the anchor tag is not consulted here.
                    float xLeft = xLeftView.getX() + (xLeftView.getWidth() - indicatorWidth) / 2.0f;
                    float xSelected = xSelectedView.getX() + (xSelectedView.getWidth() - indicatorWidth) / 2.0f;
                    float updateStartX, updateEndX;
                    if (positionOffset < 0.5f) {
                        updateStartX = xLeft;
                        updateEndX = xLeft + indicatorWidth + 2 * (xSelected - xLeft) * positionOffset;
                    } else {
                        updateEndX = xSelected + indicatorWidth;
                        updateStartX = updateEndX - indicatorWidth - 2 * (xSelected - xLeft) * (1 - positionOffset);
                    }
                    Log.d("supertablayout", "xLeft: " + xLeft + " xSelected: " + xSelected + " startX: " + updateStartX + " endX: " + updateEndX);
                    mIndicatorView.refresh(updateStartX, updateEndX);
                }
            };

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                this.positionOffset = positionOffset;
                // position is the page on the left and position+1 the one coming in; either view
                // is null when it is not laid out, and the indicator then stays where it was.
                View xLeftView = centerLayoutManager.findViewByPosition(position);
                View xSelectedView = centerLayoutManager.findViewByPosition(position + 1);
                // The listener gets the anchors object so it can move the indicator itself after
                // any custom work, such as fading tab colours.
                if (null != gradientListener) {
                    gradientListener.onItemGradient(xLeftView, xSelectedView, positionOffset, indicatorAnchors);
                } else {
                    indicatorAnchors.onItemGradient(xLeftView, xSelectedView);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                // Skipped when bindData has not set a TabAdapter yet; selectedPosition is still
                // stored.
                if (mRv.getAdapter() instanceof TabAdapter) {
                    ((TabAdapter<Object>) mRv.getAdapter()).setSelected(selectedPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    vpScrollIdle = true;
                    // Once the pager settles, the list is scrolled to bring the selected tab into
                    // view.
                    centerLayoutManager.smoothScrollToPosition(mRv, new RecyclerView.State(), selectedPosition);
                } else {
                    vpScrollIdle = false;
                }
            }
        });
        setSelectedTab(selectPosition, false);
    }

    /**
     * The pager jumps without animation, and a page change fires onPageSelected to refresh the
     * highlight; selectTab then places the indicator.
     */
    public void setSelectedTab(int selectedPosition, boolean smooth) {
        this.selectedPosition = selectedPosition;
        if (viewPager != null) {
            viewPager.setCurrentItem(selectedPosition, false);
        }
        selectTab(selectedPosition, smooth);
    }

    private void selectTab(final int position, final boolean smooth) {
        // Runs after the pending layout so the tab view can be found
        mRv.post(new Runnable() {
            @Override
            public void run() {
                // Null when the tab is not laid out; the indicator is then left alone and only the
                // optional scroll runs.
                View childView = centerLayoutManager.findViewByPosition(position);
                if (null != childView) {
                    View anchor = childView.findViewWithTag(ANCHOR_TAG);
                    View xSelectedView = anchor != null ? anchor : childView;
                    // Centres the indicator under the chosen view; an anchor at x=300 and 80 wide
                    // with indicatorWidth 20 gives 330 to 350.
                    float xLeft = xSelectedView.getX() + (xSelectedView.getWidth() - indicatorWidth) / 2.0f;
                    mIndicatorView.refresh(xLeft, xLeft + indicatorWidth);
                }

                if (smooth) {
                    centerLayoutManager.smoothScrollToPosition(mRv, new RecyclerView.State(), position);
                }
            }
        });
    }

    /**
     * The gradient orientation read from XML is kept; only the two colours change.
     */
    public void updateIndicatorColor(int startColor, int endColor) {
        if (null != mIndicatorView) {
            mIndicatorView.resetColor(startColor, endColor, indicatorOrintation);
        }
    }
}
