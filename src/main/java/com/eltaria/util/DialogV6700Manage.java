/*
 * Shows an error notice whose title is set from the caller's message, using the same ADialog
 * settings as the other dialog helpers: 80% width, no closing by the back key or an outside touch,
 * and a close button that runs no app code.
 */
package com.eltaria.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;

/**
 * Function: 6700弹窗
 */
public class DialogV6700Manage {

    /**
     * Eagerly created shared instance; it holds no state, so calls from different screens do not
     * affect each other.
     */
    public static final DialogV6700Manage instance = new DialogV6700Manage();

    public static DialogV6700Manage getInstance() {
        return instance;
    }

    /**
     * 失败提示
     *
     * @param errorMessage 提示文字
     */
    public void showDynamicSendPacketErrorDialog(Context context, String errorMessage) {
        ADialog.newBuilder()
                .with(context)
                .cancelable(false)//false返回键不可取消，true返回键可以取消
                .outsideTouchable(false)//true点击区域外部可取消，false点击区域外部不可取消
                .backCancelable(false)//返回键是否可取消
                .layoutId(R.layout.dialog_dynamic_packet_error_tip)
                .width(0.8f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        TextView topTitleTv = view.findViewById(R.id.topTitleTv);
                        // A null or empty message leaves the title that the layout already
                        // contains, rather than blanking it.
                        if (!TextUtils.isEmpty(errorMessage)) {
                            topTitleTv.setText(errorMessage);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.closeTv, null)
                .show();
    }
}
