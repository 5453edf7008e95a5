/*
 * Shows the users who share one interest, passed in the intent, in a pull-to-refresh list loaded
 * 20 per page, with a title-bar button that adds or drops that interest for the current user. Each
 * onResume with network triggers a refresh, which resets page to 1 and calls getUsers. Load-more
 * raises page and calls getUsers too, and the success handler reads page to decide between
 * replacing and appending rows. page and isFlowInfoLoading are shared by the refresh, load-more
 * and response handlers. getUserInfo builds the toggle from the user's tags, and the view model
 * both runs the toggle and reports follow results that redraw single rows.
 */
package com.eltaria.island;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.island.adapter.SearchUserAdapter;
import com.eltaria.island.bean.FollowResultBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;

@Route(path = "/app/SearchUserByInterestActivity")
public class SearchUserByInterestActivity extends BaseActivity {
    private static final String TAG = "SearchUserByInterestActivity";
    private LRecyclerView mRecyclerView = null;
    private SearchUserAdapter followAdapter;
    private LinearLayoutManager layoutManager;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private View mEmptyView;
    private View mNoNetWorkView;
    /**
     * Guards against a second page request while one is in flight. Only load-more sets it true,
     * and the request's success or error handler clears it.
     */
    private boolean isFlowInfoLoading = false;
    /**
     * Sent as "number" and compared with each result size to detect the last page. For example, 20
     * rows keep load-more on, while 13 rows end paging.
     */
    private static final int MAX_PAGENUM = 20;

