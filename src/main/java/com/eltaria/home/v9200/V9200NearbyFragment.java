/*
 * Shows a paged list of nearby members in a pull-to-refresh list, requested through MainViewModel
 * either with the saved filter conditions or without them. loadData fetches the conditions, resets
 * paging and requests the first page once location permission is granted, showing a prompt dialog
 * first if it is not. Each result reaches the same-city observer, which replaces or appends rows,
 * advances the page counters and releases the loading guard. When a filtered first page is short,
 * the observer switches to the unfiltered list. The filter dialog opens only after fresh
 * conditions arrive, with its title and source held in the pending fields until then.
 */
package com.eltaria.home.v9200;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnShowListener;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.PredestinedMember;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.home.FilterDialog;
import com.eltaria.home.FindFriendFooter;
import com.eltaria.home.bean.FriendsResult;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.home.v9200.adapter.V9200NearbyAdapter;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.LocalManager;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class V9200NearbyFragment extends BaseFragment {
    private RecyclerView lrv;
    private V9200NearbyAdapter adapter;
    private SmartRefreshLayout srl;
    private NestedScrollView emptyScroll;
    /**
     * currentPage is the page number sent in the request. currentPageTotal counts pages shown, and
     * only when it equals PAGE_START does a result replace the list instead of being appended. The
     * two differ only after the switch to the unfiltered list.
     */
    private int currentPage = 1;
    private int currentPageTotal = 1;
    private MainViewModel viewModel;
    private IslandViewModel islandViewModel;
    private List<IslandBean> islandBeans;
    private static final int PAGE_START = 1;
    /**
     * Guards against overlapping requests: refreshOrLoadMore returns early while it is true, and
     * only the same-city observer clears it.
     */
    private boolean mLoadingData;
    /**
     * Filter values come from the saved conditions or from the filter dialog. isAll is 0 for the
     * first list and 1 once the unfiltered fallback has begun.
     */
    private int filterGender, filterInterest, sameCity, distance, friendIntention, highAvatar, genderIntention, isAll;
    private FindFriendFooter footerView;
    private String filterYear = "";
    /**
     * Chooses the request overload that carries the filter arguments.
     */
    private boolean isSet;
    /**
     * Makes the recommended groups go in at most once between pull-to-refresh gestures.
     */
    private boolean isInsertRecommendGroup = false;
    /**
     * True from a page reset until a result arrives; onResume skips its reload while it is set.
     */
    private boolean mRefreshing;
    /**
     * Holds a filter dialog request until the conditions observer runs; if either value is
     * non-null, the dialog opens then.
     */
    private String pendingFilterDialogTitle, pendingFilterDialogFrom;
    /**
     * Lets the location path request the first page at most once until a pull-to-refresh clears
     * it.
     */
    boolean hasRequestedFirstData = false;

    /**
     * Restarts with the filters just chosen. It sets mLoadingData directly instead of calling
     * refreshOrLoadMore, so the request goes out even while an earlier one is pending. It also
     * switches the footer height and no-more text to the filter-result variant, which
     * pull-to-refresh restores.
     */
    private void filterRefresh() {
        initStartPage();
        mLoadingData = true;
        srl.closeHeaderOrFooter();
        srl.setFooterHeight(100);
        footerView.setNoMoreData("已展示所有筛选结果", "\n", null);
        if (isSet) {
            viewModel.getSameCityFriends(mContext, currentPage, isAll, filterGender, filterYear, filterInterest, distance, sameCity, genderIntention, highAvatar, friendIntention);
        } else {
            viewModel.getSameCityFriends(mContext, currentPage, isAll);
        }
    }

    /**
     * The guard flag stays set until the same-city observer runs, including when the result is
     * null.
     */
    final void refreshOrLoadMore() {
        if (mLoadingData) return;
        mLoadingData = true;
        if (isSet) {
            viewModel.getSameCityFriends(mContext, currentPage, isAll, filterGender, filterYear, filterInterest, distance, sameCity, genderIntention, highAvatar, friendIntention);
        } else {
            viewModel.getSameCityFriends(mContext, currentPage, isAll);
        }
    }

    /**
     * Resets both counters to 1 and isAll to 0 so the next result replaces the list. It sends no
     * request.
     */
    private void initStartPage() {
        isAll = 0;
        currentPage = PAGE_START;
        currentPageTotal = PAGE_START;
        mRefreshing = true;
    }

    @Override
    public void loadData() {
        // The page request goes through showLocationDialog with a null layout, so it takes the
        // first-load branch guarded by hasRequestedFirstData.
        viewModel.getCondition(mContext);
        initStartPage();
        showLocationDialog(null);
    }

    public static V9200NearbyFragment newInstance() {
        Bundle args = new Bundle();
        V9200NearbyFragment fragment = new V9200NearbyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addAgent(mContext, "xqd_newhome_nearby_exposure");
        // Reloads only when the adapter exists, its list is empty and neither a request nor a
        // reset is in progress. It reads the location first, then requests currentPage.
        if (adapter != null && (adapter.getDataList() == null || adapter.getDataList().isEmpty()) && !mLoadingData && !mRefreshing) {
            LocalManager.getInstance().getCurrentLocation(new LocalManager.LocationListener() {
                @Override
                public void onResult(double longitude, double latitude, String[] locs) {
                    ProgressDialog.cancel();
                    refreshOrLoadMore();
                }
            });
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        // Both view models are scoped to this fragment, and their observers follow its lifecycle.
        viewModel = new ViewModelProvider(this, new MainViewModel.Factory(getActivity().getApplication())).get(MainViewModel.class);
        viewModel.getConditionObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String conditionStr) {
                parseCondition(conditionStr);
                // A pending value means showFilterDialog asked for these conditions, so the dialog
                // opens with the fresh values and the pair is cleared. Broadcast-driven fetches
                // leave both null and only update the fields.
                if (pendingFilterDialogTitle != null || pendingFilterDialogFrom != null) {
                    showFilterDialogInternal(pendingFilterDialogTitle, pendingFilterDialogFrom);
                    pendingFilterDialogTitle = null;
                    pendingFilterDialogFrom = null;
                }
            }
        });
        viewModel.getSameCityObservable().observe(this, new Observer<FriendsResult>() {
            @Override
            public void onChanged(FriendsResult dataBean) {
                SmartRefreshLayout.LayoutParams params = (SmartRefreshLayout.LayoutParams) lrv.getLayoutParams();
                params.setMarginStart(DisplayUtil.dip2px(mContext, 0));
                params.setMarginEnd(DisplayUtil.dip2px(mContext, 0));
                lrv.setLayoutParams(params);
                mRefreshing = false;
                // A null result stops the animations, leaves the page counters unchanged and
                // releases the guard so the user can retry.
                if (dataBean == null) {
                    finishAnim(false);
                    mLoadingData = false;
                    return;
                }
                List<PredestinedMember> dataList = dataBean.getLists();
                // The first page replaces the list and triggers the recommended-group request;
                // later pages are appended.
                if (currentPageTotal == PAGE_START) {
                    adapter.setDataList(dataList);
                    islandViewModel.getRecommendGroupList(mContext, false, 3);
                } else {
                    adapter.addAll(dataList);
                }
                // Both counters advance even for an empty page, and an empty page puts the footer
                // into its no-more-data state.
                currentPage++;
                currentPageTotal++;
                mLoadingData = false;
                finishAnim(dataList.isEmpty());
                // On the first page of the isAll 0 list, a result with fewer than 8 rows sends
                // each of those members to unrecommend. For example, 5 rows leave currentPageTotal
                // at 2 after the increment, so 5 calls are made.
                if (isAll == 0 && dataList.size() < 8 && currentPageTotal == 2) {
                    for (int i = 0; i < dataList.size(); i++) {
                        viewModel.unrecommend(mContext, dataList.get(i).getUid(), 3);
                    }
                }
                // Too few filtered results: show the "try another filter" card and load the unfiltered list
                if (isSet && isAll == 0 && dataList.size() < 8) {
                    // currentPage goes back to page 1 while currentPageTotal stays above 1, so the
                    // unfiltered page is appended after the filtered rows and the card added just
                    // before.
                    currentPage = PAGE_START;
                    currentPageTotal = PAGE_START + 1;
                    // With isAll at 1, this block cannot run again for the unfiltered pages. For
                    // example, a filtered first page of 5 rows moves the counters from 2/2 to 1/2,
                    // so the unfiltered page 1 is appended rather than replacing the list.
                    isAll = 1;
                    adapter.add("TryOtherFilter");
                    // The guard was cleared above, so this request is not blocked.
                    refreshOrLoadMore();
                }
                // Checks the adapter's whole list, not just this page, so the card or earlier rows
                // keep the empty view hidden.
                if (adapter.getDataList().isEmpty()) {
                    emptyScroll.setVisibility(View.VISIBLE);
                } else {
                    emptyScroll.setVisibility(View.GONE);
                }
            }
        });
        islandViewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getActivity().getApplication())).get(IslandViewModel.class);
        islandViewModel.getRecommendGroupListObservable().observe(this, new Observer<List<IslandBean>>() {
            @Override
            public void onChanged(List<IslandBean> islandBeansList) {
                islandBeans = islandBeansList;
                // Groups are added at position 10 only if the list already holds at least 10 rows.
                // A shorter first page never gets them, and later arrivals are ignored once the
                // flag is set.
                if (islandBeans != null && !islandBeans.isEmpty() && adapter.getDataList().size() >= 10 && !isInsertRecommendGroup) {
                    adapter.add(10, islandBeans);
                    isInsertRecommendGroup = true;
                }
            }
        });


        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is the package name plus the suffix. A match only re-fetches
                // conditions, and because nothing is pending, no dialog opens.
                String filterChangedBroadcast = mContext.getPackageName() + ".filter.condition.changed";
                if (filterChangedBroadcast.equals(intent.getAction())) {
                    viewModel.getCondition(mContext);
                }
            }
        }, ".filter.condition.changed");
    }

    @Override
    public void initViews(View root) {
        getTitleBarHelper().hideTitleBar();
        lrv = root.findViewById(R.id.recyclerView);
        emptyScroll = root.findViewById(R.id.emptyScroll);
        srl = root.findViewById(R.id.srl);
        root.findViewById(R.id.filterLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog(null, "左上角按钮");
            }
        });
        lrv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new V9200NearbyAdapter(mContext);
        // viewModel must already have been assigned by initParams at this point.
        adapter.setViewModel(viewModel);
        lrv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        adapter.setOnFilterListener(new V9200NearbyAdapter.OnFilterListener() {
            @Override
            public void onClickFilter() {
                showFilterDialog("还没找到合适的？筛选一下，帮你快速找到\"意中人\"", "TryOtherFilter卡片");
            }
        });

        // The refresh layout's footer must be a FindFriendFooter, or this cast throws.
        footerView = (FindFriendFooter) srl.getRefreshFooter().getView();
        srl.setEnableRefresh(true);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the group and first-data flags, resets paging, and restores the default
                // footer height and text before requesting page 1.
                isInsertRecommendGroup = false;
                hasRequestedFirstData = false;
                initStartPage();
                srl.setFooterHeight(80);
                footerView.setNoMoreData("没有更多数据了", "\n", null);
                mRefreshing = true;
                refreshOrLoadMore();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // If a request is already running, the load-more animation closes at once, and
                // that request's result is still appended when it arrives.
                if (!mLoadingData) {
                    refreshOrLoadMore();
                } else {
                    srl.finishLoadMore();
                }
            }
        });
    }

    /**
     * Does not open the dialog itself: it stores title and source and fetches the conditions. If
     * it is called twice before they arrive, only the last pair is used.
     */
    public void showFilterDialog(String title, String from) {
        pendingFilterDialogTitle = title;
        pendingFilterDialogFrom = from;
        viewModel.getCondition(mContext);
    }

    private void showFilterDialogInternal(String title, String from) {
        // The pending pair has already been cleared by the observer, so a skipped dialog is not
        // retried.
        if (!isResumed()) return;
        MobAgentUtils.addAgent(mContext, "xqd_makefriends_show", new Pair<>("pagename", from));
        new FilterDialog(mContext, 1, filterGender, filterInterest, filterYear, sameCity, distance, genderIntention, friendIntention, new FilterDialog.Callback() {
            @Override
            public void callback(int gender, int interest, String age, int sameProvince, int radius, int intention, int purpose) {
                filterGender = gender;
                filterInterest = interest;
                filterYear = age;
                distance = radius;
                sameCity = sameProvince;
                isSet = true;
                genderIntention = intention;
                friendIntention = purpose;
                filterRefresh();
            }
        }).showFilterDialog(title, from, isSet, new OnShowListener() {
            @Override
            public void onShow(View view, DismissController dismissController) {
                // Posted so the check runs after the dialog is laid out. If the fragment is no
                // longer resumed, the dialog is dismissed; otherwise MAIN_FILTER_AUTO is stored as
                // true.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isResumed()) {
                            dismissController.dismissDialog();
                        } else {
                            SpManager.getUserInstance().putBoolean("MAIN_FILTER_AUTO", true);
                        }
                    }
                });
            }
        });
    }

    /**
     * autoRefresh fires the refresh listener, so this behaves like a pull-to-refresh. The null
     * checks allow calls before the views exist.
     */
    public void triggerRefresh() {
        if (lrv != null) {
            lrv.scrollToPosition(0);
        }
        if (srl != null) {
            srl.autoRefresh(100);
        }
    }

    /**
     * The opt getters default missing keys to 0 or the empty string and do not throw, so only
     * malformed JSON reaches the catch, which leaves every field unchanged.
     */
    private void parseCondition(String conditionStr) {
        try {
            JSONObject data = new JSONObject(conditionStr);
            filterGender = data.optInt("gender", 0);
            filterYear = data.optString("age_region", "");
            filterInterest = data.optInt("interest", 0);
            distance = data.optInt("distance", 0);
            sameCity = data.optInt("common_province", 0);
            isSet = data.optInt("is_set", 0) > 0;
            genderIntention = data.optInt("gender_intention", 0);
            highAvatar = data.optInt("high_avatar", 0);
            // A positive common_province stores 2; otherwise common_city is used. For example,
            // {"common_province":1,"common_city":1} gives 2, and {"common_city":1} gives 1.
            if (sameCity > 0) {
                sameCity = 2;
            } else {
                sameCity = data.optInt("common_city", 0);
            }
            friendIntention = data.optInt("friend_intention", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object layout() {
        return R.layout.fragment_v9200_nearby;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (srl != null) {
            srl.closeHeaderOrFooter();
        }
    }

    /**
     * Always ends the refresh animation. An empty page ends load-more in the no-more-data state.
     */
    private void finishAnim(boolean isEmpty) {
        if (srl == null) {
            return;
        }
        srl.finishRefresh();
        if (isEmpty) {
            srl.finishLoadMoreWithNoMoreData();
        } else {
            srl.finishLoadMore();
        }
    }

    /**
     * With fine location granted, a non-null layout reloads after a location fix; null takes the
     * first-load path. Otherwise a prompt dialog appears, and its confirm button requests fine and
     * coarse location. Completion then fixes the location and continues the same way whether or
     * not permission was granted.
     */
    private void showLocationDialog(SmartRefreshLayout srl) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (srl != null) {
                LocalManager.getInstance().getCurrentLocation((longitude, latitude, locs) -> refresh(srl));
            } else {
                if (!hasRequestedFirstData) {
                    hasRequestedFirstData = true;
                    refreshOrLoadMore();
                }
            }
        } else {
            ADialog.newBuilder().with(getContext()).layoutId(R.layout.dialog_buy_know).viewText(R.id.titleTv, "温馨提示").width(0.8f).viewText(R.id.tvContent, "同城交友需要您先授予位置权限哦，以便您的交友").viewText(R.id.tvConfirm, "我知道了").viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                @Override
                public void onClick(View view, @Nullable View clickView) {
                    PermissionRequest.requestPermissions(new CompletionListener() {
                        @Override
                        public void onComplete(boolean granted, @Nullable String deniedPermission) {
                            ProgressDialog.show(getContext(), true, "定位中...");
                            LocalManager.getInstance().getCurrentLocation(new LocalManager.LocationListener() {
                                @Override
                                public void onResult(double longitude, double latitude, String[] locs) {
                                    ProgressDialog.cancel();
                                    if (srl != null) {
                                        refresh(srl);
                                    } else {
                                        if (!hasRequestedFirstData) {
                                            hasRequestedFirstData = true;
                                            refreshOrLoadMore();
                                        }
                                    }
                                }
                            });
                        }
                    }, getContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            }).show();
        }
    }

    /**
     * Resets to page 1 and sends a request unless one is already pending.
     */
    public void refresh(RefreshLayout refreshLayout) {
        initStartPage();
        refreshOrLoadMore();
    }
}
