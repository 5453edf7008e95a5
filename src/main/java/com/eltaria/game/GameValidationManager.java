/*
 * Checks that the player can pay for a game before asking the server to start it in the given
 * room. With any diamonds, the game starts at once. Otherwise a dialog offers a coin exchange or a
 * video ad, and each path, once the server confirms, leads to the same start request. Results
 * reach the caller through GameValidationCallback: onValidationSuccess after the start succeeds,
 * and onValidationError for request failures and for ads that end without a reward. Requests run
 * on an io thread, and their replies are handled on the main thread.
 */
package com.eltaria.game;

import android.content.Context;
import android.util.Pair;

import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.ToolsUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GameValidationManager {
    private Context mContext;
    private GameValidationCallback mCallback;

    public GameValidationManager(Context context, GameValidationCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    public interface GameValidationCallback {
        void onValidationSuccess(int roomId);
        void onValidationError(int code, String message);
    }

    public void validateAndStartGame(SFGameUserInfoBean bean, int gameRoomId) {
        // With no user data the info is fetched and this method runs again with the result; a null
        // result, or one without user data, stops silently without a callback.
        if (bean == null || bean.getUserInfo() == null) {
            fetchGameUserInfo(gameRoomId);
            return;
        }
        // Any positive diamond count is enough. Zero or less opens the exchange dialog, passing
        // the same bean so that its coin and ad counts are shown.
        if (bean.getUserInfo().getDiamondNum() > 0) {
            startGame(gameRoomId);
        } else {
            showCoinExchangeDialog(bean, gameRoomId);
        }
    }

    /**
     * On success it skips the base onSuccess and feeds the reply back into validateAndStartGame.
     * Errors go to the callback first and then to the base handler.
     */
    private void fetchGameUserInfo(int gameRoomId) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .fetchGameUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SFGameUserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(SFGameUserInfoBean bean) throws Exception {
                        if (bean != null && bean.getUserInfo() != null) {
                            validateAndStartGame(bean, gameRoomId);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        mCallback.onValidationError(code, msg);
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * The start button exchanges coins for diamonds. The ad button loads an ad only while the bean
     * passed in shows remaining ad views, and otherwise shows a limit toast. That count comes from
     * the bean as it was when the dialog opened; this class does not refresh it.
     */
    private void showCoinExchangeDialog(SFGameUserInfoBean userInfoBean, int gameRoomId) {
        new GameDialogManage.Builder()
                .with(mContext)
                .addOnGameListener(new OnGameListener() {
                    @Override
                    public void onStartGameCallback() {
                        exchangeDiamond(gameRoomId);
                    }

                    @Override
                    public void onWatchAdCallback() {
                        if (userInfoBean.getSurplusAdTimes() > 0) {
                            loadAd(gameRoomId);
                        } else {
                            AppToast.showShortText(mContext, "今日广告次数已达上限");
                        }
                    }
                })
                .showGameExchangeDiamondDialog(userInfoBean.getCoin(), userInfoBean.getSurplusAdTimes());
    }

    /**
     * Converts coins to diamonds on the server and, when that succeeds, continues straight to
     * startGame, ignoring the reply body.
     */
    private void exchangeDiamond(int gameRoomId) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .exchangeDiamond()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String response) throws Exception {
                        startGame(gameRoomId);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        mCallback.onValidationError(code, msg);
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Loads a video ad through MGAdsManager. Each ad event logs an analytics event, and onClose
     * decides whether a diamond is claimed.
     */
    private void loadAd(int gameRoomId) {
        MGAdsManager.with(mContext)
                .setAdsType(1)
                .setAdsCodeId("YOUR_AD_CODE_ID")
                .setPageFrom("game_ddz_asd")
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onAdShow(Object o) {
                        if (ToolsUtils.isDouYinChannel()) {
                            MobAgentUtils.addAgent(mContext, "xqd_show_ad_mango", new Pair<>("type", "斗地主免费兑换钻石-激励广告"));
                        }
                    }

                    @Override
                    public void onError(Object o) {
                        // When the ad reports an error, the user sees a notice, and the callback
                        // gets code 0 with an empty message, the same values used when the ad
                        // closes without a reward.
                        MobAgentUtils.addAgent(mContext, "xqd_ad_error", new Pair<>("type", "斗地主获得钻石 error" + o.toString()));
                        DialogUtil.showNotBindAccountError(mContext, "温馨提示", "暂时没有广告了，稍后再试吧");
                        if (mCallback != null) {
                            mCallback.onValidationError(0, "");
                        }
                    }

                    @Override
                    public void onClose(Object o) {
                        MobAgentUtils.addAgent(mContext, "xqd_ad_close", new Pair<>("type", "斗地主获得钻石"));
                        // The close event's object is read as a boolean: true continues to
                        // claimDiamond, and false ends the flow with the code 0 error.
                        if ((boolean) o) {
                            claimDiamond(gameRoomId);
                        } else if (mCallback != null) {
                            mCallback.onValidationError(0, "");
                        }
                    }

                    @Override
                    public void onReward(Object o) {
                        // Only logs whether the reward passed verification; the claim itself waits
                        // for onClose.
                        MobAgentUtils.addAgent(mContext, "xqd_ad_Verification", new Pair<>("type", (boolean) o ? "斗地主获得钻石通过" : "斗地主获得钻石没通过"));
                    }
                }).loadVideoAd(mContext);
    }

    /**
     * Asks the server to grant the ad's diamond and then starts the game. A failed claim goes to
     * the callback, and the game is not started.
     */
    private void claimDiamond(int gameRoomId) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .claimDiamondByAd()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String response) throws Exception {
                        startGame(gameRoomId);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        mCallback.onValidationError(code, msg);
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Final step of every path. Success hands gameRoomId back through onValidationSuccess and
     * ignores the reply body; failure goes to onValidationError and then to the base handler.
     */
    private void startGame(int gameRoomId) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .startGame(gameRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String response) throws Exception {
                        mCallback.onValidationSuccess(gameRoomId);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        mCallback.onValidationError(code, msg);
                        return super.onErrorAll(code, msg);
                    }
                });
    }
}
