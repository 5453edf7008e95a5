/*
 * Shows a paged list of friends from the chat API, 15 per page, in a list with pull-to-refresh and
 * load-more. loadData clears two stored friend-tip values, broadcasts empty values for them, then
 * fetches page 1 behind a progress dialog. Pull-to-refresh goes back to page 1 and load-more moves
 * to the next page. currentPage and isFlowInfoLoading are shared between the listeners and the
 * response handlers. Those handlers replace or append the adapter data, and they step the page
 * back when a load-more fails. The gift action on a row first fetches that user's message status,
 * then opens either a chat or a gift dialog.
 */
package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tencent.api.IChatApi;
import com.tencent.bean.FriendlyBean;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.ChatInfoBuilder;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.mine.activity.MyFriendsActivity;
import com.eltaria.mine.adapter.MyFriendsAdapter;
import com.eltaria.mine.entity.MyFriendsBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.utlis.UserMsgStatusUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description: 我的好友
 */
public class MyFriendsFragment extends BaseFragment {

    private LinearLayout mEmptyView;
    private LRecyclerView mRecyclerView = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private MyFriendsAdapter myFriendsAdapter;
    /**
     * 1-based page number sent with each request; page 1 replaces the adapter data and any higher
     * page appends to it.
     */
    private int currentPage = 1;
    private LinearLayoutManager layoutManager;
    /**
     * True while a load-more request is pending; both the refresh and load-more listeners skip
     * their work while it is set.
     */
    private boolean isFlowInfoLoading = false;
    /**
     * Count of rows flagged new in the latest successful page only; it is reset to 0 on each
     * success before counting.
     */
    private int newFriends = 0;
    private TextView friendsNumTv;
    private LinearLayout searchFriendLl;

