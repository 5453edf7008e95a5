/*
 * Shows a recommended-topics card. init fetches the banner topic data on an IO thread, then on the
 * main thread stores the response and calls refreshHotTopic. refreshHotTopic binds the child
 * views, lists at most three topics and wires the clicks. The card hides itself when the response
 * or its list is null or empty, and shows itself otherwise. refreshData simply repeats the fetch.
 * Child views are looked up by id, not inflated here, so they must already be inside this layout
 * when a response arrives.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.BannerTopicBean;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.adapter.V6700DiscoveryHotTopicAdapter;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.flow.TopicEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class V6700DiscoveryRecommendTopicView extends ConstraintLayout {
    ImageView topicIconIv;
    RecyclerView hotTopicRv;
    V6700DiscoveryHotTopicAdapter hotTopicAdapter;
    BannerTopicBean recommendHeadEntity;
    public TopicEntity selectTopic;
    public V6700DiscoveryRecommendTopicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(OnTopicListener listener){
        this.listener = listener;
    }

    /**
     * Each call issues a new request and rebinds the card when that request returns.
     */
    public void init() {
            IDiscoveryApi api = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);
            api.fetchRecommendBannerTopic()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<BannerTopicBean>(getContext()) {
                        @Override
                        public void onSuccess(BannerTopicBean recommendHeadEntity) throws Exception {
                            super.onSuccess(recommendHeadEntity);
                            V6700DiscoveryRecommendTopicView.this.recommendHeadEntity = recommendHeadEntity;
                            refreshHotTopic();
                        }

                    }, new ThrowableConsumer(getContext()) {
                        // Errors go only to the base consumer, so the card keeps whatever
                        // visibility and data it already had.
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            return super.onErrorAll(code, message);
                        }
                    });
    }

    public interface OnTopicListener{
        void onSelectItem(TopicEntity item);
    }

    OnTopicListener listener;
    /**
     * A new layout manager and adapter are built on every refresh, so item clicks always read the
     * list from the latest response.
     */
    private void refreshHotTopic() {
        if(recommendHeadEntity == null){
            setVisibility(GONE);
            return;
        }

        topicIconIv = findViewById(R.id.topicIconIv);
        hotTopicRv = findViewById(R.id.hotTopicRv);
        hotTopicRv.setLayoutManager(new LinearLayoutManager(getContext()));
        hotTopicAdapter = new V6700DiscoveryHotTopicAdapter(getContext());
        hotTopicRv.setAdapter(hotTopicAdapter);

        // The position indexes the adapter's current list, whose entry supplies the topic id
        // passed to the detail screen.
        hotTopicAdapter.setOnItemClickListener((view, position) -> {
            BannerTopicBean.ListBean entity = hotTopicAdapter.getDataList().get(position);
            TopicDetailActivity.startSelf(getContext(), entity.getId());
        });

        // A list of five topics yields subList(0, 3) and a list of two yields subList(0, 2). The
        // result is a view over the response list, not a copy.
        if(recommendHeadEntity.getList()==null||recommendHeadEntity.getList().isEmpty()){
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            hotTopicAdapter.setDataList(recommendHeadEntity.getList().subList(0, Math.min(3, recommendHeadEntity.getList().size())));
        }

        findViewById(R.id.titleMoreTv).setOnClickListener(v->{
            MobAgentUtils.addAgent(getContext(), "xqd_sqrmbanner_moretopics_click");
            ARouter.getInstance().build("/app/DiscoveryTopicListActivity").navigation();
        });
        GlideMediaUtil.loadIcon(getContext(), R.drawable.icon_topic_hot_gif, topicIconIv);
    }

    public void refreshData() {
        init();
    }
}
