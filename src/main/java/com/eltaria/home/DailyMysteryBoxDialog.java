/*
 * Runs a daily mystery-box flow in two dialogs. A reminder dialog's open button fetches the day's
 * gifts, a result dialog shows them in a three-column grid, and the result dialog's send button
 * asks the server to send gifts for the reported date. Each gift record the server returns is then
 * relayed as a chat gift message to its recipient. Every network call subscribes on the io
 * scheduler and delivers on the main thread. The class keeps no state besides the shared instance,
 * so each dialog and callback works only with the context and dismiss controller handed to it.
 */
package com.eltaria.home;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.home.adapter.DailyMysteryBoxResultAdapter;
import com.eltaria.home.bean.DailyMysteryBoxGifBean;
import com.eltaria.home.bean.HomeBlindBoxGiftBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DailyMysteryBoxDialog {
    /**
     * Created eagerly and returned by getInstance; since the class holds no fields, callers from
     * different screens share nothing through it.
     */
    public static final DailyMysteryBoxDialog instance = new DailyMysteryBoxDialog();


    /**
     * Maps one server gift record to the chat gift payload, turning number and money into strings.
     * The title prefers message over name: with message "Hi" and name "Rose" the title is "Hi" and
     * the name is "Rose"; with an empty message the title falls back to "Rose" and no gift message
     * is set.
     */
    private MessageGift createMessageGift(HomeBlindBoxGiftBean bean){
        MessageGift giftModel = new MessageGift(String.valueOf(bean.getId()), bean.getMessage(),
                bean.getIcon(), bean.getMoveIcon(), bean.getAnimation());
        giftModel.setGiftNum(String.valueOf(bean.getNumber()));
        giftModel.setGiftPrice(String.valueOf(bean.getMoney()));
        giftModel.setMoney(bean.getMoney());
        giftModel.setGiftCharm(bean.getCharm());
        if (!TextUtils.isEmpty(bean.getMessage())) {
            giftModel.setGiftMessage(bean.getMessage());
            giftModel.setTitle(bean.getMessage());
        } else if (!TextUtils.isEmpty(bean.getName())) {
            giftModel.setTitle(bean.getName());

        }
        if (!TextUtils.isEmpty(bean.getName())) {
            giftModel.setName(bean.getName());
        }
        return giftModel;
    }

    /**
     * Loads the box contents for the reminder's open button. Only a non-null result with at least
     * one gift opens the result dialog, so an empty box shows nothing to the user.
     */
    private void fetchDailyMysteryBoxGiftData(Context mContext) {
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .fetchHomeBoxGift()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DailyMysteryBoxGifBean>(mContext) {
                    @Override
                    public void onSuccess(DailyMysteryBoxGifBean dailyMysteryBoxGifBean) throws Exception {
                        if (dailyMysteryBoxGifBean == null || dailyMysteryBoxGifBean.getGifts().isEmpty()) {
                            return;
                        }

                        showDailyMysteryBoxResultDialog(mContext, dailyMysteryBoxGifBean);

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        // Returns whether the error code is positive; what the base consumer does
                        // with that answer is decided in ThrowableConsumer.
                        return errCode > 0;
                    }
                });
    }

    public static DailyMysteryBoxDialog getInstance() {
        return instance;
    }

    /**
     * Sends the day's gifts on the server for nowDate, then forwards each returned gift to its
     * recipient through the chat kit. The dismiss controller closes the result dialog on an empty
     * or null reply, on a request error, on any single chat send error, or when the send for the
     * last index succeeds.
     */
    private void sendDailyMysteryBoxGift(Context mContext,String nowDate,DismissController dismissController) {
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .sendDailyMysteryBoxGift(nowDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HomeBlindBoxGiftBean>(mContext) {
                    @Override
                    public void onSuccess(List<HomeBlindBoxGiftBean> homeBlindBoxGiftBean) throws Exception {
                        if (homeBlindBoxGiftBean == null || homeBlindBoxGiftBean.isEmpty()) {
                            dismissController.dismissDialog();
                            return;
                        }


                        // Shown once, before any chat message goes out, however many gifts came
                        // back.
                        AppToast.showCustomText1(mContext,"六六大顺!福至6位合缘好友,等待对方回复吧");

                        for(int i=0;i<homeBlindBoxGiftBean.size();i++){
                            HomeBlindBoxGiftBean bean = homeBlindBoxGiftBean.get(i);
                            MessageGift messageGift = createMessageGift(bean);
                            messageGift.setChatMsg(bean.getChatMsg());
                            // Effectively final copy of the loop index, which the anonymous
                            // callback needs in order to capture it.
                            int finalI = i;
                            C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(messageGift), String.valueOf(bean.getToUid()), bean.getNickname(),new IUIKitCallBack() {

                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                    dismissController.dismissDialog();
                                }

                                @Override
                                public void onSuccess(Object data) {
                                    // Only the callback for index size-1 dismisses; with three
                                    // gifts, success for index 2 closes the dialog and successes
                                    // for indexes 0 and 1 do nothing.
                                    if(finalI == (homeBlindBoxGiftBean.size()-1)){
                                        //当最后一个发送成功,弹窗消失.
                                        dismissController.dismissDialog();
                                    }
                                }
                            });

                        }


                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        // Dismissing here keeps a failed request from leaving the dialog open with
                        // its send button already disabled.
                        dismissController.dismissDialog();
                        return errCode > 0;
                    }
                });
    }

    /**
     * Reports to the server that a popup was closed, passing the fixed argument 14; success only
     * defers to the base consumer.
     */
    private void setClosePop(Context mContext) {
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .closeDialogPop(14)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String value) throws Exception {
                        super.onSuccess(value);

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {

                        return errCode > 0;
                    }
                });
    }


    /**
     * Builds the result dialog at 80% of the width. Outside taps and the back key don't close it,
     * so it only closes through closeIv or the send flow.
     */
    private void showDailyMysteryBoxResultDialog(Context mContext, DailyMysteryBoxGifBean
                                                         dailyMysteryBoxGifBean) {
        ADialog.newBuilder()
                .with(mContext)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_daily_mystery_box_result)
                .width(0.8f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View contentView, DismissController dismissController) {
                        // Writes 0 to the stored V7900_IS_SHOW_TODAY_SURPRISE_BOX flag whenever
                        // this dialog's view is fetched, the same value the reminder writes on
                        // dismissal.
                        SpManager.getUserInstance().putInt(SpContants.V7900_IS_SHOW_TODAY_SURPRISE_BOX,0);
                        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
                        ImageView sendGiftIv = contentView.findViewById(R.id.sendGiftIv);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        ListBaseAdapter mDailyMysteryBoxResultAdapter = new DailyMysteryBoxResultAdapter(mContext);
                        recyclerView.setAdapter(mDailyMysteryBoxResultAdapter);
                        // The grid shows the same gift list that fetchDailyMysteryBoxGiftData
                        // already checked to be non-empty.
                        mDailyMysteryBoxResultAdapter.setDataList(dailyMysteryBoxGifBean.getGifts());

                        sendGiftIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Disabled before the request so repeated taps can't start more
                                // send requests; it is not re-enabled here, since the send flow
                                // dismisses the dialog instead.
                                sendGiftIv.setEnabled(false);
                                MobAgentUtils.addAgent(mContext,"xqd_fateblindbox_mfsgyyr_click");
                                sendDailyMysteryBoxGift(mContext,dailyMysteryBoxGifBean.getNowDate(),dismissController);

                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .show();
    }


    /**
     * Builds and shows the reminder dialog, which outside taps and the back key can't close. The
     * open button logs a click and starts the gift fetch, and the result dialog opens later from
     * that network callback. The dismiss listener runs on every dismissal, writing 0 to the stored
     * flag and calling setClosePop.
     */
    public void showDailyMysteryBoxReadyReminderDialog(Context mContext) {
        Dialog dailyMysteryBoxReminderDialog = ADialog.newBuilder()
                .with(mContext)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_daily_mystery_box_ready_reminder)
                .width(0.8f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View contentView, DismissController dismissController) {
                        // Exposure event is logged each time the dialog's view is fetched.
                        MobAgentUtils.addAgent(mContext,"xqd_fateblindbox_mhpop_exposure");
                        ImageView giftIv = contentView.findViewById(R.id.giftIv);
                        GlideMediaUtil.loadIcon(mContext, R.drawable.home_mystery_reminder, giftIv);
                    }
                })
                .viewOnClickDismissListener(R.id.openMysteryIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View targetView) {
                        MobAgentUtils.addAgent(mContext,"xqd_fateblindbox_mfkmh_click");
                        // The fetch is asynchronous, so the result dialog may appear only after
                        // this dialog's dismiss listener has already run.
                        fetchDailyMysteryBoxGiftData(mContext);
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        SpManager.getUserInstance().putInt(SpContants.V7900_IS_SHOW_TODAY_SURPRISE_BOX,0);
                        setClosePop(mContext);
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .create();
        if (dailyMysteryBoxReminderDialog.isShowing()){
            return;
        }

        dailyMysteryBoxReminderDialog.show();
    }
}
