package com.eltaria.home.activity;

import android.view.View;

import com.cyteno.dialog.base.DismissController;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.UserPointsUtil;

/**
 * The send button of the birthday gift dialog: with at least one friend selected, the balance is
 * fetched and the gift is sent with the dialog's text; the dialog closes right away.
 */
class FriendsBirthdayGiftSendListener implements View.OnClickListener {
    final FriendsBirthdayGiftDialogBinder binder;
    final DismissController dismissController;

    FriendsBirthdayGiftSendListener(FriendsBirthdayGiftDialogBinder binder, DismissController dismissController) {
        this.binder = binder;
        this.dismissController = dismissController;
    }

    @Override
    public void onClick(View view) {
        final FriendsBirthdayGiftActivity activity = this.binder.activity;
        if (activity.userAdapter.getSelectList().isEmpty()) {
            AppToast.showCustomText1(activity.mContext, "请选择好友");
            return;
        }
        MobAgentUtils.addAgent(activity.mContext, "xqd_hybirthday_sgtgift_click");
        UserPointsUtil.fetchUserPoints(activity.mContext, false, new JsonConsumer<Long>(activity.mContext) {
            @Override
            public void onSuccess(Long remainBean) throws Exception {
                super.onSuccess(remainBean);
                activity.sendGift(FriendsBirthdayGiftSendListener.this.binder.text, remainBean);
            }
        });
        this.dismissController.dismissDialog();
    }
}
