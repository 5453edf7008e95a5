/*
 * Shows a small auto-rotating banner of activity ads fetched from the server. init hides the view
 * and requests ads. On a usable response it sizes the pager and fills it with one ImgFragment per
 * ad. For more than one ad it also starts a 3-second timer and draws page dots. Each timer tick
 * advances the page through setCurrentItem's animated fake drag, wraps to the first page without
 * animation, and redraws the dots. Visibility changes restart or stop the timer, and detaching or
 * removing a child stops it; startTimer clears pending callbacks first, so only one rotation
 * runnable is queued.
 */
package com.eltaria.ktv.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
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
import com.eltaria.util.DensityUtil;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;

public class RtcAdsView extends LinearLayout {
    private String TAG = RtcAdsView.class.getSimpleName();
    ViewPager2 viewPager;
    LinearLayout pointLl;
    FragmentStateAdapter adapter;
    /**
     * Last animated offset seen by setCurrentItem's update listener; reset to 0 for each animation
     * so the animator's absolute values become per-frame drag deltas.
     */
    int preValue = 0;
    /**
     * True only after init receives a list whose first entry has a non-empty cover URL; reset to
     * false at every init call and on an unusable response.
     */
    public boolean isShowAd;

    public RtcAdsView(Context context) {
        super(context);
    }

    /**
     * Bound to the looper of the thread that constructs the view; it carries only the rotation
     * runnable.
     */
    final Handler handler = new Handler();

    Runnable runnable;

    /**
     * Drops every pending callback and message on the handler, which here means the queued
     * rotation runnable.
     */
    private void endTimer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * One ad page: loads the cover image, reports an exposure when its view is set up, and reports
     * a click before opening the ad's jump URL.
     */
    public static class ImgFragment extends BaseFragment {
        /**
         * Ids this fragment instance has already reported as exposed, so a repeated initViews on
         * the same instance does not report again.
         */
        private HashSet<Integer> exposureSet = new HashSet<>();

        ActivityAdEntity entity;

        /**
         * Passes the ad through the argument bundle under "data", which initParams reads back;
         * putSerializable needs the entity to be Serializable.
         */
        public static ImgFragment newInstance(ActivityAdEntity entity) {
            Bundle args = new Bundle();
            ImgFragment fragment = new ImgFragment();
            args.putSerializable("data", entity);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void initParams() {
            super.initParams();
            entity = (ActivityAdEntity) getArguments().getSerializable("data");
        }

        @Override
        public void initViews(View view) {
            getTitleBarHelper().hideTitleBar();
            ImageView adView = view.findViewById(R.id.adIv);
            GlideMediaUtil.loadIcon(getContext(), entity.coverUrl, adView);
            // The click report (code 101) is fire-and-forget: both result handlers are empty, and
            // navigation starts right away without waiting for it.
            adView.setOnClickListener(v -> {
                RetrofitManager.getRetrofit().create(IRecAgentApi.class)
                        .pushHeat(String.valueOf(this.entity.id), 101)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(body -> {

                        }, e -> {

                        });
                ActivityConTroller.toPage(getContext(), entity.jumpUrl);
            });
            // The exposure report uses code 102 and is sent at most once per ad id for this
            // fragment instance.
            if (!exposureSet.contains(entity.id)) {
                RetrofitManager.getRetrofit().create(IRecAgentApi.class)
                        .pushHeat(String.valueOf(this.entity.id), 102)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(body -> {

                        }, e -> {

                        });
                exposureSet.add(entity.id);
            }
        }

        @Override
        public Object layout() {
            return R.layout.layout_item_ads_img;
        }

        @Override
        public void loadData() {
        }
    }

