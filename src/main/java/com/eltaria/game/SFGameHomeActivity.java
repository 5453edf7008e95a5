/*
 * Drives the home screen of a card game: it loads the player's profile, diamonds, coins, ad quota,
 * banner and rank avatar, and lets the player turn ads or coins into diamonds before starting a
 * match. Every network call uses the same Retrofit/RxJava pattern (request on the IO scheduler,
 * result on the main thread) and feeds back into shared fields such as mSFGameUserInfoBean,
 * remainingAdCount and adClickTypeGameDirect. Starting a game always runs in the same order:
 * loadGameConfig fetches a room, startGame registers it, and only then does the game screen open.
 * Data is reloaded each time the screen resumes, so counts refresh after returning from the game
 * or a web page.
 */
package com.eltaria.game;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * ARouter opens this screen through this path, so the string must match every caller that
 * navigates here.
 */
@Route(path = "/app/SFGameHomeActivity")
public class SFGameHomeActivity extends BaseActivity implements View.OnClickListener {

    //游戏房间号
    private int roomId;

    //观看广告方式：1，看完广告直接进游戏; 2，看完广告回到本页面
    public static final int AD_CLICK_TYPE_GAME_DIRECT = 1;
    /**
     * Only GAME_DIRECT changes behaviour: claimDiamond goes on to loadGameConfig after a reward
     * only when adClickTypeGameDirect holds this value.
     */
    public static final int AD_CLICK_TYPE_STAY_CURRENT = 2;

    //最大广告次数
    private int maxAdTime = 0;
    //剩余看广告的次数
    private int remainingAdCount = 0;
    //看广告的方式
    private int adClickTypeGameDirect = AD_CLICK_TYPE_STAY_CURRENT;

    /**
     * View references are bound once in initViews and filled in by fetchGameUserInfo and the
     * reward callbacks.
     */
    private ImageView gameBackIv;
    private ImageView gameAgreementIv;
    private RoundRectImageView userAvatarIv;
    private TextView nickNameTv;
    private ImageView gameLevelIv;
    private TextView levelNameTv;
    private ConstraintLayout diamondCl;
    private TextView userDiamondTv;
    private ConstraintLayout adDiamondLl;
    private ImageView gameFreeAdIv;
    private ImageView adTagIv;
    private TextView adCountTv;
    private LinearLayout userCoinLl;
    private TextView userGoldNumTv;
    private RoundRectImageView bannerIv;
    private ImageView loadGameIv;
    private ConstraintLayout userRankCl;
    private RoundRectImageView userRankTopAvatarIv;
    private ConstraintLayout rankRewardCl;

    /**
     * Stays null until the first fetchGameUserInfo succeeds; the click handlers and
     * showExchangeCoinToDiamond check it so taps before loading do nothing.
     */
    private SFGameUserInfoBean mSFGameUserInfoBean;
    /**
     * Set by loadGameConfig just before startGame runs, then passed whole to the game screen when
     * startGame succeeds.
     */
    private SFGameConfigBean mSFGameConfigBean;
    @Override
    public void initViews(View view) {
        // The layout draws its own back button (gameBackIv), so the shared title bar is hidden.
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        gameBackIv = findViewById(R.id.gameBackIv);
        gameAgreementIv = findViewById(R.id.gameAgreementIv);
        //头像
        userAvatarIv = findViewById(R.id.userAvatarIv);
        //昵称
        nickNameTv = findViewById(R.id.nickNameTv);
        //等级
        gameLevelIv = findViewById(R.id.gameLevelIv);
        //称号
        levelNameTv = findViewById(R.id.levelNameTv);
        //我的钻石
        diamondCl = findViewById(R.id.diamondCl);
        //钻石数量
        userDiamondTv = findViewById(R.id.userDiamondTv);
        //免费领钻石
        adDiamondLl = findViewById(R.id.adDiamondLl);
        //广告背景
        gameFreeAdIv = findViewById(R.id.gameFreeAdIv);
        //广告文字
        adTagIv = findViewById(R.id.adTagIv);
        //广告次数
        adCountTv = findViewById(R.id.adCountTv);
        //我的金币
        userCoinLl = findViewById(R.id.userCoinLl);
        //我的金币
        userGoldNumTv = findViewById(R.id.userGoldNumTv);
        //轮播图
        bannerIv = findViewById(R.id.bannerIv);
        //开始游戏
        loadGameIv = findViewById(R.id.loadGameIv);
        //我的排名
        userRankCl = findViewById(R.id.userRankCl);
        //我的头像
        userRankTopAvatarIv = findViewById(R.id.userRankTopAvatarIv);
        //排行榜奖品
        rankRewardCl = findViewById(R.id.rankRewardCl);

        // Every clickable view routes to this activity's onClick, which switches on the view id.
        gameBackIv.setOnClickListener(this);
        gameAgreementIv.setOnClickListener(this);
        diamondCl.setOnClickListener(this);
        adDiamondLl.setOnClickListener(this);
        bannerIv.setOnClickListener(this);
        loadGameIv.setOnClickListener(this);
        userRankCl.setOnClickListener(this);
        rankRewardCl.setOnClickListener(this);
    }

