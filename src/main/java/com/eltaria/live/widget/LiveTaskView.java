/*
 * Shows a horizontally paged carousel of activity ads fetched from the discovery API, with a row
 * of dot indicators. init hides the view and requests the ads. When the first entry has a cover
 * image, it builds a fragment adapter of ImgFragment pages and makes the view visible. With more
 * than one page, a Handler timer moves one page forward every five seconds through an animated
 * fake drag, wraps from the last page to the first without animation, and redraws the dots each
 * time. Visibility changes start and stop the timer, detach or child removal stop it, and each
 * start first clears any pending posts.
 */
package com.eltaria.live.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.eltaria.common.entity.ActivityAdEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;

public class LiveTaskView extends LinearLayout {
    private String TAG = LiveTaskView.class.getSimpleName();
    ViewPager2 viewPager;
    LinearLayout pointLl;
    /**
     * Last animated offset seen by the update listener in setCurrentItem, so each frame drags only
     * by the difference from it. It is reset to 0 at the start of every animation.
     */
    int preValue = 0;
    /**
     * Handler bound to the creating thread's looper. It runs the auto-advance task, and endTimer
     * clears every message on it.
     */
    final Handler handler = new Handler();
    /**
     * Holds the auto-advance task so that it can post itself again after each step.
     */
    Runnable runnable;

    /**
     * Null until the ad request succeeds; onVisibilityChanged checks it before starting the timer.
     */
    FragmentStateAdapter adapter;

    /**
     * Leaves viewPager and pointLl null because no layout is inflated, yet init, the timer and the
     * dots all dereference them.
     */
    public LiveTaskView(Context context) {
        super(context);
    }

