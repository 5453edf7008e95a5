/*
 * Shows free-trial goods in a header list above a two-column staggered grid of topic posts, and
 * keeps each post's praise count in step with broadcasts. Initial load, pull-to-refresh and
 * load-more all call fetchGoodsList; its success handler stores topicId and bannerUrl, fills the
 * goods list, then calls fetchTopicList. That second request uses the stored topicId and the
 * shared currentPage to replace or append posts. A praise broadcast changes the matching post in
 * place, with no network call.
 */
package com.eltaria.discovery.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.adapter.CommunityTrialItemAdapter;
import com.eltaria.discovery.adapter.DiscoveryFreeTrialTopicAdapter;
import com.eltaria.discovery.entity.CommunityTrialGoodBean;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryThemePageEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DiscoveryFreeTrialFragment extends BaseFragment {


    /**
     * Scoped to the host activity, so other fragments of the same activity that ask the provider
     * for this class get this instance.
     */
    public DiscoveryViewModel discoveryViewModel;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private DiscoveryFreeTrialTopicAdapter discoveryFreeTrialTopicAdapter;

    private CommunityTrialItemAdapter communityTrialItemAdapter;
    /**
     * Page numbering starts at 1. Page 1 replaces the topic list and ends the refresh spinner; any
     * higher page appends and ends the load-more spinner.
     */
    private int currentPage = 1;

    private ImageView topBannerIv;
    private ImageView stepsIv;

    private RecyclerView goodsRv;
    private View headerView;

    //当前专题的ID
    private int topicId = 0;

    /**
     * Stays empty until a goods response sets it, so banner clicks do nothing before then.
     */
    private String bannerUrl = "";

    /**
     * The request runs on the IO scheduler and its callbacks run on the main thread, so they can
     * touch views and adapters directly.
     */
    private void fetchGoodsList() {
        RetrofitManager.getRetrofit().create(IAppApi.class).fetchGoodsLit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CommunityTrialGoodBean>(mContext) {
                    @Override
                    public void onSuccess(CommunityTrialGoodBean bean) throws Exception {
                        // A null body returns early, so no spinner is stopped and no topic request
                        // is made.
                        if (null == bean) {
                            return;
                        }
                        topicId = bean.getTopicId();
                        bannerUrl = bean.getExperienceUrl();
                        // An empty or null goods list keeps the goods already shown rather than
                        // clearing them.
                        if (bean.getGoods() != null && bean.getGoods().size() > 0) {
                            communityTrialItemAdapter.setDataList(bean.getGoods());
                        }

                        // Called only after topicId has been set from this response, so the topic
                        // request always uses the current topic.
                        fetchTopicList();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorMode, String message) throws Exception {
                        // A positive errorMode is reported as handled; the spinner matching
                        // currentPage is stopped on this path.
                        if (currentPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        return errorMode > 0;
                    }
                });
    }

    private void fetchTopicList() {
        // Sends the topicId stored by the goods response and the page in currentPage.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).getThemePageInfo(topicId, 2, currentPage, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryThemePageEntity>(mContext) {
                    @Override
                    public void onSuccess(DiscoveryThemePageEntity entity) throws Exception {
                        // Spinners are stopped here on success, before the data check, so an empty
                        // page still ends the spinner.
                        if (currentPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A null or empty page leaves the list as it is. For example, after pages
                        // 1 and 2 have loaded, load-more sets currentPage to 3 and appends page 3
                        // only if it has items.
                        if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                            if (currentPage == 1) {
                                discoveryFreeTrialTopicAdapter.setDataList(entity.getList());
                            } else {
                                discoveryFreeTrialTopicAdapter.addAll(entity.getList());
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorMode, String message) throws Exception {
                        // Returns true only when errorMode is positive.
                        return errorMode > 0;
                    }
                });

    }

    public static DiscoveryFreeTrialFragment newInstance() {

        return new DiscoveryFreeTrialFragment();
    }

    @Override
    public void initParams() {
        super.initParams();
        // Registered with a suffix only. onReceive prefixes the package name to build the full
        // action and compares it with the intent's action.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = mContext.getPackageName() + ".refresh.discovery.praise";
                if (action.equals(intent.getAction())) {
                    String dynamicId = intent.getStringExtra("dynamicId");
                    // A missing flag reads as false, which decrements the count. Broadcasts with
                    // an empty or missing dynamicId are ignored.
                    boolean parsieStatus = intent.getBooleanExtra("parsieStatus", false);
                    if (!TextUtils.isEmpty(dynamicId)) {
                        refreshDataWhenPraise(dynamicId, parsieStatus);
                    }
                }
            }
        }, ".refresh.discovery.praise");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        discoveryViewModel = new ViewModelProvider(requireActivity(), new DiscoveryViewModel.Factory(requireActivity().getApplication())).get(DiscoveryViewModel.class);
        topBannerIv = view.findViewById(R.id.topBannerIv);
        stepsIv = view.findViewById(R.id.stepsIv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Two vertical columns of varying height.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        discoveryFreeTrialTopicAdapter = new DiscoveryFreeTrialTopicAdapter(mContext);
        // The header and the goods adapter are created only while headerView is null, so they are
        // built once per fragment instance.
        if (null == headerView) {
            // Inflating against recyclerView with attach set to false gives the header layout
            // params without adding it to the list directly.
            headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_free_trial_goods, recyclerView, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            // A full-span header fills the width of both grid columns instead of sitting in one.
            layoutParams.setFullSpan(true);
            headerView.setLayoutParams(layoutParams);
            discoveryFreeTrialTopicAdapter.addHeaderView(headerView);
            goodsRv = headerView.findViewById(R.id.goodsRv);
            goodsRv.setLayoutManager(new LinearLayoutManager(mContext));
            communityTrialItemAdapter = new CommunityTrialItemAdapter(mContext);
            goodsRv.setAdapter(communityTrialItemAdapter);
        }
        recyclerView.setAdapter(discoveryFreeTrialTopicAdapter);
        discoveryFreeTrialTopicAdapter.setListener((v, action, position, data) -> {
            DiscoveryDynamicEntity communityTopic = discoveryFreeTrialTopicAdapter.getDataList().get(position);
            // action 2 is the praise button
            if (action == 2) {
                // Only sends the praise request. The shown count is changed later by
                // refreshDataWhenPraise when the praise broadcast arrives.
                discoveryViewModel.praise(mContext, 1, String.valueOf(communityTopic.getId()));
            }
        });
        discoveryFreeTrialTopicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DiscoveryDynamicEntity communityTopic = discoveryFreeTrialTopicAdapter.getDataList().get(position);
                if (communityTopic == null) {
                    return;
                }
                // Opens the post detail screen, passing the post id as a string and a source
                // label.
                ARouter.getInstance().build("/app/HomeDynamicDetailActivity").withString("dynamic_id", String.valueOf(communityTopic.getId())).withString("pageFrom", "0元体验-详情").navigation(mContext);
            }

        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to page 1 so the topic response replaces the list.
                currentPage = 1;
                fetchGoodsList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, and the goods list is fetched again as
                // well, because topics load only through that chain.
                currentPage++;
                fetchGoodsList();
            }
        });

        topBannerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bannerUrl)) {
                    // The stored URL is opened through ActivityConTroller.
                    ActivityConTroller.toPage(mContext, bannerUrl);
                }
            }
        });
    }

    @Override
    public Object layout() {

        // Returns the layout resource id, boxed as an Object.
        return R.layout.fragment_free_trail_discovery;
    }

    @Override
    public void loadData() {
        // Starts the goods-then-topics chain with the current page, which is 1 for a fresh
        // fragment.
        fetchGoodsList();
    }


    /**
     * 点赞之后刷新数据
     */
    public void refreshDataWhenPraise(String dynamicId, boolean parsieStatus) {
        // The adapter is null until initViews has run, and then there is nothing to update.
        if (discoveryFreeTrialTopicAdapter == null) {
            return;
        }
        for (DiscoveryDynamicEntity entity : discoveryFreeTrialTopicAdapter.getDataList()) {
            // Ids are compared as strings, so an entity id of 42 matches the extra "42".
            if (String.valueOf(entity.getId()).equals(dynamicId)) {
                if (parsieStatus) {
                    // true adds one and false subtracts one. The count is not checked against a
                    // lower bound.
                    entity.setPraiseNum(entity.getPraiseNum() + 1);
                } else {

                    entity.setPraiseNum(entity.getPraiseNum() - 1);
                }
                entity.setPraise(parsieStatus);
                int index = discoveryFreeTrialTopicAdapter.getDataList().indexOf(entity);
                // The "ACTION_PRAISE" payload lets the adapter redraw just the praise part of that
                // item instead of rebinding the whole item.
                discoveryFreeTrialTopicAdapter.notifyItemChanged(index, "ACTION_PRAISE");
                // Only the first post with a matching id is updated.
                break;
            }
        }
    }
}
