/*
 * Handles the dialog's launch button: it logs an event with the group id and then, if a talk is
 * selected in the shared adapter, passes its id to HotTalkView.updateGroupHotTalk along with the
 * dismiss controller.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.util.Pair;
import android.view.View;

import com.cyteno.dialog.base.DismissController;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.util.AppToast;

class LaunchClickListener implements View.OnClickListener {
    final HotTalkCreateViewFetcher parent;
    final HotTalkView.HotTalkAdapter adapter;
    final DismissController dismissController;

    public LaunchClickListener(HotTalkCreateViewFetcher parent, HotTalkView.HotTalkAdapter adapter, DismissController dismissController) {
        this.parent = parent;
        this.adapter = adapter;
        this.dismissController = dismissController;
    }

    @Override
    public void onClick(View v) {
        MobAgentUtils.addAgent(parent.parent.context, "xqd_group_hotchat_create_launch", new Pair("gid", parent.parent.chatInfo.getId()));
        // The event above is logged even with no selection; in that case a toast asks the user to
        // choose a topic first, and the dialog stays open.
        if (adapter.getSelectBean() == null) {
            AppToast.showCustomText1(parent.parent.context, "请先选择一个话题");
            return;
        }

        HotTalkView.updateGroupHotTalk(
                parent.parent.context, parent.parent.chatInfo, adapter.getSelectBean().id, dismissController
        );
    }
}
