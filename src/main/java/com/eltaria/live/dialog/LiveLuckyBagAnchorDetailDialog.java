/*
 * Shows a centred dialog with an anchor's lucky bag details and lets the anchor cancel the bag.
 * Static fields hold one dialog, one countdown and the id being shown. show first closes any
 * earlier dialog, records currentLuckyId and builds an ADialog whose view fetcher requests the
 * detail; when the response arrives, bindData fills in the participant count, countdown,
 * description and gift grid. cancelLuckyBag sends a cancel for the stored id and closes the dialog
 * when it succeeds. cancelTimer runs on dismiss, before each new countdown and after a successful
 * cancel, so the countdown stops when the dialog goes away or is replaced.
 */
package com.eltaria.live.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.bean.Gift;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.live.bean.LuckyBagDetailEntity;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

/**
 * 直播间：主播福袋详情弹窗控制器
 */
public class LiveLuckyBagAnchorDetailDialog {

    /**
     * Shared by every dialog shown through this class; startCountdown replaces it and cancelTimer
     * stops it and clears it.
     */
    private static CountDownTimer countDownTimer;
    /**
     * The most recently shown dialog; dismiss clears it only when it is still showing.
     */
    private static ADialog currentDialog;
    /**
     * The cancel button reads this field when it is tapped, so it always refers to the bag of the
     * latest show call.
     */
    private static int currentLuckyId;

