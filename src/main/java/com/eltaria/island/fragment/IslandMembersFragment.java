/*
 * Shows the paginated member list of the group given by the gid argument, with a keyword search
 * box, and keeps rows in step with follow and role changes broadcast elsewhere in the app. Every
 * reload goes through refresh, which resets the page cursor and keyword in the shared params map
 * and then calls loadMore. loadMore sends params to IslandViewModel and sets loading. The view
 * model's member-list LiveData delivers each page to an observer that either replaces the adapter
 * data (first page) or appends to it, then advances currentPage and lastTime. A refresh requested
 * while a page is in flight is only flagged and is replayed once that response arrives; refresh
 * needs searchET from initViews, and loadMore needs viewModel from onActivityCreated.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IslandMembersFragment extends BaseFragment {
    private static final int START_PAGE = 1;
    /**
     * Sent to the server as "number" and also passed to refreshComplete after each page.
     */
    private static final int PAGE_ITEM_COUNT = 15;
    private boolean specialGroup, isJoin;
    private String gid, activeUrl;

    private static final String PARAM_KEY_KEYWORD = "keyword";

    private IslandViewModel viewModel;
    private TextView searchTV;
    private View closeIV;
    private EditText searchET;
    private LRecyclerView rvList;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private IslandMemberListAdapter islandMemberListAdapter;

    /**
     * True from the moment a page request is sent until the member-list observer receives a
     * response; while true, load-more is swallowed and refresh is deferred.
     */
    private boolean loading;
    /**
     * Set by refresh when it arrives during a load; the next response is then discarded and
     * refresh runs again with the remembered swipe layout.
     */
    private boolean refreshPending;
    /**
     * One map reused for every request: gid and number are fixed in initParams, page and lastTime
     * are rewritten by loadMore, and keyword is added or removed by refresh.
     */
    private HashMap<String, Object> params = new HashMap<>();
    private boolean isOfficialAdCity;
    /**
     * Paging cursor taken from the last member of the latest non-empty page and sent with the next
     * request; refresh resets it to 0.
     */
    private int lastTime;
    /**
     * Advanced only after a non-empty response, so while it still equals START_PAGE the observer
     * treats the response as a first page.
     */
    private int currentPage = START_PAGE;
    private CustomSwipeRefreshLayout swipeRefreshLayout;

    public static IslandMembersFragment newInstance(Bundle args) {
        IslandMembersFragment fragment = new IslandMembersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        gid = arguments.getString("GID");
        specialGroup = arguments.getBoolean("SPECIAL_GROUP", false);
        activeUrl = arguments.getString("ACTIVE_URL");
        isJoin = arguments.getBoolean("IS_JOIN", false);
        isOfficialAdCity = arguments.getBoolean("OFFICIAL_PROVINCE_OR_CITY");
        params.put("gid", gid);
        params.put("number", PAGE_ITEM_COUNT);
        // Both actions are handled by one receiver, and each updates rows in place without
        // reloading the list.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (XActions.equals(context, ".follow.or.not", intent.getAction())) {
                    // Nothing to update before any rows have been shown.
                    if (islandMemberListAdapter == null || islandMemberListAdapter.getDataList().isEmpty()) {
                        return;
                    }
                    String uid = intent.getStringExtra("UID");
                    boolean followed = intent.getBooleanExtra("HAS_FOLLOWED", false);
                    List<Object> data = islandMemberListAdapter.getDataList();
                    // indexOf compares using IslandMemberBean.equals against a bean built from
                    // only the uid, so a match depends on how that equals is written.
                    int index = data.indexOf(new IslandMemberBean(uid));
                    if (index >= 0) {
                        ((IslandMemberBean) data.get(index)).setIsFollow(followed ? 1 : 0);
                        // Passes FOLLOW_TAG as the change payload, so the row is rebound with that
                        // payload rather than with an empty one.
                        islandMemberListAdapter.notifyItemChanged(index, "FOLLOW_TAG");
                    }
                } else if (XActions.equals(context, ".refresh.group.member", intent.getAction())) {
                    // The "member" and "jiabin" extras carry the same result type but map to
                    // different roles: operation 1 gives role 2 here and role 3 in the other
                    // branch, and any other operation resets the role to 0.
                    if (intent.hasExtra("member")){
                        SetManagerResultInfo bean=(SetManagerResultInfo)intent.getSerializableExtra("member");
                        if(bean!=null){
                            for (int i = 0; i < islandMemberListAdapter.getDataList().size(); i++) {
                                if (islandMemberListAdapter.getDataList().get(i) instanceof IslandMemberBean) {
                                    IslandMemberBean item = (IslandMemberBean) islandMemberListAdapter.getDataList().get(i);
                                    // Only the first row with a matching uid is updated; the loop
                                    // stops there.
                                    if (item.getUid().equals(bean.getUid())) {
                                        item.setRole(bean.getOperation() == 1 ? 2 : 0);
                                        islandMemberListAdapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }else {
                        SetManagerResultInfo bean=(SetManagerResultInfo)intent.getSerializableExtra("jiabin");
                        if(bean!=null){
                            for (int i = 0; i < islandMemberListAdapter.getDataList().size(); i++) {
                                if (islandMemberListAdapter.getDataList().get(i) instanceof IslandMemberBean) {
                                    IslandMemberBean item = (IslandMemberBean) islandMemberListAdapter.getDataList().get(i);
                                    if (item.getUid().equals(bean.getUid())) {
                                        item.setRole(bean.getOperation() == 1 ? 3 : 0);
                                        islandMemberListAdapter.notifyItemChanged(i);
                                        break;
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
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        searchET = view.findViewById(R.id.searchET);
        searchET.setInputType(InputType.TYPE_CLASS_TEXT);
        closeIV = view.findViewById(R.id.closeIV);
        searchET.addTextChangedListener(new ContentTextWatcher(searchET, closeIV));
        searchTV = view.findViewById(R.id.searchTV);

        searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_grouplist_search", new Pair<String, String>("pagename", "群友列表"));
                // The keyboard is hidden only on this button; the IME search action below
                // refreshes without hiding it.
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
                    MobAgentUtils.addAgent(mContext, "xqd_grouplist_search", new Pair<String, String>("pagename", "群友列表"));
                    refresh();
                }
                // Returning false lets the editor's default handling of the action run after the
                // refresh.
                return false;
            }
        });
        rvList = view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        islandMemberListAdapter = new IslandMemberListAdapter(mContext, specialGroup, activeUrl);
        islandMemberListAdapter.setOfficialAdCity(isOfficialAdCity);
        islandMemberListAdapter.setJoinGroup(isJoin);
        islandMemberListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                MobAgentUtils.addAgent(mContext, "xqd_island_friendlist_attention");
                // The data list can hold the FILTER string after the members, so each row is
                // type-checked before casting.
                if (islandMemberListAdapter.getDataList().get(postion) instanceof IslandMemberBean) {
                    IslandMemberBean member = (IslandMemberBean) islandMemberListAdapter.getDataList().get(postion);
                    ActivityConTroller.toUserDetail(mContext, member.getUid());
                }
            }
        });
        islandMemberListAdapter.setGroupTitle(requireArguments().getString("GROUP_NAME"));
        lRecyclerViewAdapter = new LRecyclerViewAdapter(islandMemberListAdapter);
        rvList.setAdapter(lRecyclerViewAdapter);
        // Pull-to-refresh on the list itself is off; reloads come from the search box or from
        // refresh called with an outer swipe layout.
        rvList.setPullRefreshEnabled(false);
        // Members beyond the first page can be loaded only when the viewer has joined the group.
        rvList.setLoadMoreEnabled(isJoin);
        rvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load-more gesture during a pending request only closes the footer with 0 so it
                // does not keep spinning; no second request is sent.
                if (loading) {
                    rvList.refreshComplete(0);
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
        // Skips loading when the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        refresh();
    }

    /**
     * Tracks whether the search field holds text by toggling the selected state of searchView (the
     * EditText itself), and shows closeView only while there is text.
     */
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
            // XOR is true only on an empty/non-empty transition: typing "a" into an empty field
            // gives true ^ false, so selected flips to true and the close icon shows; typing "ab"
            // then gives true ^ true and nothing happens.
            if (!TextUtils.isEmpty(s) ^ searchView.isSelected()) {
                searchView.setSelected(!searchView.isSelected());
                closeView.setVisibility(searchView.isSelected() ? View.VISIBLE : View.INVISIBLE);
                // When the field becomes empty, by deleting or through the close icon, the full
                // list is reloaded without a keyword; gaining text does not search until the user
                // asks.
                if (!searchView.isSelected()) {
                    refresh();
                }
            }
        }
    }

    /**
     * Sends whatever page and cursor are current; callers that want a reload reset them first.
     */
    public void loadMore() {
        params.put("page", currentPage);
        params.put("lastTime", lastTime);
        viewModel.getIslandMemberList(mContext, params, true);
        // Cleared only by the member-list observer, so a request that never produces a response
        // leaves load-more and refresh blocked.
        loading = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, and both observers are tied to the view
        // lifecycle so they stop with the view.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getActivity().getApplication())).get(IslandViewModel.class);
        viewModel.getIslandMemberListObservable().observe(getViewLifecycleOwner(), new Observer<List<IslandMemberBean>>() {
            @Override
            public void onChanged(List<IslandMemberBean> data) {
                loading = false;
                // The response to the request made before the deferred refresh is dropped without
                // touching the list; refresh then starts again from the first page.
                if (refreshPending) {
                    refreshPending = false;
                    rvList.refreshComplete(PAGE_ITEM_COUNT);
                    refresh(swipeRefreshLayout);
                    return;
                }
                // A first page loaded through a swipe layout stops that layout; otherwise the
                // list's own loading footer is completed.
                if (currentPage == START_PAGE && swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    rvList.refreshComplete(PAGE_ITEM_COUNT);
                }
                // A null page stops the indicators but leaves page and cursor unchanged, so the
                // next load repeats the same request.
                if (data == null) {
                    return;
                }
                if (currentPage == START_PAGE) {
                    List<Object> listSubs = new ArrayList<>(data);
                    // For a viewer who has not joined, a FILTER string is appended after the first
                    // page; load-more is off for them, so nothing is added after it.
                    if (!isJoin) {
                        listSubs.add("FILTER");
                    }
                    islandMemberListAdapter.setDataList(listSubs);
                } else {
                    islandMemberListAdapter.addAll(data);
                }
                // An empty page ends paging; a non-empty one takes lastTime from its last member
                // and moves to the next page, e.g. after a first page of 15 members currentPage
                // becomes 2.
                if (data.isEmpty()) {
                    rvList.setNoMore(true);
                } else {
                    lastTime = data.get(data.size() - 1).getLastTime();
                    currentPage++;
                }
            }
        });
        viewModel.getFollowUserObservable().observe(getViewLifecycleOwner(), new Observer<FollowResultBean>() {
            @Override
            public void onChanged(FollowResultBean result) {
                // Positions outside the current data list are ignored.
                if (result.getPosition() < 0 || result.getPosition() >= islandMemberListAdapter.getDataList().size()) {
                    return;
                }
                if (islandMemberListAdapter.getDataList().get(result.getPosition()) instanceof IslandMemberBean) {
                    ((IslandMemberBean) islandMemberListAdapter.getDataList().get(result.getPosition())).setIsFollow(result.getStatus());
                    islandMemberListAdapter.notifyItemChanged(result.getPosition(), "FOLLOW_TAG");
                }
            }
        });
        // The adapter is built in initViews; it receives the gid and view model here because the
        // view model does not exist earlier.
        if (islandMemberListAdapter != null) {
            islandMemberListAdapter.setViewModel(gid, viewModel);
            // A group operation manager is passed on only when the host activity provides one.
            if (getActivity() instanceof TransmitGroupOM) {
                islandMemberListAdapter.setGroupOperationManager(((TransmitGroupOM) getActivity()).getGroupOM());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leave and enter page events are logged with the same pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_island_leftpage_friend", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_island_page_friend", pageId);
    }

    public void refresh() {
        refresh(null);
    }

    /**
     * Remembers which swipe layout to stop on the first-page response; the no-argument version
     * passes null. While a load is pending the refresh is deferred until its response arrives.
     */
    public void refresh(CustomSwipeRefreshLayout refreshLayout) {
        // The layout is stored even when the refresh is deferred, so the replayed refresh stops
        // the latest caller's layout.
        this.swipeRefreshLayout = refreshLayout;
        if (loading) {
            refreshPending = true;
            return;
        }
        // Resets the scroll position and the no-more state before paging starts over.
        if (rvList != null) {
            rvList.scrollToPosition(0);
            rvList.setNoMore(false);
        }
        currentPage = START_PAGE;
        lastTime = 0;
        Editable content = searchET.getText();
        // The current search text becomes the keyword filter; an empty field removes it so all
        // members are requested.
        if (!TextUtils.isEmpty(content)) {
            params.put(PARAM_KEY_KEYWORD, content.toString());
        } else {
            params.remove(PARAM_KEY_KEYWORD);
        }
        loadMore();
    }
}
