/*
 * Runs the recommended feed page on the shared info-flow base. Data is fetched through the view
 * model, by a separate call when the discovery A/B test is on. Each list result gets a type-126
 * placeholder and ad handling, has its first topic card moved out to the parent
 * DiscoveryAllFragment, is merged by the base class, and then triggers a delayed attempt at the
 * new-user task guide and the load listener. The guide runs only after startNewTask:
 * showNewGuideView looks for the first attached DynamicViewHolder row, scrolls it into place and
 * starts the comment, praise or follow guide for task ids 111, 112 or 113. Until it finds such a
 * row it retries every second.
 */
package com.eltaria.discovery.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.adapter.holder.DynamicViewHolder;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryMainEntity;
import com.eltaria.discovery.entity.RecommendTopicEntity;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.utlis.DialogManage;

import java.util.List;

public class DiscoveryRecommendFragment extends DiscoveryInfoFlowAbsFragment {

    private String TAG = DiscoveryRecommendFragment.class.getSimpleName();
    private final static int REQUEST_TYPE = 1;


    /**
     * Set once a row has been matched, which blocks further guide attempts until startNewTask
     * clears it.
     */
    volatile boolean isMatchNewTaskGuide = false;
    /**
     * Raised by startNewTask and lowered on a match; while it is false, the delayed calls from
     * data results return at once.
     */
    volatile boolean isStartNewTask = false;

