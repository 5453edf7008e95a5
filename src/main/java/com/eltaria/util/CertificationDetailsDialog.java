/*
 * Shows a centered dialog that titles a certification by its numeric type and shows its
 * description text. Back press and outside touches are disabled, so the close view is the only way
 * to dismiss it.
 */
package com.eltaria.util;

import android.content.Context;
import android.view.Gravity;

import com.cyteno.dialog.common.FragDialog;
import com.eltaria.base.R;

/**
 * 认证详情弹窗
 */
public class CertificationDetailsDialog {

    /**
     * Filled lazily by getInstance on first call; later calls return the same object.
     */
    public static CertificationDetailsDialog instance;

    private CertificationDetailsDialog() {
    }

    public static CertificationDetailsDialog getInstance() {
        if (instance == null) {
            instance = new CertificationDetailsDialog();
        }
        return instance;
    }

    /**
     * 显示认证详情弹窗
     * 
     * @param context 上下文
     * @param type    认证类型 1->认证达人 3->认证主播 4->认证优秀群主
     * @param info    认证说明
     */
    public void certificationDialog(Context context, int type, String info) {
        // Any type other than 1, 3 or 4 (for example 2) leaves the title empty instead of failing.
        String typeName = "";
        if (type == 1) {
            typeName = "认证达人";
        } else if (type == 3) {
            typeName = "认证主播";
        } else if (type == 4) {
            typeName = "认证优秀群主";
        }

        // The description is shown with five leading spaces, and tapping closeTv dismisses the
        // dialog without any extra listener.
        FragDialog.FBuilder builder = FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_certification_details)
                .backCancelable(false)
                .viewText(R.id.recommendTV, "     " + info)
                .viewText(R.id.certificationTitleTv, typeName)
                .viewOnClickDismissListener(R.id.closeTv, null);
        builder.gravity(Gravity.CENTER)
                .with(context)
                .width(0.8f)
                .height(0.4f)
                .show();
    }

}