    /**
     * Restarts rotation: clears any queued runnable, then schedules one that re-posts itself every
     * 3000 ms until endTimer removes it.
     */
    private void startTimer() {
        endTimer();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Ends any fake drag still open from the previous tick's animation before the
                // current page is read.
                viewPager.endFakeDrag();
                int currentItem = viewPager.getCurrentItem();
                // Example with 3 ads: page 0 animates to 1 and then to 2; on page 2 the tick jumps
                // straight to page 0 without animation and selects dot 0.
                if (currentItem == adapter.getItemCount() - 1) {
                    viewPager.setCurrentItem(0, false);
                    refreshPointView(adapter.getItemCount(), 0);
                } else {
                    // The pre-increment makes the dot refresh below use the new page index.
                    setCurrentItem(++currentItem);
                    refreshPointView(adapter.getItemCount(), currentItem);
                }
                handler.postDelayed(runnable, 3000);
            }
        };
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Hides the view and resets isShowAd before each request, so the banner appears only once a
     * usable response arrives; results are handled on the main thread.
     */
    public void init(int type, String activityDesc) {
        isShowAd = false;
        setVisibility(GONE);
        // types 5 and 11 also send the extra parameter
        (type == 5 || type == 11
                ? RetrofitManager.getRetrofit().create(IDiscoveryApi.class).getActivityAd(type, activityDesc)
                : RetrofitManager.getRetrofit().create(IDiscoveryApi.class).getActivityAd(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ActivityAdEntity>(getContext()) {
                    @Override
                    public void onSuccess(List<ActivityAdEntity> list) throws Exception {
                        // The list is shown only when it is non-empty and its first ad has a cover
                        // URL; later entries are not checked.
                        if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0).coverUrl)) {
                            isShowAd = true;
                            setVisibility(VISIBLE);

                            if (type == 11) {
                                // The cast requires the pager's parent in the inflated layout to
                                // be a FrameLayout. Type 11 gets an 82 x 82 square. With a factor
                                // of 3.0 from DensityUtil.getScaledDensity that is 246 x 246 px,
                                // while the 82 x 38 size of other types becomes 246 x 114 px.
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                                params.width = (int) (82 * DensityUtil.getScaledDensity(RtcAdsView.this.getContext()));
                                params.height = (int) (82 * DensityUtil.getScaledDensity(RtcAdsView.this.getContext()));
                                viewPager.setLayoutParams(params);
                            } else {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                                params.width = (int) (82 * DensityUtil.getScaledDensity(RtcAdsView.this.getContext()));
                                params.height = (int) (38 * DensityUtil.getScaledDensity(RtcAdsView.this.getContext()));
                                viewPager.setLayoutParams(params);
                            }

                            // Requires this view's context to be a FragmentActivity; each
                            // successful init replaces the previous adapter with a new one.
                            adapter = new FragmentStateAdapter(((FragmentActivity) RtcAdsView.this.getContext())) {
                                @NonNull
                                @Override
                                public Fragment createFragment(int position) {
                                    return ImgFragment.newInstance(list.get(position % list.size()));
                                }

                                @Override
                                public int getItemCount() {
                                    return list.size();
                                }
                            };
                            viewPager.setAdapter(adapter);
                            // A single ad gets no timer and no dots; onVisibilityChanged uses the
                            // same more-than-one rule.
                            if (list.size() > 1) {
                                startTimer();
                                refreshPointView(list.size(), 0);
                            }
                        } else {
                            isShowAd = false;
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int errCode, String message) throws Exception {
                        // Positive error codes show the server message as a toast, and the method
                        // returns whether it did.
                        if (errCode > 0) {
                            AppToast.showShortText(RtcAdsView.this.getContext(), message);
                        }
                        return errCode > 0;
                    }
                });
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        LogUtil.i(TAG + " onViewRemoved");
        endTimer();
    }

    /**
     * Stops auto-scroll when the view leaves the window; reattaching dispatches
     * onVisibilityChanged, which restarts it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        endTimer();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtil.i(TAG + " onVisibilityChanged visibility: " + visibility);
        if (visibility == VISIBLE) {
            if (adapter != null && adapter.getItemCount() > 1) {
                startTimer();
                return;
            }
        }
        endTimer();
    }

    /**
     * Animates a fake drag across (item - current) page widths over 500 ms with ease-in-out.
     * Example: width 300 px, from page 1 to 2, animates 0 to 300; frames at 0, 120 and 300 feed
     * fakeDragBy(-120) and then fakeDragBy(-180), one full page in total.
     */
    public void setCurrentItem(int item) {
        preValue = 0;
        int currentItem = viewPager.getCurrentItem();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, viewPager.getWidth() * (item - currentItem));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                float currentPxByTime = (float) (currentValue - preValue);
                // A negative delta drags the content leftward, which moves the pager forward.
                viewPager.fakeDragBy(-currentPxByTime);
                preValue = currentValue;
            }
        });
        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The fake drag spans the animation: it is begun on start and ended on end.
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
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    public RtcAdsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this LinearLayout; in the layout editor the view lookups and
        // orientation setup are skipped.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_rtc_ads_view, this);
        if (isInEditMode()) return;
        viewPager = this.findViewById(R.id.viewPager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        pointLl = findViewById(R.id.pointLl);
    }

    /**
     * Rebuilds every dot on each call. The selected dot is 4 x 2 scaled-density units and the
     * others are 2 x 2, with a 5-unit gap after every dot except the last. At density 3.0 with
     * three dots and index 1 selected, that gives 6x6, 12x6 and 6x6 px with 15 px gaps.
     */
    private void refreshPointView(int count, int selIndex) {
        pointLl.removeAllViews();
        for (int index = 0; index < count; index++) {
            View iv = new ImageView(getContext());
            float density = getContext().getResources().getDisplayMetrics().scaledDensity;
            LayoutParams params = null;
            if (index == selIndex) {
                params = new LayoutParams((int) (4 * density), (int) (2 * density));
                iv.setBackgroundResource(R.drawable.radius_f5f6fa);
            } else {
                params = new LayoutParams((int) (2 * density), (int) (2 * density));
                iv.setBackgroundResource(R.drawable.radius_eaf5ff);
            }
            if (index != (count - 1)) {
                params.rightMargin = (int) (5 * density);
            }
            pointLl.addView(iv, params);
        }
    }


}
