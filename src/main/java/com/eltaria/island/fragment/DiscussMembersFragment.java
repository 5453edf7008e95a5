/*
 * Lists a group's members page by page in a load-more list with a keyword search, and keeps rows
 * in step with follow and role changes. Requests go through IslandViewModel with the shared params
 * map: gid and page size are set once, while page, lastTime and keyword are rewritten for each
 * request. The list observer then advances currentPage and the lastTime cursor. refresh resets
 * paging and takes the keyword from the search box, and loadMore sends the next page. The loading
 * flag blocks new requests until the observer runs, and loadMore needs the viewModel created in
 * onActivityCreated.
 */
package com.eltaria.island.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tencent.qcloud.tim.uikit.modules.group.info.SetManagerResultInfo;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.widget.swiperefresh.CustomSwipeRefreshLayout;
import com.eltaria.island.adapter.IslandMemberListAdapter;
import com.eltaria.island.bean.FollowResultBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.tim.TransmitGroupOM;
import com.eltaria.util.CommonUtils;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.HashMap;
import java.util.List;

public class DiscussMembersFragment extends BaseFragment {
    /**
     * Page numbers start at 1; a response handled while currentPage equals this is treated as a
     * fresh list.
     */
    private static final int START_PAGE = 1;
    /**
     * Sent as "number" in every request and passed to refreshComplete when a later page arrives.
     */
    private static final int PAGE_ITEM_COUNT = 15;

    private EditText searchET;
    private TextView searchTV;
    private View closeIV;
    private LRecyclerView rvList;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    private String gid;
    private String activeUrl;
    private boolean specialGroup;

    private int currentPage = START_PAGE;
    /**
     * Cursor taken from the last member of the latest non-empty page and sent with the next
     * request; it is reset to 0 on refresh.
     */
    private int lastTime;
    /**
     * True from sending a request until the list observer runs; while it is set, refresh returns
     * early and load-more only ends the footer.
     */
    private boolean loading;
    /**
     * Request parameters reused across calls, so a key put once stays until it is overwritten or
     * removed.
     */
    private HashMap<String, Object> params = new HashMap<>();

    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private IslandMemberListAdapter islandMemberListAdapter;
    private IslandViewModel viewModel;

