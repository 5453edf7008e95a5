/*
 * Runs the follow tab of the discovery feed, with two paths for data. fetchFollower loads the
 * user's follows, keeps those with new feed items in myFollowerList for a list header, and
 * broadcasts the unread count. fetchFollowerListWhenEmpty loads recommended users into
 * followerList, which handlerEmptyView passes to the empty-state adapter when the feed has
 * nothing. Single or bulk follows from the empty state, and refreshUIWhenFollow, reload the
 * follows and the feed. Paging and the feed list come from the base class. A running scroll total
 * decides whether MainActivity shows its back-to-top button.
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
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DiscoveryArticleFollowFragment extends DiscoveryInfoFlowAbsFragment {
    private RecyclerView recyclerView;
    private LinearLayout emptyLl;
    private TextView followBtn;

    private String TAG = DiscoveryArticleFollowFragment.class.getSimpleName();
    private final int FIRST_PAGE = 1;
    private int emptyFollowPage = FIRST_PAGE;
    /**
     * Time in milliseconds of the last accepted followBtn click, used for the one-second debounce.
     */
    private long clickTime;

    /**
     * Shows recommended users in the empty state; its selection set drives the follow-all button.
     */
    private DiscoveryFollowEmptyAdapter mEmptyAdapter;
    /**
     * Recommended users from the latest fetchFollowerListWhenEmpty; replaced as a whole and may
     * become null when the response list is null.
     */
    private List<RecommendFollowerEntity> followerList = new ArrayList<>();

    /**
     * Created at most once by refreshHeaderView; being non-null also tells onResume that the
     * header is already attached.
     */
    private View headerView;

    /**
     * Follows that have at least one feed item; replaced on each successful fetchFollower.
     */
    List<IslandMemberBean> myFollowerList = new ArrayList<>();
    /**
     * Vertical scroll of rvInfoFlow in pixels since the last pull refresh; scrolling up adds
     * negative dy and lowers it.
     */
    private int lastScrollDy = 0;

    /**
     * Always asks for page 1 with 20 entries; isRefreshView decides whether the header is rebuilt
     * after success.
     */
    private void fetchFollower(boolean isRefreshView) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("number", 20);
        params.put("from", 0);

        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getFollows(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryFollowResponse>(getContext()) {
                    @Override
                    public void onSuccess(DiscoveryFollowResponse data) {
                        // A local list, separate from the recommended-users field of the same
                        // name, that collects only follows with new feed items.
                        List<IslandMemberBean> followerList = new ArrayList<>();
                        if (data.list != null && data.list.size() > 0) {
                            // Only follows whose isLive is 0 add to the unread total; for example
                            // feedNum 3 with isLive 0, feedNum 2 with isLive 1 and feedNum 0 keep
                            // two entries and give an unread total of 3, so haveUnReadFeed is
                            // true.
                            int unReadFeedNum = 0;
                            for (IslandMemberBean bean : data.list) {
                                if (bean.getFeedNum() > 0) {
                                    followerList.add(bean);
                                    if (bean.getIsLive() == 0) {
                                        unReadFeedNum += bean.getFeedNum();
                                    }
                                }
                            }
                            // The action is the app package name plus ".followerUnReadFeed", sent
                            // only inside the app through LocalBroadcastManager.
                            Intent intent = new Intent(APPConfigs.getInstance().getAppContext().getPackageName() + ".followerUnReadFeed");
                            intent.putExtra("haveUnReadFeed", unReadFeedNum > 0 ? true : false);
                            intent.putExtra("unReadFeed", unReadFeedNum);
                            LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(intent);
                        } else {
                            // No follows came back, so a pull refresh of the feed starts and no
                            // unread broadcast is sent.
                            refreshLayout.autoRefresh();
                        }

                        // Replaced even when empty, so a rebuilt header shows no entries.
                        myFollowerList = followerList;
                        if (isRefreshView) {
                            refreshHeaderView();
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int i, String message) throws Exception {
                        // A toast appears only for a positive code, and the method returns true in
                        // exactly that case.
                        if (i>0){
                            AppToast.showShortText(DiscoveryArticleFollowFragment.this.getContext(), message);
                        }
                        return i > 0 ? true : false;
                    }
                });
    }

    /**
     * Requests 10 recommended users; the follow-all button is shown only when that list is
     * non-empty.
     */
    private void fetchFollowerListWhenEmpty(boolean isRefreshUI) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchRecommendTalent(10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RecommendTalentEntity>(getContext()) {
                    @Override
                    public void onSuccess(RecommendTalentEntity data) throws Exception {
                        followerList = data.list;
                        if (followerList == null || followerList.size() == 0) {
                            followBtn.setVisibility(View.GONE);
                        } else {
                            followBtn.setVisibility(View.VISIBLE);
                        }

                        // onCreate passes false; handlerEmptyView later pushes followerList to the
                        // adapter.
                        if (isRefreshUI) {
                            mEmptyAdapter.setDataList(followerList);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int i, String message) throws Exception {
                        // Errors in loading recommendations show nothing and return false.
                        return false;
                    }
                });
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static DiscoveryArticleFollowFragment newInstance() {
        final Bundle args = new Bundle();
        final DiscoveryArticleFollowFragment fragment = new DiscoveryArticleFollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides MainActivity's back-to-top button until the scroll total reaches one screen height;
     * for a 1920-pixel screen, 2000 shows it and 1500 hides it. Tapping it logs an event and
     * scrolls the feed to the top.
     */
    private void refreshScrollTopView() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (lastScrollDy < DensityUtil.getScreenHeight(mContext)) {
                ((MainActivity) getActivity()).backTopIv.setVisibility(View.GONE);
            } else {
                ((MainActivity) getActivity()).showBackTopView(new HomeCallBackImp() {
                    @Override
                    public void onBackTop() {
                        MobAgentUtils.addAgent(DiscoveryArticleFollowFragment.this.mContext, "xqd_community_bottom_backtop");
                        DiscoveryArticleFollowFragment.this.scrollToTopWhenClickTab();
                    }
                }, 1);
            }
        }
    }

    @Override
    public void fetchInfoFlowData(boolean showDialog) {
        // The request type 2 matches getRequestType; lastPageWid and currentPage are paging state
        // from the base class.
        viewModel.getFollowDynamicList(mContext, 2, lastPageWid, currentPage, showDialog);
    }

    @Override
    public int getDynamicPageType() {
        return DiscoveryDynamicAdapter.TYPE_DISCOVER_FOLLOW_SHOW;
    }

    @Override
    public int getRequestType() {
        return 2;
    }

    @Override
    public void handlerDataResult(List<DiscoveryDynamicEntity> list) {
        super.handlerDataResult(list);
        //请求信息流广告
        loadListAd(10);
    }

    @Override
    public void handlerEmptyView(boolean isEmpty) {
        // An empty feed shows the recommended users and logs their exposure; a non-empty feed
        // builds or updates the followed-users header instead.
        if (isEmpty) {
            mEmptyAdapter.setDataList(followerList);
            MobAgentUtils.addAgent(mContext, "xqd_community_follow_recommend_user_exposure");
        } else {
            refreshHeaderView();
        }
        // A parent DiscoveryFragment shows its right menu only when this feed has content.
        if (getParentFragment() != null && getParentFragment() instanceof DiscoveryFragment) {
            ((DiscoveryFragment) getParentFragment()).refreshRightMenuView(!isEmpty);
        }
    }

    @Override
    public void initViews(View view) {
        // The empty container is passed to the base class before its initViews runs; rvInfoFlow,
        // refreshLayout and discoveryDynamicAdapter used in this class come from the base.
        emptyLl = view.findViewById(R.id.emptyLl);
        setEmptyView(emptyLl);
        super.initViews(view);
        recyclerView = view.findViewById(R.id.recyclerView);
        followBtn = view.findViewById(R.id.followBtn);
        // Following one recommended user shows a blocking dialog. On success it closes the dialog,
        // reloads follows with a header refresh, and reloads the feed through loadData.
        mEmptyAdapter = new DiscoveryFollowEmptyAdapter(getContext(), new DiscoveryFollowEmptyAdapter.OnAdapterListener() {
            @Override
            public void onFollow(String uid) {
                ProgressDialog.show(getActivity(), false, "请等待");
                RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                        .followAddOrCancel(uid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String data) {
                                ProgressDialog.cancel();
                                fetchFollower(true);
                                loadData();
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int i, String message) throws Exception {
                                // The dialog is closed and a toast shown only for a positive error
                                // code.
                                if (i>0){
                                    ProgressDialog.cancel();
                                    AppToast.showShortText(DiscoveryArticleFollowFragment.this.mContext, message);
                                }
                                return i > 0 ? true : false;
                            }
                        });
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mEmptyAdapter);

        // Clicks within 1000 ms of the last accepted one are ignored; a click at 5000 is accepted,
        // one at 5600 is dropped, and one at 6100 is accepted.
        followBtn.setOnClickListener(v -> {
            long currentDate = System.currentTimeMillis();
            if (currentDate - clickTime > 1000) {
                clickTime = currentDate;
                HashSet<String> uids = mEmptyAdapter.getSelectHashSet();
                if (uids != null && uids.size() > 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_follow_recommend_user_followall");
                    ProgressDialog.show(getActivity(), false, "请求数据中");

                    // The follow requests are built on a background executor, one
                    // followAddOrCancel(uid, 1) per selected uid.
                    AppExecutors.getInstance().computeIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            Iterator<String> ie = uids.iterator();
                            ArrayList<Observable<ResponseBody>> tempData = new ArrayList<Observable<ResponseBody>>();
                            while (ie.hasNext()) {
                                String uid = ie.next();
                                Observable<ResponseBody> observable = RetrofitManager.getRetrofit().create(IDiscoveryApi.class).followAddOrCancel(uid, 1);
                                tempData.add(observable);
                            }
                            // zip emits only once every request has returned; the combiner passes
                            // the results through and they go unused. If any request fails, the
                            // error handler only closes the dialog, and there is no reload.
                            Observable.zip(tempData, new Function<Object[], Object>() {
                                        @Override
                                        public Object apply(Object[] o) throws Exception {
                                            return o;
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(o -> {
                                        ProgressDialog.cancel();
                                        fetchFollower(true);
                                        loadData();
                                    }, e -> ProgressDialog.cancel());
                        }
                    });
                } else {
                    // Shown when no recommended user is selected.
                    AppToast.showCustomText1(mContext, "至少选择一人关注");
                }
            }
        });

        rvInfoFlow.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Accumulates dy and rechecks the back-to-top button on every scroll event.
                lastScrollDy += dy;
                refreshScrollTopView();
            }
        });

        //初始化穿山甲广告
        initTTAd();
    }

    /**
     * isShown is true only when the view and all its ancestors are visible and attached.
     */
    public boolean isShowEmptyView() {
        return emptyLl != null && emptyLl.isShown();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_follow;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both requests start before the views exist, so neither refreshes the UI yet.
        fetchFollowerListWhenEmpty(false);
        fetchFollower(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_article_follow", pageId);
        // Stops any fling so the list does not keep scrolling while the fragment is paused.
        rvInfoFlow.stopScroll();
    }

    @Override
    public void onPullRefresh() {
        // Resetting the scroll total hides the back-to-top button before follows are reloaded with
        // a header refresh.
        lastScrollDy = 0;
        refreshScrollTopView();
        fetchFollower(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_page_community_article_follow", pageId);
        // Follows are refetched on resume only once the header exists, so it can show fresh
        // counts.
        if (headerView != null) {
            fetchFollower(true);
        }
        refreshScrollTopView();
    }

    public void refreshHeaderView() {
        if (headerView == null) {
            // rvInfoFlow is passed only for layout parameters; the adapter, not the inflater,
            // attaches the header once.
            headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_discovery_follow, rvInfoFlow, false);
            discoveryDynamicAdapter.addHeaderView(headerView);
        }
        DiscoveryFollowView followView = headerView.findViewById(R.id.followView);
        // Called on every refresh so the header reflects the current myFollowerList.
        followView.init(myFollowerList);
    }

    /**
     * Follows are always refetched. With the empty view showing, the whole feed refreshes;
     * otherwise only the item for a non-empty uid is updated at position.
     */
    public void refreshUIWhenFollow(String uid, boolean follow, int position) {
        fetchFollower(true);
        if (isShowEmptyView() && rvInfoFlow != null) {
            refreshLayout.autoRefresh();
        } else {
            if (!TextUtils.isEmpty(uid)) {
                refreshDataWhenFollow(uid, follow, position);
            }
        }
    }
}
