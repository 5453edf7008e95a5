package com.eltaria.island.util;

import android.content.Context;
import android.view.View;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 加群意向弹窗: a new member picks why they joined the group (the aim), which is sent with
 * upJoinGroupAim; picking one is the way to the new member red packet. The listener is called
 * when the dialog closes, whether an aim was picked or not.
 */
public class JoinGroupIntentionDialog {

    public static final JoinGroupIntentionDialog instance = new JoinGroupIntentionDialog();

    public static JoinGroupIntentionDialog getInstance() {
        return instance;
    }

    public void showPacketReceiveTipDialog(Context context, String gid, OnDialogCloseListener onDialogCloseListener) {
        ADialog.newBuilder()
                .with(context)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_join_group_intention)
                .width(0.8f)
                .viewText(R.id.aimMakeFriendsTv, "交朋友")
                .viewText(R.id.aimChatTv, "聊天")
                .viewText(R.id.aimActivityTv, "参加活动")
                .viewOnClickDismissListener(R.id.aimMakeFriendsTv, new AimClickListener(context, gid, 1))
                .viewOnClickDismissListener(R.id.aimChatTv, new AimClickListener(context, gid, 2))
                .viewOnClickDismissListener(R.id.aimActivityTv, new AimClickListener(context, gid, 3))
                .viewOnClickDismissListener(R.id.closeIv, null)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dialog) {
                        if (onDialogCloseListener != null) {
                            onDialogCloseListener.onDialogClose();
                        }
                    }
                })
                .show();
    }

    /**
     * Sends the aim for the group; the dialog closes at once, not waiting for the answer.
     */
    private static class AimClickListener implements OnClickDismissListener {
        private final Context context;
        private final String gid;
        private final int aim;

        AimClickListener(Context context, String gid, int aim) {
            this.context = context;
            this.gid = gid;
            this.aim = aim;
        }

        @Override
        public void onClick(View v, View dialog) {
            RetrofitManager.getRetrofit().create(IIslandApi.class)
                    .upJoinGroupAim(gid, aim)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(context) {
                    }, new ThrowableConsumer(context) {
                    });
        }
    }

    public interface OnDialogCloseListener {
        void onDialogClose();
    }
}
