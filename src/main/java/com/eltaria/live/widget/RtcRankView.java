/*
 * Shows a horizontally paged carousel of rank banners in a live room, with a row of page dots
 * below it, and advances it every five seconds. init builds a FragmentStateAdapter whose pages are
 * ImgFragment instances, each loading one banner and opening its jump URL on tap. A Handler
 * runnable started by startTimer moves the pager through setCurrentItem and rebuilds the dots to
 * mark the new page. setCurrentItem turns a ValueAnimator into ViewPager2 fake-drag calls. The
 * timer runs only while the view is visible with more than one item, and stops on detach or when a
 * child is removed.
 */
package com.eltaria.live.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.log.LogUtil;

import java.util.List;

public class RtcRankView extends LinearLayout {
    private String TAG = RtcRankView.class.getSimpleName();
    FragmentStateAdapter adapter;
    ViewPager2 viewPager;
    LinearLayout pointLl;
    /**
     * Animated offset already applied in the current fake drag; setCurrentItem resets it to zero,
     * and each frame subtracts it so only the new distance is dragged.
     */
    int preValue = 0;

    Runnable runnable;
    /**
     * Created on the thread that builds the view, so the auto-advance runnable runs on that
     * thread's looper.
     */
    final Handler handler = new Handler();

    /**
     * Passing null removes every pending callback on this handler, which breaks the self-reposting
     * auto-advance chain.
     */
    private void endTimer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Rebuilds every dot from scratch, and the selected one is twice as wide. With scaledDensity
     * 3, the selected dot is 12 by 6 px, the others are 6 by 6 px, and each dot but the last is
     * followed by a 15 px gap.
     */
    private void refreshPointView(int aimSize, int posi) {
        pointLl.removeAllViews();
        for (int i = 0; i < aimSize; i++) {
            ImageView view = new ImageView(getContext());
            float scaleDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
            LinearLayout.LayoutParams params;
            if (i == posi) {
                params = new LinearLayout.LayoutParams((int) (4 * scaleDensity), (int) (2 * scaleDensity));
                view.setBackgroundResource(R.drawable.radius_f5f6fa);
            } else {
                params = new LinearLayout.LayoutParams((int) (2 * scaleDensity), (int) (2 * scaleDensity));
                view.setBackgroundResource(R.drawable.radius_eaf5ff);
            }
            if (i != aimSize - 1) {
                params.rightMargin = (int) (5 * scaleDensity);
            }
            pointLl.addView(view, params);
        }
    }

    /**
     * Cancelling first keeps a single runnable chain alive when startTimer is called repeatedly,
     * for example from init and again from visibility changes.
     */
    private void startTimer() {
        endTimer();

        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                // Finishes any fake drag still open from the previous slide before the current
                // item is read.
                viewPager.endFakeDrag();
                int posi = viewPager.getCurrentItem();
                // With three items, page 2 jumps back to page 0 without animation, while pages 0
                // and 1 slide to the next page.
                if (posi == adapter.getItemCount() - 1) {
                    viewPager.setCurrentItem(0, false);
                    refreshPointView(adapter.getItemCount(), 0);
                } else {
                    setCurrentItem(++posi);
                    refreshPointView(adapter.getItemCount(), posi);
                }
                // Reposts itself, so advancing continues every five seconds until endTimer clears
                // the handler.
                handler.postDelayed(runnable, 5 * 1000);
            }
        }, 5 * 1000);
    }

    /**
     * A null or empty list hides the view. Otherwise the view becomes visible and gets a new
     * adapter over the given list.
     */
    public void init(List<LiveDetailBean.RankBean> list) {
        if (list != null && list.size() > 0) {
            setVisibility(VISIBLE);
            // The view's context must be a FragmentActivity, or this cast throws
            // ClassCastException.
            adapter = new FragmentStateAdapter((FragmentActivity) getContext()) {
                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    //进行position的正余还原，方便无限轮播
                    return ImgFragment.newInstance(list.get(position % list.size()));
                }

                @Override
                public int getItemCount() {
                    return list.size();
                }
            };
            viewPager.setAdapter(adapter);

            // A single banner gets no timer and no dots, since there is nothing to page to.
            if (list.size() > 1) {
                startTimer();
                refreshPointView(list.size(), 0);
            }
        } else {
            setVisibility(GONE);
        }
    }

    public RtcRankView(Context context) {
        super(context);
    }

    public RtcRankView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated before the edit-mode check so the layout preview still renders;
        // viewPager and pointLl are only looked up at runtime.
        View view = View.inflate(getContext(), R.layout.layout_rtc_rank_view, this);
        if (isInEditMode()) {
            return;
        }
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        pointLl = view.findViewById(R.id.pointLl);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtil.i(TAG + " onVisibilityChanged visibility: " + visibility);
        // Also called when an ancestor's visibility changes. Before init the adapter is null, so
        // the timer only stops.
        if (visibility == View.VISIBLE && null != adapter && adapter.getItemCount() > 1) {
            startTimer();
        } else {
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
     * Slides to toPage by animating a pixel distance over 500 ms. With a 1000 px wide pager moving
     * from page 1 to page 2, the animator runs from 0 to 1000. Frames at 300 and 700 drag by -300
     * and then by -400, and a negative drag moves toward the next page.
     */
    public void setCurrentItem(int toPage) {
        preValue = 0;
        int currentItem = viewPager.getCurrentItem();
        //创建一个属性动画，从0-pageOffsetPixels
        ValueAnimator animator = ValueAnimator.ofInt(0, viewPager.getWidth() * (toPage - currentItem));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {//添加一个简单的监听器，通常要写，插值器也是可选的
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //属性动画的滑动距离减去之前的偏移量=实际需要滑动的距离
                int offset = ((Integer) animation.getAnimatedValue()).intValue();
                float realOffset = offset - preValue;
                //这里使用fakeBy方法进行滑动，viewPager就会跟着滑动到指定距离，不需要传入position值
                viewPager.fakeDragBy(-realOffset);
                //刷新偏移量，等待下一阶段的滑动
                preValue = offset;
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //滑动开始，开始拖拽
                viewPager.beginFakeDrag();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 数值达到要求，拖动完成，这之后ViewPager里的数据才会跟着发生变化。
                viewPager.endFakeDrag();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());//使用一个先加速后减速的插值器
        animator.setDuration(500);
        animator.start();//启动动画
    }

    /**
     * One carousel page: it shows a rank banner image and navigates to the bean's jumpUrl when
     * tapped.
     */
    public static class ImgFragment extends BaseFragment {
        @Override
        public void initParams() {
            super.initParams();
            // Restores the bean stored by newInstance under the "data" key; fragment arguments are
            // kept across recreation, so the page can be rebuilt from them.
            entity = (LiveDetailBean.RankBean) getArguments().getSerializable("data");
        }

        LiveDetailBean.RankBean entity;

        public static ImgFragment newInstance(LiveDetailBean.RankBean bean) {
            Bundle bundle = new Bundle();
            ImgFragment fragment = new ImgFragment();
            // putSerializable requires RankBean to be Serializable.
            bundle.putSerializable("data", bean);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public Object layout() {
            return R.layout.layout_item_ads_img;
        }

        @Override
        public void loadData() {

        }

        @Override
        public void initViews(View rootView) {
            getTitleBarHelper().hideTitleBar();
            ImageView imageView = rootView.findViewById(R.id.adIv);
            GlideMediaUtil.loadIcon(getContext(), entity.banner, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityConTroller.toPage(getContext(), entity.jumpUrl);
                }
            });
        }
    }
}