    /**
     * 显示主播福袋详情弹窗
     *
     * @param context        上下文
     * @param currentLuckyId 福袋ID
     */
    public static void show(final Context context, final int luckyId, final int currentLuckyId) {
        // Any earlier dialog and its timer are closed first, so only one detail dialog from this
        // class is on screen at a time.
        dismiss();
        LiveLuckyBagAnchorDetailDialog.currentLuckyId = currentLuckyId;
        currentDialog = ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_live_lucky_bag_anchor_detail)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        // Stops the countdown when the dialog closes by any route, so the timer
                        // stops updating its text view.
                        cancelTimer();
                    }
                })
                .viewFetcher((layoutResView, controller) -> {
                    // The detail request runs only after the layout view exists, because bindData
                    // looks up its child views in it.
                    if (layoutResView == null) return;
                    fetchLuckyBagDetail(context, currentLuckyId, layoutResView, controller);
                })
                .viewOnClickListener(R.id.closeIv, (v1, controller) -> {
                    controller.dismissDialog();
                })
                .viewOnClickListener(R.id.cancelLuckyBagTv, (v1, controller) -> {
                    cancelLuckyBag(context, LiveLuckyBagAnchorDetailDialog.currentLuckyId, controller);
                })
                .outsideTouchable(true)
                .backCancelable(true)
                .cancelable(true)
                .create();
        currentDialog.showDialog(context);
    }

    /**
     * 关闭主播福袋详情弹窗
     */
    public static void dismiss() {
        cancelTimer();
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    // ========== 内部方法 ==========

    /**
     * 获取主播福袋详情数据
     */
    private static void fetchLuckyBagDetail(Context context, int luckyId, View layoutResView, DismissController controller) {
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .fetchLuckyBagDetail(luckyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LuckyBagDetailEntity>(context) {
                    @Override
                    public void onSuccess(LuckyBagDetailEntity data) {
                        bindData(context, layoutResView, data);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) {
                        // An empty message is replaced by a default failure text; the method
                        // returns whether the code is positive to ThrowableConsumer.
                        AppToast.showCustomText1(context, message.isEmpty() ? "获取数据失败" : message);
                        return code > 0;
                    }
                });
    }

    /**
     * 绑定数据到UI
     */
    private static void bindData(Context context, View layoutResView, LuckyBagDetailEntity data) {
        TextView participantTitleTv = layoutResView.findViewById(R.id.participantTitleTv);
        TextView countdownTv = layoutResView.findViewById(R.id.countdownTv);
        TextView descTv = layoutResView.findViewById(R.id.descTv);
        RecyclerView giftRecyclerView = layoutResView.findViewById(R.id.giftRecyclerView);
        View cancelLuckyBagTv = layoutResView.findViewById(R.id.cancelLuckyBagTv);
        LiveDetailBean.LuckyBagInfo lucky = data.lucky;
        // Without lucky bag info the views keep their layout defaults.
        if (lucky == null) return;

        // 参与人数
        if (lucky.participateTotal > 0) {
            participantTitleTv.setText(lucky.participateTotal + "人参与");
            cancelLuckyBagTv.setVisibility(View.GONE);
        } else {
            participantTitleTv.setText("暂无人参与");
            cancelLuckyBagTv.setVisibility(View.VISIBLE);
        }

        // 倒计时
        long remainSeconds = lucky.openTime - lucky.nowTime;
        startCountdown(countdownTv, remainSeconds);

        // 描述文案
        String desc = (lucky.type == 1 ? "每人相同" : "每人随机") + "，中奖名额" + lucky.quota + "个";
        descTv.setText(desc);

        // 礼物列表
        setupGiftList(context, giftRecyclerView, lucky.giftConfig);
    }

    /**
     * 设置礼物列表
     */
    private static void setupGiftList(Context context, RecyclerView recyclerView, List<Gift> giftList) {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.CENTER);
        recyclerView.setLayoutManager(manager);

        // A null gift list counts as zero gifts, which gives the wider width and an empty adapter.
        int giftSize = giftList != null ? giftList.size() : 0;
        // Exactly four gifts get a 118 dp grid and any other count gets 178 dp, converted to
        // pixels with density; at density 3 these are 354 px and 534 px.
        int recyclerViewWidth = giftSize == 4 ? 118 : 178;
        ViewGroup.LayoutParams recyclerParams = recyclerView.getLayoutParams();
        recyclerParams.width = (int) (recyclerViewWidth * context.getResources().getDisplayMetrics().density);
        recyclerView.setLayoutParams(recyclerParams);

        GiftAdapter adapter = new GiftAdapter(context);
        recyclerView.setAdapter(adapter);
        if (giftList != null) {
            adapter.setDataList(giftList);
        }
    }

    /**
     * 启动倒计时
     */
    private static void startCountdown(final TextView countdownTv, long remainSeconds) {
        // The previous timer is stopped so that only one countdown writes text. A remaining time
        // of zero or less shows "00:00" and starts no timer.
        cancelTimer();
        if (remainSeconds <= 0) {
            countdownTv.setText("00:00");
            return;
        }
        long min = remainSeconds / 60;
        long sec = remainSeconds % 60;
        // Minutes are not capped at 59; for example, 3725 s shows as "62:05".
        countdownTv.setText(String.format(Locale.getDefault(), "%02d:%02d", min, sec));

        countDownTimer = new CountDownTimer(remainSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Milliseconds are truncated to whole seconds before being split into minutes and
                // seconds.
                long s = millisUntilFinished / 1000;
                long m = s / 60;
                s = s % 60;
                countdownTv.setText(String.format(Locale.getDefault(), "%02d:%02d", m, s));
            }

            @Override
            public void onFinish() {
                countdownTv.setText("00:00");
            }
        };
        countDownTimer.start();
    }

    /**
     * 取消定时器
     */
    private static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 取消福袋
     */
    private static void cancelLuckyBag(Context context, int luckyId, DismissController dismissController) {
        // The progress dialog is cancelled on every outcome: both success overloads and the error
        // handler.
        ProgressDialog.show(context,   false,  "正在取消...");
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .cancelLuckyBag(luckyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    // Both onSuccess overloads do the same steps, so the cancel finishes whether
                    // JsonConsumer delivers a list or a single value.
                    @Override
                    public void onSuccess(List<String> list) throws Exception {
                        cancelTimer();
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(context, "福袋已取消");
                        dismissController.dismissDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        cancelTimer();
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(context, "福袋已取消");
                        dismissController.dismissDialog();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) {
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(context, message.isEmpty() ? "取消失败" : message);
                        return code > 0;
                    }
                });
    }

    /**
     * 礼物列表适配器
     */
    public static class GiftAdapter extends ListBaseAdapter<Gift> {
        public GiftAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_lucky_bag_gift;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            Gift giftBean = getDataList().get(position);
            ImageView giftIv = holder.getView(R.id.giftIv);
            TextView giftCountTv = holder.getView(R.id.giftCountTv);
            // The count is prefixed with "x". A null or empty icon clears the image, so a recycled
            // row does not keep the previous gift's picture.
            giftCountTv.setText("x" + giftBean.getNumber());
            if (giftBean.getIcon() != null && !giftBean.getIcon().isEmpty()) {
                GlideUtil.loadIcon(mContext, giftBean.getIcon(), giftIv);
            } else {
                giftIv.setImageDrawable(null);
            }
        }
    }
}
