/*
 * Shows one user's fans in a paged pull-to-refresh list, fetched 15 per request with page numbers
 * starting at 1. Pull-to-refresh and initAllFriendsData reset currentPage to 1, and load-more
 * increments it. Every request goes through getFriends, whose success callback replaces or appends
 * rows depending on currentPage at the moment the response arrives. getFriends also tracks
 * fansCount, and the rows go through AllFriendsAdapter. Removing a single fan, or bulk-clearing
 * fans through deleteCorpseFans, is done behind a confirmation dialog. A per-row gift action opens
 * either a chat or a gift dialog, depending on the user's message status.
 */
package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.eltaria.bean.UserInfoBean;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.tencent.bean.FriendlyBean;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.ChatInfoBuilder;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.activity.MyFriendsActivity;
import com.eltaria.mine.adapter.AllFriendsAdapter;
import com.eltaria.mine.entity.MyFriendsBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.utlis.UserMsgStatusUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list state is shared between the refresh, load-more and delete callbacks, all of which run
 * on the main thread because each request observes on AndroidSchedulers.mainThread().
 */
public class AllFansFragment extends BaseFragment implements View.OnClickListener {
    private LRecyclerView mRecyclerView = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LinearLayoutManager layoutManager;
    private LinearLayout mEmptyView,llDating;
    /**
     * The 1-based page number sent as "page". Refresh and initAllFriendsData set it to 1,
     * load-more adds 1, and a failed load-more takes the 1 back.
     */
    private int currentPage = 1;
    /**
     * Only load-more sets this to true, and both result callbacks of getFriends clear it. The
     * refresh listener checks it so that a refresh cannot start while a later page is pending.
     */
    private boolean isFlowInfoLoading = false;
    private AllFriendsAdapter allFriendsAdapter;
    /**
     * Counts the rows with isNew == 1 in the latest response only, because each success resets it
     * to 0. For example, a page with 3 new fans gives 3, and a following page with none gives 0.
     */
    private int newAllFriends = 0;
    /**
     * Only the value 1 is tested; it picks which pagename the enter and leave events report.
     */
    private int mPagetype = 0;
    /**
     * Compared with the logged-in uid in initViews to decide whether the adapter shows the
     * viewer's own list.
     */
    private String currentUid;
    private TextView manageFansTv, clearFansTv,fansNumTv;
    private LinearLayout searchFriendLl;
    /**
     * Taken from the total in the page-1 response and lowered by one per successful single
     * deletion. The displayed fan count is rebuilt from this field.
     */
    private int fansCount = 0;
    private final OnLoadMoreListener loadMoreListener;

    public AllFansFragment() {
        // Load-more handler. It is skipped while a page request is in flight, and the page number
        // goes up before the request is built. The in-flight flag is cleared when getFriends'
        // request ends, and a failed page is asked for again next time.
        loadMoreListener = () -> {
            if (!isFlowInfoLoading) {
                currentPage = currentPage + 1;
                Map<String, Object> params = new HashMap<>();
                params.put("page",currentPage);
                params.put("number", 15);
                params.put("from", 1);
                getFriends(false, params);
                isFlowInfoLoading = true;
            }
        };
    }

