package com.eltaria.util;

import android.content.Context;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;

/**
 * Tells the user the withdrawal account details are already used by another account, so they
 * cannot be bound here.
 */
public class WithdrawRepeatMaterialDialog {
    private static final WithdrawRepeatMaterialDialog INSTANCE = new WithdrawRepeatMaterialDialog();

    private WithdrawRepeatMaterialDialog() {
    }

    public static WithdrawRepeatMaterialDialog getInstance() {
        return INSTANCE;
    }

    public void ageInterceptDialog(Context context) {
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_cancel_confirm)
                .width(0.8f)
                .viewText(R.id.titleTv, "提示")
                .viewText(R.id.tvContent, "该提现账号信息已被其他账号绑定，请更换其他账号")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "知道了")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .create().show();
    }
}
