package com.eltaria.home;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.home.bean.FriendsResult;
import com.eltaria.bean.PredestinedMember;
import com.eltaria.home.adapter.FindFriendV2Adapter;
import com.eltaria.home.datasource.MainViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the home friend tabs (recommend or same city) in the newer card style: the
 * people list of FindFriendV2Adapter, paged by the host's refresh layout. The host owns the
 * SmartRefreshLayout and hands it in with refresh/refreshData, so this page finishes the host's
 * refresh or load-more when its data arrives. type 1 is the recommend list (the filter applies
 * once one is set), type 3 the same-city list (a location is needed first, see
 * showLocationDialog). listType picks the adapter's card or list style.
 */
public class FindFriendV2Fragment extends BaseFragment {

    public static final int TYPE_RECOMMEND = 1;
    public static final int TYPE_SAME_CITY = 3;
    private static final int PAGE_START = 1;

    private int type = TYPE_RECOMMEND;
    private int listType;
    private boolean showRecommendTips;
    private RecyclerView recyclerView;
    private FindFriendV2Adapter adapter;
    private MainViewModel viewModel;
    private SmartRefreshLayout hostRefreshLayout;
    private int currentPage = PAGE_START;
    private boolean isSet;
    private int filterGender, filterInterest, sameCity;
    private String filterYear = "";

