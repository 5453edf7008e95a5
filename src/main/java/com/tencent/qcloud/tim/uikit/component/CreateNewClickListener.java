/*
 * Handles the dialog's create-new button: it logs an event tagged with the group id, dismisses the
 * dialog, and then tells the hot-talk listener to start a new talk. The context, chat info and
 * listener come from the parent consumer.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.util.Pair;
import android.view.View;

import com.cyteno.dialog.base.DismissController;
import com.eltaria.base.common.MobAgentUtils;

class CreateNewClickListener implements View.OnClickListener {
    final HotTalkCreateViewFetcher parent;
    final DismissController dismissController;

    public CreateNewClickListener(HotTalkCreateViewFetcher parent, DismissController dismissController) {
        this.parent = parent;
        this.dismissController = dismissController;
    }

    @Override
    public void onClick(View v) {
        MobAgentUtils.addAgent(parent.parent.context, "xqd_group_hotchat_create_new", new Pair("gid", parent.parent.chatInfo.getId()));
        dismissController.dismissDialog();
        parent.parent.listener.onCreateNewTalk();
    }
}