    @Override
    public Object layout() {
        return R.layout.activity_sf_game_home;
    }

    /**
     * Left empty because fetchGameUserInfo runs in onResume, which also covers the first display.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gameBackIv: {
                onBackPressed();
                break;
            }
            case R.id.gameAgreementIv: {
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/activity/notice?id=692");
                break;
            }
            case R.id.adDiamondLl: {
                // remainingAdCount comes from the server; at 0 only a toast is shown. STAY_CURRENT
                // makes a finished ad credit the diamond without starting a game.
                if (remainingAdCount > 0) {
                    adClickTypeGameDirect = AD_CLICK_TYPE_STAY_CURRENT;
                    loadAd();
                } else {
                    AppToast.showShortText(mContext, "今日广告次数已达上限");
                }
                break;
            }
            case R.id.diamondCl: {
                //用户点击钻石起点统计
                MobAgentUtils.addAgent(mContext, V8500Agent.XQD_NEWLANDLORDS_DIAMOND_CLICK);
                // Same ad path as the free-diamond button while ads remain; once they run out, the
                // coin exchange dialog is offered instead.
                if (remainingAdCount > 0) {
                    adClickTypeGameDirect = AD_CLICK_TYPE_STAY_CURRENT;
                    loadAd();
                } else {
                    showExchangeCoinToDiamond();
                }
                break;
            }
            case R.id.bannerIv: {
                //用户点击广告图片
                MobAgentUtils.addAgent(mContext, V8500Agent.XQD_NEWLANDLORDS_BANNER_CLICK);
                // Without loaded user info or a banner the tap is only counted, with no
                // navigation.
                if (mSFGameUserInfoBean != null && mSFGameUserInfoBean.getBanner() != null) {
                    ActivityConTroller.toPage(mContext, mSFGameUserInfoBean.getBanner().getJump_link());
                }
                break;
            }
            case R.id.loadGameIv: {
                //用户点击开始游戏按钮
                MobAgentUtils.addAgent(mContext, V8500Agent.XQD_NEWLANDLORDS_STARTGAME_CLICK);
                if (mSFGameUserInfoBean != null && mSFGameUserInfoBean.getUserInfo() != null) {
                    // A player with at least one diamond goes straight to the room request; with
                    // zero diamonds the exchange dialog offers coins or an ad, and both of those
                    // paths also end in loadGameConfig.
                    if (mSFGameUserInfoBean.getUserInfo().getDiamondNum() > 0) {
                        loadGameConfig();
                    } else {
                        //弹窗提示去看广告
                        showExchangeCoinToDiamond();
                    }
                }
                break;
            }
            case R.id.userRankCl: {
                //用户点击我的排名
                MobAgentUtils.addAgent(mContext, V8500Agent.XQD_NEWLANDLORDS_RANKINGLIST_CLICK);
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rank/game");
                break;
            }
            case R.id.rankRewardCl: {
                // The query fixes the leaderboard type and day range that the web page shows; the
                // title is passed as plain text inside the URL.
                String url = NetContants.getH5URL() + "/common/rank/reward?type=doudizhu&dayType=0&path=1&title=游戏榜奖品";
                // withTransition(0, 0) opens the web page with no animation.
                ARouter.getInstance().build("/app/WebActivity")
                        .withTransition(0, 0)
                        .withString("Web", url)
                        .navigation(mContext);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so diamonds, ad counts and the daily-diamond dialog are checked
        // again after each return to this screen.
        fetchGameUserInfo();
        //页面访问统计
        MobAgentUtils.addPageAgent(mContext, V8500Agent.XQD_NEWLANDLORDS_HOMEPAGE_EXPOSURE, pageId);
    }

    /**
     * 每日领取钻石
     */
    private void claimDailyDiamond(JsonConsumer<String> jsonConsumer) {
        // Thin wrapper: the caller's consumer gets the success body, while errors go to the
        // default ThrowableConsumer handling.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .claimDailyDiamond()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String o) throws Exception {
                        // Forwards the raw response string to the caller-supplied consumer, which
                        // updates the UI.
                        jsonConsumer.onSuccess(o);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Delegates unchanged to the base handler, so failures get its default
                        // treatment and the caller's consumer is never invoked.
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * 看完广告领取钻石
     */
    private void claimDiamond() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .claimDiamondByAd()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String o) throws Exception {
                        JSONObject jsonObject = new JSONObject(o);
                        // optInt gives 0 when the key is absent, which blocks further ad clicks
                        // until the next fetch resets the count.
                        int surplusAdTimes = jsonObject.optInt("surplusAdTimes");
                        //剩余次数
                        remainingAdCount = surplusAdTimes;
                        // Shows used/max ads; for example maxAdTime 5 and surplusAdTimes 3 gives
                        // "2/5". The diamond label is not changed here, so the new diamond appears
                        // after the next fetchGameUserInfo.
                        adCountTv.setText(String.format("看广告得钻石%d/%d", maxAdTime - surplusAdTimes, maxAdTime));

                        //如果符合条件，点击看广告得钻石的同时开始游戏
                        if (AD_CLICK_TYPE_GAME_DIRECT == adClickTypeGameDirect) {
                            loadGameConfig();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * 钻石兑换
     */
    private void exchangeDiamond(JsonConsumer<String> jsonConsumer) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .exchangeDiamond()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String o) throws Exception {
                        // Same forwarding as claimDailyDiamond: success goes to the caller, errors
                        // to the default handler.
                        jsonConsumer.onSuccess(o);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * 所有初始化的数据获取
     */
    private void fetchGameUserInfo() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .fetchGameUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SFGameUserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(SFGameUserInfoBean sfGameUserInfoBean) throws Exception {
                        // A null body leaves the earlier bean and all views unchanged.
                        if (null == sfGameUserInfoBean) return;
                        mSFGameUserInfoBean = sfGameUserInfoBean;

                        //最大广告次数
                        maxAdTime = sfGameUserInfoBean.getAdTimes();
                        //剩余广告次数
                        remainingAdCount = sfGameUserInfoBean.getSurplusAdTimes();

                        // Avatar and nickname come from the locally stored user config, not from
                        // this response.
                        GlideMediaUtil.loadIcon(mContext, UserConfig.getInstance().getAvatar(), userAvatarIv);
                        nickNameTv.setText(UserConfig.getInstance().getNickName());

                        if (null != sfGameUserInfoBean.getLevelInfo()) {
                            GlideMediaUtil.loadIcon(mContext, sfGameUserInfoBean.getLevelInfo().getIcon(), gameLevelIv);
                            levelNameTv.setText(sfGameUserInfoBean.getLevelInfo().getName());
                        }
                        if (null != sfGameUserInfoBean.getUserInfo()) {
                            // Written as a plain integer so the reward callbacks can parse it back
                            // with Integer.parseInt.
                            userDiamondTv.setText(String.valueOf(sfGameUserInfoBean.getUserInfo().getDiamondNum()));
                        }
                        userGoldNumTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(sfGameUserInfoBean.getCoinNum()));

                        //广告背景状态
                        if (0 < sfGameUserInfoBean.getSurplusAdTimes()) {
                            gameFreeAdIv.setImageResource(R.mipmap.icon_game_ad_clickable);
                            adTagIv.setImageResource(R.mipmap.icon_game_ad_available);
                        } else {
                            gameFreeAdIv.setImageResource(R.mipmap.icon_game_ad_unclickable);
                            adTagIv.setImageResource(R.mipmap.icon_game_ad_unavailable);
                        }
                        // Same used/max format as in claimDiamond; for example adTimes 3 and
                        // surplusAdTimes 0 shows "3/3" with the greyed-out images.
                        adCountTv.setText(String.format("免费领钻石%d/%d", sfGameUserInfoBean.getAdTimes() - sfGameUserInfoBean.getSurplusAdTimes(), sfGameUserInfoBean.getAdTimes()));

                        //广告图片
                        if (null != sfGameUserInfoBean.getBanner()) {
                            //如果banner不为空
                            bannerIv.setVisibility(View.VISIBLE);
                            // The banner view is hidden when there is no banner, and the banner
                            // click handler checks for a banner before navigating.
                            GlideMediaUtil.loadIcon(mContext, sfGameUserInfoBean.getBanner().getCover_img(), bannerIv);
                        } else {
                            //如果banner为空
                            bannerIv.setVisibility(View.GONE);
                        }
                        // The rank avatar is loaded only when the URL is non-empty, so an empty
                        // value keeps whatever image the view already shows.
                        if (null != sfGameUserInfoBean.getRankInfo() && !TextUtils.isEmpty(sfGameUserInfoBean.getRankInfo().getAvatar())) {
                            //排行榜头像
                            GlideMediaUtil.loadIcon(mContext, sfGameUserInfoBean.getRankInfo().getAvatar(), userRankTopAvatarIv);
                        }

                        //如果今日还没有领取钻石，弹窗
                        if (!sfGameUserInfoBean.isGetDailyDiamond()) {
                            // Appears on every fetch while the daily flag is false, so it comes
                            // back on each resume until the claim succeeds.
                            new GameDialogManage.Builder()
                                    .with(mContext)
                                    .addOnGameListener(new OnGameListener() {
                                        @Override
                                        public void onFreeDiamondsCallback() {
                                            claimDailyDiamond(new JsonConsumer<String>(mContext) {
                                                @Override
                                                public void onSuccess(String s) throws Exception {
                                                    super.onSuccess(s);
                                                    // Adds one diamond locally instead of fetching
                                                    // again: it parses the current label, marks the bean
                                                    // claimed, and writes count + 1 to both bean and
                                                    // label, for example "4" becomes 5. This relies on
                                                    // the label holding a plain integer.
                                                    String diamondNumText = userDiamondTv.getText().toString();
                                                    sfGameUserInfoBean.setGetDailyDiamond(true);
                                                    sfGameUserInfoBean.getUserInfo().setDiamondNum(Integer.parseInt(diamondNumText) + 1);
                                                    userDiamondTv.setText(String.valueOf(Integer.parseInt(diamondNumText) + 1));
                                                }
                                            });
                                        }
                                    }).showGameFreeDailyDiamondDialog();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Loads a rewarded video ad. The diamond is claimed only from onClose; the other callbacks
        // only log or show a message.
        MGAdsManager.with(mContext)
                .setAdsType(1)
                .setAdsCodeId("YOUR_AD_PLACEMENT_ID")
                .setPageFrom("game_ddz_asd")
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onAdShow(Object o) {
                        // The show event is logged only on one distribution channel.
                        if (ToolsUtils.isDouYinChannel()) {
                            // 抖音广告展示上报
                            MobAgentUtils.addAgent(mContext, "xqd_show_ad_mango", new Pair<String, String>("type", "斗地主免费兑换钻石-激励广告"));
                        }
                    }

                    @Override
                    public void onClose(Object data) {
                        MobAgentUtils.addAgent(mContext, "xqd_ad_close", new Pair<String, String>("type", "斗地主获得钻石"));
                        // onClose gets a boolean; only true calls claimDiamond, and any other
                        // close leaves diamonds and counts unchanged.
                        boolean isClose = (boolean) data;
                        if (isClose) {
                            claimDiamond();
                        }
                    }

                    @Override
                    public void onError(Object data) {
                        MobAgentUtils.addAgent(mContext, "xqd_ad_error", new Pair<String, String>("type", "斗地主获得钻石 error" + data.toString()));
                        // When no ad is available the player sees a dialog, and nothing is claimed
                        // or started.
                        DialogUtil.showNotBindAccountError(mContext, "温馨提示", "暂时没有广告了，稍后再试吧");
                    }

                    @Override
                    public void onReward(Object data) {
                        // Logs whether the reward was verified; the claim itself still depends
                        // only on onClose.
                        MobAgentUtils.addAgent(mContext, "xqd_ad_Verification", new Pair<String, String>("type", ((boolean) data) ? "斗地主获得钻石通过" : "斗地主获得钻石没通过"));
                    }
                }).loadVideoAd(mContext);
    }

