package com.eltaria.utlis;

import android.app.Activity;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Dialogs shown when the user leaves the app from the main screen. Each offers one last thing to
 * do; choosing to leave finishes the screen.
 */
public class BackAppDialogUtil {

    /** Leaving while today's free flowers are unsent: offer to send them all with one tap. */
    public static void showFlowerOneKeyDialog(final Activity activity, int count) {
        MobAgentUtils.addAgent(activity, "xqd_quit_flower_onekey_show");
        ADialog.newBuilder()
                .with(activity)
                .layoutId(R.layout.dialog_cancel_confirm)
                .width(0.8f)
                .viewText(R.id.titleTv, "你还有" + count + "朵鲜花未送出")
                .viewText(R.id.tvContent, "鲜花当日有效，一键送给好友吧")
                .viewText(R.id.tvCancel, "退出")
                .viewText(R.id.tvConfirm, "一键送花")
                .viewOnClickDismissListener(R.id.tvCancel, (dialogView, view) -> activity.finish())
                .viewOnClickDismissListener(R.id.tvConfirm, (dialogView, view) -> sendFlowerOneKey(activity))
                .create().show();
    }

    /** Leaving the app: remind that new messages wait for a reply, and let the user leave or stay. */
    public static void showNewMsgFlowerDialog(final Activity activity) {
        ADialog.newBuilder()
                .with(activity)
                .layoutId(R.layout.dialog_cancel_confirm)
                .width(0.8f)
                .viewText(R.id.titleTv, "确定要退出吗？")
                .viewText(R.id.tvContent, "有新朋友在等你回复，送朵小花打个招呼吧")
                .viewText(R.id.tvCancel, "退出")
                .viewText(R.id.tvConfirm, "再看看")
                .viewOnClickDismissListener(R.id.tvCancel, (dialogView, view) -> activity.finish())
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .create().show();
    }

    private static void sendFlowerOneKey(final Activity activity) {
        RetrofitManager.getRetrofit().create(IMainApi.class).sendFlowerOneKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(activity) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        int num = new JSONObject(msg).optInt("surplusNum");
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", Math.max(num, 0));
                        AppToast.showShortText(activity, "送花成功");
                    }
                }, new ThrowableConsumer(activity) {
                });
    }
}
