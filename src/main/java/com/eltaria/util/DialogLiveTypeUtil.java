/*
 * Builds and shows the live-streaming dialogs, each one a static method that sets up an ADialog
 * builder with a layout, texts and click handlers and then shows it at once. Most of them reuse
 * dialog_know_base as a one-button notice with outside taps and the back key turned off, so the
 * caller-supplied confirm listener is the expected way out. The kick-out dialog passes its toggle
 * state back through OnCustomDismissListener. The live-type sheet routes to camera streaming, a
 * preview page or a rules web page. Several handlers pass event keys to MobAgentUtils.addAgent,
 * and the sheet and its rules link share the "live_rule_point" value in the user SpManager store.
 */
package com.eltaria.util;

import android.Manifest;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnCustomDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.net.NetContants;

/**
 * 类描述： 直播相关弹窗
 */
public class DialogLiveTypeUtil {

    /**
     * 拉黑提示弹窗
     */
    public static void showBlackUserDialog(@NonNull Context context, @NonNull String content, @NonNull OnClickDismissListener dismissListener) {
        // The title and divider are hidden, so this dialog shows only the fixed message and one
        // confirm button.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_know_base)
                .viewVisible(R.id.titleTv, View.GONE)
                .viewVisible(R.id.lineView, View.GONE)
                .viewText(R.id.tvContent, "因主播设置\n您无法进入直播间")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View fetcher, DismissController dismissController) {
                        // The event is recorded inside the fetcher, so it fires while the dialog's
                        // views are being set up rather than before the builder runs.
                        MobAgentUtils.addAgent(context, "xqd_live_blacklist_notice");
                        TextView textView = (TextView) fetcher.findViewById(R.id.tvContent);
                        // Other notices share this layout, so the centering is applied only to
                        // this dialog's message view.
                        textView.setGravity(Gravity.CENTER);
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, dismissListener)
                .outsideTouchable(false)
                .backCancelable(false)
                .show();
    }

    /**
     * 禁止进入直播间弹窗
     */
    public static void showForbiddenDialog(@NonNull Context context, @NonNull String content, @NonNull OnClickDismissListener dismissListener) {
        // The event is recorded before the builder runs, unlike the blacklist notice; content
        // fills the %s in the message.
        MobAgentUtils.addAgent(context, "xqd_live_ban_notice");
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_know_base)
                .viewText(R.id.titleTv, "禁止进入直播间")
                .viewText(R.id.tvContent, String.format("您被禁止进入%s直播间，换个直播间看吧", content))
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, dismissListener)
                .outsideTouchable(false)
                .backCancelable(false)
                .show();
    }

    /**
     * 踢人弹窗
     */
    public static void showKickOutDialog(@NonNull Context context, @NonNull String content, @NonNull OnCustomDismissListener dismissListener) {
        // Uses its own layout with a toggle image. Confirm is wired by hand in the fetcher rather
        // than through viewOnClickDismissListener, so that the toggle state can be handed to the
        // caller.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_kick_out)
                .viewText(R.id.titleTv, "确定要踢出直播间吗？")
                .viewText(R.id.tvContent,String.format("确定要把 %s 踢出直播间吗？踢出后是否禁止他再次进入直播间?",content))
                .viewText(R.id.userAgreementTV, "踢出后禁止进入直播间")
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View fetcher, DismissController dismissController) {
                        // The selected state of this image is the only record of whether re-entry
                        // should also be banned.
                        ImageView selectCB = (ImageView) fetcher.findViewById(R.id.selectCB);
                        TextView tvConfirm = (TextView) fetcher.findViewById(R.id.tvConfirm);
                        selectCB.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flips the state, and the event is logged only on the turn to
                                // selected, so toggling off and on again logs it twice.
                                selectCB.setSelected(!selectCB.isSelected());
                                if (selectCB.isSelected()) {
                                    MobAgentUtils.addAgent(context, "xqd_live_userinfo_out_ban");
                                }
                            }
                        });
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(context, "xqd_live_userinfo_out_done");
                                // The dialog is dismissed before the caller is told; the callback
                                // gets true only if the toggle was selected when confirm was
                                // tapped.
                                dismissController.dismissDialog();
                                if (dismissListener != null) {
                                    dismissListener.onClick(selectCB.isSelected());
                                }
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View button, View dialogView) {
                        // This listener only records the event; the caller's
                        // OnCustomDismissListener is not called on cancel.
                        MobAgentUtils.addAgent(context, "xqd_live_userinfo_out_cancel");
                    }
                })
                .outsideTouchable(false)
                .backCancelable(false)
                .show();
    }

    /**
     * 创建直播方式选择弹窗
     */
    public static void showLiveDialogType(Context context) {
        // A full-width sheet anchored at the bottom with a slide animation. height(-2f) matches
        // the value of ViewGroup.LayoutParams.WRAP_CONTENT. Unlike the notices, tapping outside is
        // allowed.
        ADialog.newBuilder()
                .with(context)
                .withWindowAnimations(R.style.anim_slide_bottom)
                .layoutId(R.layout.dialog_live_type)
                .width(1f)
                .height(-2f)
                .outsideTouchable(true)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        View liveRulePointView = view.findViewById(R.id.liveRulePointView);
                        // Only a stored value above zero hides the point view. The rules click
                        // handler below writes the current time, so the point is gone the next
                        // time the sheet opens.
                        if (SpManager.getUserInstance().getLong("live_rule_point") > 0) {
                            liveRulePointView.setVisibility(View.GONE);
                        } else {
                            liveRulePointView.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.liveNowTv, (button, dialogView) -> {
                    MobAgentUtils.addAgent(context, "xqd_create_live_livenow");
                    // Camera and microphone are requested together.
                    PermissionRequest.requestPermissions((isAllGranted, permissions) -> {
                        // If any permission is refused, nothing else happens, and the sheet has
                        // already been closed by its click listener.
                        if (!isAllGranted) {
                            return;
                        } else {
                            ActivityConTroller.jumpLiveRoomAnchorActivity(context);
                        }
                    }, context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                })
                .viewOnClickDismissListener(R.id.liveNoticeTv, (button, dialogView) -> {
                    MobAgentUtils.addAgent(context, "xqd_create_live_livetrailer");
                    // Opens the preview screen by its ARouter path, with no permission check.
                    ARouter.getInstance().build("/app/LivePreviewActivity").navigation(context);
                })
                .viewOnClickDismissListener(R.id.liveRuleTv, (button, dialogView) -> {
                    // The timestamp is written before navigating, so the red point stays hidden
                    // even if the web page fails to open.
                    SpManager.getUserInstance().putLong("live_rule_point", System.currentTimeMillis());
                    // The URL is the H5 base from NetContants plus a fixed path, passed under the
                    // extra key "Web".
                    ARouter.getInstance().
                            build("/app/WebActivity")
                            .withString("Web", NetContants.getH5URL() + "/album/pages/island/liveDesc")
                            .navigation(context);
                })
                .viewOnClickDismissListener(R.id.cancelTv, (button, dialogView) -> {
                    // Cancel only records the event; the builder's dismiss listener closes the
                    // sheet.
                    MobAgentUtils.addAgent(context, "xqd_create_live_cancel");
                })
                .create()
                .show();
    }

    /**
     * 被踢出直播间提示弹窗
     */
    public static void showLiveKickOutDialog(@NonNull Context context, OnClickDismissListener listener) {

        // Unlike the other notices, the listener here is not marked @NonNull.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_know_base)
                .viewText(R.id.titleTv, "您已被踢出直播间")
                .viewText(R.id.tvContent, "健康交友，友好发言才能认识更多岛友")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, listener)
                .outsideTouchable(false)
                .backCancelable(false)
                .show();
    }

    /**
     * 管理员功能提示版本
     */
    public static void showVersionLowDialog(@NonNull Context context) {
        // Passes null as the confirm listener, so no caller code runs when the button is tapped.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_know_base)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "对方还未升级到最新V4.3版本，无法使用管理员功能，快去提醒对方升级吧~")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .outsideTouchable(false)
                .backCancelable(false)
                .show();
    }


}