    /**
     * 获取游戏配置
     */
    private void loadGameConfig() {
        // First step of starting a game: fetches the room config, stores it in mSFGameConfigBean
        // and roomId, then calls startGame with that room.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .loadGameConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SFGameConfigBean>(mContext) {
                    @Override
                    public void onSuccess(SFGameConfigBean sfGameConfigBean) throws Exception {
                        // A null config stops the flow, and no game screen opens.
                        if (null == sfGameConfigBean) return;
                        mSFGameConfigBean = sfGameConfigBean;
                        //游戏房间号
                        roomId = sfGameConfigBean.getRoomId();
                        //开始游戏
                        startGame(roomId);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    //兑换钻石
    private void showExchangeCoinToDiamond() {
        //用户信息尚未加载完成
        if (mSFGameUserInfoBean == null) return;
        // The dialog receives the player's coins and remaining ad count, and each of its two
        // callbacks leads to a diamond and then a game start.
        new GameDialogManage.Builder().with(mContext).addOnGameListener(new OnGameListener() {
            @Override
            public void onStartGameCallback() {
                // Swaps coins for a diamond, adds one to the local count the same way as the daily
                // claim, then requests a room right away.
                exchangeDiamond(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        super.onSuccess(s);
                        String diamondNumText = userDiamondTv.getText().toString();
                        mSFGameUserInfoBean.getUserInfo().setDiamondNum(Integer.parseInt(diamondNumText) + 1);
                        userDiamondTv.setText(String.valueOf(Integer.parseInt(diamondNumText) + 1));
                        loadGameConfig();
                    }
                });
            }

            @Override
            public void onWatchAdCallback() {
                super.onWatchAdCallback();
                // GAME_DIRECT is set before loadAd so that claimDiamond starts the game once the
                // reward is credited.
                adClickTypeGameDirect = AD_CLICK_TYPE_GAME_DIRECT;
                loadAd();
            }
        }).showGameExchangeDiamondDialog(mSFGameUserInfoBean.getCoin(), remainingAdCount);
    }

    //开始游戏
    private void startGame(int roomId) {
        // Registers the room with the server; the game screen opens only after this call succeeds.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .startGame(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String o) throws Exception {
                        // mSFGameConfigBean was stored just before this call, and it travels to
                        // the game screen as a Serializable extra.
                        if (null != mSFGameConfigBean) {
                            ARouter.getInstance()
                                    .build("/app/StartSFGameActivity")
                                    .withSerializable("sfGameConfig", mSFGameConfigBean)
                                    .navigation(mContext);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }
}
