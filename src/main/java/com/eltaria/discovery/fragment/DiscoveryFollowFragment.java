/*
 * Shows posts from followed users under a header listing the followed accounts, and falls back to
 * a list of recommended users when the feed is empty. onCreate starts two requests: fetchFollower
 * fills myFollowerList for the header, and fetchFollowerListWhenEmpty fills followerList for the
 * empty-state adapter. handlerEmptyView switches between the two views and tells the parent
 * fragment whether to show its right menu or publish button. Following someone, singly or in bulk,
 * reloads both the follow list and the feed, while lastScrollDy decides whether MainActivity shows
 * its back-to-top button.
 */
package com.eltaria.discovery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.DiscoveryFollowView;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.adapter.DiscoveryFollowEmptyAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryFollowResponse;
import com.eltaria.discovery.entity.RecommendFollowerEntity;
import com.eltaria.discovery.entity.RecommendTalentEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.home.HomeCallBackImp;
import com.eltaria.home.MainActivity;
import com.eltaria.home.v9200.V9200FollowFragment;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DiscoveryFollowFragment extends DiscoveryInfoFlowAbsFragment {

    public static DiscoveryFollowFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryFollowFragment fragment = new DiscoveryFollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String TAG = DiscoveryFollowFragment.class.getSimpleName();
    private LinearLayout emptyLl;
    private TextView followBtn;
    private RecyclerView recyclerView;
    private DiscoveryFollowEmptyAdapter mEmptyAdapter;
    /**
     * Set after the first non-empty follow list arrives, so the unread-count broadcast goes out at
     * most once per fragment instance.
     */
    private boolean isFistShowUnRead;
    private final int FIRST_PAGE = 1;
    private int emptyFollowPage = FIRST_PAGE;
    /**
     * Cached recommendations, kept so handlerEmptyView can fill the adapter even if the request
     * finished before the empty view appeared.
     */
    private List<RecommendFollowerEntity> followerList = new ArrayList<>();
    /**
     * After a successful fetch this is never null, because a missing list is replaced by an empty
     * one.
     */
    List<IslandMemberBean> myFollowerList = new ArrayList<>();
    private View headerView; //我的关注

    private int lastScrollDy = 0;   //累计滚动的距离

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_follow;
    }

    @Override
    public int getDynamicPageType() {
        return DiscoveryDynamicAdapter.TYPE_DISCOVER_FOLLOW_SHOW;
    }

    @Override
    public int getRequestType() {
        return 2;
    }

    /**
     * With the discovery A/B test on, the follow feed is requested with lastPageWid and
     * currentPage from the base class; otherwise the base implementation runs.
     */
    @Override
    public void fetchInfoFlowData(boolean isRefresh) {
        if(ABTestUtils.isOpenDiscoveryTest()) {
            viewModel.getFollowDynamicList(mContext, 1, lastPageWid, currentPage, isRefresh);
        } else {
            super.fetchInfoFlowData(isRefresh);
        }
    }

    @Override
    public void handlerDataResult(List<DiscoveryDynamicEntity> baseRecyclerInfos) {
        super.handlerDataResult(baseRecyclerInfos);
        // Runs after the base handling of every page, requesting list ads with 10 as the argument.
        loadListAd(10);
    }

    /**
     * An empty feed fills the recommendation adapter from the cached followerList and logs an
     * exposure event; a non-empty feed builds or refreshes the follow header. The parent receives
     * show = !isEmpty. DiscoveryFragment and V6700DiscoveryFragment update their right menu,
     * V9200FollowFragment updates its publish button, and any other parent gets no call.
     */
    @Override
    public void handlerEmptyView(boolean isEmpty) {
        if (isEmpty) {
            mEmptyAdapter.setDataList(followerList);
            MobAgentUtils.addAgent(mContext, "xqd_community_follow_recommend_user_exposure");
        } else {
            refreshHeaderView();
        }
        boolean show = !isEmpty;
        if (getParentFragment() != null && getParentFragment() instanceof DiscoveryFragment) ((DiscoveryFragment) getParentFragment()).refreshRightMenuView(show);
        else if (getParentFragment() instanceof V6700DiscoveryFragment) ((V6700DiscoveryFragment) getParentFragment()).refreshRightMenuView(show);
        else {
            if (getParentFragment() instanceof V9200FollowFragment) ((V9200FollowFragment) getParentFragment()).updatePublishVisibility(show);
        }
    }

    /**
     * emptyLl is registered as the empty view before the base setup. The rest wires the
     * recommendation list with per-user follow, the follow-all button and the scroll tracking for
     * the back-to-top button.
     */
    @Override
    public void initViews(View view) {
        emptyLl = view.findViewById(R.id.emptyLl);
        setEmptyView(emptyLl);
        super.initViews(view);
        recyclerView = view.findViewById(R.id.recyclerView);
        followBtn = view.findViewById(R.id.followBtn);

        // Following one recommended user blocks the screen with a dialog; on success the follow
        // header and the feed are both reloaded.
        mEmptyAdapter = new DiscoveryFollowEmptyAdapter(getContext(), new DiscoveryFollowEmptyAdapter.OnAdapterListener() {
            @Override
            public void onFollow(String uid) {
                ProgressDialog.show(getActivity(), false,"请等待");
                RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                        .followAddOrCancel(uid)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String message) {
                                ProgressDialog.cancel();
                                fetchFollower(true);
                                loadData();
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                // Only positive error codes close the dialog and show the server
                                // message; the return value reports whether the error was handled
                                // here.
                                if (code > 0) {
                                    ProgressDialog.cancel();
                                    AppToast.showShortText(DiscoveryFollowFragment.this.mContext, message);
                                }
                                return code > 0;
                            }
                        });
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mEmptyAdapter);

        followBtn.setOnClickListener((view1) -> {
            long timeMillis = System.currentTimeMillis();
            // Clicks less than 1000 ms after the last accepted one are ignored. clickTime starts
            // at 0, so the first click always passes; a click 600 ms after an accepted one is
            // dropped, while one 1200 ms after goes through and becomes the new reference.
            if (timeMillis - clickTime > 1000) {
                clickTime = timeMillis;
                final HashSet<String> uids = mEmptyAdapter.getSelectHashSet();
                // A null or empty selection shows a toast and sends nothing.
                if (null != uids && uids.size() > 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_follow_recommend_user_followall");
                    ProgressDialog.show(getActivity(), false, "请求数据中");
                    // The requests are built on an I/O executor, one followAddOrCancel(uid, 1)
                    // call per selected uid, so three selected users give three observables; the
                    // size check above keeps the list non-empty.
                    AppExecutors.getInstance().computeIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            Iterator<String> iterator = uids.iterator();
                            ArrayList<Observable<?>> observables = new ArrayList<>();
                            while (iterator.hasNext()) {
                                String next = iterator.next();
                                observables.add(RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                                        .followAddOrCancel(next, 1));
                            }

                            // zip waits until every request has emitted and combines the results
                            // into one Object[], which is returned unchanged and never inspected.
                            // If any request fails, only the error consumer runs, and it just
                            // closes the dialog.
                            Observable.zip(observables, new Function<Object[], Object>() {
                                        @Override
                                        public Object apply(@NonNull Object[] objects) throws Exception {
                                            return objects;
                                        }
                                    })
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                                        @Override
                                        public void accept(Object o) {
                                           // On success, closing the dialog and reloading the
                                           // follows and the feed are posted on rvInfoFlow with a
                                           // 1000 ms delay.
                                           rvInfoFlow.postDelayed(()-> {
                                                ProgressDialog.cancel();
                                                fetchFollower(true);
                                                loadData();
                                            }, 1000);
                                        }
                                    },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            ProgressDialog.cancel();
                                        }
                                    });
                        }
                    });
                } else {
                    AppToast.showCustomText1(mContext, "至少选择一人关注");
                }
            }
        });

        rvInfoFlow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling up, so the sum tracks distance from the top since
                // the last reset: down 1500 px and then up 600 px leaves 900.
                lastScrollDy += dy;
                refreshScrollTopView();
            }
        });
        initTTAd();
    }

    /**
     * Both requests start here, and their results arrive through the main thread's queue, so never
     * before onCreate returns.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchFollowerListWhenEmpty(false);
        fetchFollower(false);
    }

    /**
     * Always asks for the first page of 20 followed accounts. A non-empty result broadcasts the
     * unread count once, locally, under the package name plus ".followerUnReadFeed", with
     * haveUnReadFeed true when the count is above 0. An empty or missing list triggers autoRefresh
     * instead. isRefresh decides whether the header is rebuilt with the new list.
     */
    private void fetchFollower(boolean isRefresh) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", 1);
        params.put("number", 20);
        params.put("from", 0);

        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getFollows(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryFollowResponse>(getContext()) {
                    @Override
                    public void onSuccess(DiscoveryFollowResponse response) {
                        List<IslandMemberBean> list = response.list;
                        if (null != list && list.size() > 0) {
                            int unReadNum = response.unReadNum;
                            if (!isFistShowUnRead) {
                                Intent intent = new Intent(APPConfigs.getInstance().getAppContext().getPackageName() + ".followerUnReadFeed");
                                intent.putExtra("haveUnReadFeed", unReadNum > 0);
                                intent.putExtra("unReadFeed", unReadNum);
                                LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(intent);
                                isFistShowUnRead = true;
                            }
                        } else {
                            refreshLayout.autoRefresh();
                        }
                        myFollowerList = null == list ? new ArrayList<>() : list;
                        if (isRefresh) {
                            refreshHeaderView();
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(DiscoveryFollowFragment.this.getContext(), message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Passes 10 to fetchRecommendTalent, and the follow-all button is shown only when the result
     * is non-empty. The adapter is updated at once only while the empty view is on screen;
     * otherwise handlerEmptyView uses the cached list later. Errors are not reported.
     */
    private void fetchFollowerListWhenEmpty(boolean isRefresh) {
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .fetchRecommendTalent(10)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RecommendTalentEntity>(getContext()) {
                    @Override
                    public void onSuccess(RecommendTalentEntity entity) throws Exception {
                        followerList = entity.list;
                        if (followerList == null || followerList.size() == 0) {
                            followBtn.setVisibility(View.GONE);
                        } else {
                            followBtn.setVisibility(View.VISIBLE);
                        }
                        if (isShowEmptyView()) {
                            mEmptyAdapter.setDataList(followerList);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return false;
                    }
                });
    }

    /**
     * Resetting lastScrollDy to 0 hides the back-to-top button at once, since 0 is below any
     * screen height.
     */
    @Override
    public void onPullRefresh() {
        lastScrollDy = 0;
        refreshScrollTopView();
        //刷新关注
        fetchFollower(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_page_community_article_follow", pageId);
        // headerView exists only after refreshHeaderView has run, so the follow list is reloaded
        // on resume only in that case.
        if (null != headerView) {
            fetchFollower(true);
        }
        refreshScrollTopView();
    }

    private long clickTime;

    /**
     * View.isShown is true only when emptyLl and all its ancestors are visible and it is attached
     * to a window.
     */
    public boolean isShowEmptyView() {
        return null != emptyLl && emptyLl.isShown();
    }

    /**
     * The header is inflated once, using rvInfoFlow for layout parameters without attaching to it,
     * and added to the adapter. Later calls reuse it and only re-init the follow view with the
     * current myFollowerList. discoveryDynamicAdapter must already be set.
     */
    public void refreshHeaderView() {
        if (null == headerView) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_discovery_follow, rvInfoFlow, false);
            discoveryDynamicAdapter.addHeaderView(headerView);
        }
        DiscoveryFollowView discoveryFollowView = headerView.findViewById(R.id.followView);
        discoveryFollowView.init(myFollowerList);
    }

    /**
     * The follow list is always reloaded. While the empty view shows, the whole feed is refreshed;
     * otherwise the feed is updated in place for a non-empty uid, and a null or empty uid changes
     * nothing else.
     */
    public void refreshUIWhenFollow(String uid, boolean isFollow, int position) {
        fetchFollower(true);
        if (isShowEmptyView() && null != rvInfoFlow) {
            refreshLayout.autoRefresh();
        } else {
            if (!TextUtils.isEmpty(uid)) refreshDataWhenFollow(uid, isFollow, position);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_article_follow", pageId);
        // stopScroll halts any fling still running when the page is left.
        rvInfoFlow.stopScroll();
    }


    /**
     * Acts only inside MainActivity: the back-to-top button shows once the accumulated scroll
     * reaches one screen height and is hidden otherwise. On a 2000 px screen, 2000 shows it and
     * 1999 hides it. Tapping it logs an event and scrolls this list to the top.
     */
    private void refreshScrollTopView() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            int screenHeight = DensityUtil.getScreenHeight(mContext);
            if (lastScrollDy >= screenHeight) {
                ((MainActivity) getActivity()).showBackTopView(new HomeCallBackImp() {
                    @Override
                    public void onBackTop() {
                        MobAgentUtils.addAgent(mContext, "xqd_community_bottom_backtop");
                        scrollToTopWhenClickTab();
                    }
                }, 1);
            } else {
                ((MainActivity) getActivity()).backTopIv.setVisibility(View.GONE);
            }
        }
    }

}
