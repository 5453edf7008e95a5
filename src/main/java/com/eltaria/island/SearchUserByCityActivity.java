/*
 * Shows a paged list of same-city users with pull-to-refresh and load-more, and lets the user
 * narrow it with a filter dialog. Requests go through MainViewModel, and the results come back
 * through its observables: list pages, filter conditions, greet results and welcome results. Three
 * counters decide whether a page replaces or extends the list and which refresh animation to end.
 * When saved filters yield fewer than eight users, the list marks the switch and carries on with
 * unfiltered users. Greet and welcome results update single rows in place.
 */
package com.eltaria.island;

import android.graphics.Color;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.bean.PredestinedMember;
import com.eltaria.bean.UserTipsBean;
import com.eltaria.home.FilterDialog;
import com.eltaria.home.adapter.FindFriendAdapter;
import com.eltaria.home.bean.FriendsResult;
import com.eltaria.home.bean.GreetBean;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.NetworkUtils;
import com.eltaria.utlis.HomeGreetDialogUtil;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/SearchUserByCityActivity")
public class SearchUserByCityActivity extends BaseActivity {

    /**
     * currentPage is the page number sent to the server and restarts at 1 when switching to
     * unfiltered users. currentPageTotal counts pages received since the last refresh and decides
     * replace versus append. isAll is 1 once unfiltered users are being loaded.
     */
    private static final int PAGE_START = 1;
    private int currentPage = 1;
    private int currentPageTotal = 1;
    private int isAll = 0;

    private FindFriendAdapter predestinedMemberAdapter;
    private LinearLayoutManager layoutManager;

    private View mEmptyView;
    private View mNoNetWorkView;
    private RecyclerView mRecyclerView = null;
    private SmartRefreshLayout srl;
    private MainViewModel viewModel;

    private int filterGender;
    private int filterInterest;
    private String filterYear = "";
    private int sameCity;
    private int gender_intention;


    private int distance;

    /**
     * Set only when the filter dialog is confirmed. Until then load() uses the short request, even
     * though parseCondition has filled the filter fields.
     */
    private boolean isOnFilter;

    /**
     * Taken from "is_set" in the condition JSON and false until parseCondition runs. It enables
     * the fallback to unfiltered users.
     */
    private boolean isSet;

    private int high_avatar;

    private int friend_intention;

    private static final String TAG = "SearchUserByCityActivity";
    private View createFilterView() {
        TextView textView = new TextView(mContext);
        textView.setText("筛选");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(15);
        // Converts 5dp to pixels and uses four times that sideways. At density 2.0, 5dp is 10px,
        // so the padding is 40px left and right and 10px top and bottom.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        textView.setPadding((int) (padding * 4), (int) padding, (int) (padding * 4), (int) padding);
        textView.setIncludeFontPadding(false);
        textView.setBackground(getDrawable(R.drawable.shape_7c63fb_r));
        return textView;
    }

    /**
     * Reads currentPageTotal before the observer increments it, so a value of 1 means the page
     * ending is the refresh's first one. The no-more-data state is only shown once unfiltered
     * users are loading, so an empty filtered page never blocks load-more.
     */
    private void finishAnim(boolean noMoreData) {
        if (currentPageTotal == PAGE_START) {
            if (srl != null) {
                if (noMoreData && isAll == 1){
                    srl.finishRefreshWithNoMoreData();
                }else{
                    srl.finishRefresh();
                }
            }
        } else {
            if (srl != null) {
                if (noMoreData && isAll == 1){
                    srl.finishLoadMoreWithNoMoreData();
                }else{
                    srl.finishLoadMore();
                }
            }
        }
    }

    /**
     * A refresh resets both counters and leaves unfiltered mode. A load-more sends the current
     * values, so after a fallback it requests page 1 with isAll=1.
     */
    private void load(boolean isRefresh) {
        if (isRefresh) {
            currentPage = PAGE_START;
            currentPageTotal = PAGE_START;
            isAll = 0;
        }
        if(isOnFilter){
            viewModel.getSameCityFriends(mContext, currentPage,isAll,filterGender,filterYear,filterInterest,distance,sameCity,gender_intention,high_avatar, friend_intention);

        } else {
            viewModel.getSameCityFriends(mContext,currentPage,isAll);
        }

    }

