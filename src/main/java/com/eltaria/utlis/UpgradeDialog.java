package com.eltaria.utlis;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.grade.bean.ScoreTaskEntity;

/**
 * Congratulates the user on reaching a new level and shows the gold reward that came with it.
 */
public class UpgradeDialog {

    public static void showUpgradeDialog(Context context, ScoreTaskEntity.ToastBean toastBean) {
        if (toastBean == null) {
            return;
        }
        ADialog.ABuilder builder = ADialog.newBuilder().with(context).layoutId(R.layout.dialog_task_exp_upgrade)
                .viewFetcher((view, dismissController) -> {
                    TextView taskDescTv = view.findViewById(R.id.taskDescTv);
                    String level = TextUtils.isEmpty(toastBean.getNewLevelName()) ? "Lv" + toastBean.getNewLevel() : toastBean.getNewLevelName();
                    String text = "恭喜升级到" + level;
                    if (toastBean.getCoins() > 0) {
                        text += "<br/>奖励<font color='#FFE077'>" + toastBean.getCoins() + " 金币</font>";
                    }
                    taskDescTv.setText(Html.fromHtml(text));
                })
                .viewOnClickDismissListener(R.id.ivClose, null)
                .viewOnClickDismissListener(R.id.doneFl, null)
                .outsideTouchable(false);
        builder.gravity(Gravity.CENTER).create().show();
    }
}