    /**
     * Page index that starts at 1. Refresh resets it and load-more raises it before the request,
     * because the response handlers read it to choose between replacing and appending.
     */
    private int page = 1;
    private InterestingBean interest;
    private ImageView addInterest;
    /**
     * True while the add icon shows and false while the cancel icon shows. createView sets it from
     * the user's tags, and each toggle click flips it together with the icon.
     */
    private boolean isIntercept = true;
    private IslandViewModel viewModel;


    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!isFlowInfoLoading) {
                page++;
                Map<String, Object> params = new HashMap<>();
                params.put("page", page);
                params.put("number", MAX_PAGENUM);
                params.put("interestId", interest.getId());
                getUsers(params);
                // The response is delivered on the main thread after this listener returns, so
                // setting the flag after getUsers still takes effect before the handler clears it.
                isFlowInfoLoading = true;
            }
        }
    };

    @Override
    public Object layout() {
        return R.layout.activity_search_user_by_interest;
    }

    @Override
    public void initParams() {
        super.initParams();
        interest = getIntent().getParcelableExtra("interest");
    }

    @Override
    public void initViews(View mRootView) {
        if (interest == null) onBackPressed();
        getTitleBarHelper().setTitle(interest.getName());
        // The user info loads asynchronously, so the title-bar toggle appears only once that
        // request succeeds.
        getUserInfo(mContext, UserConfig.getInstance().getUid());
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        mRecyclerView = mRootView.findViewById(R.id.mSearchList);
        mEmptyView = mRootView.findViewById(R.id.ll_empty);
        mNoNetWorkView = mRootView.findViewById(R.id.mNoNetWorkView);
        // Tapping the no-network view reruns the network check and, when online, the refresh.
        mNoNetWorkView.setOnClickListener(v -> onResume());
        followAdapter = new SearchUserAdapter(mContext);
        followAdapter.setShowSendFlower(false);
        followAdapter.setViewModel("", viewModel);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(followAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A short page or an empty later page turns load-more off, so a refresh has to
                // turn it back on.
                mRecyclerView.setLoadMoreEnabled(true);
                if (!isFlowInfoLoading) {
                    page = 1;
                    Map<String, Object> params = new HashMap<>();
                    params.put("page", page);
                    params.put("number", MAX_PAGENUM);
                    params.put("interestId", interest.getId());
                    // Clears the end-of-list footer left by an earlier last page.
                    mRecyclerView.setNoMore(false);
                    getUsers(params);
                }
            }
        });
        mRecyclerView.setOnLoadMoreListener(loadMoreListener);
        followAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Positions index the adapter's data list directly, and only IslandMemberBean rows
                // open a user page.
                Object o = followAdapter.getDataList().get(position);
                if (o instanceof IslandMemberBean) {
                    IslandMemberBean memberBean = (IslandMemberBean) followAdapter.getDataList().get(position);
                    ActivityConTroller.toUserDetail(mContext, memberBean.getUid());
                }
            }
        });
        viewModel.getFollowUserObservable().observe(this, new Observer<FollowResultBean>() {
            @Override
            public void onChanged(FollowResultBean followResultBean) {
                // Results whose position falls outside the current list are dropped, so an
                // out-of-range index cannot throw.
                if (followResultBean.getPosition() < 0 || followResultBean.getPosition() >= followAdapter.getDataList().size()) {
                    return;
                }
                Object o = followAdapter.getDataList().get(followResultBean.getPosition());
                if (o instanceof IslandMemberBean) {
                    IslandMemberBean memberBean = (IslandMemberBean) followAdapter.getDataList().get(followResultBean.getPosition());
                    memberBean.setIsFollow(followResultBean.getStatus());
                    // The "FOLLOW_TAG" payload is passed through to the adapter's bind call, so
                    // only that row rebinds, with the new follow status.
                    followAdapter.notifyItemChanged(followResultBean.getPosition(), "FOLLOW_TAG");
                }
            }
        });
    }

    /**
     * Requests one page of users for the interest on an io thread and handles the reply on the
     * main thread. Every call, including each load-more, also logs an analytics event carrying the
     * interest name.
     */
    private void getUsers(@FieldMap Map<String, Object> params) {
        MobAgentUtils.addAgent(mContext, "xqd_search_interest", new Pair<String, String>("interest", interest.getName()));
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .searchUserList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandMemberBean>(mContext) {
                    @Override
                    public void onSuccess(List<IslandMemberBean> islandList) {
                        isFlowInfoLoading = false;
                        // A null list is handled the same way as an empty one.
                        if (null == islandList || 0 == islandList.size()) {
                            // An empty result blanks the list only on the first page. An empty
                            // later page leaves the rows as they are and marks the end.
                            if (page == 1) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                followAdapter.clear();
                                mRecyclerView.refreshComplete(0);
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            } else {
                                mRecyclerView.setNoMore(true);
                                mRecyclerView.setLoadMoreEnabled(false);
                                mRecyclerView.refreshComplete(0);
                            }
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            if (page == 1) {
                                followAdapter.setDataList(islandList);
                            } else {
                                followAdapter.addAll(islandList);
                            }
                            // A page shorter than MAX_PAGENUM is treated as the last page, so
                            // load-more is turned off until the next refresh.
                            if (islandList.size() < MAX_PAGENUM) {
                                mRecyclerView.setNoMore(true);
                                mRecyclerView.setLoadMoreEnabled(false);
                            }
                            // The row count goes to refreshComplete so the list can finish its
                            // refresh or load-more indicator.
                            mRecyclerView.refreshComplete(islandList.size());
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // A failure also clears the loading flag and ends the indicator, otherwise
                        // further pages could never be requested. Only positive codes show the
                        // server message and return true.
                        isFlowInfoLoading = false;
                        mRecyclerView.refreshComplete(0);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        } else return false;
                    }
                });

    }

    /**
     * Fetches the given user's profile and builds the interest toggle from it. Until this
     * succeeds, isIntercept keeps its default of true.
     */
    public void getUserInfo(Context context, String uid) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                        addInterest = createView(userInfoBean);
                        // Each click swaps the icon and flips isIntercept right away, then calls
                        // interestedIn with false as the third argument when adding and true when
                        // cancelling.
                        getTitleBarHelper().addView(addInterest, true,
                                v -> {
                                    if (isIntercept) {
                                        MobAgentUtils.addAgent(mContext, "xqd_social_interestlist_add");
                                        addInterest.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_cancel_interest));
                                        isIntercept = false;
                                        viewModel.interestedIn(mContext, interest.getId(), false, true);
                                    } else {
                                        MobAgentUtils.addAgent(mContext, "xqd_social_interestlist_cancel");
                                        addInterest.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_add_interest));
                                        isIntercept = true;
                                        viewModel.interestedIn(mContext, interest.getId(), true, true);
                                    }
                                });
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Builds the title-bar toggle. It matches by interest id: the first match shows the cancel
     * icon and stops the loop. If the user has no tags, the add icon is shown and isIntercept keeps
     * its current value.
     */
    private ImageView createView(UserInfoBean userInfoBean) {
        ImageView text = new ImageView(mContext);
        text.setImageResource(R.mipmap.icon_add_interest);
        for (int i = 0; i < userInfoBean.getInterestTags().size(); i++) {
            // For example, with tags A and B and the interest B, tag A sets the add icon and true,
            // then B sets the cancel icon and false and stops.
            if (interest.getId().equals(userInfoBean.getInterestTags().get(i).getId())) {
                text.setImageResource(R.mipmap.icon_cancel_interest);
                isIntercept = false;
                break;
            } else {
                text.setImageResource(R.mipmap.icon_add_interest);
                isIntercept = true;
            }
        }
        return text;
    }

    /**
     * Loading is driven by the refresh in onResume, so nothing runs here.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The network is checked on every resume. Offline, the empty view is hidden so only the
        // no-network view shows. Online, the list reloads through the refresh path.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
            mRecyclerView.refresh();
        }
    }
}
