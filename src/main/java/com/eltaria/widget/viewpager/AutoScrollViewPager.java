/*
 * Frame layout hosting a ViewPager that moves on one page every time milliseconds and wraps back
 * to the first. A Handler runnable does each step and reposts itself; it starts when the view is
 * attached and stops on detach or cancel. onPageSelected stores the page in currentIndex, so after
 * a manual swipe the next automatic step continues from there. pageMargin, autoPlay and time are
 * static, so a value set on one instance applies to all of them.
 */
package com.eltaria.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * @description    自动轮播页面切换容器
 */
public class AutoScrollViewPager<T extends PagerAdapter> extends FrameLayout {

    private ViewPager viewPager;
    private PagerAdapter mAdapter;
    private ViewPager.OnPageChangeListener listener;
    private Context mContext;
    private static int pageMargin = 0;  // 页与页间距
    private static boolean autoPlay = true;    // 默认自动轮播
    private int currentIndex = 0;
    private static long time = 3000; // 轮播间隔时间

    public AutoScrollViewPager(@NonNull Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        mContext = this.getContext();
        setLayerType(FrameLayout.LAYER_TYPE_SOFTWARE, null);
        // With children unclipped, the pager can draw outside its own bounds into the side
        // margins, which are twice pageMargin wide.
        this.setClipChildren(false);
        viewPager = new ViewPager(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.leftMargin = pageMargin * 2;
        params.rightMargin = pageMargin * 2;
        viewPager.setLayoutParams(params);
        this.addView(viewPager);
    }

    private void initViewPager(){
        if(mAdapter == null){
            return;
        }
        // Applies the stored index to the newly set adapter and keeps two pages on each side of
        // the current one alive.
        viewPager.setCurrentItem(currentIndex);
        // 预加载的页面数
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(pageMargin);
        // The internal listener records each selected page and forwards all three callbacks to the
        // external listener when one is set.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(listener != null){
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;

                if(listener != null){
                    listener.onPageSelected(currentIndex);
                }

                Log.e("ViewPager", "currentIndex:" + currentIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if(listener != null){
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void addPageListener(ViewPager.OnPageChangeListener listener){
        // Replaces any earlier listener; only one is forwarded to.
        this.listener = listener;
    }

    public void cancel(){
        handler.removeCallbacks(runnable);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }

    public void play(){
        if(autoPlay){
            // The first step comes one interval after the call, and the runnable reposts itself
            // from then on.
            handler.postDelayed(runnable, time);
        } else {
            handler.removeCallbacks(runnable);
        }
    }

    public void setAdapter(T adapter){
        this.mAdapter = adapter;
        viewPager.setAdapter(mAdapter);
        initViewPager();
    }

    public void setAutoPlay(boolean play){
        autoPlay = play;
        if(!autoPlay)
            handler.removeCallbacks(runnable);
    }

    /**
     * Sets the auto-advance interval in ms; like autoPlay it is shared by every instance.
     */
    public void setTime(long time){
        AutoScrollViewPager.time = time;
    }

    public void setCustomAdapter(PagerAdapter adapter){
        this.mAdapter = adapter;
        viewPager.setAdapter(mAdapter);
        initViewPager();
    }

    public void setPosition(int position){
        try {
            // Errors from setCurrentItem are printed and swallowed.
            viewPager.setCurrentItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A no-argument Handler binds to the looper of the constructing thread, where the runnable
     * then touches the pager.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if(mAdapter == null || viewPager == null){
                // Without an adapter it keeps polling at the same interval until one is set.
                handler.postDelayed(runnable, time);
                return;
            }

            currentIndex++;
            // 页面循环切换
            if (currentIndex == mAdapter.getCount()) {
                currentIndex = 0;
            }

            viewPager.setCurrentItem(currentIndex);

            handler.postDelayed(runnable, time);
        }
    };
}