    @Override
    public void initParams() {
        super.initParams();
        // Observing here and again in loadData registers two observers on the same condition data.
        viewModel = new ViewModelProvider(this, new MainViewModel.Factory(getApplication())).get(MainViewModel.class);
        viewModel.getConditionObservable().observe(this, s -> parseCondition(s));
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("同城");
        getTitleBarHelper().addView(createFilterView(), true, v -> showFilterDialog());
        srl = rootView.findViewById(R.id.srl);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mEmptyView = rootView.findViewById(R.id.ll_empty);
        TextView mTextTips = rootView.findViewById(R.id.tv_tips);
        mTextTips.setText("暂无与你同城朋友哦，\n别灰心看看其他城市的朋友吧~");
        TextView textEmpty = rootView.findViewById(R.id.tv_tips_title);
        textEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.comment_empty, 0, 0);
        mNoNetWorkView = rootView.findViewById(R.id.mNoNetWorkView);
        // Tapping the no-network view re-runs the connectivity check in onResume, which toggles
        // only the empty and no-network views.
        mNoNetWorkView.setOnClickListener(v -> onResume());
        predestinedMemberAdapter = new FindFriendAdapter(mContext, "0", 0);
        predestinedMemberAdapter.setOnFilterListener(new FindFriendAdapter.OnFilterListener() {
            @Override
            public void onClickFilter() {
                showFilterDialog();
            }

            @Override
            public void onMatchFilterClick() {
            }
        });
        predestinedMemberAdapter.setViewModel(viewModel);
        mRecyclerView.setAdapter(predestinedMemberAdapter);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        srl.setEnableRefresh(true);
        srl.setEnableLoadMore(true);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Logs an event with the saved current city name before reloading from page 1.
                MobAgentUtils.addAgent(mContext, "xqd_search_the_same_city", new Pair<>("city", UserConfig.getInstance().getString("CURRENTCITYNAME")));
                load(true);
            }
        });

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                load(false);
            }
        });
        predestinedMemberAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The list can hold a "TryOtherFilter" string marker as well as members. Only
                // PredestinedMember rows open the user detail page.
                Object o = predestinedMemberAdapter.getDataList().get(position);
                if (o != null) {
                    if (o instanceof PredestinedMember) {
                        IslandMemberBean item = (PredestinedMember) o;
                        MobAgentUtils.addAgent(mContext, 3, "xqd_home_usercard_view", new Pair<>("uid", item.getUid()));
                        ActivityConTroller.toUserDetail(mContext, item.getUid(), new Pair<>("uid", item.getUid()), new Pair<>("pagename", "交友"));
                    }
                }
            }
        });
    }


    @Override
    public Object layout() {
        return R.layout.activity_same_city_user;
    }

    @Override
    public void loadData() {
        viewModel.getConditionObservable().observe(this, s -> parseCondition(s));
        viewModel.getSameCityObservable().observe(this, friendsResult -> {

            // A null result ends the animation without advancing the counters, so the same page is
            // requested again next time.
            if (friendsResult == null) {
                finishAnim(false);
                return;
            }

            List<PredestinedMember> lists = friendsResult.getLists();
            // Replaces the list only for the first page of a filtered refresh. Fallback pages are
            // appended below the marker, even when the fallback started on the first page.
            if (currentPageTotal == PAGE_START && isAll==0) {
                predestinedMemberAdapter.setDataList(lists);
            } else {
                predestinedMemberAdapter.addAll(lists);
            }

            // The counters advance only after finishAnim, which depends on the old
            // currentPageTotal.
            finishAnim(lists.isEmpty());
            currentPage++;
            currentPageTotal++;

            // Too few filtered results: switch to loading all users
            if (isSet && isAll == 0 && lists.size() < 8) {
                // Example: a refresh returns 5 filtered users with isSet true. The counters become
                // 2 and 2, then currentPage resets to 1, isAll becomes 1 and the marker is
                // appended. Because total is 2, page 1 of unfiltered users loads at once. If the
                // shortfall happens on a later page, the switch waits for the next pull-up.
                currentPage = 1;
                isAll = 1;
                predestinedMemberAdapter.add("TryOtherFilter");
                if (currentPageTotal == 2){
                    load(false);
                }
            }
        });

        viewModel.getGreetObservable().observe(this, greetBean -> {

            int position = greetBean.getPosition();

            // A position of -1 means the daily greet limit was reached, so a dialog is shown
            // instead of updating a row.
            if (position == -1) {
                HomeGreetDialogUtil.INSTANCE.showGreetCountOutDialog(mContext, getSupportFragmentManager());
            } else {
                // The position comes from the greet request and may be stale after a refresh has
                // shrunk the list, so it is bounds-checked first. The row must still be a
                // PredestinedMember before it is cast.
                if (predestinedMemberAdapter != null && position < predestinedMemberAdapter.getDataList().size()
                        && predestinedMemberAdapter.getDataList().get(position) instanceof PredestinedMember) {
                    Object object_dynamic = predestinedMemberAdapter.getDataList().get(position);
                    PredestinedMember bean = ((PredestinedMember) object_dynamic);
                    bean.setIsGreet(1);
                    predestinedMemberAdapter.set(position, bean, "REFRESH_OPERATOR_TAG");
                }
            }
        });

        viewModel.getWelcomeObservable().observe(this, bean -> {
            // Welcome results are bounds-checked on both ends, and the row must be a PredestinedMember.
            if (predestinedMemberAdapter != null && bean.getPosition() >= 0 && bean.getPosition() < predestinedMemberAdapter.getDataList().size()
                    && predestinedMemberAdapter.getDataList().get(bean.getPosition()) instanceof PredestinedMember) {
                Object object_dynamic = predestinedMemberAdapter.getDataList().get(bean.getPosition());
                PredestinedMember dynamic = ((PredestinedMember) object_dynamic);
                dynamic.setIsWelcome(1);
                dynamic.setIsGreet(1);
                predestinedMemberAdapter.set(bean.getPosition(), dynamic, "REFRESH_OPERATOR_TAG");
                // After the row is marked welcomed and greeted, a welcome animation plays from a
                // remote SVGA file.
                SvgaBean svgaBean = new SvgaBean(
                        NetContants.getRemoteFileUrl() + getString(R.string.remote_file_url_chat_welcome), null
                );
                SvgaUtil.displaySvg(mContext, svgaBean);
            }
        });

        // The first page is requested before the conditions are fetched, so isSet may still be
        // false when that page arrives.
        load(true);
        viewModel.getCondition(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only visibility changes here; no reload is triggered.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
        }
    }



    /**
     * Copies the saved filter conditions into the fields used by load() and by the dialog. Missing
     * keys default to 0 or "". Malformed JSON is only logged, and fields set before the failing
     * parse keep their new values.
     */
    private void parseCondition(String s) {
        try {
            JSONObject conditionJson = new JSONObject(s);
            filterGender = conditionJson.optInt("gender",0);
            filterYear = conditionJson.optString("age_region","");
            filterInterest = conditionJson.optInt("interest",0);
            distance = conditionJson.optInt("distance",0);

            sameCity = conditionJson.optInt("common_province",0);

            gender_intention = conditionJson.optInt("gender_intention");

            high_avatar = conditionJson.optInt("high_avatar",0);

            // A positive "common_province" wins and is stored as 2. Otherwise "common_city" is
            // used as is, e.g. province 1 gives 2, province 0 and city 1 gives 1.
            if (sameCity > 0 ){
                sameCity = 2;
            }else {
                sameCity =  conditionJson.optInt("common_city",0);
            }
            isSet = conditionJson.optInt("is_set", 0) > 0;
            friend_intention = conditionJson.optInt("friend_intention", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the dialog with the current field values and the isSet flag.
     */
    private void showFilterDialog(){
        MobAgentUtils.addAgent(mContext, "xqd_makefriends_show", new Pair<>("pagename", "同城列表"));
        FilterDialog filterDialog = new FilterDialog(mContext, 0x01, filterGender, filterInterest, filterYear,
                sameCity,distance,gender_intention, friend_intention,(gender, interest, filterYear1, sameCity,distance,gender_intention , friend_intention) -> {
            // The callback stores gender, interest, age range, distance and friend intention. The
            // fields sameCity and gender_intention keep their values from parseCondition.
            filterGender = gender;
            filterInterest = interest;
            SearchUserByCityActivity.this.filterYear = filterYear1;
            SearchUserByCityActivity.this.distance = distance;
            isOnFilter = true;
            SearchUserByCityActivity.this.friend_intention = friend_intention;
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
            }
            if (srl != null) {
                // autoRefresh fires the refresh listener, which calls load(true) with isOnFilter
                // now true. The scroll to the top comes first, so the new list is shown from its
                // start.
                srl.autoRefresh();
            }
        });
        filterDialog.showFilterDialog(null , "同城右上角筛选", isSet,null);
    }
}
