/*
 * Shows recommended groups in a horizontal ViewPager2 that advances one page every five seconds,
 * or an empty view when there are none. fetchIslandList must run first: it looks up the child
 * views and asks the view model for the list. The view model's observer then calls bindData,
 * restarts the timer and notifies both listeners. Pager positions can exceed the list size and are
 * reduced modulo it to pick a group. exposeSet keeps each group id from being reported more than
 * once per list update.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.home.adapter.ChatRecommendIslandV2Adapter;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.HashSet;
import java.util.List;

public class ConversationChatRecommendIslandV2View extends ConstraintLayout {

    ChatRecommendIslandV2Adapter mIslandListAdapter;
    List<IslandBean> islandBeans;
    ConstraintLayout titleLl;
    ViewPager2 groupViewPage;
    /**
     * Holds the pager position last selected, not the list index; the timer moves it forward by
     * one.
     */
    private int currentIndex = 0;
    /**
     * Autoplay delay in milliseconds.
     */
    private static final long TIME = 5000;
    private static final String TAG = "ConversationChatRecommendIslandV2View";
    ViewGroup emptyLl;
    private TextView moreGroupTv;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view.
     */
    private final Handler handler=new Handler();
    /**
     * Group ids already reported since the last list update.
     */
    private HashSet<String> exposeSet=new HashSet<>();
    // advances the pager while it is idle and reschedules itself
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // If the view was never bound, the runnable stops without rescheduling. While the
            // pager is dragged or settling, it skips the page change but still reschedules.
            if (mIslandListAdapter!=null&&groupViewPage!=null) {
                if (groupViewPage.getScrollState()==ViewPager2.SCROLL_STATE_IDLE){
                    currentIndex++;
                    groupViewPage.setCurrentItem(currentIndex);
                }
                // Reposts only while the adapter has items.
                ConversationChatRecommendIslandV2View.this.postRegularDelayed();
            }
        }
    };

    private IslandViewModel viewModel = new IslandViewModel(((FragmentActivity) getContext()).getApplication());

    public ConversationChatRecommendIslandV2View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        viewModel.getRecommendGroupListV2Observable().observe(((LifecycleOwner) getContext()), new Observer<List<IslandBean>>() {
            @Override
            public void onChanged(List<IslandBean> list) {
                // Cleared on every update, even an empty one, so the groups in a new list are
                // reported again.
                exposeSet.clear();
                if (list != null&& list.size()>0) {
                    MobAgentUtils.addAgent(context,"xqd_show_chatpage_grouprecommend");
                    bindData(list);
                    // Each non-empty update removes the pending callback before posting, so only
                    // one timer runs at a time.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable,TIME);
                }else{
                    // This branch uses groupViewPage and emptyLl directly, so fetchIslandList must
                    // already have assigned them.
                    groupViewPage.setVisibility(GONE);
                    emptyLl.setVisibility(VISIBLE);
                }
                // Both listeners fire after every update, whether or not it had items.
                if (listener!=null){
                    listener.onLoad();
                }
                if (hideListener!=null){
                    hideListener.onHide();
                }
            }
        });
    }

    OnViewListener listener;
    onViewIsHiddenListener hideListener;

    public interface OnViewListener {
        void onLoad();
    }
    public interface onViewIsHiddenListener {
        void onHide();
    }
    public void addListener(OnViewListener listener){
        this.listener=listener;
    }

    public void addHideListener(onViewIsHiddenListener hideListener) {
        this.hideListener = hideListener;
    }

    public void bindData(List<IslandBean> islandBeans) {
        this.islandBeans = islandBeans;
        // The adapter, page callback and click handlers are created once; later calls only swap
        // the data.
        if (mIslandListAdapter == null) {
            mIslandListAdapter = new ChatRecommendIslandV2Adapter(getContext());
            mIslandListAdapter.setFullyCharged(true);
            groupViewPage.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
            groupViewPage.setAdapter(mIslandListAdapter);
            groupViewPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    currentIndex=position;
                    // With three groups, for example, position 7 gives index 1.
                    int i=position%mIslandListAdapter.getDataList().size();
                    // The group is read from the adapter's current data, the same list the index
                    // was taken from.
                    String groupId = mIslandListAdapter.getDataList().get(i).getGid();
                    if (!exposeSet.contains(groupId)){
                        exposeSet.add(groupId);
                        // A page seen for the first time is reported both to the view model and as
                        // a carousel event.
                        viewModel.blockRecommendGroupFromChat(getContext(),groupId);
                        RecAgentUtils.blockRecommendGroup(getContext(),groupId, RecAgentUtils.GROUP_RECOMMEND_CHAT_CAROUSEL);
                    }
                }

            });
            mIslandListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    // pos is reduced the same way as in onPageSelected, while the sort value sent
                    // below is the raw pager position from currentIndex.
                    IslandBean bean = mIslandListAdapter.getDataList().get(pos % (mIslandListAdapter.getDataList().size()));
                    if (bean == null) {
                        return;
                    }
                    MobAgentUtils.addAgent(getContext(), "xqd_click_chatpage_grouprecommend",
                            new Pair<String, String>("groupname",bean.getName()),
                            new Pair<String, String>("sort",currentIndex+""));
                    ActivityConTroller.toGroupAndCheckJoin(getContext(), bean.getGid(), bean.getIsJoin() <= 0 ? false : true,"聊天_推荐群组_v2");
                }

            });
            titleLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getContext(), "xqd_click_chatpage_moregroup");
                    ActivityConTroller.toIslandFindPage(getContext());
                }
            });
        }
        if (islandBeans != null && islandBeans.size() > 0) {
            Log.d(TAG, "recommendIslandView data size >0 show");
            groupViewPage.setVisibility(VISIBLE);
            emptyLl.setVisibility(GONE);
            mIslandListAdapter.setDataList(islandBeans);
            String groupId = islandBeans.get(0).getGid();
            // The first group is marked as soon as data is bound, and only the view model is told
            // here, not RecAgentUtils.
            if (!exposeSet.contains(groupId)){
                exposeSet.add(groupId);
                viewModel.blockRecommendGroupFromChat(getContext(),groupId);
            }



        } else {
            Log.d(TAG, "recommendIslandView data size 0 gone");
            groupViewPage.setVisibility(GONE);
            emptyLl.setVisibility(VISIBLE);
        }
    }


    public void fetchIslandList() {
        // bindData and the observer rely on these lookups, so this must run before the first list
        // arrives.
        titleLl = findViewById(R.id.titleLl);
        groupViewPage = findViewById(R.id.groupViewPage);
        emptyLl = findViewById(R.id.emptyLl);
        moreGroupTv = findViewById(R.id.moreGroupTv);
        viewModel.fetchRecommendGroupListV2(getContext());
    }

    /**
     * Does not remove an already pending post, so calling it while the timer is scheduled queues a
     * second run; an empty list schedules nothing.
     */
    public void postRegularDelayed() {
        if (mIslandListAdapter != null&&groupViewPage!=null&&handler!=null) {
            if (mIslandListAdapter.getDataList().size() > 0) {
                handler.postDelayed(runnable, TIME);
            }
        }
    }
    /**
     * Stops the carousel; postRegularDelayed resumes it.
     */
    public void removeRunnableCallback(){
        handler.removeCallbacks(runnable);

    }
}
