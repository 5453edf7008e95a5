/*
 * Shows a bottom-anchored VIP purchase dialog with three parts: a title with a highlighted count,
 * a horizontal strip of privilege icons that drives a large preview image, and an embedded
 * VipPaymentView that runs the payment. onCreateDialog builds everything inside ADialog's
 * viewFetcher. It wires the strip, starts the privilege request and forwards the payment view's
 * success, failure and close signals to listeners set by the caller. fromPage and jumpMonthIndex
 * are read when the view is built, so their setters must run before the dialog is created.
 * onResume asks the payment view to recheck payment state, and onDestroyView lets it remove its
 * handler.
 */
package com.eltaria.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.adpater.VipPayPrivilegeImgAdapter;
import com.eltaria.widget.recyclerview.CenterLayoutManager;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.VipPrivilegeBean;
import com.eltaria.bean.VipSettingInfoBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommonDecoration;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class VipPayV2Dialog extends DialogFragment {

    private RoundRectImageView previewIv;
    private RecyclerView recyclerView;
    private NestedScrollView scrollView;
    private VipPayPrivilegeImgAdapter vipPayPrivilegeImgAdapter;
    private TextView bottomOpenVipTv, titleTv;
    private CenterLayoutManager centerLayoutManager;
    private VipPaymentView vipPaymentView;
    /**
     * Assigned in onAttach; onCreateDialog and the network callbacks use it, so the dialog only
     * works once the fragment is attached.
     */
    private Context mContext;
    /**
     * Holds the local markers 1001 (WeChat pay area) and 1002 (Alipay area) once their exposure
     * event has been sent, so each is logged at most once per dialog instance.
     */
    private HashSet<Integer> putHash = new HashSet<>();
    /**
     * Compared with each VipPrivilegeBean id, not with a list position; the default 1 equals
     * VIP_EXCLUSIVE_IDENTIFIER.
     */
    private int defaultSelectedIndex = 1; // 默认选中的特权id

    /**
     * Privilege ids that can be passed to setDefaultSelectedDate, where getVipPrivilege matches
     * them against item ids to pick the preselected icon.
     */
    public static final int VIP_EXCLUSIVE_IDENTIFIER = 1;       // 专属身份
    public final static int VIP_DISCOVER_WHO_VIEWED_ME = 2;       //发发现谁看过我
    public final static int VIP_VIEWED_BY_WHO = 3;          //发谁看过我（具体是谁）
    public final static int VIP_MESSAGE_READ_STATUS = 4;     //发查看消息查看状态（已读和未读）
    public final static int VIP_COLORFUL_NICKNAME = 5;      //发彩色昵称
    public final static int VIP_PERSONAL_HOME_PAGE_DECORATION = 6;      //发个人主页装饰
    public final static int VIP_AD_FREE = 7;        //发免广告
    public final static int VIP_FRIEND_ONLINE_NOTIFICATION = 8;     //发好友上线通知
    public final static int VIP_INVISIBLE_PRIVILEGE = 9;     //发隐身特权
    public final static int VIP_HIDE_INFORMATION = 10;     //发隐藏信息浏览痕迹
    public final static int VIP_EXCLUSIVE_GIFT = 11;       //发专属礼物
    public final static int VIP_COOL_GROUP_NAME_CARD = 12;   //发酷炫群名片
    public final static int VIP_FREE_PROPS = 13;   //发会员免费获取道具
    public final static int VIP_EXCLUSIVE_RED_ENVELOPE_COVER = 14;   //发会员专属红包封面
    public final static int VIP_VIDEO_CHAT = 15;   //发不受好友次数限制的视频次数
    public final static int VIP_VOICE_CHAT = 16;   //发语音聊天
    public final static int VIP_ACCELERATED_UPGRADE = 17;       //发加快升级到神豪
    public final static int VIP_UNLIMITED_CHAT_COUNT = 18;       //发聊天不受次数限制
    public final static int VIP_LOCK_PHOTO_WALL = 19;       //发照片墙功能锁定功能
    public final static int VIP_FOLLOWER_COUNT_PRIVILEGE = 20;       //发指定粉丝专属特权
    public final static int VIP_PRIVATE_GIFT = 21;       //发私密礼物
    public final static int VIP_CRUSH_CHOICE = 22;       //发心动之选

    /**
     * 来源页面
     */
    private String fromPage = "";
    /**
     * 月卡列表的下标，默认-1
     */
    private int jumpMonthIndex = -1;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = ADialog.newBuilder()
                .with(mContext)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_vip_pay_v2)
                .viewFetcher((view, controller) -> {
                    titleTv = view.findViewById(R.id.titleTv);
                    vipPaymentView = view.findViewById(R.id.paymentView);
                    previewIv = view.findViewById(R.id.previewIv);
                    recyclerView = view.findViewById(R.id.recyclerView);
                    scrollView = view.findViewById(R.id.scrollView);
                    bottomOpenVipTv = view.findViewById(R.id.bottomOpenVipTv);

                    // The strip scrolls horizontally; the icon tap callback later uses this
                    // manager's smoothScrollToPosition to move the tapped icon into view.
                    centerLayoutManager = new CenterLayoutManager(mContext, RecyclerView.HORIZONTAL, false);

                    recyclerView.setLayoutManager(centerLayoutManager);

                    recyclerView.addItemDecoration(new CommonDecoration(DisplayUtil.dip2px(mContext, 2), 21));

                    vipPayPrivilegeImgAdapter = new VipPayPrivilegeImgAdapter(mContext);
                    recyclerView.setAdapter(vipPayPrivilegeImgAdapter);

                    // Uses jumpMonthIndex and fromPage as they are at build time, and hands over
                    // bottomOpenVipTv so the payment view can drive the bottom button.
                    vipPaymentView.setVipMonthIndex(jumpMonthIndex).init(mContext, fromPage, 2, bottomOpenVipTv);
                    vipPaymentView.loadViewData(new ArrayList<>());

                    // Runs after the adapter is attached, because the response handler writes into
                    // vipPayPrivilegeImgAdapter and previewIv.
                    getVipPrivilege();

                    SpannableString spannableString = new SpannableString("开通会员畅享22项特权");
                    // indexOf returns 6 here, so the span covers characters 6 to 9 exclusive,
                    // which is exactly "22项"; the literal must keep that substring or the index
                    // becomes -1.
                    int indexNum = spannableString.toString().indexOf("22项");
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F76F67")), indexNum, indexNum + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleTv.setText(spannableString);


                    // On an icon tap, logs its position and name, shows its explain image in the
                    // large preview and smooth-scrolls the strip to it; lastIndex is not used.
                    vipPayPrivilegeImgAdapter.setCallBack((data, lastIndex, index) -> {
                        MobAgentUtils.addAgent(mContext, "xqd_click_new_memberpay_popup_privileges_icon", new Pair<>("sort", String.valueOf(index)), new Pair<>("name", data.getName()));
                        GlideUtil.loadImage(mContext, data.getExplainIcon(), previewIv);
                        centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), index);
                    });
                    // Guards against the layout lacking the payment view; without it, no exposure
                    // tracking or payment callbacks are wired.
                    if (vipPaymentView != null) {
                        exposureView(vipPaymentView.getWxPayCl(), vipPaymentView.getZfbPayCl());
                        //支付成功的回调
                        vipPaymentView.setPayResultSuccessCallBack(() -> {
                            if (paymentSuccessListenerV2 != null) {
                                paymentSuccessListenerV2.onPaymentSuccessV2();
                            }

                            if (onGiveVipPaymentSuccessListenerV2 != null) {
                                onGiveVipPaymentSuccessListenerV2.onGivePaymentSuccessV2(vipPaymentView.getPaymentOrderNumber());
                            }
                        });

                        //支付失败的回调
                        vipPaymentView.setPayResultCallBack(() -> {
                            if (onPaymentErrorListenerV2 != null) {
                                onPaymentErrorListenerV2.onPaymentErrorV2();
                            }
                        });

                        // Lets the payment view close the whole dialog through the ADialog
                        // controller, for example after it finishes a flow.
                        vipPaymentView.setCloseVipPayDialogCallback(controller::dismissDialog);
                    }

                    // Dialog-shown event, tagged with the source page set through setFromPage.
                    MobAgentUtils.addAgent(mContext, "xqd_show_new_memberpay_popup", new Pair<>("source", fromPage));

                })
                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view1) {
                        // Only records the close tap; the dialog's own handling of closeIv is left
                        // to ADialog.
                        MobAgentUtils.addAgent(mContext, "xqd_click_new_memberpay_popup_close");
                    }
                })
                .width(-1f)
                .height(0.8f)
                .create();

        dialog.show();
        return dialog;
    }

    /**
     * 监听当前的视图展示
     */
    public void exposureView(View wxPayCl, View zfbPayCl) {
        // Exposure is checked only on scroll, not when the dialog first appears. getHitRect fills
        // scrollBounds, then getLocalVisibleRect overwrites it and reports whether any part of the
        // pay area is visible. Because of the else-if, Alipay is tested only when the WeChat
        // branch does not fire on that scroll.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            Rect scrollBounds = new Rect();
            scrollView.getHitRect(scrollBounds);
            if (wxPayCl.getLocalVisibleRect(scrollBounds) && !putHash.contains(1001)) {
                putHash.add(1001);
                MobAgentUtils.addAgent(mContext, "xqd_show_new_memberpay_popup_wechatpay");
            } else if (zfbPayCl.getLocalVisibleRect(scrollBounds) && !putHash.contains(1002)) {
                putHash.add(1002);
                MobAgentUtils.addAgent(mContext, "xqd_show_new_memberpay_popup_alipay");
                // Removes the listener after the Alipay event, so if Alipay becomes visible before
                // WeChat, the WeChat event is never sent.
                scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
            }
        });
    }

    /**
     * List position of the preselected privilege; stays 1 when no item id matches
     * defaultSelectedIndex, so the second item is shown then, or the only item if there is one.
     */
    int selectedImageIndex = 1;

    // 特权图片
    public void getVipPrivilege() {
        // Fetches on the IO scheduler and delivers on the main thread, so onSuccess can touch
        // views directly.
        RetrofitManager.getRetrofit().create(IBaseApi.class).getVipPrivilegeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<VipSettingInfoBean>(mContext) {
                    @Override
                    public void onSuccess(VipSettingInfoBean bean) {
                        // Friend privileges come first and identity privileges follow, so list
                        // positions, and the sort index logged on tap, follow that order.
                        List<VipPrivilegeBean> vipPrivilegeBeans = new ArrayList<>();
                        // When descConfigs is present, getFriend and getIdentity must return
                        // non-null lists, because isEmpty is called on them directly.
                        if (bean.getDescConfigs() != null && !bean.getDescConfigs().getFriend().isEmpty()) {
                            vipPrivilegeBeans.addAll(bean.getDescConfigs().getFriend());
                        }

                        if (bean.getDescConfigs() != null && !bean.getDescConfigs().getIdentity().isEmpty()) {
                            vipPrivilegeBeans.addAll(bean.getDescConfigs().getIdentity());
                        }

                        // With an empty result nothing is shown: the adapter keeps its old data
                        // and previewIv stays unset.
                        if (!vipPrivilegeBeans.isEmpty()) {
                            vipPayPrivilegeImgAdapter.setDataList(vipPrivilegeBeans);
                            // Picks the first item whose id equals defaultSelectedIndex; for ids
                            // [3, 1, 5] and default 1 it selects position 1. Without a match, no
                            // item is flagged selected and the earlier index is kept.
                            for (int i = 0; i < vipPrivilegeBeans.size(); i++) {
                                if (vipPrivilegeBeans.get(i).getId() == defaultSelectedIndex) {
                                    selectedImageIndex = i;
                                    vipPayPrivilegeImgAdapter.setDefaultIndex(selectedImageIndex);
                                    vipPayPrivilegeImgAdapter.getDataList().get(selectedImageIndex).setSelected(true);
                                    break;
                                }
                            }
                            // With a single item and no id match, selectedImageIndex falls back to
                            // the last position so get stays in range.
                            if (selectedImageIndex >= vipPrivilegeBeans.size()) {
                                selectedImageIndex = vipPrivilegeBeans.size() - 1;
                            }
                            GlideUtil.loadImage(VipPayV2Dialog.this.mContext, vipPrivilegeBeans.get(selectedImageIndex).getExplainIcon(), previewIv);
                            // Posted so the jump happens after the RecyclerView has laid out the
                            // new data.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.scrollToPosition(selectedImageIndex);
                                }
                            });
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        // Shows the server message only for positive codes and returns true
                        // exactly in that case.
                        if (code > 0) {
                            AppToast.showShortText(VipPayV2Dialog.this.mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (vipPaymentView != null) {
            // Releases the payment view's handler when the view is torn down, so its pending work
            // no longer runs against dead views.
            vipPaymentView.removeHandler();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (vipPaymentView != null) {
            // Re-checks payment state each time the dialog resumes, such as when returning from an
            // external payment app.
            vipPaymentView.checkPayState(5000);
        }
    }

    /**
     * Takes a privilege id, not a position; it only matters if set before the privilege response
     * arrives.
     */
    public void setDefaultSelectedDate(int defaultSelectedIndex) {
        this.defaultSelectedIndex = defaultSelectedIndex;
    }

    /**
     * 设置来源
     */
    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    /**
     * Read only while the view is built in onCreateDialog; later calls have no effect on a shown
     * dialog.
     */
    public void setJumpMonthIndex(int jumpMonthIndex) {
        this.jumpMonthIndex = jumpMonthIndex;
    }

    /**
     * 支付成功
     */
    public interface OnPaymentSuccessListenerV2 {
        void onPaymentSuccessV2();
    }

    /**
     * Notified with the payment order number on success, alongside paymentSuccessListenerV2.
     */
    private OnGiveVipPaymentSuccessListenerV2 onGiveVipPaymentSuccessListenerV2;

    public interface OnGiveVipPaymentSuccessListenerV2 {
        void onGivePaymentSuccessV2(String paymentOrderNumber);
    }

    public void setOnGiveVipPaymentSuccessListenerV2(OnGiveVipPaymentSuccessListenerV2 listener) {
        this.onGiveVipPaymentSuccessListenerV2 = listener;
    }

    /**
     * 支付错误
     */
    public interface OnPaymentErrorListenerV2 {
        void onPaymentErrorV2();
    }

    private OnPaymentSuccessListenerV2 paymentSuccessListenerV2;
    private OnPaymentErrorListenerV2 onPaymentErrorListenerV2;

    public void setOnPaymentErrorListenerV2(OnPaymentErrorListenerV2 onPaymentErrorListenerV2) {
        this.onPaymentErrorListenerV2 = onPaymentErrorListenerV2;
    }

    public void setPaymentSuccessListenerV2(OnPaymentSuccessListenerV2 listener) {
        this.paymentSuccessListenerV2 = listener;
    }

}
