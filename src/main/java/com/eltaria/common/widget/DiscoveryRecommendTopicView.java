/*
 * Fetches recommended hot topics from the discovery API when init runs, then fills the hotTopicRv
 * list already in this layout through DiscoveryHotTopicAdapter. Tapping an item does one of three
 * things: it shows a toast while editing, it records the selected topic and tells the listener on
 * the publish page, or it logs events and opens the topic detail screen. On the info-flow page
 * with more than three topics, a Handler loop scrolls the list every 8 seconds. Attach, detach and
 * visibility callbacks start or stop that loop, and they depend on recommendHeadEntity and
 * hotTopicAdapter, which stay null until the request succeeds.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.adapter.DiscoveryHotTopicAdapter;
import com.eltaria.discovery.entity.RecommendHeadEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.flow.TopicEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 推荐话题view
 */
public class DiscoveryRecommendTopicView extends LinearLayout {
    /**
     * Page type values compared with equals in refreshHotTopic and in every timer-start condition;
     * INFO_FLOW_PAGE_TYPE is also the default.
     */
    public static final String INFO_FLOW_PAGE_TYPE = "社区信息流";
    public static final String PUBLISH_HOT_PAGE_TYPE = "社区发布推荐话题";
    public static final String SEARCH_INFO_FLOW_PAGE_TYPE = "搜索动态tab";
    /**
     * Response of fetchRecommendHotTopic, null until onSuccess; its top list sets the item count
     * and the scroll targets.
     */
    RecommendHeadEntity recommendHeadEntity;
    private String pageType = INFO_FLOW_PAGE_TYPE;
    RecyclerView hotTopicRv;
    /**
     * The scroll task currently posted to handler, kept so endTimer can remove it.
     */
    Runnable runnable;
    /**
     * Created with the constructing thread's Looper, so scroll tasks run on the UI thread.
     */
    final Handler handler = new Handler();
    /**
     * Last chosen topic, written by the adapter's select callback or by an item click on the
     * publish page.
     */
    public TopicEntity selectTopic;
    DiscoveryHotTopicAdapter hotTopicAdapter;
    /**
     * When true, item clicks only show a toast and never change selection.
     */
    boolean editDynamic;
    OnTopicListener listener;

    public interface OnTopicListener{
        void onSelectItem(TopicEntity topicEntity);
    }

    public DiscoveryRecommendTopicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addListener(OnTopicListener listener){
        this.listener = listener;
    }