    private void endTimer() {
        if (handler != null) {
            // A null token removes every pending post on this handler, including the auto-advance
            // task.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void startTimer() {
        // Clears earlier posts first, so repeated starts, such as several visibility changes,
        // leave exactly one pending task.
        endTimer();
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                // Ends a fake drag that may still be open from the last animated step before the
                // current item is read.
                viewPager.endFakeDrag();
                int curIndex = viewPager.getCurrentItem();
                // On the last page it jumps back to page 0 without animation; otherwise it
                // animates one page forward. With 3 pages the order is 0, 1, 2, 0, and the dots
                // follow the same index.
                if (curIndex == adapter.getItemCount() - 1) {
                    viewPager.setCurrentItem(0, false);
                    refreshPointView(adapter.getItemCount(), 0);
                } else {
                    setCurrentItem(curIndex + 1);
                    refreshPointView(adapter.getItemCount(), curIndex + 1);
                }
                // Reposts itself, so the step repeats every 5000 ms until endTimer clears the
                // handler.
                handler.postDelayed(runnable, 5000);
            }
        }, 5000);
    }

    /**
     * Rebuilds every dot on each call, sized by scaledDensity. With d = 3 the dot at position is
     * 12 x 6 px, the others are 6 x 6 px, and every dot but the last has a 15 px right margin. A
     * position outside 0..count-1 leaves all dots unselected.
     */
    private void refreshPointView(int count, int position) {
        pointLl.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(getContext());
            float d = getContext().getResources().getDisplayMetrics().scaledDensity;
            LayoutParams params = null;
            if (i == position) {
                params = new LayoutParams((int) (d * 4), (int) (d * 2));
                view.setBackgroundResource(R.drawable.radius_f5f6fa);
            } else {
                params = new LayoutParams((int) (d * 2), (int) (d * 2));
                view.setBackgroundResource(R.drawable.radius_eaf5ff);
            }
            if (i != count - 1) {
                params.rightMargin = (int) (5 * d);
            }
            pointLl.addView(view, params);
        }
    }

    public LiveTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View root = View.inflate(getContext(), R.layout.layout_live_task_view, this);
        // In the layout editor the layout is inflated but no children are bound.
        if (isInEditMode()) return;
        viewPager = root.findViewById(R.id.viewPager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        pointLl = root.findViewById(R.id.pointLl);
    }

    /**
     * The view stays gone unless the response passes the checks below, so an empty or failed
     * response shows nothing. function is sent together with the fixed value 17.
     */
    public void init(String function) {
        setVisibility(GONE);
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .getActivityAd(17, function)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ActivityAdEntity>(getContext()) {

                    @Override
                    public void onSuccess(List<ActivityAdEntity> list) throws Exception {
                        // Only the first entry's cover is checked. An empty list or an empty first
                        // cover keeps the view hidden and sets no adapter.
                        if (list == null || list.size() <= 0 || TextUtils.isEmpty(list.get(0).coverUrl)) {
                            return;
                        }
                        setVisibility(VISIBLE);
                        // The context must be a FragmentActivity or this cast throws. The adapter
                        // captures list, so its pages and count come from this response only.
                        adapter = new FragmentStateAdapter((FragmentActivity) getContext()) {
                            @NonNull
                            @Override
                            public Fragment createFragment(int position) {
                                // Positions run 0..list.size()-1 because getItemCount returns
                                // list.size(), so the modulo returns the position unchanged.
                                return ImgFragment.newInstance(list.get(position % list.size()));
                            }

                            @Override
                            public int getItemCount() {
                                return list.size();
                            }
                        };
                        viewPager.setAdapter(adapter);

                        // A single ad gets no auto-advance and no dot row.
                        if (list.size() > 1) {
                            startTimer();
                            refreshPointView(list.size(), 0);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Shows the server message only for positive codes and returns whether it
                        // did so.
                        if (code > 0) {
                            AppToast.showShortText(getContext(), message);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the handler no longer drives the pager once the view leaves the
        // window.
        endTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        LogUtil.i(TAG + " onViewRemoved");
        // Removing any child from this layout stops the loop; a later visibility change to visible
        // can start it again.
        endTimer();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtil.i(TAG + " onVisibilityChanged visibility: " + visibility);
        // Auto-advance only runs while the view is visible and has more
        // than one page; any other state stops it.
        if (visibility == View.VISIBLE && adapter != null && adapter.getItemCount() > 1) {
            startTimer();
        } else {
            endTimer();
        }
    }

    /**
     * Scrolls to item with a 500 ms animated fake drag instead of an instant jump. The target
     * becomes a page delta and then a pixel distance: going from page 2 to 3 in a 1000 px wide
     * pager, the animator runs 0 to 1000. Each frame drags by the negative change since the
     * previous frame, so 0 to 300 drags -300 and then 300 to 700 drags -400. The drags add up to
     * -1000, one page forward.
     */
    public void setCurrentItem(int item) {
        preValue = 0;
        item = item - viewPager.getCurrentItem();
        ValueAnimator animator = ValueAnimator.ofInt(0, item * viewPager.getWidth());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                int animatorValue = (int) animator.getAnimatedValue();
                float value = animatorValue - preValue;
                viewPager.fakeDragBy(-value);
                preValue = animatorValue;
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                // The fake drag opens when the animation starts and closes when it ends, because
                // fakeDragBy moves the pager only while a fake drag is open.
                viewPager.beginFakeDrag();
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                viewPager.endFakeDrag();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.start();
    }

    /**
     * One carousel page. It shows an ad's cover image and sends the user to the ad's jump URL on
     * tap.
     */
    public static class ImgFragment extends BaseFragment {

        ActivityAdEntity entity;

        /**
         * Passes the ad in the fragment arguments under the key "data", so the ad type must be
         * Serializable; initParams reads it back from there.
         */
        public static ImgFragment newInstance(ActivityAdEntity bean) {
            Bundle bundle = new Bundle();
            ImgFragment fragment = new ImgFragment();
            bundle.putSerializable("data", bean);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * 基础参数的初始化
         */
        @Override
        public void initParams() {
            super.initParams();
            Bundle bundle = getArguments();
            // getArguments is null for a fragment built without newInstance, and this line would
            // then throw.
            entity = (ActivityAdEntity) bundle.getSerializable("data");
        }

        @Override
        public Object layout() {
            return R.layout.layout_item_ads_img;
        }

        /**
         * Ids already reported with code 102 by this fragment instance.
         */
        private HashSet<Integer> exposureSet = new HashSet<>();

        @Override
        public void initViews(View view) {
            getTitleBarHelper().hideTitleBar();
            ImageView adIv = view.findViewById(R.id.adIv);
            GlideMediaUtil.loadIcon(getContext(), entity.coverUrl, adIv);
            adIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reports code 101 for the ad id and ignores both the result and any error.
                    // Navigation follows at once, without waiting for the request.
                    RetrofitManager.getRetrofit().create(IRecAgentApi.class)
                            .pushHeat(String.valueOf(entity.id), 101)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(body -> {

                            }, ex -> {
                            });

                    ActivityConTroller.toPage(getContext(), entity.jumpUrl);
                }
            });
            // Reports code 102 at most once per ad id within this fragment instance, even if
            // initViews runs again.
            if (!exposureSet.contains(entity.id)) {
                RetrofitManager.getRetrofit().create(IRecAgentApi.class)
                        .pushHeat(String.valueOf(entity.id), 102)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(body -> {

                        }, ex -> {
                        });
                exposureSet.add(entity.id);
            }
        }

        @Override
        public void loadData() {

        }

    }
}
