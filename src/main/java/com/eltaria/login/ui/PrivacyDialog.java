/*
 * Builds the privacy-consent dialogs shown around login and reports each answer through the
 * PrivacyInterface callback given at construction. firstLoginPrivacyDialog shows a notice that
 * cannot be dismissed, with its body text from createSpan, and its cancel button opens
 * showPrivateContinueDialog as a second chance. Both agree buttons store HAS_SHOW_PRIVATE_DIALOG
 * in user preferences. fetchLoginPrivacyDialog and pickInfoLoginPrivacyDialog are cancelable
 * variants for login pages: they log show, agree and disagree analytics events and open agreement
 * pages in the web activity through ARouter. A static flag mirrors the consent state into
 * CommonInterceptor through setIsAgreePrivacy.
 */
package com.eltaria.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.login.R;
import com.eltaria.net.CommonInterceptor;
import com.eltaria.util.span.OnSpanClickListener;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;

public class PrivacyDialog {

    private Context context;
    /**
     * Static, so it is shared by every instance; in the code shown only setIsAgreePrivacy writes
     * it.
     */
    private static boolean isAgreePrivacy = false;

    public static boolean isAgreePrivacy() {
        return false;
    }

    /**
     * Updating both in one call keeps this class's flag and the interceptor's copy equal.
     */
    public static void setIsAgreePrivacy(boolean isAgree) {
        isAgreePrivacy = isAgree;
        CommonInterceptor.setIsAgreePrivacy(isAgree);
    }

    /**
     * Every agree button calls this with true, and it gets false only from the continue dialog's
     * cancel button. No handler checks it for null, so it must be non-null before any dialog is
     * shown.
     */
    private PrivacyInterface mPrivacyInterface;

    /**
     * The stored context is used for analytics in the continue dialog and as the navigation
     * context for every web page. The dialog methods that take their own context build the dialog
     * with that one.
     */
    public PrivacyDialog(Context context, PrivacyInterface privacyInterface) {
        this.context = context;
        this.mPrivacyInterface = privacyInterface;
    }

    public interface PrivacyInterface {
        void privacyClick(boolean isOk);
    }


