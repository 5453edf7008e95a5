/*
 * An endless horizontal goods carousel. init builds a FragmentStateAdapter that reports
 * Integer.MAX_VALUE pages and wraps them onto the list by modulo. When the list has more than one
 * item, a Handler loop moves forward one page every 3 seconds with a fake-drag animation.
 * Visibility, detach and child-removal callbacks stop the loop, and becoming visible restarts it.
 * Only the two-argument constructor inflates the layout and sets viewPager, and init needs a
 * FragmentActivity context.
 */
package com.eltaria.common.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.eltaria.R;
import com.eltaria.discovery.entity.TopicGoodsInfo;
import com.eltaria.util.log.LogUtil;

import java.util.List;

/**
 * 社区 话题商品轮播 view
 */
public class DiscoveryTopicGoodsView extends LinearLayout {
    private String TAG = DiscoveryTopicGoodsView.class.getSimpleName();
    ViewPager2 viewPager;
    /**
     * The last animated offset, so each animation frame drags only the change since the previous
     * frame.
     */
    int preValue = 0;
    final Handler handler = new Handler();
    Runnable runnable;
    FragmentStateAdapter adapter;

    public DiscoveryTopicGoodsView(Context context) {
        super(context);
    }

    public DiscoveryTopicGoodsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(getContext(), R.layout.layout_discovery_topic_goods_view, this);
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
    }

    /**
     * Starts hidden, so a null or empty list leaves the view gone.
     */
    public void init(List<TopicGoodsInfo> list){
        setVisibility(View.GONE);
        if(list == null || list.size() <= 0){
            return;
        }
        setVisibility(View.VISIBLE);

        // Throws ClassCastException if the context is not a FragmentActivity.
        adapter = new FragmentStateAdapter(((FragmentActivity)getContext())) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Maps the endless position onto the list, e.g. 3 items and position 7 give item
                // 1.
                return DiscoveryTopicGoodsFragment.newInstance(list.get(position % list.size()));
            }

            @Override
            public int getItemCount() {
                return Integer.MAX_VALUE;
            }
        };
        viewPager.setAdapter(adapter);
        //轮播
        if(list.size() > 1){
            startTimer();
        }
    }

    private void startTimer(){
        endTimer();
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                int curPos = viewPager.getCurrentItem();
                setCurrentItem(curPos + 1);

                // Reposts itself, so it keeps advancing until endTimer removes it.
                handler.postDelayed(runnable, 3000);
            }
        }, 3000);
    }

    private void endTimer(){
        if(runnable != null){
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtil.i(TAG + " onVisibilityChanged visibility: "+visibility);
        // getItemCount always returns Integer.MAX_VALUE, so this restarts the loop whenever an
        // adapter exists, whatever the list size.
        if(visibility == VISIBLE && adapter != null && adapter.getItemCount() > 1){
            startTimer();
        }else{
            endTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        endTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        LogUtil.i(TAG + " onViewRemoved");
        endTimer();
    }

    /**
     * Animates from 0 to width × (position − current) pixels and feeds each frame's negated
     * difference to fakeDragBy. For example, with a width of 1080 one page ahead, frames at 300
     * then 700 drag by −300 then −400. beginFakeDrag and endFakeDrag wrap the drag so ViewPager2
     * settles on the page.
     */
    public void setCurrentItem(int position) {
        // Reset so the first frame's difference is measured from 0.
        preValue = 0;
        int currentItem = viewPager.getCurrentItem();
        ValueAnimator animator = ValueAnimator.ofInt(0, viewPager.getWidth() * (position - currentItem));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                float currentV = value - preValue;
                viewPager.fakeDragBy(-currentV);
                preValue = value;

            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                viewPager.beginFakeDrag();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewPager.endFakeDrag();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // 500 ms with acceleration and deceleration, well inside the 3-second loop interval.
        animator.setDuration(500);

        animator.start();
    }
}
