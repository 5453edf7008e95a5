/*
 * Shows a confirmation dialog before a gift is sent. It fills in the title, the count, the image
 * and the price line from the Gift, and hands the confirmed type and count to a listener. The
 * dialog cannot be closed by tapping outside or pressing back, so it only closes through its two
 * buttons. The listener is one static field shared by every dialog, so the last one registered
 * gets every confirmation. It has to be set through setGiftSendOnclick before the confirm button
 * is tapped.
 */
package com.eltaria.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.Gift;
import com.eltaria.net.glide.GlideMediaUtil;

/**
 * 礼物赠送前确认
 */
public class GiftBuyConfirmDialog {

    /**
     * Shared by every dialog this class shows; each call to setGiftSendOnclick replaces the
     * previous listener.
     */
    private static giftSendOnclick mGiftSendOnclick;

    /**
     * 礼物弹窗逻辑
     */

    @SuppressLint("SetTextI18n")
    public static void giftBuyConfirmDialogShow(final Context context, int mCount, Gift gift) {
        // Uses dialog type 1, which gives the "send N gifts?" title and shows the count.
        giftBuyConfirmDialogShow(context, mCount, gift, 1);
    }

    public static void setGiftSendOnclick(giftSendOnclick mGiftSendOnclick) {
        GiftBuyConfirmDialog.mGiftSendOnclick = mGiftSendOnclick;
    }


    @SuppressLint("SetTextI18n")
    public static void giftBuyConfirmDialogShow(final Context context, int mCount, Gift gift, int giftDialogType) {
        FragDialog.newBuilder()
                .cancelable(false) //点击外部是否可以隐藏
                .outsideTouchable(false) //点击外部张窗户是否穿透
                .layoutId(R.layout.dialog_gift_buy_confirm) //布局文件
                .backCancelable(false) //返回按钮是否可以隐藏弹窗
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "确定赠送")
                .viewFetcher((view, dismissController) -> {
                    ImageView giftImg = view.findViewById(R.id.giftImg);
                    TextView giftNameTv = view.findViewById(R.id.giftNameTv);
                    TextView giftSizeTv = view.findViewById(R.id.giftSizeTv);
                    TextView giftAllGoldTv = view.findViewById(R.id.giftAllGoldTv);
                    TextView titleTv = view.findViewById(R.id.titleTv);

                    // Type 1 shows the count in both the title and the size label. Any other type
                    // uses the gift's dress title and hides the count, but only when that title is
                    // non-empty; otherwise the layout's default texts stay.
                    if (giftDialogType == 1) {
                        titleTv.setText(String.format("确定要送%d个礼物吗", mCount));
                        giftSizeTv.setVisibility(View.VISIBLE);
                        giftSizeTv.setText("X" + mCount);  // 礼物数量

                    } else {
                        if (!TextUtils.isEmpty(gift.getGiftDressTitle())) {
                            giftSizeTv.setVisibility(View.GONE);
                            titleTv.setText(gift.getGiftDressTitle());
                        }
                    }
                    giftNameTv.setText(gift.getName()); // 礼物名称
                    // A positive sendCostCoin together with a cover URL selects the activity
                    // pricing, so the total is count × sendCostCoin (for example, 3 × 20 = 60
                    // coins). Otherwise the plain icon is loaded and the price comes from the
                    // branches below.
                    if (gift.getSendCostCoin() > 0 && !TextUtils.isEmpty(gift.getCoverUrl())) {
                        GlideMediaUtil.loadIcon(context, gift.getCoverUrl(), giftImg); // 活动-礼物图片
                        giftAllGoldTv.setText("共计 " + (mCount * gift.getSendCostCoin()) + "金币");
                    } else {
                        GlideMediaUtil.loadIcon(context, gift.getIcon(), giftImg); // 礼物图片
                        // A type-2 gift is free for a VIP user whatever the count is.
                        if (gift.getGiftType() == 2 && UserConfig.getInstance().getIsVip()) {
                            giftAllGoldTv.setText("会员免费");
                        } else {
                            // The gift is free when the owned number covers the count (for
                            // example, 5 owned and 3 sent); with 2 owned and 3 sent, the total is
                            // 3 × money.
                            if (gift.getNumber() >= mCount) {
                                giftAllGoldTv.setText("免费赠送");
                            } else {
                                giftAllGoldTv.setText("共计 " + (mCount * gift.getMoney()) + "金币");
                            }
                        }

                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view1) {
                        // This cancel event is logged for every dialog type; type 2 also logs its
                        // own cancel event, tagged with the gift's dress tab.
                        MobAgentUtils.addAgent(context, "xqd_mine_fans_management_delete_cancel");
                        if (giftDialogType == 2) {
                            MobAgentUtils.addAgent(context, "xqd_coin_show_notice_send_cancel",
                                    new Pair<>("type", gift.getGiftDressMobTab()));
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, (view, view1) -> {
                    // A zero-money gift with fewer owned than requested only shows a toast and
                    // returns, so the listener is not called.
                    if (gift.getMoney() == 0 && gift.getNumber() < mCount) {
                        AppToast.showCustomText1(context, "鲜花数量不足");
                        return;
                    }
                    if (giftDialogType == 2) {
                        MobAgentUtils.addAgent(context, "xqd_coin_show_notice_send__sure",
                                new Pair<>("type", gift.getGiftDressMobTab()));
                    }
                    // Passes only the dialog type and the count; the receiver does not get the
                    // Gift itself.
                    mGiftSendOnclick.giftSendListener(giftDialogType, mCount);
                })
                .with(context)
                .width(0.8f)
                .show();
    }

    /**
     * Callback that receives the dialog type and the count once sending is confirmed.
     */
    public interface giftSendOnclick {
        void giftSendListener(int mGiftType, int mCount);

    }
}
