package com.eltaria.grayrelease;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.R;
import com.eltaria.base.common.sp.SpManager;

/**
 * 灰度测试弹窗: tells a user who is in the gray (beta) test that this is a test version, once per
 * test, and offers to go back to the previous version through RollBackReasonActivity.
 */
public class GrayReleaseDialogUtil {

    private static final String KEY_SHOWN = "GRAY_TEST_DIALOG_SHOWN_";

    /**
     * Shows nothing when there is no gray test, the user is no longer in it (rolled back), or the
     * dialog was already shown for this test id.
     */
    public static void showGrayTestDialog(Context context, GreyTestInfoBean grayMsg) {
        if (context == null || grayMsg == null || grayMsg.getGreyType() != GrayReleaseUtil.GREY_TYPE_IN_TEST) {
            return;
        }
        if (SpManager.getCommonInstance().getBoolean(KEY_SHOWN + grayMsg.getId())) {
            return;
        }
        SpManager.getCommonInstance().putBoolean(KEY_SHOWN + grayMsg.getId(), true);
        FragDialog.newBuilder()
                .layoutId(R.layout.dialog_know)
                .viewText(R.id.titleTv, "体验新版本")
                .viewText(R.id.tvContent, "您正在体验星河谷的测试版本，如遇到问题或不喜欢新版本，可以反馈原因并回到老版本。")
                .viewText(R.id.tvConfirm, "知道了")
                .viewText(R.id.tvCancel, "回到老版本")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .viewOnClickListener(R.id.tvCancel, new OnClickListener() {
                    @Override
                    public void onClick(View v, DismissController controller) {
                        controller.dismissDialog();
                        ARouter.getInstance().build("/app/RollBackReasonActivity").navigation(context);
                    }
                })
                .with(context)
                .width(0.9f)
                .show();
    }
}
