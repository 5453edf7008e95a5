/*
 * Shows notices for restricted accounts: a plain night-rest notice, a spam-limit dialog with
 * appeal and acknowledge buttons, and a disabled-user dialog with acknowledge and customer-service
 * buttons. The last two keep their dialog in a static field used as a guard, so a second call
 * while one is recorded does nothing. Their button handlers send an analytics event and clear the
 * field.
 */
package com.eltaria.util;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;

public class ForbadeActionDialogUtil {

    /**
     * Non-null while the spam-limit dialog is recorded as open; set in showDialog and cleared only
     * by its two buttons.
     */
    private static ADialog  aDialog;

    /**
     * Serves the same guard role for the disabled-user dialog.
     */
    private static ADialog  aDialog423;


    /**
     * 夜间休息提示
     */
    public static void showCreatedEarlyDialog(Context context, String message) {
        // Has no guard, so each call shows a new dialog; the confirm button only dismisses it.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_know_base)
                .width(0.8f)
                .viewText(R.id.titleTv,"夜间休息中")
                .viewText(R.id.tvContent, message)
                .viewText(R.id.tvConfirm,"我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .show();
    }


    public static void showDialog(Context context,String message){

        // Returns without showing anything when the message is null, the context is not an
        // Activity, or a spam-limit dialog is still recorded.
        if(message==null|| !(context instanceof Activity)|| aDialog !=null){ return ;}

        // Any exception while building or showing is printed. The message goes through
        // Html.fromHtml, so it may carry markup.
        try{
            // The dialog cannot be cancelled by the back key or an outside touch, so its two
            // buttons are the only shown paths that clear aDialog.
            aDialog = ADialog.newBuilder()
                    .with(context)
                    .width(0.8f)
                    .cancelable(false)
                    .outsideTouchable(false)
                    .layoutId(R.layout.dialog_forbade_action)
                    .viewText(R.id.tv_desc, Html.fromHtml(message))
                    .viewOnClickDismissListener(R.id.iv_confirm, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dismissView) {
                            // 立即申诉
                            MobAgentUtils.addAgent(context,"xqd_spam_limit_appeal");
                            // Opens the web page route with the URL stored under KEFU_URL in the
                            // common preferences, with no transition animation.
                            ARouter.getInstance().build("/app/WebActivity")
                                    .withTransition(0, 0)
                                    .withString("Web", SpManager.getCommonInstance().getString("KEFU_URL"))
                                    .navigation(context);

                            aDialog = null;
                        }
                    })
                    .viewOnClickDismissListener(R.id.iv_know, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dismissView) {
                            // 我知道了
                            MobAgentUtils.addAgent(context,"xqd_spam_limit");
                            aDialog = null;
                        }
                    })
                    .create();
            aDialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 用户被禁用
     */
    public static void showForbadeUserDialog(Context context, String content) {
        // The field is cleared whenever the dialog closes, and outside touch is turned off.
        if(aDialog423 != null ){return;}
        // The content is rendered as HTML and the icon view is hidden; the appeal button goes
        // through ActivityConTroller.toKefu.
        aDialog423 = ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_login_failed)
                .viewVisible(R.id.iconIV, View.GONE)
                .viewText(R.id.contentTV, Html.fromHtml(content))
                .width(0.8f)
                .height(FrameLayout.LayoutParams.WRAP_CONTENT)
                .viewOnClickDismissListener(R.id.cancelTV, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dismissView) {
                        MobAgentUtils.addAgent(context,"xqd_spam_blocked_know");
                        aDialog423 = null;
                    }
                })
                .viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dismissView) {
                        MobAgentUtils.addAgent(context,"xqd_spam_blocked_appeal");
                        ActivityConTroller.toKefu(context);
                        aDialog423 = null;
                    }
                })
                .onDismissListener(dialog -> aDialog423 = null)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create();
        aDialog423.show();
    }
}