    public static DiscoveryRecommendFragment newInstance() {
        DiscoveryRecommendFragment fragment = new DiscoveryRecommendFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRequestType() {
        return REQUEST_TYPE;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_recommend;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        refreshLayout.setEnableRefresh(false);
        initTTAd();
        fetchBusinessAds();
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public boolean initParams() {
        return false;
    }

    @Override
    public void onPullRefresh() {
        super.onPullRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs the page-leave event with pageId and stops any fling in progress.
        MobAgentUtils.addPageAgent(mContext, "xqd_home_leftpage_recommend", pageId);
        rvInfoFlow.stopScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_home_page_recommend", pageId);
    }

    private void showNewGuideView() {
        // Nothing happens without items, without a started task, with a task id of 0 or less,
        // without the list view, or once a row has already been matched.
        if (discoveryDynamicAdapter == null || discoveryDynamicAdapter.getDataList() == null || discoveryDynamicAdapter.getDataList().size() == 0) {
            return;
        }
        if(!isStartNewTask){
            return;
        }
        int taskId = TaskGuideManager.getInstance().getTaskId();
        if (taskId <= 0) {
            return;
        }
        if (rvInfoFlow == null) {
            return;
        }

        if (isMatchNewTaskGuide) {
            return;
        }
        rvInfoFlow.scrollToPosition(0);
        Log.d(TAG, "showNewGuideView childCount: " + rvInfoFlow.getChildCount());
        // Only rows that are attached right now are examined, and the first DynamicViewHolder
        // among them is used.
        if (rvInfoFlow.getChildCount() > 0) {
            for (int i = 0; i < rvInfoFlow.getChildCount(); i++) {
                Log.d(TAG, "showNewGuideView i: " + i);
                View view = rvInfoFlow.getChildAt(i);
                if (rvInfoFlow.getChildViewHolder(view) instanceof DynamicViewHolder) {
                    // Both flags change before the delayed steps are posted, so a retry or another
                    // data result cannot start a second guide.
                    isMatchNewTaskGuide = true;
                    isStartNewTask = false;
                    Log.d(TAG, "showNewGuideView DynamicViewHolder");
                    // For 111 and 112 the parent scrolls first. After 50 ms the list moves by half
                    // the row's visible height (top 400 and bottom 800 give a 200 px scroll), and
                    // 50 ms later the guide is anchored on the row's comment or praise view.
                    if (taskId == 111) {
                        Fragment parentFragment = getParentFragment();
                        if (parentFragment != null && parentFragment instanceof DiscoveryAllFragment) {
                            ((DiscoveryAllFragment) parentFragment).scrollToY();
                        }
                        new Handler().postDelayed(() -> {
                            Rect rect = new Rect();
                            view.getGlobalVisibleRect(rect);
                            int top = rect.top;
                            int bottom = rect.bottom;
                            rvInfoFlow.scrollBy(0, (bottom - top) / 2);
                            new Handler().postDelayed(() -> {
                                TaskGuideManager.getInstance().startNewCommentTask(getActivity(), view.findViewById(R.id.ll_comment));
                            }, 50);
                        }, 50);
                    } else if (taskId == 112) {

                        Fragment parentFragment = getParentFragment();
                        if (parentFragment != null && parentFragment instanceof DiscoveryAllFragment) {
                            ((DiscoveryAllFragment) parentFragment).scrollToY();
                        }

                        new Handler().postDelayed(() -> {
                            Rect rect = new Rect();
                            view.getGlobalVisibleRect(rect);
                            int top = rect.top;
                            int bottom = rect.bottom;
                            rvInfoFlow.scrollBy(0, (bottom - top) / 2);
                            new Handler().postDelayed(() -> {
                                TaskGuideManager.getInstance().startNewPraiseTask(getActivity(), view.findViewById(R.id.ll_praise));
                            }, 50);
                        }, 50);
                    } else if (taskId == 113) {

                        // For 113 the parent scrolls to its top and the follow guide is anchored
                        // on rightMenuTv after 50 ms, with no extra list scroll.
                        Fragment parentFragment = getParentFragment();
                        if (parentFragment != null && parentFragment instanceof DiscoveryAllFragment) {
                            ((DiscoveryAllFragment) parentFragment).scrollToTop();
                        }

                        new Handler().postDelayed(() -> {
                            TaskGuideManager.getInstance().startNewFollowUserTask(getActivity(), view.findViewById(R.id.rightMenuTv));
                        }, 50);
                    }
                    break;
                }
            }

            // With no matching row, another attempt runs 1000 ms later. When the list has no
            // attached children at all, no retry is scheduled.
            if (!isMatchNewTaskGuide) {
                new Handler().postDelayed(this::showNewGuideView, 1000);
            }
        }
    }

    /**
     * Resets both flags and tries at once; later tries come from the retries and from each list
     * result.
     */
    public void startNewTask() {
        isStartNewTask = true;
        isMatchNewTaskGuide = false;
        showNewGuideView();
    }

    /**
     * Called at the end of every list result handled in handlerDataResult.
     */
    public interface OnLoadDataSuccessListener {
        void onLoadDataSuccess();
    }

    private OnLoadDataSuccessListener onLoadDataSuccessListener;

    public void setOnLoadDataSuccessListener(OnLoadDataSuccessListener onLoadDataSuccessListener) {
        this.onLoadDataSuccessListener = onLoadDataSuccessListener;
    }


    // Takes the first topic card item out of the list and shows it in the parent fragment instead.
    private void showTopicCardView(List<DiscoveryDynamicEntity> data) {
        // showType 7 marks a topic card. If cloning throws, pos stays -1, so the item is kept in
        // the list and nothing is sent to the parent.
        int pos = -1;
        RecommendTopicEntity topic = null;
        for (DiscoveryDynamicEntity p : data) {
            if (p.getShowType() == 7) {
                try {
                    topic = p.getTopicRecommendList().clone();
                    pos = data.indexOf(p);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        if (pos >= 0) {
            data.remove(pos);
        }
        // The parent must be a DiscoveryAllFragment, because this cast has no type check.
        if (topic != null) {
            ((DiscoveryAllFragment) getParentFragment()).refreshTopicCardView(topic);
        }
    }


    @Override
    public void fetchInfoFlowData(final boolean isPullRefresh) {

        // With the test on, the view model is called with request type 1, the value 1, the current
        // page and the refresh flag. Otherwise the base class does the fetch.
        if (ABTestUtils.isOpenDiscoveryTest()) {
            viewModel.getDiscoveryInfo(mContext, getRequestType(), 1, currentPage, isPullRefresh);
        } else {
            super.fetchInfoFlowData(isPullRefresh);
        }
    }

    @Override
    public int getDynamicPageType() {
        return DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW;
    }

    @Override
    public void handlerDataResult(List<DiscoveryDynamicEntity> data) {

        // On the first page with at least 5 items, a type-126 placeholder is inserted at index 5
        // of the adapter's existing list before the new data is merged. If that list holds fewer
        // than 5 items, the placeholder is appended at its end instead.
        if (currentPage == 1 && data != null && data.size() >= 5) {
            DiscoveryDynamicEntity client = new DiscoveryDynamicEntity();
            client.setShowType(126);
            discoveryDynamicAdapter.getDataList().add(Math.min(5, discoveryDynamicAdapter.getDataList().size()), client);
            discoveryDynamicAdapter.notifyItemChanged(discoveryDynamicAdapter.getDataList().indexOf(client));
        }

        // Ads are handled before the topic card is removed and before the base class merges the
        // list.
        loadBusinessAds(11, data);

        // Must run before super so the topic card is not merged as a feed row.
        showTopicCardView(data);

        super.handlerDataResult(data);

        // Delayed by 500 ms so the guide looks at rows after the new data has reached the adapter.
        new Handler().postDelayed(this::showNewGuideView, 500);

        if (onLoadDataSuccessListener != null) {
            onLoadDataSuccessListener.onLoadDataSuccess();
        }
    }

    @Override
    public void handlerDataResult(DiscoveryMainEntity data) {
        super.handlerDataResult(data);
        // The pop-up is shown only when popWork exists and has a non-empty image; its id is logged
        // as an exposure event first.
        if (data.popWork != null && !TextUtils.isEmpty(data.popWork.img)) {
            MobAgentUtils.addAgent(mContext, "xqd_community_topic_notice_exposure", new Pair<>("contentid", String.valueOf(data.popWork.id)));
            DialogManage.getInstance().showXqdStoryDiscoveryDialog(mContext, data.popWork.img, data.popWork.id);
        }
    }
}
