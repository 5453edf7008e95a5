/*
 * Shows a centered dialog that lets the user buy a gift at its normal price or with a money-saving
 * card, and reports the choice through one listener held by the shared instance. The listener is
 * registered with addOnMoneySavingCardSelectListener; showMoneySavingCardSelectDialog then fills
 * the layout from the Gift prices and msCardStatus and wires up the two option rows. Choosing the
 * normal price reports 0. Choosing the card reports 1, unless msCardStatus is 0, in which case the
 * activation page opens and nothing is reported. Either choice dismisses the dialog.
 */
package com.eltaria.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.bean.Gift;

/**
 * 省钱卡-礼物选择弹窗
 */
public class MoneySavingCardSelectDialog {

    /**
     * Public and created eagerly, so the field and getInstance return the same object, and every
     * caller shares its listener.
     */
    public static final MoneySavingCardSelectDialog instance = new MoneySavingCardSelectDialog();

    public static MoneySavingCardSelectDialog getInstance() {
        return instance;
    }

    private MoneySavingCardSelectDialog.OnMoneySavingCardSelectListener onMoneySavingCardSelectListener;

    /**
     * Replaces any earlier listener and returns the instance so the call can be chained before the
     * show call; with no listener set, choices 0 and 1 only dismiss the dialog.
     */
    public MoneySavingCardSelectDialog addOnMoneySavingCardSelectListener(MoneySavingCardSelectDialog.OnMoneySavingCardSelectListener listener) {
        this.onMoneySavingCardSelectListener = listener;
        return instance;
    }

    /**
     * 省钱卡-礼物选择弹窗
     */
    public void showMoneySavingCardSelectDialog(final Context mContext, Gift gift, final int msCardStatus) {
        // Outside touches and the back key cannot close the dialog, so the close icon and the two
        // option rows are the only ways to dismiss it.
        ADialog.newBuilder().with(mContext)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_money_saving_card_select)
                .viewFetcher(new OnViewFetcher() {

                    @Override
                    public void onFetcher(View root, final DismissController controller) {
                        ImageView titleIv = root.findViewById(R.id.titleIv);
                        LinearLayout originalOptionLl = root.findViewById(R.id.originalOptionLl);
                        LinearLayout recommendOptionLl = root.findViewById(R.id.recommendOptionLl);
                        TextView originalOptionTv = root.findViewById(R.id.originalOptionTv);
                        TextView discountPriceTv = root.findViewById(R.id.discountPriceTv);
                        TextView originalOptionTipTv = root.findViewById(R.id.originalOptionTipTv);
                        LinearLayout originalOptionPriceLl = root.findViewById(R.id.originalOptionPriceLl);
                        TextView originalBuyTv = root.findViewById(R.id.originalBuyTv);
                        TextView discountTipTv = root.findViewById(R.id.discountTipTv);
                        LinearLayout discountPriceLl = root.findViewById(R.id.discountPriceLl);
                        TextView discountBuyTv = root.findViewById(R.id.discountBuyTv);
                        // Status 1 picks the purchase-method title image; any other value,
                        // including 0, uses the card title image.
                        titleIv.setImageResource(msCardStatus == 1 ? R.mipmap.icon_purchase_method_selection : R.mipmap.icon_use_money_saving_card_title);
                        // Both prices are formatted for every status, even though their rows are
                        // hidden when the status is 1.
                        originalOptionTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(gift.getMoney()));
                        discountPriceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(gift.getCardMoney()));
                        // Status 1 hides the price rows and shows the daily-limit texts. Every
                        // other status shows both prices with the labels for normal and discount
                        // purchase, so status 0 and status 2 look the same and differ only in what
                        // the card row does when clicked.
                        if (msCardStatus == 1) {
                            originalOptionPriceLl.setVisibility(View.GONE);
                            discountPriceLl.setVisibility(View.GONE);
                            originalOptionTipTv.setText("每日不设上限");
                            discountTipTv.setText("每日仅限购1个");
                            originalBuyTv.setText("购买");
                            discountBuyTv.setText("购买1个");
                        } else {
                            originalOptionPriceLl.setVisibility(View.VISIBLE);
                            discountPriceLl.setVisibility(View.VISIBLE);
                            originalOptionTipTv.setText("原价购买");
                            discountTipTv.setText("折扣购买");
                            originalBuyTv.setText("选择");
                            discountBuyTv.setText("选择");
                        }
                        originalOptionLl.setOnClickListener(new View.OnClickListener() {//原价购买
                            @Override
                            public void onClick(View v) {
                                if (onMoneySavingCardSelectListener != null) {
                                    onMoneySavingCardSelectListener.onMSCardSelectListener(0);
                                }
                                controller.dismissDialog();
                            }
                        });
                        recommendOptionLl.setOnClickListener(new View.OnClickListener() {//使用省钱卡
                            @Override
                            public void onClick(View v) {
                                // Status 0 means the card is not yet activated, so the click opens
                                // the activation page instead of notifying; any other status, for
                                // example 2, reports selection 1.
                                if (msCardStatus == 0) {//去开通省钱卡
                                    ARouter.getInstance().build("/app/MoneySavingCardActivationActivity").
                                            navigation(mContext);
                                } else {
                                    if (onMoneySavingCardSelectListener != null) {
                                        onMoneySavingCardSelectListener.onMSCardSelectListener(1);
                                    }
                                }
                                // The dialog is dismissed on both branches, after the navigation
                                // or the notification.
                                controller.dismissDialog();
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .show();
    }

    /**
     * Invoked from the option click, before the dialog is dismissed.
     */
    public interface OnMoneySavingCardSelectListener {

        /**
         * 选择事件
         *
         * @param selectId 0:原价购买，1:使用省钱卡
         */
        void onMSCardSelectListener(int selectId);
    }
}
