/*
 * Shows a paged, pull-to-refresh list of topics and opens a topic's detail screen when one is
 * tapped. initViews sets up the list view, builds the view model and observes its topic list;
 * refresh and load-more both call fetchTopicList with the shared page counter, and loadData sends
 * the first request. Each delivered list is handled as the answer for the current page: the first
 * page replaces the list, later pages are appended, and an empty or null result turns off
 * load-more. loadData relies on initViews having run first, because viewModel is only assigned
 * there.
 */
package com.eltaria.discovery.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.media.base.BaseFragment;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.adapter.DiscoverTopicAdapter;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;

public class DiscoverTopicFragment extends BaseFragment {
    private LRecyclerView themeRv;
    private DiscoverTopicAdapter mTopicAdapter;
    private DiscoveryViewModel viewModel;

    private final int FIRST_PAGE = 1;
    /**
     * Next page number to request. The observer advances it only after a page arrives with items,
     * so a failed or empty page is asked for again.
     */
    private int page = 1;
    private final int PAGE_SIZE = 10;

    public static DiscoverTopicFragment newInstance() {
        DiscoverTopicFragment fragment = new DiscoverTopicFragment();
        return fragment;
    }

    @Override
    public boolean initParams() {
        getArguments();
        return false;
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        themeRv = (LRecyclerView) v.findViewById(R.id.themeRv);
        // Only built when absent, so a rebuilt view reuses the existing adapter and its data.
        if (mTopicAdapter == null) {
            mTopicAdapter = new DiscoverTopicAdapter(mContext);
        }
        themeRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        themeRv.setAdapter(new LRecyclerViewAdapter(mTopicAdapter));
        themeRv.setPullRefreshEnabled(true);
        themeRv.setLoadMoreEnabled(true);

        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);
        viewModel.getTopicListObservable().observe(this, new Observer<List<TopicEntity>>() {
            @Override
            public void onChanged(@Nullable List<TopicEntity> topicEntities) {
                // Called on every delivery, empty or not, so the list's pending pull or load state
                // is closed in each case.
                themeRv.refreshComplete(0);
                if (page == FIRST_PAGE) {//第一页数据
                    mTopicAdapter.clear();
                    if (topicEntities != null && topicEntities.size() > 0) {
                        //前三个标记为热门
                        for (int i = 0; i < Math.min(topicEntities.size(), 3); i++) {
                            TopicEntity entity = topicEntities.get(i);
                            if (null != entity) {
                                entity.setHotType(true);
                            }
                        }
                        mTopicAdapter.addAll(topicEntities);
                        // For example, 10 items on page 1 move page to 2, so the next load-more
                        // asks for page 2.
                        page++;
                    } else {//如果没有话题不可加载更多
                           themeRv.setNoMore(true);
                    }

                } else {
                    if (topicEntities != null && topicEntities.size() > 0) {
                        mTopicAdapter.addAll(topicEntities);
                        page++;
                    }else{//没有更多数据时不可加载更多
                        themeRv.setNoMore(true);
                    }
                }

            }
        });

        themeRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to the first page makes the observer clear the adapter and flag the
                // hot items again. After pages 1 to 3 have loaded, page is 4 and returns to 1
                // here.
                page = FIRST_PAGE;
                viewModel.fetchTopicList(getActivity().getApplication(), page, PAGE_SIZE);
            }
        });
        themeRv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                viewModel.fetchTopicList(getActivity().getApplication(), page, PAGE_SIZE);
            }
        });
        mTopicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's own data list, the same list filled by addAll
                // above.
                TopicEntity topicEntity = mTopicAdapter.getDataList().get(position);
                String id = topicEntity.getId();
                // An empty id skips both the analytics event and the navigation. A non-numeric id
                // makes Integer.parseInt throw NumberFormatException.
                if (!TextUtils.isEmpty(id)) {
                    AbstractMap<String, String> map = new LinkedHashMap<>();
                    map.put("topic_name", topicEntity.getTitle());
                    map.put("from_page", "话题tab");
                    MobAgentUtils.addAgent(getContext(), 1, "discover_click_topic", map);
                    TopicDetailActivity.startSelf(mContext,Integer.parseInt(id));
                }
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discover_topic;
    }

    @Override
    public void loadData() {
        super.loadData();
        // First request uses the current page, normally FIRST_PAGE, with PAGE_SIZE 10.
        viewModel.fetchTopicList(getActivity().getApplication(), page, PAGE_SIZE);
    }
}