    /**
     * Cancel, back and outside touch are all turned off, so only the two buttons can end this
     * dialog.
     */
    public void firstLoginPrivacyDialog(Context mContext) {
        ADialog.newBuilder()
                .with(mContext)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_first_login_private)
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .backCancelable(false)
                .viewFetcher((view, dismissController) -> {
                    TextView privateTextTv = view.findViewById(R.id.privateTextTv);
                    privateTextTv.setMovementMethod(LinkMovementMethod.getInstance());//设置可点击文字时间监听
                    privateTextTv.setText(createSpan());
                })
                .viewOnClickDismissListener(R.id.tvCancel, (view, view1) -> {
                    // Declining here does not call the callback; the continue dialog makes the
                    // final choice.
                    showPrivateContinueDialog();
                })
                .viewOnClickDismissListener(R.id.tvConfirm, (view, view1) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_click_privacy_popups_agree");
                    mPrivacyInterface.privacyClick(true);
                    // The flag is written only on agreement, after the callback, so a decline that
                    // ends in process exit leaves it unset.
                    SpManager.getUserInstance().putBoolean("HAS_SHOW_PRIVATE_DIALOG", true);
                })
                .show();
    }

    /**
     * Its cancel button uses a plain click listener rather than a dismissing one, because that
     * handler ends the process instead of closing the dialog.
     */
    public void showPrivateContinueDialog() {
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_continue_privacy)
                .viewOnClickListener(R.id.tvCancel, (view, dismissController) -> {
                    mPrivacyInterface.privacyClick(false);
                    // The process ends right after the false callback, so anything the callback
                    // needs done must finish synchronously inside privacyClick.
                    System.exit(0);
                })
                .viewOnClickDismissListener(R.id.tvConfirm, (view, view1) -> {
                    MobAgentUtils.addAgent(context, "xqd_click_retention_privacy_popups_agree");
                    mPrivacyInterface.privacyClick(true);
                    SpManager.getUserInstance().putBoolean("HAS_SHOW_PRIVATE_DIALOG", true);
                })
                .with(context)
                .width(0.8f)
                .show();
    }

    /**
     * 一键登录获取协议后的隐私政策弹框
     */
    public void fetchLoginPrivacyDialog(Context mContext, String carrierPrivacy) {
        // With a null context, no dialog is shown and the callback is never called.
        if (mContext == null) return;
        // A one-element array lets the anonymous listeners change a flag from inside an
        // effectively final local; onDismiss reads it to tell an agreement from any other way of
        // closing.
        boolean[] isAgree = {false};
        ADialog.newBuilder()
                .with(mContext)
                .cancelable(true)
                .outsideTouchable(true)
                .layoutId(R.layout.dialog_fetch_login_private)
                .gravity(Gravity.CENTER)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        // Logged each time the view fetcher runs, so each display produces one
                        // show event.
                        MobAgentUtils.addAgent(mContext, "xqd_show_mynumber_agreement_popups");
                        TextView carrierPrivacyTv = view.findViewById(R.id.carrierPrivacyTv);
                        TextView pickUserAgreementTv = view.findViewById(R.id.pickUserAgreementTv);
                        TextView pickPrivateAgreementTv = view.findViewById(R.id.pickPrivateAgreementTv);
                        pickUserAgreementTv.setText(Html.fromHtml("《<u>用户协议<u>》"));
                        pickPrivateAgreementTv.setText(Html.fromHtml("《<u>隐私政策<u>》"));
                        // Picks the label from the first of three fixed agreement titles found in
                        // carrierPrivacy, checked in the same order as the URL choice below. If
                        // none matches, the label is empty. carrierPrivacy must be non-null,
                        // because contains is called on it.
                        carrierPrivacyTv.setText(carrierPrivacy.contains("中国联通认证服务协议") ? "《中国联通认证服务协议》" :
                                carrierPrivacy.contains("中国移动认证服务协议") ? "《中国移动认证服务协议》" : carrierPrivacy.contains("天翼账号服务协议与隐私政策") ? "《天翼账号服务协议与隐私政策》" : "");
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        // Any dismissal while the flag is still false is logged as a disagreement,
                        // whether it came from the close icon, the back key or an outside touch.
                        if (!isAgree[0]) {
                            MobAgentUtils.addAgent(context, "xqd_click_mynumber_agreement_popups_disagree");
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view1) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_mynumber_agreement_popups_agree");
                        // onDismiss logs a disagreement only while this flag is false.
                        isAgree[0] = true;
                        mPrivacyInterface.privacyClick(true);
                    }
                })
                .viewOnClickListener(R.id.carrierPrivacyTv, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController dismissController) {
                        // Uses the same three-way check as the label, so the page opened matches
                        // the title shown. With no match, the web activity still opens with an
                        // empty URL.
                        String url = carrierPrivacy.contains("中国联通认证服务协议") ? "https://ms.zzx9.cn/html/oauth/protocol2.html" :
                                carrierPrivacy.contains("中国移动认证服务协议") ? "https://wap.cmpassport.com/resources/html/contract.html" :
                                        carrierPrivacy.contains("天翼账号服务协议与隐私政策") ? "https://e.189.cn/sdk/agreement/detail.do?hidetop=true" : "";
                        // Navigates with the instance context, not the mContext passed to this
                        // method.
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("Web", url)
                                .navigation(context);
                    }
                })
                .viewOnClickListener(R.id.pickUserAgreementTv, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController dismissController) {
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("Web", "https://h5.sample-host.example/album/pages/agreement/user")
                                .navigation(context);
                    }
                })
                .viewOnClickListener(R.id.pickPrivateAgreementTv, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController dismissController) {
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("Web", "https://h5.sample-host.example/album/pages/agreement/privacy")
                                .navigation(context);
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view1) {

                    }
                })
                .width(0.8f)
                .show();
    }

    /**
     * 根据 pageName 上报不同的埋点
     */
    public void pickInfoLoginPrivacyDialog(Context mContext, String pageName) {
        // Has the same structure as fetchLoginPrivacyDialog, but pageName chooses which analytics
        // events are sent. A null context returns without showing anything.
        if (mContext == null) return;
        boolean[] isAgree = {false};
        ADialog.newBuilder()
                .with(mContext)
                .cancelable(true)
                .outsideTouchable(true)
                .layoutId(R.layout.dialog_pick_info_login_private)
                .gravity(Gravity.CENTER)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        TextView pickUserAgreementTv = view.findViewById(R.id.pickUserAgreementTv);
                        TextView pickPrivateAgreementTv = view.findViewById(R.id.pickPrivateAgreementTv);
                        pickUserAgreementTv.setText(Html.fromHtml("《<u>用户协议<u>》"));
                        pickPrivateAgreementTv.setText(Html.fromHtml("《<u>隐私政策<u>》"));

                        // Recognised page names are loginHome, loginAgain and loginPhone. Any
                        // other value, including null (equals on the literal is null-safe), logs
                        // nothing, but the dialog still works.
                        if ("loginHome".equals(pageName)) {
                            MobAgentUtils.addAgent(mContext, "xqd_show_homepage_agreement_popups");
                        } else if ("loginAgain".equals(pageName)) {
                            MobAgentUtils.addAgent(mContext, "xqd_show_account_agreement_popups");
                        } else if ("loginPhone".equals(pageName)) {
                            MobAgentUtils.addAgent(mContext, "xqd_show_othernumber_agreement_popups");
                        }
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        if (!isAgree[0]) {
                            if ("loginHome".equals(pageName)) {
                                MobAgentUtils.addAgent(mContext, "xqd_click_homepage_agreement_popups_disagree");
                            } else if ("loginAgain".equals(pageName)) {
                                MobAgentUtils.addAgent(mContext, "xqd_click_account_agreement_popups_disagree");
                            } else if ("loginPhone".equals(pageName)) {
                                MobAgentUtils.addAgent(mContext, "xqd_click_othernumber_agreement_popups_disagree");
                            }
                        }
                    }
                })
                .viewOnClickListener(R.id.tvConfirm, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController dismissController) {
                        // This confirm button uses a plain click listener, so it closes the dialog
                        // itself below. The flag is set before dismissDialog so that onDismiss
                        // sees the agreement and skips the disagree event.
                        isAgree[0] = true;
                        mPrivacyInterface.privacyClick(true);

                        if ("loginHome".equals(pageName)) {
                            MobAgentUtils.addAgent(mContext, "xqd_click_homepage_agreement_popups_agree");
                        } else if ("loginAgain".equals(pageName)) {
                            MobAgentUtils.addAgent(mContext, "xqd_click_account_agreement_popups_agree");
                        } else if ("loginPhone".equals(pageName)) {
                            MobAgentUtils.addAgent(mContext, "xqd_click_othernumber_agreement_popups_agree");
                        }
                        dismissController.dismissDialog();
                    }
                })
                .viewOnClickListener(R.id.pickUserAgreementTv, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController dismissController) {
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("Web", "https://h5.sample-host.example/album/pages/agreement/user")
                                .navigation(context);
                    }
                })
                .viewOnClickListener(R.id.pickPrivateAgreementTv, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController dismissController) {
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("Web", "https://h5.sample-host.example/album/pages/agreement/privacy")
                                .navigation(context);
                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view1) {

                    }
                })
                .width(0.8f)
                .show();
    }

    /**
     * The text has a greeting, an intro paragraph, four numbered points and a closing sentence.
     * Only the two titles in the closing sentence are built with span() and respond to taps; the
     * titles named in earlier sentences are plain text.
     */
    private CharSequence createSpan() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                "感谢您的下载和使用~ \n");
        spannableStringBuilder.append(
                "根据最新法律要求，也为了更好的保障您的个人权益，我们更新了《用户协议》和《隐私政策》，来帮助您了解我们的产品和如何为您提供更优质的服务。");
        spannableStringBuilder.append("\n");
        spannableStringBuilder.append("1、基于您的明示授权，我们将在首次调用时逐项询问您是否允许使用该权限，您有权拒绝或取消授权;详情可见《隐私政策》;");
        spannableStringBuilder.append("\n");
        spannableStringBuilder.append("2、您可以通过查看《隐私政策》来简便快捷地了解我们可能收集、处理的您的个人信息情况;");
        spannableStringBuilder.append("\n");
        spannableStringBuilder.append("3、我们会采取业界先进的安全措施保护您的信息安全;");
        spannableStringBuilder.append("\n");
        spannableStringBuilder.append("4、您可以查询、更正、删除、撤回授权您的个人信息;");
        spannableStringBuilder.append("\n");
        spannableStringBuilder.append("请您仔细阅读");
        spannableStringBuilder.append("《").append(span("用户协议")).append("》");
        spannableStringBuilder.append("和");
        spannableStringBuilder.append("《").append(span("隐私政策")).append("》");
        spannableStringBuilder.append("来了解我们如何收集，处理您的相关信息，如同意，请点击“同意”按钮开始使用我们的服务。");
        return spannableStringBuilder;
    }

    /**
     * Wraps a title in an orange span from SpanUtil. On a tap, the trimmed text is matched exactly
     * against the two agreement titles to pick a web page. Any other text gives a null URL and no
     * navigation.
     */
    private CharSequence span(String content) {
        return SpanUtil.convertTo(
                new SpanBean(content, Color.parseColor("#ff7011"), new OnSpanClickListener() {
                    @Override
                    public void onClick(View view, String s) {
                        String url;
                        if ("隐私政策".equals(content.trim())) {
                            url = "https://h5.sample-host.example/album/pages/agreement/privacy";
                        } else if ("用户协议".equals(content.trim())) {
                            url = "https://h5.sample-host.example/album/pages/agreement/user";
                        } else {
                            url = null;
                        }
                        if (url == null) return;
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("Web", url)
                                .navigation(context);
                    }
                }));
    }
}