    /**
     * Must run after the child views exist, since the success path looks them up with
     * findViewById. Each call sends a new request, and the result is delivered on the main thread
     * by observeOn.
     */
    public void init(String pageType, boolean editDynamic){
        this.pageType = pageType;
        this.editDynamic = editDynamic;

        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).fetchRecommendHotTopic()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new JsonConsumer<RecommendHeadEntity>(getContext()) {
                @Override
                public void onSuccess(RecommendHeadEntity bean) throws Exception {
                    super.onSuccess(bean);

                    // Store the response first, because refreshHotTopic and the timer read it from
                    // the field.
                    recommendHeadEntity = bean;
                    refreshHotTopic();
                }
            }, new ThrowableConsumer(getContext()) {
                @Override
                public boolean onErrorAll(int code, String msg) throws Exception {
                    return super.onErrorAll(code, msg);
                }
            });
    }

    /**
     * 刷新热门话题
     */
    private void refreshHotTopic(){
        // Nothing is bound until a response has arrived.
        if(recommendHeadEntity == null){
            return;
        }

        hotTopicRv = findViewById(R.id.hotTopicRv);
        findViewById(R.id.titleMoreTv).setOnClickListener(v -> {
            MobAgentUtils.addAgent(getContext(),"xqd_interest_hottopic_more", new Pair<>("pagename", pageType));
            MobAgentUtils.addAgent(getContext(),"xqd_search_morecontent");
            ARouter.getInstance().build("/app/DiscoveryTopicListActivity").navigation();
        });

        RelativeLayout hotTopicRl = findViewById(R.id.hotTopicRl);
        // An empty topic list hides the whole view; that visibility change also reaches
        // onVisibilityChanged, which stops any running loop.
        if(recommendHeadEntity.top.size() == 0){
            setVisibility(GONE);
        }else{
            hotTopicRl.setVisibility(VISIBLE);
            // A fresh adapter is built on every refresh, and the timer conditions test this field
            // for non-null.
            hotTopicAdapter = new DiscoveryHotTopicAdapter(getContext(), pageType, editDynamic);
            hotTopicRv.setLayoutManager(new LinearLayoutManager(getContext()));
            hotTopicAdapter.addListener(new DiscoveryHotTopicAdapter.OnAdapterListener() {
                @Override
                public void onSelectItem(TopicEntity topic) {
                    selectTopic = topic;
                }
            });
            hotTopicRv.setAdapter(hotTopicAdapter);
            hotTopicAdapter.setDataList(recommendHeadEntity.top);
            hotTopicAdapter.setOnItemClickListener((view, position) -> {
                if(editDynamic){
                    AppToast.showCustomText1(getContext(), "再编辑不支持选择和修改讨论话题");
                    return;
                }

                // On the publish page, a tap marks the topic in the adapter and redraws all rows,
                // then reports it; on every other page it opens the topic.
                if(PUBLISH_HOT_PAGE_TYPE.equals(pageType)){
                    selectTopic = hotTopicAdapter.getDataList().get(position);
                    hotTopicAdapter.setSelectTopic(selectTopic);
                    hotTopicAdapter.notifyDataSetChanged();
                    if(listener != null){
                        listener.onSelectItem(selectTopic);
                    }
                }else{
                    TopicEntity topic = hotTopicAdapter.getDataList().get(position);
                    MobAgentUtils.addAgent(getContext(), "xqd_home_feed_hottopic", new Pair<>("topic_name",topic.getTitle()));
                    MobAgentUtils.addAgent(getContext(),"xqd_search_content", new Pair<>("title", topic.getTitle()));
                    // The id string is parsed to int; a non-numeric id makes parseInt throw
                    // NumberFormatException.
                    TopicDetailActivity.startSelf(getContext(), Integer.parseInt(topic.getId()));
                }
            });
            //在“社区信息流”中，如果话题超过3个，则热门话题轮播
            if(pageType.equals(INFO_FLOW_PAGE_TYPE) &&  recommendHeadEntity.top.size() > 3){
                startTimer();
            }
        }
    }

    /**
     * 轮播热门话题
     */
    private void startTimer(){
        // Remove any pending task first so only one scroll loop is ever queued.
        endTimer();
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                int size = recommendHeadEntity.top.size();

                int targetPos;
                LinearLayoutManager manager = (LinearLayoutManager)hotTopicRv.getLayoutManager();
                // Adding 1 turns the last fully visible index into a count of rows shown, e.g.
                // index 2 gives 3.
                int lastPos = manager.findLastCompletelyVisibleItemPosition();
                lastPos += 1;
                // For 5 topics with rows 0–2 visible (lastPos 3), the target is 4; once later rows
                // are visible, the target is 0. For 8 topics the targets step 5, then 7, then 0.
                // Above 9 topics it always returns to 0.
                if(size <= 6){
                    if(lastPos <= 3){
                        targetPos = size -1;
                    }else{
                        targetPos = 0;
                    }
                }else{
                    if(size <= 9){
                        if(lastPos <= 3){
                            targetPos = 5;
                        }else if(lastPos <= 6){
                            targetPos = size -1;
                        }else{
                            targetPos = 0;
                        }
                    }else{
                        targetPos = 0;
                    }
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) hotTopicRv.getLayoutManager();
                if(targetPos == 0){
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }else{
                    // Scrolls to two rows before the target, e.g. target 4 puts item 2 at the top
                    // so the target sits two rows below it.
                    targetPos -= 2;
                    layoutManager.scrollToPositionWithOffset(targetPos, 0);
                }

                // Reposts itself, so the loop runs until endTimer removes it.
                handler.postDelayed(runnable, 8000);
            }
        },8000);
    }

    private void endTimer(){
        if(runnable != null){
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop after re-attachment, because detaching stopped it; these are the same
        // conditions refreshHotTopic uses to start it.
        if(getVisibility() == VISIBLE && hotTopicAdapter != null && pageType.equals(INFO_FLOW_PAGE_TYPE)
                && recommendHeadEntity.top.size() > 3){
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stop the loop so the handler does not keep scrolling a detached view.
        endTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This fires for changes to this view or any ancestor. Only a visible state with a loaded
        // adapter of more than one item restarts the loop; any other state stops it.
        if(visibility == VISIBLE && hotTopicAdapter != null && hotTopicAdapter.getItemCount() > 1
                && pageType.equals(INFO_FLOW_PAGE_TYPE) && recommendHeadEntity.top.size() > 3){
            startTimer();
        }else{
            endTimer();
        }
    }
}
