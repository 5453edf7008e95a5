/*
 * Shows a paged list of users in one of three modes: recommended users, keyword search results, or
 * a single user looked up by id. The mode is chosen by searchText and mIsRecommendRefresh, which
 * refresh sets. Pull-refresh and load-more both go through the same listeners, which read the
 * shared page counter and the isFlowInfoLoading flag. Server replies come back on the main thread
 * and either replace or extend the adapter's list. An optional header, built once the current
 * user's profile arrives, adds shortcut buttons that open other search screens.
 */
package com.eltaria.island.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.media.base.BaseFragment;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.island.adapter.SearchUserAdapter;
import com.eltaria.island.bean.FollowResultBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.mine.viewmodel.UserViewModel;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.flow.FlowLayout;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;

public class SearchUserFragment extends BaseFragment implements ItemBtnClickListener {

    private static final String TAG = "SearchUserFragment";
    private LRecyclerView mRecyclerView = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    private LinearLayoutManager layoutManager;
    private SearchUserAdapter followAdapter;
    private View mEmptyView;
    private View mNoNetWorkView;
    private boolean isFlowInfoLoading = false;
    /**
     * One-based page number shared by recommendation and keyword paging; a refresh resets it to 1
     * and load-more increments it before the request is sent.
     */
    private int page = 1;
    public IslandViewModel viewModel;
    private FlowLayout flowLayout;
    private UserViewModel userViewModel;

    private List<ButtonTextBean> buttonTextList = new ArrayList<>();
    private boolean showSearchHead = false;

    private boolean isSearchById = false;
    /**
     * An empty value means recommendation mode, or an empty list once mIsRecommendRefresh is
     * false; it is set only through refresh.
     */
    private String searchText = "";
    private boolean isSearchName = false;
    private boolean mIsHideRecommend = true;
    /**
     * Stays true until refresh(String) is called, after which an empty search text no longer falls
     * back to recommendations.
     */
    private boolean mIsRecommendRefresh = true;

    /**
     * Page size sent with each keyword search; getUsers treats a reply shorter than 20 as the last
     * page.
     */
    private static final int MAX_PAGENUM = 20;

    // Converts dp to px.
    public static int dp2px(Context context, float dpValue) {
        // The cast truncates toward zero, so 35 dp at density 2.75 gives 96.25 and returns 96 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public int layoutId() {
        return R.layout.layout_search_list;
    }

    /**
     * Fetches recommendations 10 at a time; page 1 replaces the adapter contents and any later
     * page appends to them. A null or empty reply changes nothing, including the refresh
     * indicator.
     */
    private void getRecommendExpert(final int page) {
        //推荐
        IDiscoveryApi followListApi = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);
        followListApi.fetchRecommendUsers(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandMemberBean>(getContext()) {
                    @Override
                    public void onSuccess(List<IslandMemberBean> islandMemberBeans) throws Exception {
                        if(islandMemberBeans !=null && !islandMemberBeans.isEmpty()){
                            followAdapter.setIsRecommend(true);
                            if(page == 1){
                                followAdapter.clear();
                                followAdapter.setDataList(islandMemberBeans);
                            }else{
                                followAdapter.addAll(islandMemberBeans);
                            }
                            // A page shorter than the requested 10 is taken as the last one, so
                            // load-more is switched off until the next refresh turns it back on.
                            if(islandMemberBeans.size() < 10){
                                mRecyclerView.setNoMore(true);
                                mRecyclerView.setLoadMoreEnabled(false);
                            }
                            mRecyclerView.refreshComplete(islandMemberBeans.size());
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return false;
                    }
                });
    }

