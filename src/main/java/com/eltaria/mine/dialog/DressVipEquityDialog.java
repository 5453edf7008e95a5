/*
 * Gathers the dressing-shop dialogs: the purchase confirmation, VIP privilege entry, gender and
 * free-gift limit notices, home-page preview and save prompts. Each method builds a fresh dialog
 * with a builder and shows it at once, and every dialog here turns off back-press and
 * outside-touch cancel. Button taps log analytics events and then call the optional listeners the
 * caller passes in. The class has no state besides its lazily created single instance, so the
 * methods can be called in any order.
 */
package com.eltaria.mine.dialog;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.mine.adapter.HomeDressPreviewAdapter;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import java.util.List;

public class DressVipEquityDialog {
    /**
     * This is created on the first getInstance call and reused after that, and it carries no
     * dialog state between calls.
     */
    private static DressVipEquityDialog instance;

    public interface OnDressBuyConfirmListener {
        void onDressBuyConfirmCallback();
    }

    public static DressVipEquityDialog getInstance() {
        if (instance == null) {
            instance = new DressVipEquityDialog();
        }
        return instance;
    }

    /**
     * A DressSource of 1 means an avatar frame (头像框), and any other value means a chat bubble
     * (聊天气泡). That choice sets the title and the "type" value of each analytics event.
     */
    public void dressBuyConfirmDialogShow(final Context mContext, final DressDetailsBean data, int DressSource, final OnDressBuyConfirmListener callback) {
        FragDialog.newBuilder()
                .cancelable(false).outsideTouchable(false).layoutId(R.layout.dialog_gift_buy_confirm)
                .with(mContext).width(0.8f)
                .backCancelable(false)
                .viewFetcher((v, controller) -> {
                    ImageView giftImg = (ImageView) v.findViewById(R.id.giftImg);
                    TextView giftName = (TextView) v.findViewById(R.id.giftNameTv);
                    TextView allGiftMoney = (TextView) v.findViewById(R.id.giftAllGoldTv);
                    TextView title = (TextView) v.findViewById(R.id.titleTv);

                    title.setText(String.format("确定购买%s吗?", DressSource == 1 ?
                            "头像框" : "聊天气泡"));
                    giftName.setText(data.getName());
                    GlideMediaUtil.loadIcon(mContext, data.getIcon(), giftImg);
                    // Points are shown as a whole number followed by 金币, so 100 points reads
                    // "100金币".
                    allGiftMoney.setText(String.format("%d金币", data.getPoints()));

                    //埋点
                    MobAgentUtils.addAgent(mContext, "xqd_coin_show_notice_buy_exposure",
                            new Pair<>("type",
                                    DressSource == 1 ? "头像框" : "聊天气泡"));


                })
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "确定购买")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        //埋点
                        MobAgentUtils.addAgent(mContext, "xqd_coin_show_notice_buy_cancel",
                                new Pair<>("type", DressSource == 1 ? "头像框" : "聊天气泡"));
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        // With no callback, confirming neither logs the event nor triggers a
                        // purchase.
                        if (callback != null) {
                            //埋点
                            MobAgentUtils.addAgent(mContext, "xqd_coin_show_notice_buy_sure",
                                    new Pair<>("type", DressSource == 1 ? "头像框" : "聊天气泡"));
                            callback.onDressBuyConfirmCallback();
                        }
                    }
                }).show();
    }

    /**
     * 打开装扮会员权益弹窗
     */
    public void showEquityTipDialog(Context context, String title, String msg, FragmentManager manager) {
        // This delegates to VipPayManager's builder, which gets a preset privilege index, a source
        // page name and the caller's FragmentManager, and then shows the VIP dialog.
        new VipPayManager.Builder().setDefaultPrivilegeIndex(6)
                .setPageFromName("装扮会员权益")
                .setMainOpenMember(true)
                .setFragmentManager(manager)
                .showVipDialog();
    }

    /**
     * Only sex 1 names 男 as the allowed gender, and any other value names 女.
     */
    public void giftLimitDialog(Context context, int sex) {
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_gift_nofree)
                .with(context).width(0.8F)
                .backCancelable(false)
                .viewText(R.id.tvContent, String.format("此礼物为【性别限定】，仅%s性别用户可购买哦~", sex == 1 ? "男" : "女"))
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .gravity(Gravity.CENTER)
                .create().show();
    }

    /**
     * This is the same layout and rule as giftLimitDialog, but the text refers to a dress item
     * instead of a gift.
     */
    public void dressLimitDialog(Context context, int sex) {
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_gift_nofree)
                .with(context).width(0.8F)
                .backCancelable(false)
                .viewText(R.id.tvContent, String.format("此装扮为【性别限定】，仅%s性别用户可购买哦~", sex == 1 ? "男" : "女"))
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .gravity(Gravity.CENTER)
                .create().show();
    }

    /**
     * It shows a fixed notice that today's free VIP gifts are used up, with a single confirm
     * button.
     */
    public void giftNoFreeDialog(Context context) {
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_gift_nofree)
                .with(context).width(0.8F)
                .backCancelable(false)
                .viewText(R.id.tvContent, "今日会员免费礼物已送完\n请明天再送吧~")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .gravity(Gravity.CENTER)
                .create().show();
    }


    /**
     * A new HomeDressPreviewAdapter is created for each show, and the preview URLs scroll
     * horizontally in the list.
     */
    public void homePreviewShowDialog(Context mContext, List<String> previewUrlList) {
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_home_dress_preview)
                .with(mContext).width(-1.0f).height(-1.0f)
                .backCancelable(false)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View v, DismissController controller) {
                        RecyclerView previewRv = v.findViewById(R.id.previewHomePageRv);
                        ListBaseAdapter<String> mHomeDressPreviewAdapter = new HomeDressPreviewAdapter(mContext);
                        previewRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                        previewRv.setAdapter(mHomeDressPreviewAdapter);
                        // The adapter is attached before its data is set, so the list fills as
                        // soon as setDataList runs.
                        mHomeDressPreviewAdapter.setDataList(previewUrlList);
                    }
                })
                .viewOnClickDismissListener(R.id.backPreviewTv, null)
                .gravity(Gravity.CENTER)
                .create().show();
    }


    /**
     * Reports the choice made after a purchase: saveDressListener for keeping the new dress on the
     * profile, and backListener for declining.
     */
    public interface saveDressClickListener {
        void saveDressListener();

        void backListener();
    }

    /**
     * The caller's listener gets saveDressListener from 保存 and backListener from 不保存, and a null
     * listener makes both buttons do nothing else.
     */
    public void dressBuySuccessDialog(Context context, saveDressClickListener mSaveDressClickListener) {
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_dress_base)
                .with(context).width(0.8F)
                .backCancelable(false)
                .viewText(R.id.tvContent, "是否保存当前装扮\n应用到您的个人资料？")
                .viewText(R.id.tvConfirm, "保存")
                .viewText(R.id.tvCancel, "不保存")
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        if (mSaveDressClickListener != null) {
                            mSaveDressClickListener.saveDressListener();
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        if (mSaveDressClickListener != null) {
                            mSaveDressClickListener.backListener();
                        }
                    }
                })
                .gravity(Gravity.CENTER)
                .create().show();
    }

    /**
     * It confirms a saved dress and offers 去聊天 to jump to chat or 等一会 to stay, logging an event
     * for each choice.
     */
    public void dressSuccessDialog(Context mContext) {
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_dress_base)
                .with(mContext).width(0.8F)
                .backCancelable(false)
                .viewText(R.id.tvContent, "保存装扮成功，快去和岛友\n聊天展示您的新装扮吧～")
                .viewText(R.id.tvConfirm, "去聊天")
                .viewText(R.id.tvCancel, "等一会")
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        //埋点
                        MobAgentUtils.addAgent(mContext, "xqd_show_savesucceed_notice_chat");
                        // ARouter opens the main activity by route path and passes the int extra
                        // jumpTab set to 3.
                        ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 3).navigation(mContext);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, ((view, v) -> {
                    //埋点
                    MobAgentUtils.addAgent(mContext, "xqd_show_savesucceed_notice_wait");
                }))
                .gravity(Gravity.CENTER)
                .create().show();
    }

}
