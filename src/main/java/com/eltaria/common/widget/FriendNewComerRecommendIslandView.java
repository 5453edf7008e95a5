/*
 * Runs an auto-advancing ViewPager2 carousel of recommended groups for the new-user page, moving
 * one page every 5 seconds while the pager is idle. The constructor observes the view model's
 * recommendation data under the host activity's lifecycle. fetchIslandList then binds the child
 * views and starts the request. Each result clears exposeSet, shows either the pager or the empty
 * view, binds data, restarts the timer and calls onLoad. Each group id goes to
 * blockRecommendGroupFromNewComer the first time its page is shown per load. Attach, detach and
 * visibility changes start or cancel the single Handler runnable that drives scrolling.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.home.adapter.FriendNewComerRecommendIslandAdapter;
import com.eltaria.island.bean.FriendsRecommendGroupBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.HashSet;
import java.util.List;

public class FriendNewComerRecommendIslandView extends LinearLayout {
    private static final long TIME = 5000;
    private static final String TAG = FriendNewComerRecommendIslandView.class.getSimpleName();
    List<IslandBean> islandBeans;
    FriendNewComerRecommendIslandAdapter mIslandListAdapter;
    /**
     * Grows without wrapping. The callbacks map a position back into the data with position %
     * size, so position 7 over 3 groups reads index 1.
     */
    private int currentIndex = 0;
    /**
     * Group ids already passed to blockRecommendGroupFromNewComer for the current load.
     */
    private HashSet<String> exposeSet = new HashSet<>();
    private IslandViewModel viewModel;
    /**
     * Created with no Looper argument, so it uses the looper of the thread that inflates the view;
     * the runnable therefore runs where the pager can be touched.
     */
    private final Handler handler = new Handler();
    // Advances the pager to the next page while it is idle, then reschedules itself
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mIslandListAdapter != null && groupViewPage != null) {
                // Advances only when no drag or settle is in progress, so a user's swipe is not
                // overridden. The next run is scheduled either way.
                if (groupViewPage.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
                    currentIndex++;
                    groupViewPage.setCurrentItem(currentIndex);
                }
                postRegularDelayed();
            }
        }
    };
    ConstraintLayout titleLl;
    ViewPager2 groupViewPage;
    ViewGroup emptyLl;
    /**
     * addListener takes FriendTopRecommendIslandView.OnViewListener, so callers pass that type
     * rather than the nested interface declared below.
     */
    FriendTopRecommendIslandView.OnViewListener listener;

    public interface OnViewListener {
        void onLoad();
    }

    public FriendNewComerRecommendIslandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The context must be a FragmentActivity that is also a LifecycleOwner, or these casts
        // throw ClassCastException during inflation.
        viewModel = new IslandViewModel(((FragmentActivity) getContext()).getApplication());
        viewModel.getFriendRecommendGroupObservable().observe((LifecycleOwner) getContext(), new Observer<FriendsRecommendGroupBean>() {
            @Override
            public void onChanged(FriendsRecommendGroupBean datasBeans) {
                // Cleared first so that ids from a previous load count as unseen again.
                exposeSet.clear();
                // The view becomes visible in both branches, and onLoad runs whether or not groups
                // came back.
                setVisibility(View.VISIBLE);
                if (datasBeans.groups != null && datasBeans.groups.size() > 0) {
                    MobAgentUtils.addAgent(getContext(), "xqd_show_newuserpage_grouprecommend");
                    groupViewPage.setVisibility(VISIBLE);
                    emptyLl.setVisibility(GONE);
                    bindData(datasBeans.groups, "交友_推荐群组");
                    // Restarts the 5-second countdown from the freshly bound page 0.
                    postRegularDelayed();
                } else {
                    groupViewPage.setVisibility(GONE);
                    emptyLl.setVisibility(VISIBLE);
                }
                if (listener != null) {
                    listener.onLoad();
                }
            }
        });
    }

    public void addListener(FriendTopRecommendIslandView.OnViewListener listener) {
        this.listener = listener;
    }

    private void bindData(final List<IslandBean> islandBeans, final String localSource) {
        this.islandBeans = islandBeans;
        // Reset so the next auto-advance moves from page 0 to page 1.
        currentIndex = 0;
        // Adapter, pager setup and click listeners are created once; later calls only replace the
        // data, so callbacks read the adapter's current data and reuse the localSource captured on
        // the first call.
        if (mIslandListAdapter == null) {
            mIslandListAdapter = new FriendNewComerRecommendIslandAdapter(getContext());
            mIslandListAdapter.setUpdateHeightForMatch(true);
            groupViewPage.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
            groupViewPage.setAdapter(mIslandListAdapter);
            groupViewPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    currentIndex = position;
                    // Exposure is reported once per gid per load; revisiting a page sends nothing.
                    String gid = mIslandListAdapter.getDataList().get(position % mIslandListAdapter.getDataList().size()).getGid();
                    if (!exposeSet.contains(gid)) {
                        exposeSet.add(gid);
                        viewModel.blockRecommendGroupFromNewComer(getContext(), gid);
                    }
                }
            });
            mIslandListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    IslandBean datasBean = mIslandListAdapter.getDataList().get(position % mIslandListAdapter.getDataList().size());
                    if (datasBean == null) {
                        return;
                    }
                    MobAgentUtils.addAgent(getContext(), "xqd_click_newuserpage_grouprecommend", new Pair<>("gid", datasBean.getGid()));
                    ActivityConTroller.toGroupAndCheckJoin(getContext(), datasBean.getGid(), datasBean.getIsJoin() > 0, localSource);
                }
            });
            titleLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getContext(), "xqd_click_newuserpage_moregroup");
                    ActivityConTroller.toIslandFindPage(getContext());
                }
            });
        }
        // A null or empty list leaves the adapter's previous data in place.
        if (islandBeans != null && islandBeans.size() > 0) {
            Log.d(TAG, "recommendIslandView data size >0 show");
            mIslandListAdapter.setDataList(islandBeans);
            // The first page is reported here directly; the exposeSet check keeps it from being
            // sent twice if onPageSelected also fires for position 0.
            final String gid = islandBeans.get(0).getGid();
            if (!exposeSet.contains(gid)) {
                exposeSet.add(gid);
                viewModel.blockRecommendGroupFromNewComer(getContext(), gid);
            }
            groupViewPage.setCurrentItem(0);
        }
    }

    /**
     * Must run after the children are inflated and before results arrive, because both the
     * observer and bindData use these three fields.
     */
    public void fetchIslandList() {
        titleLl = findViewById(R.id.titleLl);
        groupViewPage = findViewById(R.id.groupViewPage);
        emptyLl = findViewById(R.id.emptyLl);
        viewModel.fetchFriendsRecommendGroup(getContext());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow");
        postRegularDelayed();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow");
        removeRunnableCallback();
    }

    /**
     * Hiding this view or an ancestor cancels auto-scroll; becoming visible again restarts it with
     * a full 5-second delay.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.d(TAG, "visibility: " + visibility);
        if (visibility == VISIBLE) {
            postRegularDelayed();
        } else {
            removeRunnableCallback();
        }
    }

    /**
     * Posts only when data exists. Removing first keeps at most one pending runnable, so repeated
     * calls reset the delay instead of stacking.
     */
    public void postRegularDelayed() {
        if (mIslandListAdapter != null && groupViewPage != null && mIslandListAdapter.getDataList().size() > 0) {
            removeRunnableCallback();
            handler.postDelayed(runnable, TIME);
        }
    }

    /**
     * Clears every message on this handler, which only ever carries the scroll runnable.
     */
    public void removeRunnableCallback() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
