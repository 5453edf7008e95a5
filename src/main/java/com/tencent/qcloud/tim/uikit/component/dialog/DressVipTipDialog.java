/*
 * Shows a centered, full-width dialog telling the user that a dress-up item of a given type is for
 * members only. It offers three buttons, each of which closes the dialog: one opens the membership
 * explanation, one starts the membership purchase flow, and one only closes. The dialog cannot be
 * dismissed by the back key or by touching outside it, so a button is the only way out.
 * newInstance lazily creates one shared instance and returns it on every later call.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.ActivityConTroller;
import com.eltaria.util.VipPayManager;

public class DressVipTipDialog {
    private static DressVipTipDialog instance;

    public static DressVipTipDialog newInstance() {
        if (instance == null) {
            instance = new DressVipTipDialog();
        }
        return instance;
    }

    /**
     * dressTypeName fills both text lines, and dressStatusTag completes the first.
     * mFragmentManager is needed only by the purchase flow.
     */
    public void showDressTipDialog(Context mContext, String dressTypeName, String dressStatusTag, FragmentManager mFragmentManager) {
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_dress_vip_equity)
                .backCancelable(false)
                .viewFetcher((view, dismissController) -> {
                    TextView vipEquityTv = (TextView) view.findViewById(R.id.vipEquityTv);
                    TextView equityDepictTv = (TextView) view.findViewById(R.id.equityDepictTv);
                    // For example, a type name of "头像框" and a tag of "专属" give "此头像框为会员专属".
                    vipEquityTv.setText(String.format("此%s为会员%s", dressTypeName, dressStatusTag));
                    equityDepictTv.setText(String.format("升级为会员可以拥有其他岛友\n都没有的特殊%s", dressTypeName));
                })
                .viewOnClickDismissListener(R.id.checkVipEquityTv, (dialog, view) -> {
                    // The dialog is dismissed as this route opens.
                    ActivityConTroller.toVipExplainRoute(mContext);
                })
                .viewOnClickDismissListener(R.id.openVipTv, (dialog, view) -> {
                    // Opens the purchase dialog with privilege index 6 and a page name that tags
                    // it as coming from the dress-up screen.
                    new VipPayManager.Builder()
                            .setDefaultPrivilegeIndex(6)
                            .setPageFromName("装扮会员权益")
                            .setMainOpenMember(true)
                            .setFragmentManager(mFragmentManager)
                            .showVipDialog();// 弹出会员购买框
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .gravity(Gravity.CENTER)
                .with(mContext)
                .width(-1)
                .create().show();
    }
}