    public static DiscussMembersFragment newInstance(Bundle bundle) {
        DiscussMembersFragment fragment = new DiscussMembersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        if (getArguments() == null) return;
        gid = getArguments().getString("GID");
        specialGroup = getArguments().getBoolean("SPECIAL_GROUP", false);
        activeUrl = getArguments().getString("ACTIVE_URL");
        params.put("gid", gid);
        params.put("number", PAGE_ITEM_COUNT);

        // Updates rows in place from broadcasts instead of reloading: follow changes set isFollow,
        // and member-list changes set a member's role.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (XActions.equals(context, ".follow.or.not", intent.getAction())) {
                    // There is nothing to update before the adapter exists or while the list is
                    // empty.
                    if (islandMemberListAdapter == null || islandMemberListAdapter.getDataList().isEmpty())
                        return;
                    String uid = intent.getStringExtra("UID");
                    boolean hasFollowed = intent.getBooleanExtra("HAS_FOLLOWED", false);
                    List dataList = islandMemberListAdapter.getDataList();
                    // Finds the row by indexOf on a bean built from the uid, so a match depends on
                    // IslandMemberBean's equals comparing that uid.
                    int position = dataList.indexOf(new IslandMemberBean(uid));
                    if (position >= 0 && dataList.get(position) instanceof IslandMemberBean) {
                        ((IslandMemberBean) dataList.get(position)).setIsFollow(hasFollowed ? 1 : 0);
                        // The "FOLLOW_TAG" payload asks the adapter to rebind only part of that
                        // row.
                        islandMemberListAdapter.notifyItemChanged(position, "FOLLOW_TAG");
                    }
                } else if (XActions.equals(context, ".refresh.group.member", intent.getAction())) {
                    // With a "member" extra, operation 1 sets role 2; with a "jiabin" extra,
                    // operation 1 sets role 3; any other operation sets role 0 in both cases.
                    if (intent.hasExtra("member")) {
                        SetManagerResultInfo data = (SetManagerResultInfo) intent.getSerializableExtra("member");
                        if (data != null) {
                            for (int i = 0; i < islandMemberListAdapter.getDataList().size(); i++) {
                                if (islandMemberListAdapter.getDataList().get(i) instanceof IslandMemberBean) {
                                    IslandMemberBean temp = (IslandMemberBean) islandMemberListAdapter.getDataList().get(i);
                                    if (temp.getUid().equals(data.getUid())) {
                                        // Only the first row with the same uid is changed, and the
                                        // loop then returns.
                                        temp.setRole(data.getOperation() == 1 ? 2 : 0);
                                        islandMemberListAdapter.notifyItemChanged(i);
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        SetManagerResultInfo data = (SetManagerResultInfo) intent.getSerializableExtra("jiabin");
                        if (data != null) {
                            for (int i = 0; i < islandMemberListAdapter.getDataList().size(); i++) {
                                if (islandMemberListAdapter.getDataList().get(i) instanceof IslandMemberBean) {
                                    IslandMemberBean temp = (IslandMemberBean) islandMemberListAdapter.getDataList().get(i);
                                    if (temp.getUid().equals(data.getUid())) {
                                        temp.setRole(data.getOperation() == 1 ? 3 : 0);
                                        islandMemberListAdapter.notifyItemChanged(i);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }, ".follow.or.not", ".refresh.group.member");

    }

    @Override
    public void initViews(View v) {
        getTitleBarHelper().hideTitleBar();
        searchET = v.findViewById(R.id.searchET);
        searchET.setInputType(InputType.TYPE_CLASS_TEXT);
        closeIV = v.findViewById(R.id.closeIV);
        searchET.addTextChangedListener(new ContentTextWatcher(searchET, closeIV));
        searchTV = v.findViewById(R.id.searchTV);
        searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_grouplist_search", new Pair<>("pagename", "群友列表"));
                // Hides the keyboard before reloading with the typed keyword.
                CommonUtils.hideSoftInput(mContext, searchET);
                refresh();
            }
        });

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchET.setText("");
            }
        });
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    MobAgentUtils.addAgent(mContext, "xqd_grouplist_search", new Pair<>("pagename", "群友列表"));
                    refresh();
                }
                // Returning false leaves the editor action to default handling as well.
                return false;
            }
        });

        rvList = v.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        islandMemberListAdapter = new IslandMemberListAdapter(mContext, specialGroup, activeUrl);
        islandMemberListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobAgentUtils.addAgent(mContext, "xqd_island_friendlist_attention");

                // The adapter's list may hold rows that are not IslandMemberBean; only member rows
                // open a user's detail page.
                if (islandMemberListAdapter.getDataList().get(position) instanceof IslandMemberBean) {
                    IslandMemberBean temp = (IslandMemberBean) islandMemberListAdapter.getDataList().get(position);
                    ActivityConTroller.toUserDetail(mContext, temp.getUid());
                }
            }
        });

        lRecyclerViewAdapter = new LRecyclerViewAdapter(islandMemberListAdapter);
        rvList.setAdapter(lRecyclerViewAdapter);
        // The list's own pull-to-refresh is off; a refresh comes from the search actions or from
        // refresh(swipeRefreshLayout) called with an outer layout.
        rvList.setPullRefreshEnabled(false);
        rvList.setLoadMoreEnabled(true);
        rvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load-more while a request is pending only ends the footer with 0 new items, so
                // the same page is not requested twice.
                if (loading) {
                    rvList.refreshComplete(0);
                    return;
                } else {
                    loadMore();
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.layout_island_member_list;
    }

    @Override
    public void loadData() {
        // Skips loading when the fragment is not attached to an activity.
        if (getActivity() == null) return;
        refresh();
    }

    /**
     * Sends the current page and cursor and marks loading; currentPage is advanced by the
     * observer, not here.
     */
    public void loadMore() {
        params.put("page", currentPage);
        params.put("lastTime", lastTime);
        viewModel.getIslandMemberList(mContext, params, true);
        loading = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel is scoped to this fragment, and its observers are tied to the view
        // lifecycle, so updates stop when the view is destroyed.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getActivity().getApplication())).get(IslandViewModel.class);
        viewModel.getIslandMemberListObservable().observe(getViewLifecycleOwner(), new Observer<List<IslandMemberBean>>() {
            @Override
            public void onChanged(List<IslandMemberBean> list) {
                loading = false;
                // The outer swipe layout is stopped only for a first-page response when refresh
                // was given one; otherwise the list's footer is completed.
                if (currentPage == START_PAGE && swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    rvList.refreshComplete(PAGE_ITEM_COUNT);
                }
                // A null list leaves currentPage and lastTime unchanged, so the next request asks
                // for the same page again.
                if (list == null) return;
                // For example, if a refresh returns 15 members, currentPage becomes 2 and lastTime
                // is the 15th member's lastTime; the next loadMore then sends page 2 with that
                // cursor and appends the result.
                if (currentPage == START_PAGE) {
                    islandMemberListAdapter.setDataList(list);
                } else {
                    islandMemberListAdapter.addAll(list);
                }
                if (list.isEmpty()) {
                    // An empty page marks the end so the footer stops offering more; refresh
                    // clears this flag.
                    rvList.setNoMore(true);
                } else {
                    lastTime = list.get(list.size() - 1).getLastTime();
                    currentPage++;
                }
            }
        });
        viewModel.getFollowUserObservable().observe(getViewLifecycleOwner(), new Observer<FollowResultBean>() {
            @Override
            public void onChanged(FollowResultBean resultBean) {
                // Positions outside the current list are ignored.
                if (resultBean.getPosition() < 0 || resultBean.getPosition() >= islandMemberListAdapter.getDataList().size()) {
                    return;
                }
                if (islandMemberListAdapter.getDataList().get(resultBean.getPosition()) instanceof IslandMemberBean) {
                    ((IslandMemberBean) islandMemberListAdapter.getDataList().get(resultBean.getPosition())).setIsFollow(resultBean.getStatus());
                    islandMemberListAdapter.notifyItemChanged(resultBean.getPosition(), "FOLLOW_TAG");
                }
            }
        });
        // The adapter comes from initViews; it gets the gid and ViewModel, plus a group operation
        // manager when the host activity implements TransmitGroupOM.
        if (islandMemberListAdapter != null) {
            islandMemberListAdapter.setViewModel(gid, viewModel);
            if (getActivity() instanceof TransmitGroupOM) {
                islandMemberListAdapter.setGroupOperationManager(((TransmitGroupOM) getActivity()).getGroupOM());
            }
        }
    }

    public void refresh() {
        refresh(null);
    }

    public void refresh(CustomSwipeRefreshLayout swipeRefreshLayout) {
        // The layout is stored before the loading check, so it is recorded even when a request is
        // already pending.
        this.swipeRefreshLayout = swipeRefreshLayout;
        if (loading) return;
        if (rvList != null) {
            rvList.scrollToPosition(0);
            // Scrolls to the top and re-enables load-more before the list is replaced.
            rvList.setNoMore(false);
        }
        currentPage = START_PAGE;
        lastTime = 0;
        Editable content = searchET.getText();
        // An empty search box removes the keyword, so the unfiltered member list is requested.
        if (!TextUtils.isEmpty(content)) {
            params.put("keyword", content.toString());
        } else {
            params.remove("keyword");
        }
        loadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends page analytics events on entering and leaving the page, tagged with pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_island_page_friend", pageId);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_island_leftpage_friend", pageId);
    }

    /* 编辑框文本视图监听器 */
    public class ContentTextWatcher implements TextWatcher {
        private View searchView, closeView;

        public ContentTextWatcher(View searchView, View closeView) {
            this.searchView = searchView;
            this.closeView = closeView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The XOR acts only when the box's non-empty state and the search view's selected
            // state disagree. Typing "a" into an empty box selects it and shows the close icon,
            // and further typing changes nothing. Clearing the box deselects it, hides the icon
            // and refreshes the unfiltered list.
            if (!TextUtils.isEmpty(s) ^ searchView.isSelected()) {
                searchView.setSelected(!searchView.isSelected());
                closeView.setVisibility(searchView.isSelected() ? View.VISIBLE : View.INVISIBLE);
                if (!searchView.isSelected()) {
                    refresh();
                }
            }
        }
    }
}
