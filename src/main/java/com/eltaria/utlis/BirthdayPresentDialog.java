/*
 * Shows a full-width, centered birthday gift dialog that back presses and outside taps cannot
 * close, and fills it with the signed-in user's nickname and avatar from UserConfig. One shared
 * instance builds a fresh ADialog on every call. The caller's OnDismissListener is told when the
 * user closes the dialog or taps open. Tapping the gift image is routed to the open button. That
 * button logs analytics, dismisses the dialog and, in its normal branch, opens the web page whose
 * URL is stored under SpContants.USER_BIRTHDAY_JUMP_URL.
 */
package com.eltaria.utlis;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FastlyDotsClickUtils;

public class BirthdayPresentDialog {

    /**
     * Created eagerly and returned by newInstance instead of a new object, so the isCloseClick
     * flag is shared by every dialog shown through this class.
     */
    public static final BirthdayPresentDialog instance = new BirthdayPresentDialog();
    private boolean isCloseClick = false;

    public static BirthdayPresentDialog newInstance() {
        return instance;
    }

    /**
     * dismissListener is called from both button handlers without a null check, so callers must
     * pass a non-null listener.
     */
    public void showBirthdayPresentDialog(Context mContext, OnDismissListener dismissListener) {
        ADialog.newBuilder()
                .with(mContext)
                .width(1.0f)
                .cancelable(false)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_birthday_present)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, final DismissController dismissController) {
                        // The exposure event fires when the layout is inflated and bound, which
                        // happens once per dialog shown.
                        MobAgentUtils.addAgent(mContext, "xqd_newhome_zjtcbirthday_exposure");
                        ImageView avatarIv = view.findViewById(R.id.avatarIv);
                        TextView nickNameTv = view.findViewById(R.id.nickNameTv);
                        ImageView giftIv = view.findViewById(R.id.giftIv);
                        TextView openPresentTv = view.findViewById(R.id.openPresentTv);
                        nickNameTv.setText(UserConfig.getInstance().getNickName());
                        GlideUtil.loadIcon(mContext, UserConfig.getInstance().getAvatar(), avatarIv);
                        giftIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Forwarding the tap makes the gift image go through the same
                                // debounce, analytics and navigation as the open button itself.
                                openPresentTv.performClick();
                            }
                        });
                        view.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                                // Passing null here, and the tapped view in the open handler, lets
                                // the listener tell a close from an open.
                                dismissListener.onDismiss(null);
                            }
                        });

                        openPresentTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rapid repeat taps are dropped before any callback or event, so a
                                // double tap does not open the web page twice.
                                if (FastlyDotsClickUtils.isFastDoubleClick()) return;
                                dismissListener.onDismiss(v);
                                MobAgentUtils.addAgent(mContext, "xqd_newhome_zjtcbirthday_click");
                                if (isCloseClick) {
                                    dismissController.dismissDialog();
                                } else {
                                    MobAgentUtils.addAgent(mContext, "xqd_spread_birthday_present_open");
                                    // The dialog is dismissed before navigation, so it is gone
                                    // when the web activity opens; the stored URL travels in the
                                    // "Web" extra.
                                    dismissController.dismissDialog();
                                    ARouter.getInstance().build("/app/WebActivity")
                                            .withString("Web", UserConfig.getInstance().getString(SpContants.USER_BIRTHDAY_JUMP_URL))
                                            .navigation(mContext);
                                }
                            }
                        });
                    }
                })

                .show();

    }
}
