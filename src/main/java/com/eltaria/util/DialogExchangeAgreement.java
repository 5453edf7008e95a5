package com.eltaria.util;

import android.content.Context;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;

/**
 * The service agreement the user must accept before withdrawing (type 1) or exchanging gold
 * (type 2). Accepting stores the consent flag of that page; the callback then lets the page
 * re-read the flag into its checkbox.
 */
public class DialogExchangeAgreement {
    private static final DialogExchangeAgreement INSTANCE = new DialogExchangeAgreement();

    public interface updateCheckBoxStatusCallback {
        void updateCheckState();
    }

    private DialogExchangeAgreement() {
    }

    public static DialogExchangeAgreement getInstance() {
        return INSTANCE;
    }

    public void exchangeAgreementDialog(Context context, final int type, final updateCheckBoxStatusCallback callback) {
        final String key = type == 1 ? SpContants.FIRST_OPEN_WITHDRAW : SpContants.FIRST_OPEN_EXCHANGE_GOLD;
        String title = type == 1 ? "提现服务协议" : "金币兑换服务协议";
        String content = type == 1
                ? "提现前请阅读并同意提现服务协议：提现金额以页面展示为准，提现到账时间以第三方支付平台为准，如有违规获取收益的行为，平台有权拒绝提现。"
                : "兑换前请阅读并同意金币兑换服务协议：兑换后的金币仅可在平台内使用，不可再兑换为现金，兑换操作一经确认不可撤回。";
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_cancel_confirm)
                .width(0.8f)
                .viewText(R.id.titleTv, title)
                .viewText(R.id.tvContent, content)
                .viewText(R.id.tvCancel, "不同意")
                .viewText(R.id.tvConfirm, "同意")
                .viewOnClickDismissListener(R.id.tvCancel, (dialogView, view) -> {
                    SpManager.getUserInstance().putBoolean(key, false);
                    if (callback != null) {
                        callback.updateCheckState();
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, (dialogView, view) -> {
                    SpManager.getUserInstance().putBoolean(key, true);
                    if (callback != null) {
                        callback.updateCheckState();
                    }
                })
                .create().show();
    }
}
