/*
 * Shows a paged list of recommended members and keeps it in step with a view model. initParams
 * subscribes to the view model: friend pages replace or extend the adapter data, greet and welcome
 * events flag a row and write it back, and user info is inserted as a new row at the first fully
 * visible position. initViews builds the list, adapter and refresh listeners, and loadData
 * requests the current page. The currentPage counter is shared by the refresh paths, which reset
 * it, and the friends observer, which advances it while more data may follow. Before each refresh
 * and when the view is destroyed, the tagged rows on screen are reported as unrecommended.
 */
package com.eltaria.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bxmb.xqd.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.CommonUserInfoUtil;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.PredestinedMember;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserTipsBean;
import com.eltaria.common.widget.swiperefresh.CustomSwipeRefreshLayout;
import com.eltaria.home.adapter.PredestinedMemberAdapter;
import com.eltaria.home.bean.FriendsResult;
import com.eltaria.home.bean.GreetBean;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.TaskGuideView;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MainFindFriendFragment extends BaseFragment {
    public MainFindFriendFooter footerView;
    public static final int PAGE_START = 1;
    /**
     * Page to request next; reset to PAGE_START on any refresh and advanced only by the friends
     * observer after a non-empty page that leaves the list below 30 items.
     */
    public int currentPage = PAGE_START;
    public RecyclerView lrv;
    public SmartRefreshLayout srl;
    public PredestinedMemberAdapter predestinedMemberAdapter;
    /**
     * Set by refresh(); when non-null, first-page results stop this layout's spinner instead of
     * finishing the refresh on srl.
     */
    public CustomSwipeRefreshLayout swipeRefreshLayout;
    public MainViewModel viewModel;

    public static MainFindFriendFragment newInstance() {
        return new MainFindFriendFragment();
    }

    private void refreshOrLoadMore() {
        // Requests whatever page currentPage holds, so a refresh must reset the counter before
        // calling this; the last two arguments are always 0 here.
        viewModel.getRecommendFriends(mContext, currentPage, 0, 0);
    }

    @Override
    public void initParams() {
        // Created here and read by initViews, which passes the field to the adapter; if initViews
        // ran before this, the adapter would get null.
        viewModel = new ViewModelProvider(this, new MainViewModel.Factory(getActivity().getApplication()))
                .get(MainViewModel.class);
        viewModel.getUserInfoObservable().observe(this, new Observer<UserInfoBean>() {
            @Override
            public void onChanged(UserInfoBean userInfoBean) {
                checkTranslateThenInsert(userInfoBean);
            }
        });
        viewModel.getGreetObservable().observe(this, new Observer<GreetBean>() {
            @Override
            public void onChanged(GreetBean greetBean) {
                int position = greetBean.getPosition();
                // The event position may be stale after the list changed, so an index past the end
                // is ignored rather than read.
                if (predestinedMemberAdapter != null && position < predestinedMemberAdapter.getDataList().size()) {
                    PredestinedMember predestinedMember = (PredestinedMember) predestinedMemberAdapter.getDataList().get(position);
                    predestinedMember.setIsGreet(1);
                    predestinedMemberAdapter.set(position, predestinedMember, "REFRESH_OPERATOR_TAG");
                }
            }
        });
        viewModel.getWelcomeObservable().observe(this, new Observer<UserTipsBean>() {
            @Override
            public void onChanged(UserTipsBean userTipsBean) {
                if (predestinedMemberAdapter != null && userTipsBean.getPosition() < predestinedMemberAdapter.getDataList().size()) {
                    PredestinedMember predestinedMember = (PredestinedMember) predestinedMemberAdapter.getDataList().get(userTipsBean.getPosition());
                    predestinedMember.setIsWelcome(1);
                    predestinedMember.setIsGreet(1);
                    predestinedMemberAdapter.set(userTipsBean.getPosition(), predestinedMember, "REFRESH_OPERATOR_TAG");
                    // Unlike the greet observer, a welcome event also plays the welcome animation
                    // and sets both flags.
                    SvgaUtil.displaySvg(mContext, new SvgaBean("welcome.svga", null));
                }
            }
        });

        viewModel.getFriendsObservable().observe(this, new Observer<FriendsResult>() {
            @Override
            public void onChanged(FriendsResult friendsResult) {
                // No RecyclerView yet means the views are not built, so the result is dropped.
                if (lrv == null) return;
                // A null result or a null list is treated as an empty page.
                List<PredestinedMember> lists = friendsResult == null ? new ArrayList<>() : friendsResult.getLists();
                if (lists == null) lists = new ArrayList<>();
                // Page 1 replaces the data; any later page is appended.
                if (currentPage == 1) {
                    predestinedMemberAdapter.setDataList(lists);
                    // The list stops at 30 items: an empty page or a size of 30 or more ends
                    // paging, e.g. a first page of 30 items gives no more data at once.
                    if (lists.isEmpty() || predestinedMemberAdapter.getDataList().size() >= 30) {
                        // A refresh started from the outer swipe layout never started srl's
                        // refresh, so that spinner is stopped and srl is only flagged as having no
                        // more data.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                            srl.setNoMoreData(true);
                        } else {
                            srl.finishRefreshWithNoMoreData();
                        }
                    } else {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            srl.finishRefresh();
                        }
                    }
                } else {
                    predestinedMemberAdapter.addAll(lists);
                    // Example: 20 items from page 1 plus 10 from page 2 makes 30, so loading more
                    // finishes with no more data.
                    if (lists.isEmpty() || predestinedMemberAdapter.getDataList().size() >= 30) {
                        srl.finishLoadMoreWithNoMoreData();
                    } else {
                        srl.finishLoadMore();
                    }
                }
                // Runs after every page, so the adapter is asked to insert the card again on each
                // load while the state is positive.
                if (CommonUserInfoUtil.getState() > 0) {
                    predestinedMemberAdapter.insertUserInfoCard();
                }
                // Example: a first page of 20 items moves currentPage from 1 to 2; an empty page
                // or a full list leaves it unchanged.
                if (!lists.isEmpty() && predestinedMemberAdapter.getDataList().size() < 30) {
                    currentPage += 1;
                }
                // Gives the new rows a second to lay out before the guide looks for a target row.
                startNewTask(1000);
            }
        });
    }

    /**
     * Turns the received user info into a member row and inserts it at the first fully visible
     * position.
     */
    private void checkTranslateThenInsert(UserInfoBean userInfoBean) {
        if (predestinedMemberAdapter == null) {
            return;
        }
        // The cast relies on the LinearLayoutManager set in initViews; a result of -1, meaning no
        // row is fully visible, skips the insert.
        int firstCompletePos = ((LinearLayoutManager) lrv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (firstCompletePos < 0) return;
        PredestinedMember predestinedMember = new PredestinedMember();
        predestinedMember.setUid(String.valueOf(userInfoBean.getUid()));
        predestinedMember.setNickname(userInfoBean.getNickname());
        predestinedMember.setAvatar(userInfoBean.getAvatar());
        predestinedMember.setGender(userInfoBean.getGender());
        predestinedMember.setAgeTag(userInfoBean.getAgeTag());
        predestinedMember.setZodiac(userInfoBean.getZodiac());
        predestinedMember.setInterestTags(userInfoBean.getInterestTags());
        predestinedMember.setPhotoWall(userInfoBean.getPhotoWall());
        predestinedMemberAdapter.add(firstCompletePos, predestinedMember);
        // Inserting at the top may leave the list anchored on the previous first row, so a scroll
        // to 0 is posted to run after the insert has been laid out.
        if (firstCompletePos == 0) {
            lrv.post(new Runnable() {
                @Override
                public void run() {
                    lrv.scrollToPosition(firstCompletePos);
                }
            });
        }
    }

    @Override
    public Object layout() {
        return com.eltaria.R.layout.layout_find_friend_main;
    }

    @Override
    public void initViews(View contentView) {
        getTitleBarHelper().hideTitleBar();
        lrv = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        lrv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        predestinedMemberAdapter = new PredestinedMemberAdapter(mContext, "0", 1);
        predestinedMemberAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Logs the card view with the member uid, then opens that member's detail page.
                PredestinedMember predestinedMember = (PredestinedMember) predestinedMemberAdapter.getDataList().get(position);
                MobAgentUtils.addAgent(mContext, 3, "xqd_home_usercard_view",
                        new Pair<String, String>("uid", predestinedMember.getUid()));
                ActivityConTroller.toUserDetail(mContext, predestinedMember.getUid());
            }
        });
        predestinedMemberAdapter.setViewModel(viewModel);
        lrv.setAdapter(predestinedMemberAdapter);
        srl = contentView.findViewById(com.eltaria.R.id.srl);
        // The refresh footer must be a MainFindFriendFooter for this cast to succeed.
        footerView = (MainFindFriendFooter) srl.getRefreshFooter().getView();
        // The footer's click handler logs an event and routes to the find-friend screen.
        footerView.setNoMoreData("", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_home_findfriend_more");
                ARouter.getInstance().build("/app/FindFriendActivity").navigation(mContext);
            }
        });
        srl.setEnableRefresh(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Visible rows are reported before the data is replaced, while their view holders
                // still exist.
                unrecommend();
                srl.setHeaderHeight(60.0F);
                currentPage = PAGE_START;
                // Clears the no-more-data flag left by a full or empty list, so loading more works
                // again after the refresh.
                srl.setNoMoreData(false);
                refreshOrLoadMore();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshOrLoadMore();
            }
        });
    }

    @Override
    public void loadData() {
        // Uses currentPage as it stands, which is PAGE_START on first load.
        viewModel.getRecommendFriends(mContext, currentPage, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1000 while the user state is 0 calls
        // recommendOrNot with 0.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (CommonUserInfoUtil.getState() == 0) {
                viewModel.recommendOrNot(mContext, 0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before the parent teardown, so the RecyclerView can still return view holders for
        // the rows on screen.
        unrecommend();
        super.onDestroyView();
    }

    // Reports every tagged item currently visible between the bars as unrecommended.
    private void unrecommend() {
        int itemCount = predestinedMemberAdapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            // Only rows that are attached return a holder; all other positions are null and
            // skipped.
            RecyclerView.ViewHolder viewHolder = lrv.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                Object tag = viewHolder.itemView.getTag();
                if (tag != null) {
                    float y = viewHolder.itemView.getY();
                    // A row counts if it overlaps the band between the top and bottom bars, e.g.
                    // bar height 100 and parent height 1000: a row at y 50 with height 80 ends at
                    // 130 and is reported, while a row at y 950 is not.
                    if (y + viewHolder.itemView.getHeight() > predestinedMemberAdapter.getBarHeight() &&
                            y < predestinedMemberAdapter.getParentHeight() - predestinedMemberAdapter.getBarHeight()) {
                        // The item view's tag is taken to be the uid string and is cast directly.
                        viewModel.unrecommend(mContext, (String) tag);
                    }
                }
            }
        }
    }

    public void refresh(CustomSwipeRefreshLayout swipeRefreshLayout) {
        unrecommend();
        // Stored even when null, which sends the friends observer back to finishing srl's own
        // refresh.
        this.swipeRefreshLayout = swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            currentPage = PAGE_START;
            srl.setNoMoreData(false);
            refreshOrLoadMore();
        } else {
            // With no outer layout, srl runs its own refresh, which reaches the refresh listener
            // set in initViews.
            srl.autoRefresh();
        }
    }

    public void scrollToTop() {
        // Closes an open header or footer before jumping to the first row.
        srl.closeHeaderOrFooter();
        lrv.scrollToPosition(0);
    }

    public void startNewTask(long delayMillis) {
        if (TaskGuideManager.getInstance().isStart()) {
            int taskId = TaskGuideManager.getInstance().getTaskId();
            // Only guide tasks 114 and 115 point at this list; any other running task is left
            // alone.
            if (taskId != 114 && taskId != 115) return;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs after the delay, so it sees whichever rows are attached at that moment.
                    if (lrv.getChildCount() > 0) {
                        for (int i = 0; i < lrv.getChildCount(); i++) {
                            View childView = lrv.getChildAt(i);
                            RecyclerView.ViewHolder childViewHolder = lrv.getChildViewHolder(childView);
                            // The first attached row with an operator button becomes the guide
                            // target.
                            if (childViewHolder instanceof SuperViewHolder && childView.findViewById(com.eltaria.R.id.iv_operator) != null) {
                                if (TaskGuideManager.getInstance().getTaskId() == 114) {
                                    // The prompt depends on the greet flag of the first data item,
                                    // not on the row being pointed at.
                                    String content = ((PredestinedMember) predestinedMemberAdapter.getDataList().get(0)).getIsGreet() > 0 ?
                                            "点击聊天吧~" : "和岛友问好吧~";
                                    TaskGuideManager.getInstance().startNewChatUserTask(getActivity(),
                                            childView.findViewById(com.eltaria.R.id.iv_operator), content, new TaskGuideView.OnTaskGuideListener() {
                                                @Override
                                                public void onClickRect() {
                                                    // Tapping the highlighted area ends the guide task.
                                                    TaskGuideManager.getInstance().stopNewTask();
                                                }

                                                @Override
                                                public void onDismiss() {

                                                }
                                            });
                                } else if (TaskGuideManager.getInstance().getTaskId() == 115) {
                                    TaskGuideManager.getInstance().startNewGiveGiftTask(getActivity(),
                                            childView, "点击进入送礼物", null);
                                }
                                // Stops after one match, so the guide is started for a single row
                                // only.
                                break;
                            }
                        }
                    }
                }
            }, delayMillis);
        }
    }

}
