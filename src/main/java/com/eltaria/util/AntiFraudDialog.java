/*
 * Builds the anti-fraud and risk-control warning dialogs, each at 80% width, centred, and not
 * cancelable or closable by an outside touch. Three dialogs report their dismissal to the server
 * through two private Retrofit calls. setClosePop follows the anti-fraud tip. closeRicheRisk sends
 * status 0 after the global-risk dialog and status 1 after the risk warning. Both calls subscribe
 * on the io scheduler and deliver results on the main thread, and the class keeps no fields
 * between calls.
 */
package com.eltaria.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AntiFraudDialog {

    /**
     * Single eagerly created instance; with no fields, every call is independent of the others.
     */
    public static final AntiFraudDialog instance = new AntiFraudDialog();

    public static AntiFraudDialog getInstance() {
        return instance;
    }


    /**
     * 防诈提示弹窗
     */
    public void showAntiFraudDialog(Context mContext) {
        // The "more tricks" link opens the H5 page without dismissing. Any dismissal, including
        // the close button with its empty handler, triggers setClosePop.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_anti_fraud)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        view.findViewById(R.id.tvMoreTricks).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 跳转到更多防诈技巧页
                                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rule/fraud_more");
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.closeDialogTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View baseDialog, View v) {

                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dialog) {
                        // 弹窗关闭时通知服务端
                        setClosePop(mContext);
                    }
                })
                .show();
    }

    /**
     * 查看更多详情弹窗提示
     */
    public void showAntiFraudLockHintDialog(Context mContext, String url) {
        // Confirm records a click event and opens the given url as it dismisses. The close icon
        // only dismisses, and no server call is made.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_anti_fraud_lock_hint)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {

                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View baseDialog, View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_privatechat_zddlfzwd_click");
                        ActivityConTroller.toPage(mContext, url);
                    }
                })
                .viewOnClickDismissListener(R.id.closeDialogIv, null)
                .show();

    }

    /**
     * 全球风控弹窗提示
     */
    public void showGlobalRiskDialog(Context mContext, OnDismissListener onDismissListener) {
        // On any dismissal, status 0 is sent to the server first, then the caller's listener runs
        // with the same view.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_global_risk)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View baseDialog) {
                        closeRicheRisk(mContext, 0);

                        if (onDismissListener != null) {
                            onDismissListener.onDismiss(baseDialog);
                        }
                    }
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dialog) {
                        TextView contentTv1 = view.findViewById(R.id.contentTv1);
                        contentTv1.setText("请牢记：绝不转账、不投理财、不点陌生链接、任何自称军人/高管/境外人士并引导投资的都是骗子。如有疑问请联系平台客服。");
                        // The close text is wired by hand rather than through
                        // viewOnClickDismissListener, so the stored risk-pop flag is set to 0
                        // before dismissDialog runs, which in turn fires the dismiss listener
                        // above.
                        TextView closeDialogTv = view.findViewById(R.id.closeDialogTv);
                        closeDialogTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserConfig.getInstance().setInt(SpContants.V9120_USER_RICHERISKPOP, 0);
                                dialog.dismissDialog();
                            }
                        });
                    }
                })
                .show();

    }

    /**
     * Sends the dismissal status to the server: 0 from the global-risk dialog, 1 from the risk
     * warning. Success defers to JsonConsumer. On error, a non-empty message is shown as a toast
     * and the handler returns false in every case.
     */
    private void closeRicheRisk(Context mContext, int status) {
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .closeRicheRisk(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String jsonStr) throws Exception {
                        super.onSuccess(jsonStr);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        return false;
                    }
                });

    }

    /**
     * Reuses the global-risk layout with the greeting-limit text; closing it sends nothing to the
     * server.
     */
    public void showHelloRiskDialog(Context context) {
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_global_risk)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController baseDialog) {
                        TextView contentTv1 = view.findViewById(R.id.contentTv1);
                        contentTv1.setText("尊敬的用户您好，您现在的状态为高危，每日打招呼次数会有相应限制，如有疑问，请联系客服人工处理。");
                    }
                })
                .viewOnClickDismissListener(R.id.closeDialogTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View baseDialog, View v) {

                    }
                })
                .show();

    }

    /**
     * 风控警告弹窗
     */
    public void showRiskControlWarningDialog(Context mContext) {
        // Keeps the layout's own text and reports status 1 to the server whenever the dialog is
        // dismissed.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_global_risk)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dialog) {
                    }
                })
                .viewOnClickDismissListener(R.id.closeDialogTv, null)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View baseDialog) {
                        closeRicheRisk(mContext, 1);
                    }

                })
                .show();
    }

    // 通知服务端关闭防诈弹窗
    private void setClosePop(Context context){
        // Always sends the literal 18. The error handler shows nothing itself and returns true for
        // positive codes, false for zero or negative ones.
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .closeDialogPop(18)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonStr) throws Exception {
                        super.onSuccess(jsonStr);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Also blocks the back key, so the close text is the only exit; the caller's listener runs on
     * that tap as the dialog dismisses.
     */
    public void showUserRiskTipDialog(Context context, OnUserRiskTipDialogClickListener listener) {
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_anti_fraud_user_risk)
                .viewOnClickDismissListener(R.id.closeDialogTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View baseDialog, View v) {
                        if (listener != null) {
                            listener.onUserRiskTipDialogClick();
                        }
                    }
                })
                .show();

    }

    public interface OnUserRiskTipDialogClickListener {
        void onUserRiskTipDialogClick();
    }

}
