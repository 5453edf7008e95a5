/*
 * Shows a dialog for buying one of two game-world prop kinds, steal rides or banana peels, for a
 * given map. fetchGameWorldPropsConfigData requests the item config and opens
 * showPurchasePropsDialog only when the list is non-empty. Tapping a row either pays through
 * buyProps right away, or, for an unclaimed ad item, plays a rewarded video through loadMgaAd and
 * claims the item only if a reward was reported. A successful purchase toasts and broadcasts the
 * returned prop count. The only state kept between calls is the adFinish flag on the shared
 * instance, which is reset at each ad load and read when the ad closes.
 */
package com.eltaria.island.game;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.game.adapter.PurchasePropsAdapter;
import com.eltaria.island.game.bean.GameWorldPropsConfigBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.CoinsRechargeErrorManage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

/**
 * 群世界购买道具
 * 偷车，香蕉皮购买
 */
public class GameWorldPurchasePropsDialog {

    /**
     * Shared instance handed out by getInstance; the adFinish flag lives on it, so every caller
     * goes through the same reward state.
     */
    public static final GameWorldPurchasePropsDialog instance = new GameWorldPurchasePropsDialog();
    /**
     * Prop type codes that are sent to the server as the type argument and that pick the dialog's
     * icon, background, title and analytics events; any other value gets no styling.
     */
    public static final int SHOW_DIALOG_TYPE_STEAL = 1;
    public static final int SHOW_DIALOG_TYPE_BANANA = 2;


    public static GameWorldPurchasePropsDialog getInstance() {
        return instance;
    }


    /**
     * Set to true by onReward during a video and read by onClose to tell the listener whether the
     * ad item may be claimed.
     */
    private boolean adFinish = false;

    /**
     * 购买道具
     *
     * @param mContext 上下文
     * @param type     类型
     */
    private void buyProps(Context mContext, int type, int mapId, int id, boolean isAd) {
        // The same purchase request serves paid and ad-reward items; isAd only changes the success
        // toast. The request runs on the io scheduler and its callbacks on the main thread, so the
        // toast and broadcast run on the UI thread.
        RetrofitManager.getRetrofit().create(IWorldApi.class)
                .payGameWorldProps(type, mapId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {

                    @Override
                    public void onSuccess(String s) throws Exception {
                        super.onSuccess(s);
                        AppToast.showCustomText1(mContext, isAd ? "领取成功" : " 购买成功");
                        JSONObject jsonObject = new JSONObject(s);
                        // optInt yields 0 when the response has no propNumber, so the broadcast
                        // then carries 0.
                        int propNumber = jsonObject.optInt("propNumber");
                        // Sends the refresh action with the new count so receivers can update
                        // their prop display.
                        BroadcastManager.newBuilder(mContext, ".refresh.prop.count")
                                .withInt("propNumber", propNumber)
                                .sendBroadCast();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errStr) throws Exception {
                        // Error 20002 opens the coin recharge dialog instead of a toast; mContext
                        // must be an AppCompatActivity here, because the cast to get its fragment
                        // manager would fail otherwise.
                        if (code == 20002) {
                            new CoinsRechargeErrorManage.Builder()
                                    .setContext(mContext)
                                    .setPageName("群游世界购买道具-金币不足")
                                    .setManager(((AppCompatActivity) mContext).getSupportFragmentManager())
                                    .showCoinRechargeDialog();
                        } else {
                            AppToast.showCustomText1(mContext, errStr);
                        }
                        // Returns true only for positive error codes, after the recharge dialog or
                        // the toast has been shown.
                        return code > 0;
                    }
                });
    }

