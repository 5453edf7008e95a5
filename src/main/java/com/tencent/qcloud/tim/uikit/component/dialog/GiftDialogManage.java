/*
 * Shows the members-only gift dialog, reusing the dress-up member layout with fixed gift wording.
 * Each action button records an analytics event through MobAgentUtils before acting. One button
 * opens the membership explanation and the other opens the purchase flow, while the close button
 * only dismisses. Back and outside touches are disabled, so a button must be used to leave. The
 * shared instance is created eagerly and returned by newInstance, though the public constructor
 * still allows separate instances.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.util.VipPayManager;

public class GiftDialogManage {

    public GiftDialogManage() {
    }

    public static final GiftDialogManage instance = new GiftDialogManage();

    public static GiftDialogManage newInstance() {
        return instance;
    }

    public void showVipGiftTipDialog(Context mContext) {
      ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_dress_vip_equity)
                .backCancelable(false)
                .viewFetcher((view, dismissController) -> {
                    TextView vipEquityTv = (TextView) view.findViewById(R.id.vipEquityTv);
                    TextView equityDepictTv = (TextView) view.findViewById(R.id.equityDepictTv);
                    // Fixed texts, unlike the dress dialog, which builds them from the item type.
                    vipEquityTv.setText("此礼物为会员专享");
                    equityDepictTv.setText("升级为会员可以拥有其他岛友\n都没有的特殊礼物");
                })
                .viewOnClickDismissListener(R.id.checkVipEquityTv, (dialog, view) -> {
                    // The event is recorded first, then the explanation route opens and the dialog
                    // dismisses.
                    MobAgentUtils.addAgent(mContext, "xqd_gift_clickgift_notice_vip_check");
                    ActivityConTroller.toVipExplainRoute(mContext);
                })
                .viewOnClickDismissListener(R.id.openVipTv, (dialog, view) -> {
                    // A separate event key from the check button, so checks and buy attempts are
                    // counted apart.
                    MobAgentUtils.addAgent(mContext, "xqd_gift_clickgift_notice_vip_buy");
                    // Uses privilege index 22 and its own page name. The FragmentManager comes
                    // from casting mContext, so the context passed in must be an
                    // AppCompatActivity.
                    new VipPayManager.Builder()
                            .setDefaultPrivilegeIndex(22)
                            .setPageFromName("会员专属礼物")
                            .setMainOpenMember(true)
                            .setFragmentManager(((AppCompatActivity) mContext).getSupportFragmentManager())
                            .showVipDialog();
                })
                .viewOnClickDismissListener(R.id.closeIv, null)
                .gravity(Gravity.CENTER)
                .with(mContext)
                .width(-1)
                .create().show();
    }

}