    /**
     * Attaches an empty argument bundle so the fragment always has arguments set.
     */
    public static MyFriendsFragment newInstance() {
        Bundle bundle = new Bundle();
        MyFriendsFragment fragment = new MyFriendsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_myfriends;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        mRecyclerView = rootView.findViewById(R.id.mSearchList);
        mEmptyView = rootView.findViewById(R.id.mEmptyView);
        friendsNumTv = rootView.findViewById(R.id.friendsNumTv);
        searchFriendLl = rootView.findViewById(R.id.searchFriendLl);
        myFriendsAdapter = new MyFriendsAdapter(mContext);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(myFriendsAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setHeaderViewColor(R.color.white, R.color.color_AAAAAA, R.color.white);
        mRecyclerView.setFooterViewColor(R.color.white, R.color.color_AAAAAA, R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经到底啦~", "网络不给力啊，点击再试一次吧");
        // Resets to page 1 and clears the no-more state so load-more works again after the list
        // ran out; this fetch shows no progress dialog.
        mRecyclerView.setOnRefreshListener(() -> {
            if (!isFlowInfoLoading) {
                currentPage = 1;
                mRecyclerView.setNoMore(false);
                getFriends(false);
            }
        });
        mRecyclerView.setOnLoadMoreListener(loadMoreListener);
        searchFriendLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_myfans_friends_searchnumber");
                ARouter.getInstance().build("/app/SearchFriendActivity").withInt("source", 1).navigation(mContext);
            }
        });
        myFriendsAdapter.setOnUserSendGiftListener(new MyFriendsAdapter.OnUserSendGiftListener() {
            @Override
            public void onSendGift(MyFriendsBean.ListBean userInfoBean) {
                if (userInfoBean == null) return;
                // Fetches the row user's message status by uid before choosing between chat and
                // gift; nothing happens for a null row.
                UserMsgStatusUtil.fetchUserMsgStatus(mContext, String.valueOf(userInfoBean.getUid()), new JsonConsumer<FriendlyBean>(mContext) {
                    @Override
                    public void onSuccess(FriendlyBean friendlyBean) throws Exception {
                        // Opens a chat when the status says chat is limited or carries a non-empty
                        // gift list; otherwise, including a null gift list, it shows the gift
                        // dialog for that user.
                        if (friendlyBean.isLimitChat() || (friendlyBean.getGifts() != null && !friendlyBean.getGifts().isEmpty())) {
                            ChatInfoBuilder chatInfoBuilder = new ChatInfoBuilder();
                            chatInfoBuilder.setId(String.valueOf(userInfoBean.getUid()));
                            chatInfoBuilder.setChatName(userInfoBean.getNickname());
                            ActivityConTroller.toChatUser(mContext, chatInfoBuilder);
                        } else {
                            new GiftManager.Builder().with(mContext).setUid(String.valueOf(userInfoBean.getUid())).setNickName(userInfoBean.getNickname()).showGiftDialog();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadData() {
        // Removes the stored friend-tip text and avatar and broadcasts empty values for both, then
        // loads page 1 with the progress dialog.
        SpManager.getUserInstance().remove("GOOD_FRIENDS_TIPS");
        SpManager.getUserInstance().remove("GOOD_FRIENDS_AVATAR");
        BroadcastManager.newBuilder(mContext, ".refresh.message.good.friends")
                .withString("GOOD_FRIENDS", "")
                .withString("AVATAR", "")
                .sendBroadCast();
        getFriends(true);
    }

    /**
     * The busy flag is set only after the request is issued and is cleared when it ends. The
     * refresh listener checks the same flag, so a pull-to-refresh is ignored while a next-page
     * request is pending.
     */
    private OnLoadMoreListener loadMoreListener = () -> {
        if (!isFlowInfoLoading) {
            currentPage++;
            getFriends(false);
            isFlowInfoLoading = true;
        }
    };

    /**
     * isLoadind only decides whether the progress dialog is shown; the page requested is whatever
     * currentPage holds when this is called.
     */
    public void getFriends(boolean isLoadind) {
        if (isLoadind) {
            ProgressDialog.show(mContext, true, "数据加载中");
        }
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .getFriends(currentPage, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MyFriendsBean>(mContext) {
                    @Override
                    public void onSuccess(MyFriendsBean o) throws Exception {
                        ProgressDialog.cancel();
                        // Every success closes the dialog and clears the busy flag, so the next
                        // refresh or load-more is accepted.
                        newFriends = 0;
                        isFlowInfoLoading = false;
                        // An empty first page shows the empty view and clears the adapter; an
                        // empty later page marks the list as having no more data.
                        if (o.getList().isEmpty()) {
                            if (currentPage == 1) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                myFriendsAdapter.clear();
                                mRecyclerView.refreshComplete(0);
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            } else {
                                mRecyclerView.setNoMore(true);
                                mRecyclerView.refreshComplete(0);
                            }
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            if (currentPage == 1) {
                                myFriendsAdapter.setDatas(o.getList());
                                // The count shown comes from the response total, not the row
                                // count: total 42 with 15 rows on page 1 shows 42.
                                friendsNumTv.setText(String.format("好友共%d个",o.getTotal()));
                            } else {
                                myFriendsAdapter.addAll(o.getList());
                            }
                            mRecyclerView.refreshComplete(o.getList().size());
                            // Example: a page of three rows where two have isNew 1 gives
                            // newFriends 2, so initTitleSize gets true; a page with none passes
                            // false.
                            for (int i = 0; i < o.getList().size(); i++) {
                                if (o.getList().get(i).getIsNew() == 1) {
                                    newFriends++;
                                }
                            }
                            initTitleSize(newFriends > 0);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Only a pending load-more is rolled back: if page 3 fails, currentPage
                        // returns to 2 so the next load-more asks for page 3 again. A failed
                        // refresh leaves page 1 alone.
                        if (isFlowInfoLoading && currentPage > 1) {
                            currentPage = currentPage - 1;
                        }
                        isFlowInfoLoading = false;
                        mRecyclerView.refreshComplete(0);
                        // A positive code shows the message and returns true; zero or a negative
                        // code shows nothing and returns false.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any no-more state each time the fragment resumes, so load-more can run again.
        mRecyclerView.setNoMore(false);
    }

    /**
     * Does nothing when the host activity is anything other than MyFriendsActivity.
     */
    public void initTitleSize(boolean isShow) {
        if (getActivity() instanceof MyFriendsActivity) {
            ((MyFriendsActivity) getActivity()).updateFriendSizeUi(isShow);
        }
    }
}
