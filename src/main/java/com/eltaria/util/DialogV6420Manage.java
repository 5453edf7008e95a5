/*
 * Builds and shows a set of modal dialogs through the ADialog builder, some of them driven by
 * network calls. The group traffic-card flow runs in order: getGroupTrafficData fetches the card
 * options, showGroupPublicityDialog lists them and stores the tapped card type in the shared
 * clickCardType field, and the confirm button passes that type to buyGroupCard. buyGroupCard then
 * opens a success dialog, or a gold recharge dialog on error code 20002. The other public methods
 * show a bottom comment-entry dialog that caps input at 30 characters and runs a forbidden-word
 * check before returning the text, a red-packet failure dialog that sends a broadcast, and two VIP
 * reward dialogs that log analytics events.
 */
package com.eltaria.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.adpater.BuyTrafficCardAdapter;
import com.eltaria.adpater.VipManyMonthRewardAdapter;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.bean.TrafficCardBean;
import com.eltaria.bean.VipGiftBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.NoScrollRecycleView;
import com.eltaria.widget.RiskControlEditTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DialogV6420Manage {
    /**
     * Every caller of getInstance gets this one object, so clickCardType is shared by every group
     * publicity dialog it shows.
     */
    public static final DialogV6420Manage instance = new DialogV6420Manage();
    /**
     * Card type picked in the group publicity dialog, with -1 meaning no pick. The adapter's
     * card-click callback writes it, the confirm button reads it, and the dismiss listener resets
     * it to -1.
     */
    private int clickCardType = -1;

    public static DialogV6420Manage getInstance() {
        return instance;
    }

    /**
     * 弹窗--获取群组流量卡推广信息
     */
    public void getGroupTrafficData(Context mContext, int gid) {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // because the success path builds a dialog.
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .getFlowCensus(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TrafficCardBean>(mContext) {
                    @Override
                    public void onSuccess(TrafficCardBean bean) throws Exception {
                        // A dialog is shown only when a bean arrives and its config list has at
                        // least one card. An empty list means there is nothing to offer, so
                        // nothing is shown.
                        if (bean != null && !bean.getConfig().isEmpty()) {
                            showGroupPublicityDialog(mContext, bean, gid);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errMessage) throws Exception {
                        // Positive server error codes return true, and zero or negative codes
                        // return false. ThrowableConsumer decides what that boolean means.
                        if (errorCode > 0) {
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Back, outside touch and cancel are all disabled, so this dialog closes only through the
     * cancel button, the confirm button or the records link.
     */
    private void showGroupPublicityDialog(Context mContext, TrafficCardBean bean, int gid) {
        ADialog.newBuilder()
                .with(mContext)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_group_publicity)
                .width(0.9f)
                .viewFetcher((view, controller) -> {
                    // The list, its adapter and the records link are all wired inside the fetcher,
                    // so they exist only once the layout has been inflated.
                    RecyclerView trafficCardRv = (RecyclerView) view.findViewById(R.id.trafficCardRv);
                    TextView emptyMoreTv = (TextView) view.findViewById(R.id.emptyMoreTv);
                    BuyTrafficCardAdapter buyTrafficCardAdapter = new BuyTrafficCardAdapter(mContext);
                    trafficCardRv.setLayoutManager(new LinearLayoutManager(mContext));
                    trafficCardRv.setAdapter(buyTrafficCardAdapter);

                    //默认选中第一个
                    if (bean.getConfig().size() > 0) {
                        buyTrafficCardAdapter.setTempIndex(0);
                        bean.getConfig().get(0).setSelected(true);
                    }
                    // The data is set after the first item is marked, so the initial render
                    // already shows the selection.
                    buyTrafficCardAdapter.setDataList(bean.getConfig());
                    // Each tap overwrites the shared field with the tapped card's type. The value
                    // is kept until confirm or dismissal.
                    buyTrafficCardAdapter.setOnCardClickListener(cardType -> clickCardType = cardType);

                    // The link opens the group traffic record screen by route path, passing gid
                    // under the key "gid", and then closes this dialog.
                    emptyMoreTv.setOnClickListener(v -> {
                        //跳转群组流量卡明细
                        ARouter.getInstance()
                                .build("/app/GroupTrafficRecordActivity")
                                .withInt("gid", gid)
                                .navigation();
                        controller.dismissDialog();
                    });

                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickListener(R.id.tvConfirm, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController controller) {
                        // Confirming without a stored card type shows a toast and keeps the dialog
                        // open. Otherwise the purchase request is started and the dialog is closed
                        // at once, without waiting for the server's reply.
                        if (clickCardType == -1) {
                            AppToast.showCustomText1(mContext, "请选择购买的流量卡类型");
                            return;
                        }
                        buyGroupCard(mContext, gid, clickCardType);

                        controller.dismissDialog();
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        // Clearing the selection here means the next dialog starts with no stored
                        // card type.
                        clickCardType = -1;
                    }
                })
                .show();
    }

    /**
     * 购买群组流量卡
     */
    private void buyGroupCard(Context mContext, int gid, int cardType) {
        // The purchase response body is ignored. Any success response simply leads to the success
        // dialog.
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .buyGroupTrafficCard(gid, cardType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String bean) throws Exception {
                        buyGroupCardSuccessDialog(mContext);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errMessage) throws Exception {
                        // 20002 金币不足
                        if (errorCode == 20002) {
                            BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                            dialog.setPagename("群组购买流量卡-金币不足");
                            dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
                        }
                        // The code 20002 is positive, so after opening the recharge dialog this
                        // path also returns true.
                        if (errorCode > 0) {
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Success notice. Back, outside touch and cancel are disabled, so only its tvCancel button
     * closes it.
     */
    private void buyGroupCardSuccessDialog(Context context) {
        ADialog.newBuilder()
                .with(context)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_buy_group_card_success)
                .width(0.8f)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }

    /**
     * 添加直播间评论语弹窗
     */
    public void showAddCommentTextDialog(Context mContext, String editText, OnAddLiveCommentSuccessListener onSuccessListener) {
        // The comment editor docks to the bottom at full screen width. Unlike the other dialogs
        // here, it leaves the cancel settings at the builder's defaults.
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_add_live_comment)
                .gravity(Gravity.BOTTOM)
                .width(1f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        RiskControlEditTextView addCommentTextET =  view.findViewById(R.id.addCommentTextET);
                        TextView addCommentTv =  view.findViewById(R.id.addCommentTv);

                        // Existing comment text is prefilled, and the cursor is moved to its end
                        // so typing continues after it.
                        if (!TextUtils.isEmpty(editText)) {
                            addCommentTextET.setText(editText);
                            addCommentTextET.setSelection(editText.length());
                        }
                        // The soft keyboard is requested 300 ms later through a post on the dialog
                        // view, not directly inside onFetcher.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtil.showSoftInput(mContext, addCommentTextET);
                            }
                        }, 300);

                        addCommentTextET.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Input over 30 characters is cut back to the first 30, the cursor
                                // is placed at position 30 and a toast is shown. For example,
                                // pasting 35 characters keeps characters 0 to 29. The setText call
                                // fires this watcher again, but on that pass the length is 30, so
                                // nothing more happens.
                                if (!TextUtils.isEmpty(s) &&
                                        s.length() > 30) {
                                    addCommentTextET.setText(s.subSequence(0, 30));
                                    addCommentTextET.setSelection(30);
                                    AppToast.showShortText(mContext, "最多输入30个字哦");
                                }
                            }
                        });


                        addCommentTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty editor ignores the tap. Otherwise the text goes through
                                // the forbidden-word check, and the listener set below receives
                                // the outcome.
                                if (!TextUtils.isEmpty(addCommentTextET.getText().toString())) {
                                    addCommentTextET.startCheckingForbiddenWords(addCommentTextET.getText().toString());
                                    addCommentTextET.setPageFrom("直播间-添加领取红包评论语");
                                    addCommentTextET.setSourceType(22);
                                    addCommentTextET.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {

                                        @Override
                                        public void onCheckingForbiddenWordsSuccess() {
                                            super.onCheckingForbiddenWordsSuccess();
                                            if (onSuccessListener != null) {
                                                onSuccessListener.onAddLiveCommentSuccess(addCommentTextET.getText().toString());
                                            }
                                            dismissController.dismissDialog();

                                        }

                                        @Override
                                        public void onCheckingForbiddenWordsError() {
                                            super.onCheckingForbiddenWordsError();
                                        }

                                    });
                                }

                            }
                        });
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    // The home callback fires on dismissal. On the success path,
                    // onAddLiveCommentSuccess is called before the controller is asked to dismiss.
                    @Override
                    public void onDismiss(View view) {
                        if (onSuccessListener != null) {
                            onSuccessListener.onShowLiveCommentHomeListener();
                        }
                    }
                })
                .show();
    }

    /**
     * 红包领取失败弹窗
     */
    public void showRedPacketFailDialog(Context context, String message) {
        // The message replaces the layout's title only when it is non-empty; otherwise the
        // layout's own title text stays. Both buttons close the dialog.
        ADialog.newBuilder()
                .with(context)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_red_packet_fail)
                .width(0.8f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
                        if (!TextUtils.isEmpty(message)) {
                            titleTv.setText(message);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel,null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    // Confirm sends a broadcast whose action is "." followed by the suffix.
                    // Whichever receiver handles that action opens the page, not this dialog.
                    @Override
                    public void onClick(View view, View root) {
                        //跳转赚积分页面
                        BroadcastManager.newBuilder(context, "." + "group.jump.earn.points.page")
                                .sendBroadCast();
                    }
                })
                .show();
    }

    /**
     * The reward list is shown in a NoScrollRecycleView. Every event logged by this dialog carries
     * a "type" value built from the VIP length; for example, a length of 3 gives "3个月弹窗". Show,
     * cancel and confirm each log their own event. Confirm then opens the gift page with the
     * arguments 2 and 95, and both buttons close the dialog.
     */
    public void showBuyVipManyMonthRewardDialog(Context mContext, List<VipGiftBean> giftList, BuyGoldEntity.ListBean vipBean) {
        ADialog.newBuilder()
                .with(mContext)
                .cancelable(false)
                .backCancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_buy_vip_many_month_reward)
                .width(0.8f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        //埋点-弹窗出现
                        MobAgentUtils.addAgent(mContext, "xqd_show_vipgift_popup", new Pair<String, String>("type", String.format("%d个月弹窗", vipBean.getVipLength())));
                        // The adapter gets its data only after it is attached, and the whole gift
                        // list is passed through unchanged.
                        ListBaseAdapter adapter = new VipManyMonthRewardAdapter(mContext);
                        NoScrollRecycleView recyclerView = view.findViewById(R.id.recyclerView);
                        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                        recyclerView.setAdapter(adapter);
                        adapter.setDataList(giftList);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View v) {
                        //取消
                        MobAgentUtils.addAgent(mContext, "xqd_click_vipgift_popup_cancel_botton", new Pair<String, String>("type", String.format("%d个月弹窗", vipBean.getVipLength())));
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View v) {
                        //查看
                        MobAgentUtils.addAgent(mContext, "xqd_click_vipgift_popup_see_botton", new Pair<String, String>("type", String.format("%d个月弹窗", vipBean.getVipLength())));
                        //礼包详情
                        ActivityConTroller.goGiftPage(mContext,2,95);
                    }
                })
                .show();
    }

    /**
     * Only the first gift in the list is displayed, so giftList must be non-empty or get(0) throws
     * IndexOutOfBoundsException. Show and cancel are logged the same way as in the many-month
     * dialog. The close icon dismisses the dialog without logging anything.
     */
    public void showBuyVipOneMonthRewardDialog(Context mContext, List<VipGiftBean> giftList, BuyGoldEntity.ListBean vipBean) {
        ADialog.newBuilder()
                .with(mContext)
                .cancelable(false)
                .backCancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_buy_vip_one_month_reward)
                .width(0.8f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        VipGiftBean bean = giftList.get(0);
                        //埋点-弹窗出现
                        MobAgentUtils.addAgent(mContext, "xqd_show_vipgift_popup", new Pair<String, String>("type", String.format("%d个月弹窗", vipBean.getVipLength())));

                        ImageView giftIconIv = (ImageView) view.findViewById(R.id.giftIconIv);
                        TextView giftNameTv = (MediumTextView) view.findViewById(R.id.giftNameTv);
                        TextView giftPriceTv = (TextView) view.findViewById(R.id.giftPriceTv);

                        GlideMediaUtil.loadIcon(mContext, bean.getIcon(), giftIconIv);
                        // The name is shown as the gift name followed by its quantity text in
                        // full-width parentheses. The price is the money value run through
                        // ToolNumberFormatBigNum and placed inside the 价值 金币 label.
                        giftNameTv.setText(String.format("%s（%s）", bean.getName(), bean.getNum_text()));
                        giftPriceTv.setText(String.format("价值：%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getMoney())));
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View v) {
                        //取消
                        MobAgentUtils.addAgent(mContext, "xqd_click_vipgift_popup_cancel_botton", new Pair<String, String>("type", String.format("%d个月弹窗", vipBean.getVipLength())));
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, null).show();
    }

    /**
     * Callbacks from the comment dialog: one receives the text that passed the forbidden-word
     * check, and the other is called when the dialog is dismissed.
     */
    public interface OnAddLiveCommentSuccessListener {
        void onAddLiveCommentSuccess(String text);
        void onShowLiveCommentHomeListener();
    }
}
