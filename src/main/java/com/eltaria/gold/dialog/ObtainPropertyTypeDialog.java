/*
 * Shows a full-width bottom dialog offering ways to get more social attributes, and sends each tap
 * to another screen. showObtainPropertyTypeDialog builds the dialog from a layout and turns three
 * "new" badges on or off from flags in the NewGoldBean. It wires five tiles and a close area
 * through viewOnClickDismissListener, and each of these first records an analytics event. The gift
 * tile calls getGiftScenes, which fetches gift scenes off the main thread, copies each title and
 * id into giftTitleList and opens the gift screen with that list. One shared instance, created by
 * getInstance, holds giftTitleList across calls.
 */
package com.eltaria.gold.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.GiftScenesBean;
import com.eltaria.bean.ScenesBean;
import com.eltaria.gold.bean.NewGoldBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹框（获取更多社交属性）
 */
public class ObtainPropertyTypeDialog {
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static ObtainPropertyTypeDialog instance;
    /**
     * Rebuilt on each successful getGiftScenes response from the title and id of each response
     * item, then passed to the gift screen.
     */
    private List<ScenesBean> giftTitleList;

    public static ObtainPropertyTypeDialog getInstance() {
        if (instance == null) {
            instance = new ObtainPropertyTypeDialog();
        }
        return instance;
    }

    /**
     * 赠送礼物场景
     */
    public void getGiftScenes(Context context) {
        // Requests the scene list with argument 0. The work runs on the io scheduler and results
        // arrive on the main thread, so the callbacks can navigate and show toasts.
        IChatApi iAppApi = RetrofitManager.getRetrofit().create(IChatApi.class);
        iAppApi.getGiftScenes(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftScenesBean>(context) {
                    @Override
                    public void onSuccess(GiftScenesBean data) throws Exception {
                        // A fresh list for each response, so scenes from an earlier call are not
                        // carried over.
                        giftTitleList = new ArrayList<>();
                        // With an empty scene list nothing is opened, so tapping the gift tile
                        // then shows no new screen.
                        if (data.getList().size() > 0) {
                            for (int i = 0; i < data.getList().size(); i++) {
                                // Only title and id are copied into new ScenesBean objects, in
                                // response order; for example, three response items give three
                                // entries.
                                ScenesBean scenesBean = new ScenesBean();
                                scenesBean.setTitle(data.getList().get(i).getTitle());
                                scenesBean.setId(data.getList().get(i).getId());
                                giftTitleList.add(scenesBean);
                            }

                            // The raw cast to ArrayList holds because giftTitleList was just
                            // assigned an ArrayList. The receiving screen reads it under the key
                            // giftScenesList.
                            ARouter.getInstance().build("/app/GiveGiftActivity")
                                    .withParcelableArrayList("giftScenesList", (ArrayList) giftTitleList)
                                    .navigation(context);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // For positive codes the shared ProgressDialog is cancelled and the server
                        // message is shown. The return value is true for exactly those codes.
                        if (code > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    public void showObtainPropertyTypeDialog(final Context context, NewGoldBean data) {
        // A null bean means no dialog is shown at all.
        if (data == null) {
            return;
        }
        // Cancelable, outside touch and back cancel are all off, so back presses and outside taps
        // leave the dialog open. Each badge is visible only when its flag equals 1; any other
        // value hides it.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_obtain_property_type)
                .backCancelable(false)
                .viewVisible(R.id.newAvatarTipView, data.getIsNewAvatarDecoration() == 1 ? View.VISIBLE : View.GONE)
                .viewVisible(R.id.newMessageTipView, data.getIsNewMessageDecoration() == 1 ? View.VISIBLE : View.GONE)
                .viewVisible(R.id.newHomePageTipView, data.getIsNewProfileDecoration() == 1 ? View.VISIBLE : View.GONE)
                .viewOnClickDismissListener(R.id.goldGiftIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialog) {
                        // The gift tile fetches scenes first instead of navigating directly, so
                        // the gift screen opens only after a non-empty response.
                        MobAgentUtils.addAgent(context, "xqd_coins_getshow_gift");
                        getGiftScenes(context);
                    }
                })
                .viewOnClickDismissListener(R.id.goldGoodsIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialog) {
                        MobAgentUtils.addAgent(context, "xqd_coins_getshow_coinmarket");
                        // Opens the web screen with the H5 base URL plus the integral order-list
                        // path.
                        ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/album/pages/integral/orderList?app=1").navigation(context);
                    }
                })
                .viewOnClickDismissListener(R.id.goldAvatarIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialog) {
                        MobAgentUtils.addAgent(context, "xqd_coins_getshow_headframe");
                        // The avatar, message and profile tiles open the same screen and differ
                        // only in jumpTab: 1, 2 and 3 respectively.
                        ARouter.getInstance().build("/app/ObtainPersonalityDressActivity").withInt("jumpTab", 1).navigation(context);
                    }
                })
                .viewOnClickDismissListener(R.id.goldMessageIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialog) {
                        MobAgentUtils.addAgent(context, "xqd_coins_getshow_chatbubble");
                        ARouter.getInstance().build("/app/ObtainPersonalityDressActivity").withInt("jumpTab", 2).navigation(context);
                    }
                })
                .viewOnClickDismissListener(R.id.goldProfileIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialog) {
                        MobAgentUtils.addAgent(context, "xqd_coins_getshow_zoneshow");
                        ARouter.getInstance().build("/app/ObtainPersonalityDressActivity").withInt("jumpTab", 3).navigation(context);
                    }
                })
                .viewOnClickDismissListener(R.id.dismissRl, (v, dialog) -> {
                    // The close area only records an event; it starts no navigation.
                    MobAgentUtils.addAgent(context, "xqd_coins_getshow_cancel");
                })
                .gravity(Gravity.BOTTOM)
                .with(context)
                .width(1.0F)
                .create().show();
    }
}
