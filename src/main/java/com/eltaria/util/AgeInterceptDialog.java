/*
 * Shows two warning dialogs that stop a user by age or birthday and cannot be dismissed by back,
 * outside touch or cancel. Both render their message as HTML built by interceptAgeText.
 * showAgeInterceptDialog also records an analytics event chosen by the sex text.
 * showBirthdayInterceptDialog hands the confirm tap back to the caller through
 * OnSkipBirthdayListener.
 */
package com.eltaria.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;

public class AgeInterceptDialog {
    /**
     * Builds HTML for Html.fromHtml: a fixed lead sentence in dark grey, then part1 in red, then
     * part2 in dark grey, so the first argument is always the highlighted piece.
     */
    private static String interceptAgeText(String part1, String part2) {
        String strResult = "<font color='#1E1E1E' size='18px'>闲趣岛是新中年社交平台，</font>" +
                "<font color='#FF5F55' size='18x'>" + part1 + "</font>" +
                "<font color='#1E1E1E' size='18px'>" + part2 + "</font>";
        return strResult;
    }

    @SuppressLint("SetTextI18n")
    public static void showAgeInterceptDialog(Context context, String sex, boolean isInterceptAge) {
        // Events fire only for an age intercept. Here sex must be non-null because contains is
        // called on it, and any text without the female marker counts as male.
        if (isInterceptAge) {
            if (sex.contains("女性")) {
                MobAgentUtils.addAgent(context, "xqd_new_choice_age_notice_female");
            } else {
                MobAgentUtils.addAgent(context, " xqd_new_choice_age_notice_male");
            }
        }

        // Cancel, outside touch and the back key are all disabled, so the confirm button is the
        // only way out.
        ADialog.newBuilder()
                .with(context)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_know_base)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewFetcher((view, baseDialog) -> {
                    TextView contentView = view.findViewById(R.id.tvContent);
                    // The sex text is highlighted, followed by the "may not suit" ending for an
                    // age intercept or the "cannot withdraw" ending otherwise.
                    contentView.setText(Html.fromHtml(interceptAgeText(sex, isInterceptAge ? "可能不太适合闲趣岛哦" : "不可提现哦")));
                }).viewOnClickDismissListener(R.id.tvConfirm, null)
                .width(0.8f)
                .show();

    }


    /**
     * Shows the birthday in red with the "may not suit" ending. The close button only dismisses,
     * while confirm dismisses and then calls the listener when one is given.
     */
    public static void showBirthdayInterceptDialog(Context context, String birthday, OnSkipBirthdayListener onSkipBirthdayListener) {

        ADialog.newBuilder()
                .with(context)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_login_birthday_error)
                .viewFetcher((view, baseDialog) -> {
                    TextView contentView = view.findViewById(R.id.tvContent);
                    contentView.setText(Html.fromHtml(interceptAgeText(birthday, "可能不太适合闲趣岛哦")));
                }).viewOnClickDismissListener(R.id.closeTv, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View baseDialog, View v) {
                        if (onSkipBirthdayListener != null) {
                            onSkipBirthdayListener.onSkipBirthdayCallback();
                        }

                    }
                })
                .width(0.8f)
                .show();

    }

    public interface OnSkipBirthdayListener {
        void onSkipBirthdayCallback();
    }
}
