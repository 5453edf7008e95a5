/*
 * Shows the follow-limit prompts: a first-time notice whose button stores the IS_FIRST_FOCUS flag,
 * and a follow-up dialog that either just acknowledges or opens the VIP purchase dialog.
 * checkErrorDialog chooses between them from that flag and the error code. The follow-up text and
 * member type come from a JSON error body or from the user's VIP state.
 */
package com.eltaria.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowLimitDialog {

    /**
     * Written only by showFirstFollowDialog; nothing in this class reads it back.
     */
    public static String message;

    /**
     * 是否第一次执行
     */
    public static void checkErrorDialog(Context context,int code ,String errorMessage){
        // Until the flag is stored the first-time notice is shown; its button sets the flag, so
        // later calls go straight to the follow-up dialog.
        if (!SpManager.getUserInstance().getBoolean(SpContants.IS_FIRST_FOCUS)){
            showFollowLimit(context,code,errorMessage);
        }else {
            switch (code){
                // Only code 430 is handled; any other code, or an empty error body, shows nothing
                // once the flag is set.
                case 430:
                    if (!TextUtils.isEmpty(errorMessage)){
                        try {
                            // The body is read as JSON such as {"msg":"...","type":2}; optString
                            // and optInt give an empty string and 0 for missing keys, so a missing
                            // type leads to the purchase button.
                            JSONObject jsonObject = new JSONObject(errorMessage);
                            String msg = jsonObject.optString("msg");
                            int type = jsonObject.optInt("type");
                            showFollowLimitOperate(context,msg,type);
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only printed, and no follow-up
                            // dialog appears.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * 点击关注按钮之后第一次上限弹窗
     */
    public static void showFirstFollowDialog(Context context) {

        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_focus_limit)
                .width(0.8f)
                .height(FrameLayout.LayoutParams.WRAP_CONTENT)
                .viewOnClickDismissListener(R.id.knowTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dismissView) {
                        // Stores the flag before choosing the text so that later limit errors skip
                        // the first-time notice.
                        SpManager.getUserInstance().putBoolean(SpContants.IS_FIRST_FOCUS,true);
                        // VIP users get member type 2, which shows an acknowledge-only button;
                        // everyone else gets type 1, which offers membership.
                        boolean userVip = UserConfig.getInstance().getIsVip();
                        if (userVip){
                            String message = "尊敬的会员用户，闲趣岛关注人数上限为5000人。\n给您带来不便，还请您谅解，感谢您对闲趣岛的支持。";
                            FollowLimitDialog.message = message;
                            showFollowLimitOperate(context,message,2);
                        }else {
                            String message = "非会员用户最多可关注2000人，会员用户最多可关注5000人。\n开通会员，不再错过每一个有缘人。";
                            FollowLimitDialog.message = message;
                            showFollowLimitOperate(context,message,1);
                        }
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * 第一次关注上限提示
     */
    public static void showFollowLimit(Context context,int code ,String errorMessage) {
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_focus_limit)
                .width(0.8f)
                .height(FrameLayout.LayoutParams.WRAP_CONTENT)
                .viewOnClickDismissListener(R.id.knowTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dismissView) {
                        // The event and the flag are recorded before the error body is read, so
                        // the flag is set even when the body turns out empty or malformed.
                        MobAgentUtils.addAgent(context,"xqd_mine_concern_ceiling_know");
                        SpManager.getUserInstance().putBoolean(SpContants.IS_FIRST_FOCUS,true);
                        switch (code){
                            case 430:
                                if (!TextUtils.isEmpty(errorMessage)){
                                    try {
                                        JSONObject jsonObject = new JSONObject(errorMessage);
                                        String msg = jsonObject.optString("msg");
                                        int type = jsonObject.optInt("type");
                                        showFollowLimitOperate(context,msg,type);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                        }
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }


    /**
     *  会员或者非会员
     */
    private static void showFollowLimitOperate(Context context, String msg, int memberType) {
        // The button reads as an acknowledgement for type 2 and as an offer to open membership for
        // any other value. Unlike the first-time notice, this dialog closes on an outside touch,
        // which starts no purchase.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_follow_limit_operate)
                .width(0.8f)
                .height(FrameLayout.LayoutParams.WRAP_CONTENT)
                .viewText(R.id.contentsTextTv,msg)
                .viewText(R.id.operateTv,(memberType == 2) ? "我知道了" : "立即开通会员")
                .viewOnClickListener(R.id.operateTv, (View view, DismissController controller) -> {
                        // Type 2 only closes the dialog; any other value, including 0 from a
                        // missing JSON type, closes it and then opens the VIP dialog.
                        if (memberType == 2) {
                            MobAgentUtils.addAgent(context,"xqd_mine_concern_ceiling_member_know");
                            controller.dismissDialog();
                        }else{
                            MobAgentUtils.addAgent(context,"xqd_mine_concern_ceiling_nonmember_open");
                            controller.dismissDialog();
                            // This branch needs the context to be an AppCompatActivity, because it
                            // casts it to reach the support fragment manager.
                            new VipPayManager.Builder()
                                    .setDefaultPrivilegeIndex(18)
                                    .setPageFromName("关注人数上限")
                                    .setMainOpenMember(true)
                                    .setFragmentManager(((AppCompatActivity) context).getSupportFragmentManager())
                                    .showVipDialog();
                        }
                })
                .outsideTouchable(true)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

}
