/*
 * Fetches the one-purchase SVIP offer from the server and shows a purchase dialog only when the
 * response has a config whose type is not 0. A null body, a null config or type 0 call the
 * listener's onCloseClick instead. The fetched config is kept in the Builder's configDTO field and
 * is handed back through onOpenVipClick from either the purchase dialog or the agreement
 * confirmation dialog. Opening needs the agreement checkbox to be selected. Otherwise a
 * confirmation dialog asks for consent, and agreeing there opens the purchase and closes both
 * dialogs. A network error shows nothing and calls no listener method.
 */
package com.eltaria.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.SvipOnePurchaseConfigBean;
import com.eltaria.mobagent.V9000Agent;
import com.eltaria.net.BaseVipApi;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SvipOnePurchaseDialogManager {

    public static class Builder {

        /**
         * Used for the request consumers, the dialogs, analytics and navigation; set it before
         * showSvipOnePurchaseDialog.
         */
        private Context mContext;

        /**
         * Optional; when null, the open button and the agree button record or dismiss nothing
         * beyond their own dialog, because the outer dismissal sits inside the null check.
         */
        private OnSvipOnePurchaseClickListener onSvipOnePurchaseClickListener;

        /**
         * Written by a successful fetch and read by both open handlers; showDialog runs only after
         * it has been set to a non-null value.
         */
        private SvipOnePurchaseConfigBean.ConfigDTO configDTO;

        public Builder setContext(Context context) {
            this.mContext = context;
            return this;
        }

        public Builder setOnSvipOnePurchaseClickListener(OnSvipOnePurchaseClickListener onSvipOnePurchaseClickListener) {
            this.onSvipOnePurchaseClickListener = onSvipOnePurchaseClickListener;
            return this;
        }

        public void showSvipOnePurchaseDialog() {
            RetrofitManager.getRetrofit()
                    .create(BaseVipApi.class)
                    .getSvipOnePurchaseInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<SvipOnePurchaseConfigBean>(mContext) {
                        @Override
                        public void onSuccess(SvipOnePurchaseConfigBean bean) throws Exception {
                            // Each of the three early exits (no body, no config, type 0) reports
                            // onCloseClick, the same callback the close icon triggers.
                            if (bean == null) {
                                if (onSvipOnePurchaseClickListener != null) {
                                    onSvipOnePurchaseClickListener.onCloseClick();
                                }
                                return;
                            }
                            configDTO = bean.getConfig();
                            if (configDTO == null) {
                                if (onSvipOnePurchaseClickListener != null) {
                                    onSvipOnePurchaseClickListener.onCloseClick();
                                }
                                return;
                            }
                            // Only type 0 suppresses the dialog; every other value, including
                            // negatives, shows it.
                            if (bean.getConfig().getType() == 0) {
                                if (onSvipOnePurchaseClickListener != null) {
                                    onSvipOnePurchaseClickListener.onCloseClick();
                                }
                            } else {
                                showDialog();
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            // Returns true only for positive codes; the listener is not called on
                            // failure, so the caller gets no callback at all.
                            return code > 0;
                        }
                    });
        }

        private void showDialog() {
            ADialog.newBuilder()
                    .with(mContext)
                    .width(0.8f)
                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .gravity(Gravity.CENTER)
                    .layoutId(R.layout.dialog_svip_one_purchase)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View rootView, DismissController dismissController) {
                            TextView openSvipView = rootView.findViewById(R.id.openSvipTv);
                            ImageView svipProtocolIv = rootView.findViewById(R.id.svipProtocolIv);
                            TextView memberAgreementView = rootView.findViewById(R.id.memberAgreementTv);
                            TextView subscriptionAgreementView = rootView.findViewById(R.id.subscriptionAgreementTv);

                            openSvipView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The analytics event is recorded on every tap, before the
                                    // checkbox state is checked.
                                    MobAgentUtils.addAgent(mContext, V9000Agent.XQD_7_DAY_FREE_TRIAL_CLICK);
                                    // The checkbox state lives only in the view's selected flag,
                                    // toggled by the handler below, so it starts as the layout
                                    // defines and resets each time the dialog is built.
                                    if (svipProtocolIv.isSelected()) {
                                        if (onSvipOnePurchaseClickListener != null) {
                                            onSvipOnePurchaseClickListener.onOpenVipClick(configDTO);
                                            dismissController.dismissDialog();
                                        }
                                    } else {
                                        // The outer DismissController is passed along so that
                                        // agreeing in the confirmation dialog can also close this
                                        // purchase dialog.
                                        showAgreementConfirmationDialog(dismissController);
                                    }
                                }
                            });

                            svipProtocolIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    svipProtocolIv.setSelected(!svipProtocolIv.isSelected());
                                }
                            });

                            memberAgreementView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The page address is the H5 base URL from NetContants plus a
                                    // fixed path, passed to the web screen under the key "Web".
                                    ARouter.getInstance().build("/app/WebActivity")
                                            .withString("Web", NetContants.getH5URL() + "/album/pages/agreement/members")
                                            .navigation(mContext);
                                }
                            });
                            subscriptionAgreementView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ARouter.getInstance().build("/app/WebActivity")
                                            .withString("Web", NetContants.getH5URL() + "/common/rule/renewal_android")
                                            .navigation(mContext);
                                }
                            });

                        }
                    })
                    .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                        // Tapping the close icon dismisses the dialog and reports onCloseClick
                        // when a listener is set.
                        @Override
                        public void onClick(View aView, View view) {
                            if (onSvipOnePurchaseClickListener != null) {
                                onSvipOnePurchaseClickListener.onCloseClick();

                            }
                        }
                    }).show();
        }

        /**
         * Shows a consent prompt with cancel and agree buttons over the purchase dialog; it leaves
         * the checkbox untouched, so cancelling returns to the purchase dialog unchanged.
         */
        private void showAgreementConfirmationDialog(DismissController dismissController) {

            ADialog.newBuilder()
                    .with(mContext)
                    .width(0.8f)
                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .layoutId(R.layout.dialog_base_message_tip)
                    .viewText(R.id.tvCancel, "取消")
                    .viewText(R.id.tvSure, "同意并开通")
                    .viewText(R.id.tvContent, "已阅读并同意会员自动续费服务协议")
                    .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                        @Override
                        public void onClick(View aView, View view) {
                            // Agreeing counts as consent without selecting the checkbox: it opens
                            // with the stored configDTO and closes the outer purchase dialog
                            // through the controller passed in.
                            if (onSvipOnePurchaseClickListener != null) {
                                onSvipOnePurchaseClickListener.onOpenVipClick(configDTO);
                                dismissController.dismissDialog();
                            }
                        }
                    })
                    .viewOnClickDismissListener(R.id.tvCancel, null)
                    .show();
        }

    }

    /**
     * Both callbacks run on the main thread; onOpenVipClick receives the config stored by the last
     * successful showSvipOnePurchaseDialog call.
     */
    public interface OnSvipOnePurchaseClickListener {

        void onCloseClick();

        void onOpenVipClick(SvipOnePurchaseConfigBean.ConfigDTO configDTO);
    }

}