    /**
     * Looks up one user by the given text and shows that user as a one-row list in non-recommend
     * style. A reply with no nickname counts as not found and shows the empty view.
     */
    private void getUserById(String searchText) {
        IAppApi searchUserApi = RetrofitManager.getRetrofit().create(IAppApi.class);
        searchUserApi.getUserInfo(searchText).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<UserInfoBean>(mContext) {
            @Override
            public void onSuccess(UserInfoBean json) throws Exception {
                if(null !=json && !TextUtils.isEmpty(json.getNickname())){
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    // Copies the fields the list rows use from the profile reply into a member
                    // bean, so the adapter receives the same type as the other two modes.
                    List<IslandMemberBean> dataList = new ArrayList<>();
                    IslandMemberBean data = new IslandMemberBean();
                    data.setUid(String.valueOf(json.getUid()));
                    data.setAvatar(json.getAvatar());
                    data.setNickname(json.getNickname());
                    data.setCurrentCity(json.getCurrentCity());
                    data.setLevelIcon(json.getLevelIcon());
                    data.setGender(json.getGender());
                    data.setAgeTag(json.getAgeTag());
                    data.setIntroduction(json.getIntroduction());
                    data.setIsFollow(json.getIsFollow());
                    data.setType(json.getType());
                    data.setInterestTags(json.getInterestTags());
                    data.setIsShow(json.getIsShow());
                    dataList.add(data);
                    followAdapter.setIsRecommend(false);
                    followAdapter.setDataList(dataList);
                }else{
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    followAdapter.clear();
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                // A positive code comes with a server message, which is shown as a toast and
                // reported as handled by returning true. Other codes return false.
                if (code > 0) {
                    AppToast.showShortText(mContext, msg);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs one keyword search page. page decides whether the reply replaces the list (page 1) or
     * is appended to it. isFlowInfoLoading is cleared on every reply, including an empty one.
     */
    private void getUsers(@FieldMap Map<String, Object> map) {
        IAppApi searchUserApi = RetrofitManager.getRetrofit().create(IAppApi.class);
        searchUserApi.searchUsers(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<IslandMemberBean>(mContext) {
            @Override
            public void onSuccess(List<IslandMemberBean> json) {
                isFlowInfoLoading = false;
                if (null != json && json.size() != 0) {
                    mEmptyView.setVisibility(View.GONE);
                    if(page == 1){
                        followAdapter.setIsRecommend(false);
                        followAdapter.setDataList(json);
                    }else{
                        followAdapter.setIsRecommend(false);
                        followAdapter.addAll(json);
                    }
                    // Fewer rows than MAX_PAGENUM (20) means no further page exists. For example,
                    // 13 rows end paging after this page.
                    if(json.size() < 20){
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.setLoadMoreEnabled(false);
                    }
                    mRecyclerView.refreshComplete(json.size());
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    // An empty first page clears the list and shows the empty view. An empty later
                    // page only clears the loading flag, leaving the rows already shown.
                    if (page == 1) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        followAdapter.clear();
                        followAdapter.setIsRecommend(false);
                        mRecyclerView.refreshComplete(0);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                // On failure the refresh indicator is stopped with zero new rows before any
                // message is shown; a failed load-more frees the next one for the same page.
                if (isFlowInfoLoading) {
                    isFlowInfoLoading = false;
                    page--;
                }
                mRecyclerView.refreshComplete(0);
                mLRecyclerViewAdapter.notifyDataSetChanged();
                if (code > 0) {
                    AppToast.showShortText(mContext, msg);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only the two flags go into the arguments; the searchText parameter is not stored, so the
     * fragment starts with an empty search text until refresh is called.
     */
    public static Fragment newInstance(String searchText,boolean showSearchHead,boolean isHideRecommend) {
        SearchUserFragment searchUserFragment = new SearchUserFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showSearchHead",showSearchHead);
        bundle.putBoolean("isHideRecommend",isHideRecommend);
        searchUserFragment.setArguments(bundle);
        return searchUserFragment;
    }

    @Override
    public boolean initParams() {
        showSearchHead = getArguments().getBoolean("showSearchHead");
        mIsHideRecommend = getArguments().getBoolean("isHideRecommend");
        return true;
    }

    @Override
    public void initViews(View v) {
        // The view model is scoped to this fragment and is also handed to the adapter, so follow
        // actions in a row report back through getFollowUserObservable below.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getActivity()
                .getApplication())).get(IslandViewModel.class);

        mRecyclerView = v.findViewById(R.id.mList);
        mEmptyView = v.findViewById(R.id.ll_empty);
        mNoNetWorkView = v.findViewById(R.id.mNoNetWorkView);
        // Tapping the no-network view re-runs the connectivity check, which only switches the
        // views and does not reload data.
        mNoNetWorkView.setOnClickListener(view -> {
            Tracker.onClick(view);
            onProxyResume();
        });
        followAdapter = new SearchUserAdapter(mContext);
        followAdapter.setShowSendFlower(false);
        followAdapter.setViewModel("", viewModel);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(followAdapter);

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
        // Picks one of three branches. With an empty search text and recommend mode on, it reloads
        // recommendations from page 1. With an empty search text after recommend mode was turned
        // off, it clears the list and shows the empty view. Otherwise it starts keyword page 1,
        // unless a load-more is still in flight.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(TextUtils.isEmpty(searchText) && mIsRecommendRefresh){
                    page = 1;
                    mRecyclerView.setNoMore(false);
                    mRecyclerView.setLoadMoreEnabled(true);
                    getRecommendExpert(page);
                }else if(TextUtils.isEmpty(searchText)){
                    followAdapter.clear();
                    mRecyclerView.refreshComplete(0);
                    mEmptyView.setVisibility(View.VISIBLE);
                }else{
                    // Load-more is re-enabled even when the reload is skipped, because a by-id
                    // search in refresh may have disabled it.
                    mRecyclerView.setLoadMoreEnabled(true);
                    if(!isFlowInfoLoading){
                        page = 1;
                        Map<String, Object> param = new HashMap<>();
                        param.put("page", page);
                        param.put("number", MAX_PAGENUM);
                        param.put("keyword", searchText);
                        mRecyclerView.setNoMore(false);
                        getUsers(param);
                    }
                }
            }
        });
        mRecyclerView.setOnLoadMoreListener(loadMoreListener);
        followAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is used directly as an index into the adapter's data list.
                ActivityConTroller.toUserDetail(getContext(), ((IslandMemberBean) followAdapter.getDataList().get(position)).getUid());
            }
        });
        viewModel.getFollowUserObservable().observe(this, new Observer<FollowResultBean>() {
            @Override
            public void onChanged(FollowResultBean followResultBean) {
                // Replies whose position no longer fits the current list are dropped, which can
                // happen when the list was replaced while the follow request was pending.
                if (followResultBean.getPosition() < 0 || followResultBean.getPosition() >= followAdapter.getDataList().size()) {
                    return;
                }
                IslandMemberBean notifyItem = (IslandMemberBean) followAdapter.getDataList().get(followResultBean.getPosition());
                notifyItem.setIsFollow(followResultBean.getStatus());
                if (!isSearchName) {
                    // Outside by-id mode the adapter position is shifted by one relative to the
                    // data index. The "FOLLOW_TAG" payload lets the row rebind only its follow
                    // state.
                    followAdapter.notifyItemChanged(followResultBean.getPosition() + 1, "FOLLOW_TAG");
                }else{
                    followAdapter.notifyItemChanged(followResultBean.getPosition(), "FOLLOW_TAG");
                }
            }
        });
        viewModel.getSendFlowerObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
            }
        });
        //查身份
        userViewModel = new ViewModelProvider(this, new UserViewModel.Factory(getActivity().getApplication())).get(UserViewModel.class);
        // Requests the signed-in user's profile using the UID stored in UserConfig; the observer
        // below builds the header buttons from the reply.
        userViewModel.getUserInfo(mContext, UserConfig.getInstance().getString("UID"));
        userViewModel.getUserInfoObservable().observe(this, userInfo -> {
            if (userInfo != null) {
                // Each of the three flags equal to 1 yields a label, and any other value yields an
                // empty label, which showButton skips.
                ButtonTextBean btn1 = new ButtonTextBean( userInfo.getIsCountrymen() ==1 ? "搜索同乡":"");
                ButtonTextBean btn2 = new ButtonTextBean(userInfo.getIsSoldier()==1?"搜索战友":"");
                ButtonTextBean btn3 = new ButtonTextBean(userInfo.getIsEducatedYouth()==1?"搜索知青":"");
                buttonTextList.add(btn1);
                buttonTextList.add(btn2);
                buttonTextList.add(btn3);
            }
            // Runs even when userInfo is null; in that case the list may be empty and the header's
            // flow area is hidden.
            showButton(showSearchHead);

        });
    }

    @Override
    public void loadData() {
        // Loads the first recommendation page only when the isHideRecommend argument was true;
        // with false, the list stays empty until a refresh or search.
        if(mIsHideRecommend){
            getRecommendExpert(page);
        }
    }

    @Override
    public void onBtnClick(View view, int position, int btnPosition, Object object) {
        // The row object passed in is cast to IslandMemberBean to read its uid for the detail
        // screen.
        ActivityConTroller.toUserDetail(getActivity(), ((IslandMemberBean) object).getUid());
    }

    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener(){
        @Override
        public void onLoadMore() {
            // Uses the same three-way mode test as the refresh listener, but advances page instead
            // of resetting it.
            if(TextUtils.isEmpty(searchText) && mIsRecommendRefresh){
                page++;
                getRecommendExpert(page);
            }else if(TextUtils.isEmpty(searchText)){
                // With nothing to page, this only stops the load-more indicator.
                mRecyclerView.refreshComplete(0);
            }else{
                // isFlowInfoLoading blocks a second load-more while one search page is in flight;
                // getUsers clears it when the page arrives or fails.
                if(!isFlowInfoLoading){
                    page++;
                    Map<String, Object> param = new HashMap<>();
                    param.put("page", page);
                    param.put("number", MAX_PAGENUM);
                    param.put("keyword", searchText);
                    getUsers(param);
                    // Setting the flag after the call still precedes the reply, because the reply
                    // is delivered later on this same main thread.
                    isFlowInfoLoading = true;
                }
            }
        }
    };

    @Override
    public void onProxyResume() {
        // When offline, the no-network view replaces the empty view. When online, only the
        // no-network view is hidden and nothing is fetched.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
            return;
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Turns recommend mode off for the rest of this fragment's life, then runs a keyword search
     * rather than a by-id one.
     */
    public void refresh(String _searchText) {
        mIsRecommendRefresh = false;
        refresh(_searchText,false);
    }

    /**
     * Before initViews has run, mRecyclerView is null, so this only records the mode and text.
     * After that, it either looks up one user by id or starts a pull refresh, which goes to the
     * onRefresh listener.
     */
    public void refresh(String _searchText,boolean isSearchName) {
        this.isSearchName = isSearchName;
        this.searchText = _searchText;
        this.isSearchById = isSearchName;
        if (mRecyclerView != null) {
            if(isSearchName){
                // A by-id result is a single row, so pull-refresh and paging are switched off;
                // refresh with false re-enables load-more, but pull-refresh stays off.
                mRecyclerView.setPullRefreshEnabled(false);
                mRecyclerView.setLoadMoreEnabled(false);
                getUserById(_searchText);
            }else {
                // This triggers the refresh listener, which reads the searchText just stored and
                // resets page to 1.
                mRecyclerView.refresh();
            }
        }
    }

    /**
     * When the flag is true, inflates a new header and adds it to the adapter on every call. The
     * header holds up to three labelled buttons from buttonTextList and three fixed links to other
     * search screens.
     */
    public void showButton(boolean textB) {
        if (textB) {
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_user_head_view, mRecyclerView, false);
            followAdapter.addHeaderView(headerView);

            flowLayout = (FlowLayout) headerView.findViewById(R.id.flowLayout);
            if (buttonTextList.size() > 0) {
                flowLayout.setVisibility(View.VISIBLE);
                flowLayout.removeAllTags();
                for (ButtonTextBean btnName : buttonTextList) {
                    if(!TextUtils.isEmpty(btnName.getButtonTxt())){
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp2px(mContext, 35));
                        // Each button takes a third of the screen width after subtracting 60 times
                        // the scaled density. For example, a 1080 px screen with scaled density 3
                        // gives (1080 − 180) / 3 = 300 px.
                        params.width = (int) ((DensityUtil.getScreenWidth(mContext) - DensityUtil.getScaledDensity(mContext)*60)/3);
                        TextView tagTextView = new TextView(mContext);
                        tagTextView.setLayoutParams(params);
                        // The text is 15 sp.
                        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        tagTextView.setText(btnName.getButtonTxt());
                        tagTextView.setSingleLine(true);
                        tagTextView.setGravity(Gravity.CENTER);
                        tagTextView.setIncludeFontPadding(false);
                        tagTextView.setTextColor(Color.parseColor( "#1896FF"));
                        tagTextView.setBackgroundResource(R.drawable.border_white_1896ff_r_);
                        tagTextView.setOnClickListener(v->{
                            Tracker.onClick(v);
                            String name = btnName.getButtonTxt();
                            // The label text itself selects the case, so every label built in
                            // initViews must match one of these strings; each case logs its own
                            // event and opens the same screen with a different TITLE extra.
                            switch (name){
                                case "搜索战友":
                                    MobAgentUtils.addAgent(mContext, "xqd_search_army");
                                    ARouter.getInstance().build("/app/SearchExperienceActivity").withString("TITLE","战友").navigation(mContext);
                                    break;
                                case "搜索知青":
                                    MobAgentUtils.addAgent(mContext, "xqd_search_countryside");
                                    ARouter.getInstance().build("/app/SearchExperienceActivity").withString("TITLE","知青").navigation(mContext);
                                    break;
                                case "搜索同乡":
                                    MobAgentUtils.addAgent(mContext, "xqd_search_countrymen");
                                    ARouter.getInstance().build("/app/SearchExperienceActivity").withString("TITLE","同乡").navigation(mContext);
                                    break;
                            }
                        });
                        flowLayout.addView(tagTextView);
                    }
                }
                flowLayout.requestLayout();
            } else {
                flowLayout.setVisibility(View.GONE);
            }

            // The three fixed header links all log the same "xqd_search_uid" event and differ only
            // in the route they open.
            TextView searchByIdTv = headerView.findViewById(R.id.searchByIdTv);
            searchByIdTv.setOnClickListener(v-> {
                Tracker.onClick(v);
                MobAgentUtils.addAgent(mContext, "xqd_search_uid");
                ARouter.getInstance().build("/app/IslandUserSearchActivity").navigation(mContext);
            });
            TextView searchByInterestTv = headerView.findViewById(R.id.searchByInterestTv);
            searchByInterestTv.setOnClickListener(v->{
                Tracker.onClick(v);
                MobAgentUtils.addAgent(mContext, "xqd_search_uid");
                ARouter.getInstance().build("/app/SearchInterestActivity").navigation(mContext);
            });

            TextView searchByCityTv = headerView.findViewById(R.id.searchByCityTv);
            searchByCityTv.setOnClickListener(v->{
                Tracker.onClick(v);
                MobAgentUtils.addAgent(mContext, "xqd_search_uid");
                ARouter.getInstance().build("/app/SearchUserByCityActivity").navigation(mContext);
            });
        }
    }

    /**
     * Holds one header button label; an empty label means the button is not shown.
     */
    public static class ButtonTextBean{
        private  String buttonTxt;

        public ButtonTextBean(String buttonTxt) {
            this.buttonTxt = buttonTxt;
        }

        public String getButtonTxt() {
            return buttonTxt;
        }

        public void setButtonTxt(String buttonTxt) {
            this.buttonTxt = buttonTxt;
        }

    }
}
