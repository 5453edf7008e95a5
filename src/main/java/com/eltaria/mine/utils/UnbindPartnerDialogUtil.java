package com.eltaria.mine.utils;

import android.content.Context;
import android.view.View;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;

/**
 * 解除岛伴关系的方式选择弹窗：立即解除（需消耗金币）或协商解除。
 * 选好方式点确定后回调 {@link SelectUnbindTypeCallback#onConfirm(UnbindType)}，关闭/取消回调 onCancel。
 */
public class UnbindPartnerDialogUtil {

    /** 解除方式 */
    public enum UnbindType {
        /** 立即解除，需消耗金币 */
        IMMEDIATE,
        /** 协商解除，需对方同意 */
        NEGOTIATE
    }

    public interface SelectUnbindTypeCallback {
        void onConfirm(UnbindType type);

        void onCancel();
    }

    public static void showUnbindProcessDialog(Context context, SelectUnbindTypeCallback callback) {
        if (context == null) {
            return;
        }
        // Negotiation is preselected; it costs nothing.
        final UnbindType[] selected = {UnbindType.NEGOTIATE};
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_unbind_partner_process)
                .width(0.8f)
                .viewFetcher((view, dismissController) -> {
                    View immediate = view.findViewById(R.id.unbindImmediateCl);
                    View negotiate = view.findViewById(R.id.unbindNegotiateCl);
                    immediate.setSelected(false);
                    negotiate.setSelected(true);
                    immediate.setOnClickListener(v -> {
                        selected[0] = UnbindType.IMMEDIATE;
                        immediate.setSelected(true);
                        negotiate.setSelected(false);
                    });
                    negotiate.setOnClickListener(v -> {
                        selected[0] = UnbindType.NEGOTIATE;
                        immediate.setSelected(false);
                        negotiate.setSelected(true);
                    });
                })
                .viewOnClickDismissListener(R.id.tvConfirm, (v, dialog) -> {
                    if (callback != null) {
                        callback.onConfirm(selected[0]);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, (v, dialog) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
