/*
 * Shows a horizontally paged banner of game images with a row of indicator dots. When there is
 * more than one image, it advances one page every three seconds. init builds a
 * FragmentStateAdapter whose pages are ImgFragment instances. The timer posts a repeating Runnable
 * on a Handler: it moves to the next page through the fake-drag animation in setCurrentItem, or
 * jumps from the last page back to page 0, and redraws the dots each time. Visibility changes,
 * child removal and detaching stop the timer; becoming visible with several pages restarts it.
 */
package com.eltaria.live.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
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
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.found.entity.ParkGameBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.log.LogUtil;

import java.util.List;

public class HomeGameBannerView extends LinearLayout {

    private String TAG = HomeGameBannerView.class.getSimpleName();

    public HomeGameBannerView(Context context) {
        super(context);
    }

    public HomeGameBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // init and the timer depend on this constructor, since only it finds viewPager and
        // pointLl, and it skips that in edit mode.
        View root = View.inflate(getContext(), R.layout.layout_home_game_banner_view, this);
        if (isInEditMode()) {
            return;
        }

        viewPager = (ViewPager2) root.findViewById(R.id.viewPager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        pointLl = (LinearLayout) root.findViewById(R.id.pointLl);
    }

    ViewPager2 viewPager;
    LinearLayout pointLl;
    FragmentStateAdapter adapter;

    /**
     * Removing with a null token drops every pending post, including the auto-advance Runnable.
     * The call does nothing when nothing is posted.
     */
    private void endTimer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Rebuilds every dot from scratch. The dot at pos is 8 by 2 scaled units with its own
     * background, the others are 4 by 2, and each dot except the last has 5 units of gap after it.
     * Example: with scaledDensity 3, count 3 and pos 1, the widths are 12, 24 and 12 px, the
     * height is 6 px and the gaps are 15 px.
     */
    private void refreshPointView(int count, int pos) {
        pointLl.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(getContext());
            float density = getContext().getResources().getDisplayMetrics().scaledDensity;
            LinearLayout.LayoutParams param = null;
            if (i == pos) {
                param = new LayoutParams((int) (8 * density), (int) (2 * density));
                image.setBackgroundResource(R.drawable.radius_f5f6fa);
            } else {
                param = new LayoutParams((int) (4 * density), (int) (2 * density));
                image.setBackgroundResource(R.drawable.radius_eaf5ff);
            }
            if (i != count - 1) {
                param.rightMargin = (int) (5 * density);
            }
            pointLl.addView(image, param);
        }
    }

    Runnable runnable;
    /**
     * Created without a looper argument, so it runs posts on the looper of the thread that built
     * the view.
     */
    final Handler handler = new Handler();

    private void startTimer() {
        // Clearing first means at most one auto-advance post is pending, even though init and
        // every visibility change call this method.
        endTimer();
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                // Closes any fake drag still open from the previous step before the current page
                // is read.
                viewPager.endFakeDrag();
                int pos = viewPager.getCurrentItem();
                // From the last page the pager jumps to page 0 without animation. With 3 pages the
                // cycle is 0, 1, 2, 0.
                if (pos == adapter.getItemCount() - 1) {
                    viewPager.setCurrentItem(0, false);
                    refreshPointView(adapter.getItemCount(), 0);
                } else {
                    setCurrentItem(pos + 1);
                    refreshPointView(adapter.getItemCount(), pos + 1);
                }
                // Reposting the stored Runnable keeps the three-second cycle going until endTimer
                // removes it.
                handler.postDelayed(runnable, 3 * 1000);
            }
        }, 3 * 1000);
    }

    public static class ImgFragment extends BaseFragment {
        ParkGameBean entity;

        /**
         * The bean travels in the fragment arguments under "data", so initParams can read it back
         * whenever the fragment is created from its arguments.
         */
        public static ImgFragment newInstance(ParkGameBean entity) {
            Bundle bundle = new Bundle();
            ImgFragment imgFragment = new ImgFragment();
            bundle.putSerializable("data", entity);
            imgFragment.setArguments(bundle);
            return imgFragment;
        }

        @Override
        public void initParams() {
            super.initParams();
            entity = (ParkGameBean) getArguments().getSerializable("data");
        }

        @Override
        public Object layout() {
            return R.layout.layout_item_ads_img;
        }


        @Override
        public void initViews(View view) {
            getTitleBarHelper().hideTitleBar();
            ImageView adIv = view.findViewById(R.id.adIv);
            GlideMediaUtil.loadIcon(getContext(), entity.getBanner(), adIv);
            adIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_home_game", new Pair<>("contentid", entity.getGameId()));
                    // Every tap is first logged with the game id. Only this id then opens an H5
                    // page, built from the H5 base URL.
                    if ("qwwd".equals(entity.getGameId())) {
                        ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/question/entry");
                    }
                }
            });
        }

        @Override
        public void loadData() {

        }
    }


    /**
     * The view's Context must be a FragmentActivity, because the adapter is built from it. A null
     * or empty list hides the view. A single item shows one page with no dots and no timer.
     */
    public void init(List<ParkGameBean> list) {
        if (list != null && list.size() > 0) {
            setVisibility(VISIBLE);
            adapter = new FragmentStateAdapter((FragmentActivity) getContext()) {
                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    // The modulo keeps the index inside the list. Since getItemCount equals
                    // list.size(), each position maps to itself.
                    ParkGameBean item = list.get(position % list.size());
                    return ImgFragment.newInstance(item);
                }

                @Override
                public int getItemCount() {
                    return list.size();
                }
            };
            viewPager.setAdapter(adapter);
            if (list.size() > 1) {
                startTimer();
                refreshPointView(list.size(), 0);
            }
        } else {
            setVisibility(GONE);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        endTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public void onViewRemoved(View child) {
        // Stops the timer whenever any child view is removed from this layout.
        super.onViewRemoved(child);
        LogUtil.i(TAG + " onViewRemoved");
        endTimer();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtil.i(TAG + " onVisibilityChanged visibility: " + visibility);
        // Restarts only when the reported visibility is VISIBLE and there is more than one page.
        // Any other visibility or page count stops the timer.
        if (visibility == View.VISIBLE && adapter != null && adapter.getItemCount() > 1) {
            startTimer();
        } else {
            endTimer();
        }
    }

    int preValue = 0;

    /**
     * Moves to a page through a fake drag, so the timer's page change follows a 500 ms
     * accelerate-decelerate curve. The animator runs from 0 to the pixel distance, and each update
     * drags by the negative of the change since the previous update. Example: going from page 2 to
     * page 3 with a width of 1080 runs 0 to 1080, and an update from 300 to 450 drags by -150.
     */
    public void setCurrentItem(int item) {
        // Reset so that the first delta is measured from 0.
        preValue = 0;
        int pos = viewPager.getCurrentItem();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, (item - pos) * viewPager.getWidth());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                float realValue = value - preValue;
                // A negative offset is a finger drag to the left, which moves toward later pages.
                viewPager.fakeDragBy(-realValue);
                preValue = value;
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The fake drag must begin before the first update calls fakeDragBy, and it is
                // closed on end, or by the timer's next step.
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
}
