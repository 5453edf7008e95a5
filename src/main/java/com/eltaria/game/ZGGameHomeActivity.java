/*
 * Runs the card-game lobby screen: it shows the user's diamond and coin balances and a paged list
 * of game rooms. It also has buttons to create a room, start matchmaking, open the rankings, or
 * watch a rewarded ad for diamonds. Every server call goes through GameViewModel; the click
 * handlers, refresh listeners and dialog callbacks call its methods, and the LiveData observers
 * registered in initViews update the views or navigate with ARouter. currentPage and lastId are
 * shared by the refresh listeners and the home-data observer, which uses currentPage to decide
 * between replacing and extending the list. mGameHomeBean keeps the latest first-page result for
 * the click and dialog handlers, and a GameRoomCallback registered with GameRoomManager after
 * matching starts is detached or cleared in onDestroy.
 */
package com.eltaria.game;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.common.ADialog;
import com.lzf.easyfloat.utils.DisplayUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.base.component.StatusBarUtil;
import com.eltaria.net.NetContants;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.round.RoundRectImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so other screens open it by building a route with this
 * string rather than by class.
 */
@Route(path = "/app/ZGGameHomeActivity")
public class ZGGameHomeActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private TextView userDiamondTv, userGoldNumTv, inviteTv, startTv, gamePriceTipTv, goldUnitTv, gameAdTipTv;
    private GameViewModel viewModel;
    private RecyclerView gameRoomRv;
    private LinearLayout emptyLl;
    private ZGGameRoomListAdapter zgGameRoomListAdapter;
    private ImageView backIv, gameAdPlayIv;
    private RoundRectImageView topOneAvatarIv;
    private ConstraintLayout gameRankCl;
    private LinearLayout diamondLl;
    private View subView;
    private Group adTipGroup;
    /**
     * One-based page of the room list; pull-to-refresh, onResume and the ad reward observer set it
     * back to 1, and load-more increments it.
     */
    private int currentPage = 1;
    /**
     * Cursor sent with each page request: the room id of the last item of the most recent
     * non-empty page, or 0 when starting from the top.
     */
    private int lastId = 0;
    /**
     * Matchmaking dialog now on screen; every dismiss path also nulls it, so a later error or
     * cancel finds null and skips the dismiss.
     */
    private ADialog gameMatchingDialog;
    /**
     * Set only from a first-page result and read for the game id, the diamond count, the per-game
     * coin price and the remaining ad count.
     */
    private GameHomeBean mGameHomeBean;
    /**
     * Daily ad total and ad uses still left, copied from each home-data result; the total minus
     * the uses left gives the watched count shown in the ad tip.
     */
    private int maxAdTime = 0, currentSurplusAdTime = 0;

    @Override
    public Object layout() {
        return R.layout.activity_zg_game_home;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        this.setStatusBar(true, Color.TRANSPARENT);
        // The factory passes the Application to GameViewModel, and the ViewModelProvider keyed on
        // this activity returns the same instance across configuration changes, so observers
        // registered below keep one data source.
        viewModel = new ViewModelProvider(this,
                new GameViewModel.Factory(getApplication())).get(GameViewModel.class);
        // The immersive navigation-bar style is applied only when the device reports no navigation
        // bar.
        if (!DisplayUtils.INSTANCE.hasNavigationBar(mContext)) {
            StatusBarUtil.immersionNavigationBar(getWindow());
        }
        refreshLayout = findViewById(R.id.refreshLayout);
        backIv = findViewById(R.id.backIv);
        userDiamondTv = findViewById(R.id.userDiamondTv);
        userGoldNumTv = findViewById(R.id.userGoldNumTv);
        goldUnitTv = findViewById(R.id.goldUnitTv);
        gameRoomRv = findViewById(R.id.gameRoomRv);
        topOneAvatarIv = findViewById(R.id.topOneAvatarIv);
        gameRankCl = findViewById(R.id.gameRankCl);
        inviteTv = findViewById(R.id.inviteTv);
        startTv = findViewById(R.id.startTv);
        gamePriceTipTv = findViewById(R.id.gamePriceTipTv);
        diamondLl = findViewById(R.id.diamondLl);
        subView = findViewById(R.id.subView);
        emptyLl = findViewById(R.id.emptyLl);
        gameRoomRv.setLayoutManager(new LinearLayoutManager(mContext));
        zgGameRoomListAdapter = new ZGGameRoomListAdapter(mContext);
        gameRoomRv.setAdapter(zgGameRoomListAdapter);
        userDiamondTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        userGoldNumTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        gameAdPlayIv = findViewById(R.id.gameAdPlayIv);
        adTipGroup = findViewById(R.id.adTipGroup);
        gameAdTipTv = findViewById(R.id.gameAdTipTv);
        backIv.setOnClickListener(this);
        gameRankCl.setOnClickListener(this);
        inviteTv.setOnClickListener(this);
        startTv.setOnClickListener(this);
        diamondLl.setOnClickListener(this);
        gameAdPlayIv.setOnClickListener(this);
        // Posting defers the width copy until after layout; read synchronously here, diamondLl
        // would still report width 0 and subView would collapse.
        diamondLl.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) subView.getLayoutParams();
                layoutParams.width = diamondLl.getWidth();
                subView.setLayoutParams(layoutParams);
            }
        });
        findViewById(R.id.rankIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_click_ddz_rewards");
                // The reward-ranking web page is the H5 base URL plus fixed query parameters,
                // opened in the web route with no transition animation.
                String url = NetContants.getH5URL() + "/common/rank/reward?type=doudizhu&dayType=0&path=1&title=游戏榜奖品";
                ARouter.getInstance().build("/app/WebActivity").withTransition(0, 0)
                        .withString("Web", url)
                        .navigation(mContext);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新重置数据
                currentPage = 1;
                // The cursor is reset together with the page, so a refresh asks for the list from
                // the top instead of continuing after the last loaded room.
                lastId = 0;
                viewModel.fetchGameHomeData(mContext, currentPage, lastId);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request because the observer reads
                // currentPage when the result arrives, to choose finishLoadMore and append instead
                // of replace.
                currentPage = currentPage + 1;
                viewModel.fetchGameHomeData(mContext, currentPage, lastId);
            }
        });
        zgGameRoomListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        viewModel.getFetchGameHomeDataObservable().observe(this, new Observer<GameHomeBean>() {
            @Override
            public void onChanged(GameHomeBean gameHomeBean) {
                // The matching spinner is stopped before the null check, so a failed request that
                // posts null still ends the refresh or load-more animation.
                if (currentPage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (gameHomeBean == null) {
                    return;
                }
                if (!gameHomeBean.getList().isEmpty()) {
                    emptyLl.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    // The next load-more continues after this page's last room; for a page with
                    // room ids 31, 27, 20, the next request sends 20.
                    lastId = gameHomeBean.getList().get(gameHomeBean.getList().size() - 1).getRoomId();
                    if (currentPage == 1) {
                        zgGameRoomListAdapter.setDataList(gameHomeBean.getList());
                    } else {
                        zgGameRoomListAdapter.addAll(gameHomeBean.getList());
                    }
                } else {
                    // An empty first page swaps the list for the empty view and clears the
                    // adapter; an empty later page changes nothing, leaving the rooms already
                    // loaded.
                    if (currentPage == 1) {
                        emptyLl.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                        zgGameRoomListAdapter.getDataList().clear();
                        zgGameRoomListAdapter.notifyDataSetChanged();
                    }
                }
                //广告刷新
                maxAdTime = gameHomeBean.getAdTimes();
                // Worked example for the tip below: adTimes 5 and surplusAdTimes 3 give a watched
                // count of 2, shown as 2/5.
                currentSurplusAdTime = gameHomeBean.getSurplusAdTimes();
                if (gameHomeBean.isShowAdButton()) {
                    gameAdPlayIv.setVisibility(View.VISIBLE);
                    adTipGroup.setVisibility(View.VISIBLE);
                    gameAdTipTv.setText(String.format("看广告得钻石%d/%d"
                            , gameHomeBean.getAdTimes() - gameHomeBean.getSurplusAdTimes(),
                            gameHomeBean.getAdTimes()));
                } else {
                    gameAdPlayIv.setVisibility(View.GONE);
                    adTipGroup.setVisibility(View.GONE);
                }
                // Header state (rank avatar, balances, price tip, free-diamond dialog) is taken
                // only from first-page results; later pages only extend the list.
                if (currentPage == 1) {
                    mGameHomeBean = gameHomeBean;
                    if (gameHomeBean.getRankInfo() != null) {
                        GlideMediaUtil.loadIcon(mContext, gameHomeBean.getRankInfo().getAvatar(), topOneAvatarIv);
                    }
                    GameHomeBean.UserInfoBean userInfo = gameHomeBean.getUserInfo();
                    if (userInfo != null) {
                        userDiamondTv.setText(String.valueOf(userInfo.getDiamondNum()));
                    }
                    // The unit label is shown only when the coin count is strictly above 10000;
                    // exactly 10000 hides it.
                    if (gameHomeBean.getCoinNum()>10000){
                        goldUnitTv.setVisibility(View.VISIBLE);
                    }else {
                        goldUnitTv.setVisibility(View.GONE);
                    }
                    // The coin count is also persisted under the key POINTS in UserConfig before
                    // being formatted for display.
                    UserConfig.getInstance().setLong("POINTS", gameHomeBean.getCoinNum());
                    userGoldNumTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(gameHomeBean.getCoinNum(), ""));
                    // When the daily diamond is already claimed, the tip shows the coin price per
                    // game; otherwise the free-first-game tip is shown and the free-diamond dialog
                    // opens, again on every first-page result that still reports it unclaimed.
                    if (gameHomeBean.getGetDailyDiamond()) {
                        gamePriceTipTv.setText(String.format("限时特惠！每场游戏%d金币"
                                , gameHomeBean.getCoin()));
                    } else {
                        gamePriceTipTv.setText("每天首场游戏免费玩!");
                        MobAgentUtils.addAgent(mContext, "xqd_game_landlord_freediamond_exposure");
                        new GameDialogManage.Builder()
                                .with(mContext)
                                .addOnGameListener(new OnGameListener() {
                                    @Override
                                    public void onFreeDiamondsCallback() {
                                        // Claiming goes through the view model; on success the
                                        // claimed flag is set on mGameHomeBean, and the diamond
                                        // count is raised by one locally by parsing the number
                                        // shown in userDiamondTv instead of refetching.
                                        viewModel.getGetDailyDiamond(mContext, "", new JsonConsumer<String>(mContext) {
                                            @Override
                                            public void onSuccess(String s) throws Exception {
                                                super.onSuccess(s);
                                                MobAgentUtils.addAgent(mContext, "xqd_game_landlord_freediamond_get");
                                                String diamondNumStr = userDiamondTv.getText().toString();
                                                mGameHomeBean.setGetDailyDiamond(true);
                                                mGameHomeBean.getUserInfo().setDiamondNum(Integer.parseInt(diamondNumStr) + 1);
                                                userDiamondTv.setText(String.valueOf(Integer.parseInt(diamondNumStr) + 1));
                                            }
                                        });
                                    }
                                })
                                .showGameFreeDailyDiamondDialog();
                    }
                }
            }
        });
        viewModel.getCreateRoomObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String roomId) {
                // An empty room id means no room was created, so navigation to the room screen
                // happens only with a real id, along with the game id from the last first-page
                // result.
                if (!TextUtils.isEmpty(roomId)) {
                    ARouter.getInstance().build("/app/ZGGameRoomActivity")
                            .withString("roomId", roomId)
                            .withString("gameId", String.valueOf(mGameHomeBean.getGameId()))
                            .navigation(mContext);
                }
            }
        });
        viewModel.getStartRoomObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String uid) {
                // Each start-match result opens a new matching dialog; cancelling it asks the
                // server to cancel and triggers a pull-to-refresh so the list and balances reload.
                gameMatchingDialog = new GameDialogManage.Builder()
                        .with(mContext)
                        .addOnGameListener(new OnGameListener() {

                            @Override
                            public void onCancelGameMatchCallback() {
                                viewModel.cancelMatch(mContext, "");
                                refreshLayout.autoRefresh();
                            }
                        })
                        .showGameMatchingDialog(true);
                // The GameRoomManager listener is created once and kept in callback, so starting
                // matchmaking again reuses it rather than adding duplicates.
                if (callback == null) {
                    GameRoomManager.getInstance().addListener(callback = new GameRoomCallback() {
                        @Override
                        public void onMatchError(String msg) {
                            if (!TextUtils.isEmpty(msg)) {
                                AppToast.showCustomText1(mContext, msg);
                            }
                            if (gameMatchingDialog != null) {
                                gameMatchingDialog.dismiss();
                                gameMatchingDialog = null;
                            }
                        }

                        @Override
                        public void onStartSingleGame(GameStatusBean gameStatusBean, boolean matching) {
                            MobAgentUtils.addAgent(mContext, "xqd_click_ddz_start_success");
                            if (gameMatchingDialog != null) {
                                gameMatchingDialog.dismiss();
                                gameMatchingDialog = null;
                            }
                            List<GameSeatUser> gameUsers = gameStatusBean.gameUserList;
                            ArrayList<String> gameUserIds = new ArrayList<>();
                            for (GameSeatUser gameUser : gameUsers) {
                                gameUserIds.add(gameUser.uid);
                            }
                            List<GameSeatUser> robotUsers = gameStatusBean.robotUserList;
                            ARouter.getInstance().build("/app/ZGGamePlayActivity")
                                    .withString("roomId", gameStatusBean.roomId)
                                    .withString("gameId", String.valueOf(mGameHomeBean.getGameId()))
                                    .withBoolean("isHost", UserConfig.getInstance().getUid().equals(gameStatusBean.hostUid))
                                    .withStringArrayList("gameUserIds", gameUserIds)
                                    .withSerializable("robotUsers", (Serializable) robotUsers)
                                    .withInt("pageGameFrom", 2)
                                    .withBoolean("isSingleGame", true)
                                    .navigation(mContext);
                        }
                    });
                }
            }
        });
        // A confirmed cancel closes the matching dialog if it is still open; the null check covers
        // a dialog already closed by an error or a match start.
        viewModel.getCancelMatchObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String uid) {
                if (gameMatchingDialog != null) {
                    gameMatchingDialog.dismiss();
                    gameMatchingDialog = null;
                }
            }
        });
        // The value is read as the number of ad uses left, with -1 meaning the daily limit is
        // reached; with 5 allowed and 2 left, the tip and the award dialog show 3/5.
        viewModel.getAdDiamondObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorCode) {
                if (errorCode != -1) {
                    gameAdTipTv.setText(String.format("看广告得钻石%d/%d"
                            , maxAdTime - errorCode, maxAdTime));
                    currentPage = 1;
                    // The first page is reloaded with cursor 0 so mGameHomeBean and the balance
                    // reflect the diamonds just granted.
                    viewModel.fetchGameHomeData(mContext, currentPage, 0);
                    new GameDialogManage.Builder()
                            .with(mContext)
                            .addOnGameListener(new OnGameListener() {
                                @Override
                                public void onStartGameCallback() {
                                    if (mGameHomeBean != null && mGameHomeBean.getUserInfo() != null) {
                                        // Each game entry point checks the same thing first: with
                                        // zero diamonds, the user is sent to the exchange dialog.
                                        // Type 1 resumes room creation and type 2 resumes
                                        // matching. If mGameHomeBean or its user info is still
                                        // null, this check is skipped.
                                        if (mGameHomeBean.getUserInfo().getDiamondNum() == 0) {
                                            showExchangeDiamondDialog(2);
                                            return;
                                        }
                                    }
                                    // When isDialogLiveWindow reports true, checkDialogLiveWindow
                                    // is called with a label and the game is not started.
                                    if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                                        DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "游戏匹配");
                                        return;
                                    }
                                    viewModel.startGame(mContext, "");
                                }

                                @Override
                                public void onWatchAdCallback() {
                                    //再次查看次数是否超标
                                    if (mGameHomeBean != null
                                            && mGameHomeBean.getSurplusAdTimes() == 0) {
                                        AppToast.showCustomText1(mContext, "今日免费获取钻石已达上限");
                                        return;
                                    }
                                    loadAd();
                                }
                            })
                            .showAdDiamondAwardDialog(maxAdTime - errorCode, maxAdTime);
                } else {
                    AppToast.showCustomText1(mContext, "今日免费获取钻石已达上限");
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the ranking, back, diamond, invite, start and ad buttons
        // registered in initViews reach this switch.
        switch (v.getId()) {
            case R.id.gameRankCl://排行
                MobAgentUtils.addAgent(ZGGameHomeActivity.this.mContext, "xqd_game_landlord_ranklist");
                ActivityConTroller.toPage(ZGGameHomeActivity.this.mContext, NetContants.getH5URL() + "/common/rank/game");
                break;
            case R.id.backIv://返回
                onBackPressed();
                break;
            case R.id.diamondLl:
                MobAgentUtils.addAgent(ZGGameHomeActivity.this.mContext, "xqd_game_landlord_diamond");
                break;
            case R.id.inviteTv:
                MobAgentUtils.addAgent(ZGGameHomeActivity.this.mContext, "xqd_game_landlord_create_room");
                // Room creation is gated on the diamond balance, and exchange type 1 makes a
                // successful exchange continue into createGameRoom.
                if (mGameHomeBean != null && mGameHomeBean.getUserInfo() != null) {
                    if (mGameHomeBean.getUserInfo().getDiamondNum() == 0) {
                        showExchangeDiamondDialog(1);
                        return;
                    }
                }
                if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                    DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "游戏匹配");
                    return;
                }
                //创建房间
                viewModel.createGameRoom(mContext);
                break;
            case R.id.startTv:
                MobAgentUtils.addAgent(ZGGameHomeActivity.this.mContext, "xqd_game_landlord_diamond");

                // Same balance gate as room creation, but type 2 makes a successful exchange
                // continue into startGame.
                if (mGameHomeBean != null && mGameHomeBean.getUserInfo() != null) {
                    if (mGameHomeBean.getUserInfo().getDiamondNum() == 0) {
                        showExchangeDiamondDialog(2);
                        return;
                    }
                }
                if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                    DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "游戏匹配");
                    return;
                }
                //开始游戏
                MobAgentUtils.addAgent(ZGGameHomeActivity.this.mContext, "xqd_click_ddz_start");
                viewModel.startGame(mContext, "");
                break;
            // Like the award dialog's watch action, the play button checks the last known
            // remaining count before loading an ad, so an ad is not shown once none are left.
            case R.id.gameAdPlayIv://看广告获钻石
                //再次查看次数是否超标
                if (mGameHomeBean != null
                        && mGameHomeBean.getSurplusAdTimes() == 0) {
                    AppToast.showCustomText1(mContext, "今日免费获取钻石已达上限");
                    return;
                }
                loadAd();
                break;
        }
    }

    /**
     * Requests a rewarded video ad; the callbacks mostly log events, but onClose is where a
     * completed view turns into a getAdDiamond call, whose result reaches the ad diamond observer
     * in initViews.
     */
    private void loadAd() {
        MGAdsManager.with(mContext)
                .setAdsType(1)//广告类型
                .setAdsCodeId("YOUR_AD_CODE_ID")//广告位id
                .setPageFrom("game_ddz_asd")//广告的页面来源
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onAdShow(Object object) {
                        if (ToolsUtils.isDouYinChannel()) {
                            MobAgentUtils.addAgent(mContext, "xqd_show_ad_mango",
                                    new Pair<>("type", "斗地主免费兑换钻石-激励广告"));
                        }
                    }

                    @Override
                    public void onClose(Object object) {
                        MobAgentUtils.addAgent(mContext, "xqd_ad_close",
                                new Pair<>("type", "斗地主获得钻石"));
                        // In onClose the ad manager's object argument is cast to a boolean success
                        // flag; diamonds are requested only when it is true.
                        boolean taskAdsSuccess = (boolean) object;
                        if (taskAdsSuccess) {
                            viewModel.getAdDiamond(mContext);
                        }
                    }

                    @Override
                    public void onError(Object object) {
                        MobAgentUtils.addAgent(mContext, "xqd_ad_error",
                                new Pair<>("type", "斗地主获得钻石 error" + object.toString()));
                        // With no ad available, an error dialog is shown and no diamond request is
                        // made.
                        DialogUtil.showNotBindAccountError(mContext, "温馨提示", "暂时没有广告了，稍后再试吧");
                    }

                    @Override
                    public void onReward(Object object) {
                        MobAgentUtils.addAgent(mContext, "xqd_ad_Verification",
                                new Pair<>("type", (boolean) object ? "斗地主获得钻石通过" : "斗地主获得钻石没通过"));
                    }
                }).loadVideoAd(mContext);
    }

    /**
     * Offers to exchange coins for a diamond at the price from mGameHomeBean; type 1 resumes room
     * creation after a successful exchange and any other value resumes matchmaking.
     */
    private void showExchangeDiamondDialog(int type) {
        MobAgentUtils.addAgent(mContext, "xqd_game_landlord_change_exposure");
        new GameDialogManage.Builder()
                .with(mContext)
                .addOnGameListener(new OnGameListener() {

                    @Override
                    public void onBackGameHomeCallback() {
                        super.onBackGameHomeCallback();
                        MobAgentUtils.addAgent(mContext, "xqd_game_landlord_change_leave");

                    }

                    @Override
                    public void onRefreshGameHomeCallback() {
                        // The dialog's refresh action triggers the same pull-to-refresh path,
                        // resetting page and cursor.
                        refreshLayout.autoRefresh();
                    }

                    @Override
                    public void onStartGameCallback() {
                        //钻石兑换
                        viewModel.exchangeDiamond(mContext, "", new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String s) throws Exception {
                                // A successful exchange raises the diamond count by one both in
                                // mGameHomeBean and on screen, parsing the current text, before
                                // resuming the blocked action.
                                String diamondNumStr = userDiamondTv.getText().toString();
                                mGameHomeBean.getUserInfo().setDiamondNum(Integer.parseInt(diamondNumStr) + 1);
                                userDiamondTv.setText(String.valueOf(Integer.parseInt(diamondNumStr) + 1));
                                MobAgentUtils.addAgent(mContext, "xqd_game_landlord_change_start");
                                if (type == 1) {
                                    //创建房间
                                    viewModel.createGameRoom(mContext);
                                } else {
                                    //开始游戏
                                    viewModel.startGame(mContext, "");
                                }
                            }
                        });
                    }
                })
                .showGameExchangeDiamondDialog(mGameHomeBean.getCoin());
    }

    /**
     * Listener registered with GameRoomManager when matchmaking first starts; it stays null until
     * then and is passed back to the manager in onDestroy.
     */
    GameRoomCallback callback;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If isHaveGameWindow reports false, all GameRoomManager data is cleared; otherwise only
        // this screen's listener is removed and the room state is left in place.
        if (!DialogLiveWindowIntercept.isHaveGameWindow()) {
            GameRoomManager.getInstance().clearData();
        } else {
            GameRoomManager.getInstance().removeListener(callback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs leaving the page with the page id, paired with the entry event logged in onResume.
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_game_landlord", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadData is empty, so this is also the first load; each return to the screen reloads
        // page one with cursor 0 passed directly, and the observer then replaces the list and
        // header.
        currentPage = 1;
        //刷新
        viewModel.fetchGameHomeData(mContext, currentPage, 0);
        MobAgentUtils.addPageAgent(mContext, "xqd_page_game_landlord", pageId);
    }
}