    /**
     * The arguments are read back in initParams, which defaults to pageType 0 and an empty uid
     * when they are absent.
     */
    public static AllFansFragment newInstance(int pageType, String currentUid) {
        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        args.putString("currentUid", currentUid);
        AllFansFragment fragment = new AllFansFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //删除粉丝
    public void deleteFan(int position, int fansId) {
        // position is the adapter index captured when the dialog opened. On success the row is
        // removed locally instead of reloading the page.
        RetrofitManager.getRetrofit().create(IAppApi.class).deleteFan(fansId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String bean) throws Exception {
                allFriendsAdapter.getDatas().remove(position);
                allFriendsAdapter.notifyItemChanged(position);
                allFriendsAdapter.notifyDataSetChanged();
                // Keeps the count from going below zero. For example, with fansCount 10 a deletion
                // shows 9, and with fansCount 0 the text stays at 0.
                if (fansCount > 0) {
                    fansCount = fansCount - 1;
                    fansNumTv.setText(String.format("粉丝共%d人", fansCount));
                } else {
                    fansNumTv.setText("粉丝共0人");
                }

            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                // The server message is shown only for positive codes, and that same test is
                // returned to ThrowableConsumer.
                ProgressDialog.cancel();
                if (code > 0){
                    AppToast.showShortText(mContext,msg);
                }
                return code > 0;
            }
        });
    }

    //获取粉丝列表
    public void getFriends(boolean isInit, Map<String, Object> params) {
        // isInit only decides whether the blocking progress dialog is shown; the request itself is
        // the same either way.
        if (isInit)
            ProgressDialog.show(mContext, true, "数据加载中");
        RetrofitManager.getRetrofit().create(IAppApi.class).getOneselfFans(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<MyFriendsBean>(mContext) {
            @Override
            public void onSuccess(MyFriendsBean myFriendsBean) throws Exception {
                ProgressDialog.cancel();
                // newAllFriends is reset first so that the loop below counts this response alone.
                newAllFriends = 0;
                isFlowInfoLoading = false;
                // An empty first page means the user has no fans, so the list is cleared and the
                // empty view is shown. An empty later page marks the end, so load-more stops until
                // a refresh calls setNoMore(false).
                if (myFriendsBean.getList().isEmpty()) {
                    if (currentPage == 1) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        allFriendsAdapter.clear();
                        mRecyclerView.refreshComplete(0);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.refreshComplete(0);
                    }
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    // The adapter's rows are user infos (it casts each to UserInfoBean).
                    List<UserInfoBean> fans = JSON.parseArray(JSON.toJSONString(myFriendsBean.getList()), UserInfoBean.class);
                    // Page 1 replaces all rows and is the only response whose total is used. Later
                    // pages append and leave fansCount alone, so local deletions are not
                    // overwritten.
                    if (currentPage == 1) {
                        allFriendsAdapter.setDatas(fans);
                        fansCount = myFriendsBean.getTotal();
                        fansNumTv.setText(String.format("粉丝共%d人", myFriendsBean.getTotal()));
                    } else {
                        allFriendsAdapter.addAll(fans);
                    }
                    // Passes the number of rows received to LRecyclerView to finish the header or
                    // footer animation.
                    mRecyclerView.refreshComplete(myFriendsBean.getList().size());
                    for (int i = 0; i < myFriendsBean.getList().size(); i++) {
                        if (myFriendsBean.getList().get(i).getIsNew() == 1) {
                            newAllFriends = newAllFriends + 1;
                        }
                    }
                }
                // Tells MyFriendsActivity whether this response held any new fans.
                initTitleSize(newAllFriends > 0);
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                ProgressDialog.cancel();
                // Only a failed load-more reaches this with the flag set. For example, if the
                // request for page 3 fails, currentPage goes back to 2.
                if (isFlowInfoLoading && currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                isFlowInfoLoading = false;
                mRecyclerView.refreshComplete(0);
                if (code > 0)
                    AppToast.showShortText(mContext, msg);
                return code > 0;
            }
        });
    }

    /**
     * Does the same as pull-to-refresh but skips the in-flight check. setNoMore(false) re-enables
     * load-more after an earlier empty page.
     */
    public void initAllFriendsData() {
        currentPage = 1;
        mRecyclerView.setNoMore(false);
        Map<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        params.put("number", 15);
        params.put("from", 1);
        getFriends(false, params);
    }

    @Override
    public void initParams() {
        super.initParams();
        // Without arguments, mPagetype stays 0 and currentUid stays null.
        if (getArguments() != null) {
            mPagetype = getArguments().getInt("pageType", 0);
            currentUid = getArguments().getString("currentUid", "");
        }
    }

    /**
     * Does nothing when the fragment is hosted by any activity other than MyFriendsActivity.
     */
    public void initTitleSize(boolean isUpParent) {
        if (getActivity() instanceof MyFriendsActivity) {
            ((MyFriendsActivity) getActivity()).updateAllFriendSizeUi(isUpParent);
        }
    }

    @Override
    public Object layout() {
        return R.layout.fragment_allfriends;
    }

    @Override
    public void initViews(View v) {
        getTitleBarHelper().hideTitleBar();
        mRecyclerView = v.findViewById(R.id.mSearchList);
        mEmptyView = v.findViewById(R.id.mEmptyView);
        llDating = v.findViewById(R.id.ll_dating);
        manageFansTv = v.findViewById(R.id.manageFansTv);
        clearFansTv = v.findViewById(R.id.clearFansTv);
        searchFriendLl = v.findViewById(R.id.searchFriendLl);
        fansNumTv = v.findViewById(R.id.fansNumTv);
        manageFansTv.setOnClickListener(this);
        clearFansTv.setOnClickListener(this);
        // isCurrent is true only when the viewed uid matches the logged-in uid. It depends on
        // currentUid, which initParams fills in.
        boolean isCurrent = UserConfig.getInstance().getUid().equals(currentUid);
        allFriendsAdapter = new AllFriendsAdapter(mContext, isCurrent);
        allFriendsAdapter.setReadedFan(true);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(allFriendsAdapter);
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

        // The refresh is ignored while a load-more is pending. Otherwise currentPage would already
        // read 1 when the older page's response arrived, and that response would be handled as a
        // first page.
        mRecyclerView.setOnRefreshListener(() -> {
            if (!isFlowInfoLoading) {
                currentPage = 1;
                mRecyclerView.setNoMore(false);
                Map<String, Object> params = new HashMap<>();
                params.put("page",currentPage);
                params.put("number", 15);
                params.put("from", 1);
                getFriends(false, params);
            }
        });
        mRecyclerView.setOnLoadMoreListener(loadMoreListener);

        // Logs an event, then opens MainActivity through ARouter on tab 0.
        llDating.setOnClickListener(v1 -> {
            MobAgentUtils.addAgent(mContext,"xqd_mine_meetnew");
            ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab",0).navigation(mContext);
        });

        // A row's remove action only opens the confirmation dialog; the deletion happens in
        // deleteFan after the user confirms.
        allFriendsAdapter.setRemoveFanInterface((position, fansId) -> removeFanConfirmDialog(position, fansId));
        // Runs after the adapter, the views and the listeners are set, because getFriends'
        // callbacks use all of them.
        initAllFriendsData();
        searchFriendLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext,"xqd_myfans_fans_searchnumber");
                ARouter.getInstance().build("/app/SearchFriendActivity").withInt("source", 2).navigation(mContext);
            }
        });
        // Rows with no bean are ignored. Otherwise the user's message status is fetched for the
        // row's uid before anything opens.
        allFriendsAdapter.setOnSendUserGiftListener(bean -> {
            if (bean == null) return;
            UserMsgStatusUtil.fetchUserMsgStatus(mContext,
                    String.valueOf(bean.getUid()), new JsonConsumer<FriendlyBean>(mContext) {
                        @Override
                        public void onSuccess(FriendlyBean friendBean) throws Exception {
                            // If chatting is limited or the status returns a non-empty gift list,
                            // a chat with the user opens. In every other case the gift dialog
                            // opens.
                            if (friendBean.isLimitChat() || (friendBean.getGifts() != null && !friendBean.getGifts().isEmpty())) {
                                ChatInfoBuilder chatInfo = new ChatInfoBuilder();
                                chatInfo.setId(String.valueOf(bean.getUid()));
                                chatInfo.setChatName(bean.getNickname());
                                ActivityConTroller.toChatUser(mContext,chatInfo);
                            } else {
                                new GiftManager.Builder().with(mContext)
                                        .setUid(String.valueOf(bean.getUid()))
                                        .setNickName(bean.getNickname())
                                        .showGiftDialog();
                            }
                        }
                    });
        });
    }

    /**
     * Left empty because the first load already starts from initViews.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        // The manage button only logs an event. The clear button asks for confirmation and calls
        // removeCorpseFan only when the user taps confirm.
        switch (v.getId()) {
            case R.id.manageFansTv://管理粉丝

                MobAgentUtils.addAgent(mContext,"xqd_mine_fans_management");




                break;
            case R.id.clearFansTv://清理粉丝
                if (allFriendsAdapter.getDatas().size() >= 0){
                    MobAgentUtils.addAgent(mContext,"xqd_mine_fans_sweep");
                    ADialog.newBuilder()
                            .with(mContext)
                            .layoutId(R.layout.dialog_cancel_confirm)
                            .viewText(R.id.titleTv, "清理已注销、已封禁的岛友")
                            .viewText(R.id.tvContent, "确认清理后，您的粉丝列表中将不再显示此类粉丝，粉丝数量将减少对应人数")
                            .viewText(R.id.tvCancel, "取消")
                            .viewText(R.id.tvConfirm, "确定清理")
                            .width(0.8f)
                            .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                                @Override
                                public void onClick(View dialogView, View clickedView) {
                                    MobAgentUtils.addAgent(mContext,"xqd_mine_fans_sweep_cancel");
                                }
                            })
                            .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View dialogView, View clickedView) {
                                    MobAgentUtils.addAgent(mContext,"xqd_mine_fans_sweep_done");
                                    removeCorpseFan();
                                }
                            }).show();
                }
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // mPagetype 1 reports the personal-center pagename, and any other value reports the
        // profile pagename. onStop below mirrors this with its own event key.
        if (mPagetype == 1) {
            MobAgentUtils.addAgent(mContext,"xqd_mine_page_fans", new Pair<>("pagename","个人中心"));
        } else {
            MobAgentUtils.addAgent(mContext,"xqd_mine_page_fans", new Pair<>("pagename","个人主页"));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPagetype == 1) {
            MobAgentUtils.addAgent(mContext,"xqd_mine_leftpage_fans", new Pair<>("pagename","个人中心"));
        } else {
            MobAgentUtils.addAgent(mContext,"xqd_mine_leftpage_fans", new Pair<>("pagename","个人主页"));
        }
    }

    //删除死粉
    public void removeCorpseFan() {
        // Shows a progress dialog until the server answers; both callbacks cancel it.
        ProgressDialog.show(mContext, false,"请等待...");
        RetrofitManager.getRetrofit().create(IAppApi.class).deleteCorpseFans()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String bean) throws Exception {
                ProgressDialog.cancel();
                // The response carries no list of removed fans, so the list is refreshed from the
                // server instead of being edited row by row.
                mRecyclerView.forceToRefresh();
                AppToast.showCustomText1(mContext, "已成功清理粉丝列表");
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                ProgressDialog.cancel();
                if (code > 0)
                    AppToast.showShortText(mContext, msg);
                return code > 0;
            }
        });
    }

    /**
     * Touching outside or pressing back cannot close this dialog, so only the two buttons dismiss
     * it. Confirm passes the same position and fansId on to deleteFan.
     */
    public void removeFanConfirmDialog(int position, int fansId) {
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_remove_fan_confirm)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "您是否要确定移除该粉丝吗？")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "确定移除")
                .viewOnClickDismissListener(R.id.tvCancel, (dialogView, clickedView) -> {
                    MobAgentUtils.addAgent(mContext,"xqd_mine_fans_management_delete_cancel");
                })
                .viewOnClickDismissListener(R.id.tvConfirm, (dialogView, clickedView) -> {
                    MobAgentUtils.addAgent(mContext,"xqd_mine_fans_management_delete_done");
                    deleteFan(position, fansId);
                })
                .with(mContext)
                .width(0.8f)
                .show();
    }

}
