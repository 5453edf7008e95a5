/*
 * Shows the recommended feed inside a parent DiscoveryAllFragment. Each received list gets
 * business ads inserted, and its first show-type-7 entry is pulled out and cloned for the parent
 * to render as a topic card. The base class then displays the rest, and an optional listener is
 * told the load succeeded. A main-entity result can also open an image popup and log an exposure
 * event. startNewTask drives a beginner task guide: showNewGuideView finds the first visible
 * DynamicViewHolder row, scrolls, and after short delays hands that row's comment, praise or
 * follow view to TaskGuideManager, retrying each second while rows exist but none matches.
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
import com.eltaria.util.TaskGuideManager;
import com.eltaria.utlis.DialogManage;

import java.util.List;

public class DiscoveryArticleRecommendFragment extends DiscoveryInfoFlowAbsFragment {

    private String TAG = DiscoveryArticleRecommendFragment.class.getSimpleName();
    /**
     * Returned by getRequestType and passed to getDiscoveryInfo as the feed type for this tab.
     */
    private final static int REQUEST_TYPE = 1;


    public DiscoveryArticleRecommendFragment() {
    }

    /**
     * The arguments bundle is empty; nothing is read back from it in this class.
     */
    public static DiscoveryArticleRecommendFragment newInstance() {
        DiscoveryArticleRecommendFragment fragment = new DiscoveryArticleRecommendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_recommend;
    }

    @Override
    public int getRequestType() {
        return REQUEST_TYPE;
    }

    @Override
    public void fetchInfoFlowData(boolean isRefresh) {
        // Requests the page held in the inherited currentPage for request type 1; the fixed
        // argument 2 is passed through as is.
        viewModel.getDiscoveryInfo(mContext, getRequestType(), 2, currentPage, isRefresh);

    }

    @Override
    public int getDynamicPageType() {
        return DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW;
    }

    @Override
    public void initViews(View attachToRoot) {
        super.initViews(attachToRoot);
        // Pull-to-refresh is turned off here, after super.initViews has bound refreshLayout, so
        // this tab only grows by load-more.
        refreshLayout.setEnableRefresh(false);
        initTTAd();
        fetchBusinessAds();
    }

    @Override
    public void loadData() {
        super.loadData();
    }


    @Override
    public void handlerDataResult(List<DiscoveryDynamicEntity> discoveryDynamicEntityList) {
        // showTopicCardView removes the card entry from this same list in place, so
        // super.handlerDataResult never receives it as a normal feed row.
        loadBusinessAds(11, discoveryDynamicEntityList);
        //先插入广告，再截取卡片数据
        showTopicCardView(discoveryDynamicEntityList);
        super.handlerDataResult(discoveryDynamicEntityList);
        // The listener hears about success only after the base class has handled the list; it
        // stays null until the setter is called.
        if (onArticleLoadDataSuccessListener != null){
            onArticleLoadDataSuccessListener.onArticleLoadDataSuccess();
        }
    }

    @Override
    public void handlerDataResult(DiscoveryMainEntity mainEntity) {
        super.handlerDataResult(mainEntity);
        // The popup needs both a popWork object and a non-empty image; the exposure event is
        // logged with popWork.id as contentid before the dialog is requested.
        if (mainEntity.popWork != null && !TextUtils.isEmpty(mainEntity.popWork.img)){
            MobAgentUtils.addAgent(mContext, "xqd_community_topic_notice_exposure",
                    Pair.create("contentid", String.valueOf(mainEntity.popWork.id))
            );
            // 添加图片弹窗
            DialogManage.getInstance().showXqdStoryDiscoveryDialog(mContext, mainEntity.popWork.img,mainEntity.popWork.id);
        }
    }

    /**
     * 显示卡片view
     * 从列表中取出话题卡片项并移除，交给父fragment显示
     */
    private void showTopicCardView(List<DiscoveryDynamicEntity> discoveryDynamicEntityList) {
        // Only the first show-type-7 entry is used, because the loop breaks after it. If clone
        // throws, the position stays -1, so nothing is removed and no card is shown. Example: [a,
        // card, b] gives a clone of card's topic list, position 1, and the list becomes [a, b].
        RecommendTopicEntity topicRecommendEntity = null;
        int topicCardViewPosition = -1;
        for (DiscoveryDynamicEntity entity:discoveryDynamicEntityList) {
            if (entity.getShowType() == 7){//从所有动态列表中 显示卡片这一项，然后存一下
                try {
                    topicRecommendEntity = entity.getTopicRecommendList().clone();
                    topicCardViewPosition = discoveryDynamicEntityList.indexOf(entity);//最重要的是干掉这个配置项
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                break;
            }

        }
        // Removal happens after the loop instead of inside it, which avoids a
        // ConcurrentModificationException from changing the list during the for-each.
        if (topicCardViewPosition >= 0){
            discoveryDynamicEntityList.remove(topicCardViewPosition);
        }
        if (topicRecommendEntity != null){
            //卡片显示滑动相关的逻辑
            ((DiscoveryAllFragment)getParentFragment()).refreshTopicCardView(topicRecommendEntity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Besides logging the page-leave event, stops any scroll still running in the feed while
        // the fragment is paused.
        MobAgentUtils.addPageAgent(mContext, "xqd_home_leftpage_recommend", pageId);
        rvInfoFlow.stopScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_home_page_recommend", pageId);
    }

    /**
     * A single listener slot: each set call replaces the previous one, and passing null turns
     * notification off.
     */
    private OnArticleLoadDataSuccessListener onArticleLoadDataSuccessListener;
    public interface OnArticleLoadDataSuccessListener {
        void onArticleLoadDataSuccess();
    }

    public void setOnArticleLoadDataSuccessListener(OnArticleLoadDataSuccessListener onArticleLoadDataSuccessListener) {
        this.onArticleLoadDataSuccessListener = onArticleLoadDataSuccessListener;
    }


    /**
     * 新手栓墩
     */
    volatile boolean isMatchNewTaskGuide = false;//是否匹配到新手栓墩item
    volatile boolean isStartNewTask = false;//是否开始新手栓墩任务
    /**
     * Clears the match flag so a guide can run again even after an earlier one matched, then tries
     * immediately. If data or rows are not ready yet, the guard checks return.
     */
    public void startNewTask() {
        isStartNewTask = true;
        isMatchNewTaskGuide = false;
        showNewGuideView();
    }
    private void showNewGuideView() {
        // The guards run in order: there must be adapter data, a started task, a positive task id
        // with a bound list, and no match already made. Every retry re-checks all of them.
        if (discoveryDynamicAdapter == null || discoveryDynamicAdapter.getDataList() == null || discoveryDynamicAdapter.getDataList().size() == 0){
            //加载未完成或各种原因，没数据时先不显示新手引导
            return;
        }
        if (!isStartNewTask){
            //没开始新手引导任务
            return;
        }
        final int taskId = TaskGuideManager.getInstance().getTaskId();
        if (taskId <= 0 || rvInfoFlow == null){
            //没配置新手引导需求时，直接返回
            return;
        }
        if(isMatchNewTaskGuide){
            return;
        }
        // The rows scanned below are the child views the RecyclerView currently has attached.
        rvInfoFlow.scrollToPosition(0);//最后转到第0个item。
        Log.d(TAG, "showNewGuideView childCount: " + rvInfoFlow.getChildCount());
        if (rvInfoFlow.getChildCount() > 0){
            // Child views are checked in layout order; rows whose holder is not a
            // DynamicViewHolder are skipped, so the first dynamic row becomes the guide target.
            for (int i = 0; i < rvInfoFlow.getChildCount(); i++) {
                Log.d(TAG, "showNewGuideView i: " +i );
                View childView = rvInfoFlow.getChildAt(i);
                if (!((rvInfoFlow.getChildViewHolder(childView)) instanceof DynamicViewHolder)){
                    continue;
                }
                // The flags flip before any delayed work is posted, so a pending one-second retry
                // returns at the match check. Any other positive task id also counts as matched,
                // so no guide is shown and no retry is queued.
                isMatchNewTaskGuide = true;
                isStartNewTask = false;
                Log.d(TAG, "showNewGuideView DynamicViewHolder");
                if (taskId == 111){
                    //评论任务
                    Fragment fragment = getParentFragment();
                    if (fragment != null && fragment instanceof DiscoveryAllFragment){
                        ((DiscoveryAllFragment)fragment).scrollToY(); // 跳到所有fragment的推荐
                    }
                    // Two chained 50 ms delays run here. The first follows the parent scroll and
                    // moves the list down by half the row's visible height: a visible rect from
                    // 400 to 1000 scrolls by 300 px. The second passes the row's ll_comment view
                    // to startNewCommentTask.
                    new Handler().postDelayed(() -> {
                        Rect rect = new Rect();
                        childView.getGlobalVisibleRect(rect);
                        rvInfoFlow.scrollBy(0,(rect.bottom - rect.top)/2);//向下滚动
                        new Handler().postDelayed(() -> TaskGuideManager.getInstance().startNewCommentTask(getActivity(), childView.findViewById(R.id.ll_comment)), 50);
                    }, 50);
                }else if (taskId == 112){
                    //点赞任务
                    Fragment fragment = getParentFragment();
                    if (fragment != null && fragment instanceof DiscoveryAllFragment){
                        ((DiscoveryAllFragment)fragment).scrollToY(); // 跳到所有fragment的推荐
                    }
                    // Same sequence as the comment task, but the row's ll_praise view goes to
                    // startNewPraiseTask.
                    new Handler().postDelayed(() -> {
                        Rect rect = new Rect();
                        childView.getGlobalVisibleRect(rect);
                        rvInfoFlow.scrollBy(0,(rect.bottom - rect.top)/2);//向下滚动
                        new Handler().postDelayed(() -> TaskGuideManager.getInstance().startNewPraiseTask(getActivity(), childView.findViewById(R.id.ll_praise)), 50);
                    }, 50);
                }else if (taskId == 113){
                    //关注用户任务
                    Fragment fragment = getParentFragment();
                    if (fragment != null && fragment instanceof DiscoveryAllFragment){
                        ((DiscoveryAllFragment)fragment).scrollToTop(); // 跳到所有fragment的推荐
                    }
                    // The follow task leaves the list where it is: it calls scrollToTop on the
                    // parent instead of scrollToY, then after one 50 ms delay passes the row's
                    // rightMenuTv view.
                    new Handler().postDelayed(() -> TaskGuideManager.getInstance().startNewFollowUserTask(getActivity(), childView.findViewById(R.id.rightMenuTv)), 50);
                }
                break;
            }
            // A retry is scheduled only when rows were attached but none was a DynamicViewHolder;
            // with zero children, no retry is queued.
            if (!isMatchNewTaskGuide){
                new Handler().postDelayed(this::showNewGuideView, 1000);//隔1秒循环
            }
        }
    }
}
