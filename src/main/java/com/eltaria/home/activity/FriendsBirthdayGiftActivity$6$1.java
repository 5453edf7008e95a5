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
class FriendsBirthdayGiftActivity$6$1 implements View.OnClickListener {
    final /* synthetic */ FriendsBirthdayGiftActivity$6 this$1;
    final /* synthetic */ DismissController val$dismissController;

    FriendsBirthdayGiftActivity$6$1(FriendsBirthdayGiftActivity$6 outer, DismissController dismissController) {
        this.this$1 = outer;
        this.val$dismissController = dismissController;
    }

    @Override
    public void onClick(View view) {
        final FriendsBirthdayGiftActivity activity = this.this$1.this$0;
        if (activity.userAdapter.getSelectList().isEmpty()) {
            AppToast.showCustomText1(activity.mContext, "请选择好友");
            return;
        }
        MobAgentUtils.addAgent(activity.mContext, "xqd_hybirthday_sgtgift_click");
        UserPointsUtil.fetchUserPoints(activity.mContext, false, new JsonConsumer<Long>(activity.mContext) {
            @Override
            public void onSuccess(Long remainBean) throws Exception {
                super.onSuccess(remainBean);
                activity.sendGift(FriendsBirthdayGiftActivity$6$1.this.this$1.val$text, remainBean);
            }
        });
        this.val$dismissController.dismissDialog();
    }
}
