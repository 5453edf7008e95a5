/*
 * Asks the user to confirm deleting a visitor record, with dialogType choosing the title and
 * analytics event names, and calls the stored callback on confirm. The singleton holds one
 * callback, which must be set with addConfirmDeleteVisitorCallback before the user taps confirm.
 * Outside taps and the back key are both disabled, so only the cancel and confirm buttons are left
 * for the user.
 */
package com.eltaria.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;

/**
 * 访客模块
 */
public class DialogV7200Manage {

    public static final DialogV7200Manage instance = new DialogV7200Manage();

    public static DialogV7200Manage getInstance() {
        return instance;
    }

    /**
     * TYPE_WHO_DELETE_VISITOR selects the first title and event names; any other value, including
     * TYPE_ME_DELETE_VISITOR, takes the other branch.
     */
    public static final int TYPE_WHO_DELETE_VISITOR = 1;
    public static final int TYPE_ME_DELETE_VISITOR = 2;

    /**
     * The single stored callback; each addConfirmDeleteVisitorCallback call replaces it.
     */
    private OnConfirmDeleteVisitorCallback onConfirmDeleteVisitorCallback;

    public interface OnConfirmDeleteVisitorCallback {
        void onConfirmDeleteVisitor();
    }

    public DialogV7200Manage addConfirmDeleteVisitorCallback(OnConfirmDeleteVisitorCallback onConfirmDeleteVisitorCallback) {
        this.onConfirmDeleteVisitorCallback = onConfirmDeleteVisitorCallback;

        return instance;
    }

    public void showDeleteVisitorDialog(Context mContext, int dialogType) {
        ADialog.newBuilder()
                .with(mContext)
                .cancelable(false)// 点击外部不可dismiss
                .outsideTouchable(false)// 点击触摸不穿透
                .backCancelable(false) // 返回键不可dismiss
                .layoutId(R.layout.dialog_delete_visitor_verify)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        // The exposure event is logged each time the view is fetched, and its name
                        // follows the same branch as the title.
                        TextView titleTv = view.findViewById(R.id.titleTv);
                        if (dialogType == TYPE_WHO_DELETE_VISITOR) {
                            MobAgentUtils.addAgent(mContext, "xqd_show_visitor_delete_popup");
                            titleTv.setText("你确定要删除这条访问记录吗？");
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_show_visitor_other_delete_popup");
                            titleTv.setText("你确定要删除这条访问他人记录吗？");
                        }
                    }
                })
                .width(0.8f)
                .viewOnClickDismissListener(R.id.cancelTv, null)
                .viewOnClickDismissListener(R.id.confirmTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View childView) {

                        // Without a stored callback, the confirm tap logs no click event and
                        // starts no deletion. With one, the click event is logged before
                        // onConfirmDeleteVisitor is called.
                        if (onConfirmDeleteVisitorCallback != null) {

                            if (dialogType == TYPE_WHO_DELETE_VISITOR) {
                                MobAgentUtils.addAgent(mContext, "xqd_click_visitor_delete_popup_yes");
                            } else {

                                MobAgentUtils.addAgent(mContext, "xqd_click_visitor_other_delete_popup_yes");
                            }

                            onConfirmDeleteVisitorCallback.onConfirmDeleteVisitor();
                        }

                    }
                }).show();

    }
}
