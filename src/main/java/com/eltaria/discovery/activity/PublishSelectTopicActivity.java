/*
 * Shows a list of topics that the user can pick for a post, and returns the chosen TopicEntity to
 * the caller as the Parcelable "topic_data" extra with RESULT_OK. Two LiveData streams from
 * DiscoveryViewModel feed the screen: the full topic list fills the adapter, and a short list of
 * featured topics drives the header view. The header's two icons pick the first and second
 * featured topics. Tapping a row picks that row's topic. In every case the activity finishes right
 * after setting the result.
 */
package com.eltaria.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.adapter.PublishSelectTopicAdapter;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.widget.flow.TopicEntity;

import java.util.List;

public class PublishSelectTopicActivity extends BaseActivity {

    public LRecyclerView themeRv;
    public DiscoveryViewModel viewModel;
    public PublishSelectTopicAdapter mTopicAdapter;
    public ImageView publishSelectHelpIv, publishSelectTalkIv;
    public FrameLayout topTopicView;
    public List<TopicEntity> topTopicEntities;

    /**
     * The caller receives the picked topic in onActivityResult under reqCode; no result is set if
     * the user leaves without choosing.
     */
    public static void startSelf(Activity activity, int reqCode) {
        Intent intent = new Intent(activity, PublishSelectTopicActivity.class);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public void initViews(View view) {
        themeRv = view.findViewById(R.id.themeRv);
        publishSelectHelpIv = view.findViewById(R.id.publishSelectHelpIv);
        publishSelectTalkIv = view.findViewById(R.id.publishSelectTalkIv);
        topTopicView = view.findViewById(R.id.topTopicView);
        getTitleBarHelper().setTitle("选择话题");
        // The adapter is made only once, so a second initViews call reuses it and keeps its data.
        if (mTopicAdapter == null) {
            mTopicAdapter = new PublishSelectTopicAdapter(mContext);
        }
        themeRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The list is wrapped in LRecyclerViewAdapter, and paging and pull-to-refresh are turned
        // off, so every row comes from one fetch.
        themeRv.setAdapter(new LRecyclerViewAdapter(mTopicAdapter));
        themeRv.setLoadMoreEnabled(false);
        themeRv.setPullRefreshEnabled(false);

        // Returns the first featured topic. It reads topTopicEntities, which stays null until the
        // featured-topic observer has fired.
        publishSelectHelpIv.setOnClickListener(v -> {
            TopicEntity entity = topTopicEntities.get(0);
            Intent intent = new Intent();
            // The cast succeeds only if TopicEntity implements Parcelable at runtime; the same key
            // is read back by the caller.
            intent.putExtra("topic_data", (Parcelable) entity);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        publishSelectTalkIv.setOnClickListener(v -> {
            // With fewer than two featured topics there is no second one to return, so the tap
            // does nothing and the screen stays open.
            if (topTopicEntities.size() < 2) {
                return;
            }
            TopicEntity entity = topTopicEntities.get(1);
            Intent intent = new Intent();
            intent.putExtra("topic_data", (Parcelable) entity);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_select_discover_topic;
    }

    @Override
    public void loadData() {
        // The ViewModel is scoped to this activity and built by a factory that receives the
        // Application.
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication())).get(DiscoveryViewModel.class);
        viewModel.getTopicListObservable().observe(this, new Observer<List<TopicEntity>>() {
            @Override
            public void onChanged(@Nullable List<TopicEntity> topicEntities) {
                //列表相关变化
                mTopicAdapter.clear();
                if (topicEntities != null && topicEntities.size() > 0) {
                    mTopicAdapter.addAll(topicEntities);
                }
            }
        });

        viewModel.getTopicHTObservable().observe(this, new Observer<List<TopicEntity>>() {
            @Override
            public void onChanged(List<TopicEntity> topicEntities) {
                // The latest featured list is kept for the header icon handlers, and the header is
                // hidden whenever there is nothing to show.
                topTopicEntities = topicEntities;
                if (topTopicEntities == null || topicEntities.isEmpty()) {
                    topTopicView.setVisibility(View.GONE);
                    return;
                }
                topTopicView.setVisibility(View.VISIBLE);
            }
        });
        mTopicAdapter.setOnItemClickListener((view, position) -> {
            // The position is used directly as an index into the adapter's data list.
            TopicEntity entity = mTopicAdapter.getDataList().get(position);
            Intent intent = new Intent();
            intent.putExtra("topic_data", (Parcelable) entity);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        // Both fetches are started after the observers are registered, and their results arrive
        // through the observers above.
        viewModel.fetchTopicHelpTalk(getApplication());
        viewModel.fetchTopicList(getApplication(), 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a page event with this page's pageId on entry; onStop reports a matching leave
        // event.
        MobAgentUtils.addPageAgent(mContext,"xqd_community_page_release_topic",pageId);
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addPageAgent(mContext,"xqd_community_leftpage_release_topic",pageId);
    }
}
