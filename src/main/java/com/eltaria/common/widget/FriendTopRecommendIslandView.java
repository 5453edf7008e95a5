/*
 * Runs a recommended-groups carousel for the returning-user page in a ViewPager2, advancing one
 * page every 5 seconds when the pager is idle. The constructor observes the view model's
 * recommendation data under the host activity's lifecycle. fetchIslandList looks up the children
 * and starts the request. Each result either binds the groups and restarts the timer or shows the
 * empty view, and then calls onLoad. A group id is passed to blockRecommendGroupFromNewComer the
 * first time each page shows per load, tracked in exposeSet. One Handler runnable drives scrolling
 * and follows attach, detach and visibility.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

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
import com.eltaria.home.adapter.FriendTopRecommendIslandAdapter;
import com.eltaria.island.bean.FriendsRecommendGroupBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.HashSet;
import java.util.List;

public class FriendTopRecommendIslandView extends ConstraintLayout {
    private static final long TIME = 5000;
    private static final String TAG = "FriendTopRecommendIslandView";
    List<IslandBean> islandBeans;
    FriendTopRecommendIslandAdapter mIslandListAdapter;
    /**
     * Increments past the data size; positions are folded back with position % size, so position 5
     * over 2 groups reads index 1.
     */
    private int currentIndex = 0;
    private HashSet<String> exposeSet = new HashSet<>();
    private IslandViewModel viewModel;
    /**
     * The no-argument Handler binds to the inflating thread's looper, so scheduled page changes
     * run on that thread.
     */
    private final Handler handler = new Handler();
    // Advances the pager to the next page while it is idle, then reschedules itself
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mIslandListAdapter != null && groupViewPage != null) {
                // A user drag or settling animation skips this tick without resetting the index;
                // the next tick is still posted.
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
    OnViewListener listener;

    public interface OnViewListener {
        void onLoad();
    }

    public FriendTopRecommendIslandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The hosting context has to be a FragmentActivity and LifecycleOwner; any other context
        // makes these casts throw.
        viewModel = new IslandViewModel(((FragmentActivity) getContext()).getApplication());
        viewModel.getFriendRecommendGroupObservable().observe((LifecycleOwner) getContext(), new Observer<FriendsRecommendGroupBean>() {
            @Override
            public void onChanged(FriendsRecommendGroupBean datasBeans) {
                // Reset on each result so previously reported ids are reported again for the new
                // load.
                exposeSet.clear();
                setVisibility(View.VISIBLE);
                if (datasBeans.groups != null && datasBeans.groups.size() > 0) {
                    MobAgentUtils.addAgent(getContext(), "xqd_show_new_olduser_page_grouprecommend");
                    groupViewPage.setVisibility(VISIBLE);
                    emptyLl.setVisibility(GONE);
                    bindData(datasBeans.groups, "交友_推荐群组");
                    // Restarts scheduling so the first auto-advance comes 5 seconds after binding.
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

    public void addListener(OnViewListener listener) {
        this.listener = listener;
    }

    /**
     * Public, but it still needs fetchIslandList to have run first, since groupViewPage and
     * titleLl are only looked up there.
     */
    public void bindData(final List<IslandBean> islandBeans, final String localSource) {
        this.islandBeans = islandBeans;
        // Reset so auto-advance resumes from the first page of the new data.
        currentIndex = 0;
        // One-time setup; later calls only swap data, while the click callback keeps the
        // localSource from the first call.
        if (mIslandListAdapter == null) {
            mIslandListAdapter = new FriendTopRecommendIslandAdapter(getContext());
            mIslandListAdapter.setUpdateHeightForMatch(true);
            groupViewPage.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
            groupViewPage.setAdapter(mIslandListAdapter);
            groupViewPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    currentIndex = position;
                    // Reports a page's gid only the first time it is selected within a load.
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
                    // Click positions are folded into the data with the same modulo used for page
                    // selection.
                    IslandBean datasBean = mIslandListAdapter.getDataList().get(position % mIslandListAdapter.getDataList().size());
                    if (datasBean == null) {
                        return;
                    }
                    MobAgentUtils.addAgent(getContext(), "xqd_click_new_olduser_page_grouprecommend", new Pair<>("gid", datasBean.getGid()));
                    ActivityConTroller.toGroupAndCheckJoin(getContext(), datasBean.getGid(), datasBean.getIsJoin() > 0, localSource);
                }
            });
            titleLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getContext(), "xqd_click_new_olduser_page_moregroup");
                    ActivityConTroller.toIslandFindPage(getContext());
                }
            });
        }
        // Empty or null input keeps the old adapter data and does not move the pager.
        if (islandBeans != null && islandBeans.size() > 0) {
            mIslandListAdapter.setDataList(islandBeans);
            // Page 0 is reported here; the set check prevents a duplicate if onPageSelected also
            // fires for it.
            final String gid = islandBeans.get(0).getGid();
            if (!exposeSet.contains(gid)) {
                exposeSet.add(gid);
                viewModel.blockRecommendGroupFromNewComer(getContext(), gid);
            }
            groupViewPage.setCurrentItem(0);
        }
    }


    /**
     * Call after inflation and before results arrive, because the observer's handling reads these
     * fields.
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
        postRegularDelayed();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeRunnableCallback();
    }

    /**
     * Also fires when an ancestor's visibility changes. Visible restarts the 5-second delay;
     * anything else cancels pending scrolls.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            postRegularDelayed();
        } else {
            removeRunnableCallback();
        }
    }

    /**
     * Skips scheduling until the adapter has data. Clearing pending work first keeps a single
     * queued runnable per view.
     */
    public void postRegularDelayed() {
        if (mIslandListAdapter != null && groupViewPage != null && mIslandListAdapter.getDataList().size() > 0) {
            removeRunnableCallback();
            handler.postDelayed(runnable, TIME);
        }
    }

    /**
     * Empties this view's own handler, whose only work is the scroll runnable.
     */
    public void removeRunnableCallback() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
