/*
 * Shows a sheet that slides up from the bottom with three entries: courses, albums and cancel.
 * Each entry dismisses the sheet when clicked. The course entry logs an event and opens a web
 * screen with a stored URL, or shows a toast when no URL is saved.
 */
package com.eltaria.mine.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.util.AppToast;

public class MineMoreDialog {
    public static void showMineMoreDialog(final Context context) {
        ADialog aDialog = ADialog.newBuilder()
                .with(context)
                .withWindowAnimations(R.style.anim_slide_bottom)
                .layoutId(R.layout.dialog_mine_more)
                .width(1.0F)
                .height(-2.0F)
                .outsideTouchable(true)
                .gravity(Gravity.BOTTOM)
                .viewOnClickDismissListener(R.id.userCourseTv, (view, anotherView) -> {

                    MobAgentUtils.addAgent(context, "xqd_mine_course");
                    // The URL is read from the common preferences, not the per-user ones; a
                    // missing or empty value is treated as having no course.
                    String xiaoeUrl = SpManager.getCommonInstance().getString("XIAOE_HOME_URL");
                    if (TextUtils.isEmpty(xiaoeUrl)) {
                        AppToast.makeToast(context, "您还没有课程");
                    } else {
                        // Passes the URL to the web screen under the extra key "Web".
                        ARouter.getInstance().build("/app/WebActivity").withString("Web", xiaoeUrl).navigation(context);
                    }
                })
                .viewOnClickDismissListener(R.id.userAlbumsTv, (view, anotherView) -> ARouter.getInstance().build("/gallery/AlbumModelActivity").navigation(context))
                .viewOnClickDismissListener(R.id.cancelTv, null)
                .create();
        aDialog.show();
    }
}
