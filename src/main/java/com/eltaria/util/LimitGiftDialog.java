/*
 * Shows two centred informational dialogs about limited-edition gifts through one shared instance.
 * The activity dialog logs an exposure event, names the item kind in its text and offers a cancel
 * button plus a button that logs a second event and opens an H5 activity page. The finish dialog
 * has only a cancel button.
 */
package com.eltaria.util;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.NetContants;

public class LimitGiftDialog {

    /**
     * Created on the first getInstance call and reused afterwards; the class holds no other state.
     */
    private static LimitGiftDialog instance;

    public static LimitGiftDialog getInstance() {
        if (instance == null) {
            instance = new LimitGiftDialog();
        }
        return instance;
    }

    /**
     * activityType is inserted into the message, pageName tags both analytics events, and the page
     * URL carries the user's home-page ad status as openStatus.
     */
    public void showActivityLimitGiftDialog(final Context mContext, String activityType, final String pageName) {
        MobAgentUtils.addAgent(mContext, "xqd_gift_active_notice_exposure", new Pair<>("pagename", pageName));
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_limit_gift_activity)
                .viewText(R.id.contentTv, String.format("此%s为活动限定，参与活动即可获得限定礼物，赠送时更显珍贵。", activityType))
                .viewOnClickDismissListener(R.id.cancelLl, null)
                .viewOnClickDismissListener(R.id.checkActivityLl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view1) {
                        MobAgentUtils.addAgent(mContext, "xqd_gift_active_notice_checkactive", new Pair<>("pagename", pageName));
                        ActivityConTroller.toPage(mContext,
                                NetContants.getH5URL() +
                                        "/common/feedAdvertisement?openStatus=" + UserConfig.getInstance().getHomePageAdStatus());
                    }
                })
                .width(0.8f)
                .height(-2f)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * A fixed dialog with only a cancel button; unlike the activity dialog it logs nothing and
     * passes -1f instead of -2f as its height.
     */
    public void showLimitGiftFinishDialog(final Context context) {
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_limit_gift_finish)
                .viewOnClickDismissListener(R.id.cancelLl, null)
                .width(0.8f)
                .height(-1f)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }
}