    /**
     * 获取群世界道具配置数据
     *
     * @param type 类型
     */
    public void fetchGameWorldPropsConfigData(Context mContext, int type, int mapId) {
        // Loads the item list for this prop type and map; the dialog is shown from the success
        // callback on the main thread.
        RetrofitManager.getRetrofit().create(IWorldApi.class)
                .fetchGameWorldConfig(type, mapId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GameWorldPropsConfigBean>(mContext) {

                    @Override
                    public void onSuccess(GameWorldPropsConfigBean gameWorldPropsConfigBean) throws Exception {
                        super.onSuccess(gameWorldPropsConfigBean);
                        // An empty config list shows nothing, so no empty dialog is opened.
                        if (!gameWorldPropsConfigBean.getConfig().isEmpty()) {
                            showPurchasePropsDialog(mContext, type, gameWorldPropsConfigBean.getConfig(), mapId);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errStr) throws Exception {
                        return super.onErrorAll(code, errStr);
                    }
                });
    }


    private void loadMgaAd(Context context, OnBuyPropsListener onBuyPropsListener) {
        // Skips the ad when the hosting activity is finishing or destroyed; contexts that are not
        // activities go ahead.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        // 每次加载新广告前重置奖励状态
        adFinish = false;
        // Ad type 1 is the rewarded video loaded by loadVideoAd below; the code id, page tag and
        // user id are passed through unchanged.
        MGAdsManager.with(context).setAdsType(1)
                .setAdsCodeId("b695ccb4a6f3cd")
                .setPageFrom("group_world_task")
                .setUserId(UserConfig.getInstance().getUid())
                .setAdsCallBack(new MGAdsCallBack() {

                    @Override
                    public void onAdShow(Object adInfo) {

                    }

                    @Override
                    public void onClose(Object o) {
                        // Runs on every close, so the listener also hears false when the video was
                        // closed before a reward was reported.
                        if (onBuyPropsListener != null) {
                            onBuyPropsListener.onBuyProps(adFinish);
                        }
                    }

                    @Override
                    public void onReward(Object adInfo) {
                        // The reward payload is cast to boolean, so it must be a Boolean; false
                        // leaves the flag as reset before the load.
                        if ((boolean) adInfo) {
                            adFinish = true;
                        }
                    }
                })
                .loadVideoAd(context);
    }

    /**
     * 购买道具
     *
     * @param mContext 上下文
     */
    public void showPurchasePropsDialog(Context mContext, int type, List<GameWorldPropsConfigBean.ConfigBean> configBeanList, int mapId) {
        // The dialog takes 80% of the width and ignores back presses and outside touches; only the
        // closeIv button dismisses it.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_game_purchase_props)
                .viewFetcher(((view, dismissController) -> {
                    ImageView topIconIv = view.findViewById(R.id.topIconIv);
                    View bgView = view.findViewById(R.id.bgView);
                    TextView titleTv = view.findViewById(R.id.titleTv);
                    RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    // The adapter gets the same type code so its rows can be styled to match the
                    // header chosen below.
                    PurchasePropsAdapter purchasePropsAdapter = new PurchasePropsAdapter(mContext);
                    purchasePropsAdapter.setItemStyle(type);
                    recyclerView.setAdapter(purchasePropsAdapter);

                    // Each type sets its own header art and title and logs its own exposure event
                    // when the dialog view is built.
                    if (type == SHOW_DIALOG_TYPE_STEAL) {
                        topIconIv.setImageResource(R.mipmap.icon_props_steal_top);
                        bgView.setBackgroundResource(R.drawable.shape_ffc7a3_ffffff_r16);
                        titleTv.setText("增加顺风车次数");
                        MobAgentUtils.addAgent(mContext, "xqd_groupqysj_stealbuy_exposure");
                    } else if (type == SHOW_DIALOG_TYPE_BANANA) {
                        topIconIv.setImageResource(R.mipmap.icon_props_banana_top);
                        bgView.setBackgroundResource(R.drawable.shape_ffe675_ffffff_r16);
                        titleTv.setText("增加香蕉皮数量");
                        MobAgentUtils.addAgent(mContext, "xqd_groupqysj_bananabuy_exposure");
                    }
                    purchasePropsAdapter.setDataList(configBeanList);
                    purchasePropsAdapter.setOnPurchasePropsListener((position, itemBean) -> {

                        // Ad rows are free claims; a row whose done is 1 was already claimed, so
                        // tapping it again does nothing.
                        if (itemBean.getIsAd() == 1) {

                            if (itemBean.getDone() == 1) {
                                return;
                            }
                            if (type == SHOW_DIALOG_TYPE_STEAL) {
                                MobAgentUtils.addAgent(mContext, "xqd_groupqysj_stealadvert_click");
                            } else if (type == SHOW_DIALOG_TYPE_BANANA) {
                                MobAgentUtils.addAgent(mContext, "xqd_groupqysj_bananaadvert_click");
                            }
                            // Only a reported reward claims the item: the row is marked done and
                            // redrawn before the claim request is sent, so a second tap is ignored
                            // even while that request is in flight.
                            loadMgaAd(mContext, aBoolean -> {
                                if (aBoolean) {
                                    purchasePropsAdapter.getDataList().get(position).setDone(1);
                                    purchasePropsAdapter.notifyItemChanged(position);
                                    buyProps(mContext, type, mapId, itemBean.getId(), true);
                                }
                            });
                        } else {
                            // Paid rows buy at once and then log a click event that carries the
                            // item's number.
                            buyProps(mContext, type, mapId, itemBean.getId(), false);
                            if (type == SHOW_DIALOG_TYPE_STEAL) {
                                MobAgentUtils.addAgent(mContext, "xqd_groupqysj_stealgold_click", new Pair<>("number", String.valueOf(itemBean.getNumber())));
                            } else if (type == SHOW_DIALOG_TYPE_BANANA) {
                                MobAgentUtils.addAgent(mContext, "xqd_groupqysj_bananagold_click", new Pair<>("number", String.valueOf(itemBean.getNumber())));
                            }
                        }

                    });
                }))
                .viewOnClickDismissListener(R.id.closeIv, null)
                .show();
    }

    /**
     * Callback from loadMgaAd; success is true only if a reward was reported before the ad closed.
     */
    public interface OnBuyPropsListener {

        void onBuyProps(boolean success);
    }

}