    public static FindFriendV2Fragment newInstance(int type, int listType, boolean showRecommendTips) {
        FindFriendV2Fragment fragment = new FindFriendV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        bundle.putInt("LIST_TYPE", listType);
        bundle.putBoolean("SHOW_RECOMMEND_TIPS", showRecommendTips);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("TYPE", TYPE_RECOMMEND);
            listType = bundle.getInt("LIST_TYPE", 0);
            showRecommendTips = bundle.getBoolean("SHOW_RECOMMEND_TIPS", false);
        }
        viewModel = new ViewModelProvider(this, new MainViewModel.Factory(getActivity().getApplication())).get(MainViewModel.class);
        viewModel.getConditionObservable().observe(this, this::parseCondition);
        viewModel.getFriendsObservable().observe(this, result -> {
            if (type == TYPE_RECOMMEND) showFriends(result);
        });
        viewModel.getSameCityObservable().observe(this, result -> {
            if (type == TYPE_SAME_CITY) showFriends(result);
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_find_friend_v2;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        createAdapter(new ArrayList<>());
    }

    private void createAdapter(List<Object> data) {
        adapter = new FindFriendV2Adapter(mContext, String.valueOf(listType), type);
        adapter.setViewModel(viewModel);
        adapter.setOnFilterListener(new FindFriendV2Adapter.OnFilterListener() {
            @Override
            public void onClickFilter() {
                showFilterDialog(null, "推荐筛选卡片");
            }

            @Override
            public void onMatchFilterClick() {
                showFilterDialog(null, "推荐筛选卡片");
            }
        });
        adapter.setOnItemClickListener((itemView, position) -> {
            Object object = adapter.getDataList().get(position);
            if (!(object instanceof PredestinedMember)) {
                return;
            }
            PredestinedMember member = (PredestinedMember) object;
            MobAgentUtils.addAgent(mContext, 3, "xqd_home_usercard_view", new Pair<>("uid", member.getUid()));
            ActivityConTroller.toUserDetail(mContext, member.getUid());
        });
        adapter.setDataList(data);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        String data = SpManager.getUserInstance().getString("FILTER_CONDITION");
        if (TextUtils.isEmpty(data)) {
            viewModel.getCondition(mContext);
        } else {
            parseCondition(data);
        }
        if (type == TYPE_SAME_CITY) {
            showLocationDialog(hostRefreshLayout);
        } else {
            refreshOrLoadMore();
        }
    }

    private void parseCondition(String data) {
        if (TextUtils.isEmpty(data)) return;
        try {
            JSONObject json = new JSONObject(data);
            filterGender = json.optInt("gender");
            filterYear = json.optString("age");
            filterInterest = json.optInt("interest");
            sameCity = json.optInt("common_province") > 0 ? 2 : json.optInt("common_city");
            isSet = json.optInt("is_set") > 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the current page of this tab's list.
     */
    public void refreshOrLoadMore() {
        if (viewModel == null) return;
        if (type == TYPE_SAME_CITY) {
            viewModel.getSameCityFriends(mContext, currentPage, 0);
        } else if (isSet) {
            viewModel.getRecommendFriends(mContext, currentPage, 0, filterGender, filterInterest, filterYear, sameCity, 0, 0, 0);
        } else {
            viewModel.getRecommendFriends(mContext, currentPage, 0, 0);
        }
    }

    private void showFriends(FriendsResult result) {
        List<PredestinedMember> members = result == null || result.getLists() == null ? new ArrayList<>() : result.getLists();
        if (adapter != null) {
            if (currentPage == PAGE_START) {
                adapter.setDataList(members);
            } else {
                adapter.addAll(members);
            }
        }
        if (!members.isEmpty()) {
            currentPage++;
        }
        if (hostRefreshLayout != null) {
            hostRefreshLayout.finishRefresh();
            hostRefreshLayout.finishLoadMore(0, true, members.isEmpty());
            hostRefreshLayout.setOnLoadMoreListener(layout -> refreshOrLoadMore());
        }
    }

    /**
     * Reloads from the first page, finishing the host's refresh when the data is in.
     */
    public void refresh(SmartRefreshLayout refreshLayout) {
        hostRefreshLayout = refreshLayout;
        currentPage = PAGE_START;
        scrollToTop();
        refreshOrLoadMore();
    }

    public void refreshData(SmartRefreshLayout refreshLayout) {
        refresh(refreshLayout);
    }

    /**
     * The same-city list needs the location: this asks for the location permission first (with a
     * short explanation) and loads once a position is known.
     */
    public void showLocationDialog(SmartRefreshLayout refreshLayout) {
        hostRefreshLayout = refreshLayout;
        currentPage = PAGE_START;
        if (androidx.core.content.ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            refreshOrLoadMore();
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_cancel_confirm)
                .width(0.8f)
                .viewText(R.id.titleTv, "开启定位")
                .viewText(R.id.tvContent, "开启定位后，可以看到同城的朋友")
                .viewText(R.id.tvCancel, "暂不开启")
                .viewText(R.id.tvConfirm, "去开启")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new LocationPermissionListener(this, refreshLayout))
                .show();
    }

    public void setListType(int listType) {
        if (this.listType == listType || adapter == null) {
            this.listType = listType;
            return;
        }
        this.listType = listType;
        createAdapter(new ArrayList<>(adapter.getDataList()));
    }

    public void updateListTypeUI(int listType) {
        setListType(listType);
    }

    public void showFilterDialog(String agentDesc, String pageName) {
        if (!isResumed()) {
            return;
        }
        MobAgentUtils.addAgent(mContext, "xqd_makefriends_show", new Pair<>("pagename", pageName));
        FilterDialog filterDialog = new FilterDialog(mContext, filterGender, filterInterest, filterYear, sameCity,
                (gender, interest, age, region, distance, genderIntention, friendIntention) -> {
                    filterGender = gender;
                    filterInterest = interest;
                    filterYear = age;
                    sameCity = region;
                    isSet = true;
                    currentPage = PAGE_START;
                    scrollToTop();
                    refreshOrLoadMore();
                });
        filterDialog.showFilterDialog(agentDesc, pageName, isSet, (dialog, dismissController) -> { });
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Starts the find-friend task guide on this list after delayMs, like the older find-friend
     * page.
     */
    public void startNewTask(long delayMs) {
        if (recyclerView != null) {
            recyclerView.postDelayed(() -> recyclerView.scrollToPosition(0), delayMs);
        }
    }
}
