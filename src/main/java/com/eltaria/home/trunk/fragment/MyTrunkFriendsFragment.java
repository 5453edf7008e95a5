/*
 * Lists the viewer's chat-treasure friends with pull-to-refresh and paged loading.
 * Pull-to-refresh, load-more and onResume each request a page from the activity-shared
 * MainViewModel, and the observer set up in loadData receives every answer. That observer uses
 * currentPage to stop the matching spinner and then either replaces the adapter's list, on page 1,
 * or appends to it. The empty layout appears only for a null result or an empty first page.
 */
package com.eltaria.home.trunk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.home.adapter.ChatOpenTrunkAdapter;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.home.trunk.ChatOpenTrunkActivity;
import com.eltaria.home.trunk.bean.ChatTrunkUserBean;

/**
 * 聊天开宝箱我的好友
 */
public class MyTrunkFriendsFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout swipeRefreshLayout;
    private MainViewModel mainViewModel;
    private ChatOpenTrunkAdapter chatOpenTrunkAdapter;

    private ConstraintLayout emptyMyTrunkUserCl;
    private TextView toChatTv;

    /**
     * Page 1 means refresh and replaces the list; higher pages append. onResume reloads from
     * page 1.
     */
    private int currentPage = 1;

    public static MyTrunkFriendsFragment newInstance() {
        MyTrunkFriendsFragment fragment = new MyTrunkFriendsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        mainViewModel = new ViewModelProvider(getActivity(), new MainViewModel.Factory(
                getActivity().getApplication())).get(MainViewModel.class);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyMyTrunkUserCl = view.findViewById(R.id.emptyMyTrunkUserCl);
        toChatTv = view.findViewById(R.id.toChatTv);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        chatOpenTrunkAdapter = new ChatOpenTrunkAdapter(mContext);
        recyclerView.setAdapter(chatOpenTrunkAdapter);

        // Resetting to 1 before the request makes the observer replace the list rather than append
        // to it.
        swipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            currentPage = 1;
            mainViewModel.getMyTrunkFriendsData(mContext, currentPage);
        });

        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request so that the observer, seeing page 2 or higher,
                // calls finishLoadMore and appends. Example: after page 1, a swipe asks for page
                // 2, and its rows go after the first ones.
                currentPage++;
                mainViewModel.getMyTrunkFriendsData(mContext, currentPage);
            }
        });

        toChatTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ChatOpenTrunkActivity) {
                    ChatOpenTrunkActivity activity = (ChatOpenTrunkActivity) getActivity();
                    if (activity != null) {
                        // Switches to tab 0 of the host's pager, and only when the host is
                        // ChatOpenTrunkActivity.
                        MobAgentUtils.addAgent(mContext,"xqd_chat_treasure_recommendempty_chat");
                        activity.viewPageToTab(0);
                    }
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_my_trunk_friends;
    }

    @Override
    public void loadData() {
        // currentPage is read when the answer arrives, not when it was requested, so its value at
        // that moment decides replace versus append.
        mainViewModel.getMyTrunkFriendsObservable().observe(this, new Observer<ChatTrunkUserBean>() {
            @Override
            public void onChanged(ChatTrunkUserBean chatTrunkUserBean) {
                // The spinner is stopped before any data checks, so it ends even for a null or
                // empty answer.
                if (currentPage == 1){
                    swipeRefreshLayout.finishRefresh();
                }else{
                    swipeRefreshLayout.finishLoadMore();
                }
                // A null answer shows the empty layout but leaves the adapter's old rows in place.
                if (chatTrunkUserBean == null) {
                    emptyMyTrunkUserCl.setVisibility(View.VISIBLE);
                    return;
                }
                if (chatTrunkUserBean.getList().size() > 0){
                    emptyMyTrunkUserCl.setVisibility(View.GONE);
                    if (currentPage == 1){
                        chatOpenTrunkAdapter.setDataList(chatTrunkUserBean.getList());
                    }else{
                        chatOpenTrunkAdapter.addAll(chatTrunkUserBean.getList());
                    }
                    // Page source 2 tells the shared adapter these rows come from this page rather
                    // than from the recommendation page, which uses 1.
                    chatOpenTrunkAdapter.setPageSource(2);
                }else {
                    // An empty later page changes nothing, so the rows already loaded stay on
                    // screen and the empty layout stays hidden.
                    if (currentPage == 1) {
                        MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_recommendempty_exposure");
                        emptyMyTrunkUserCl.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume from page 1, so returning to the screen replaces the list.
        currentPage = 1;
        mainViewModel.getMyTrunkFriendsData(mContext, currentPage);
        // Logged on every resume, alongside the page-1 reload above.
        MobAgentUtils.addAgent(mContext,"xqd_chat_treasure_communicationlist_exposure");
    }
}
