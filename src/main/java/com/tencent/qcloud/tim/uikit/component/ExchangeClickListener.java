/*
 * Handles the dialog's exchange button: it logs an event, shows a progress dialog and requests a
 * fresh hot-talk list for the group. The two consumers below both cancel that progress dialog; the
 * success one also refills the adapter that this dialog shares.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.util.Pair;
import android.view.View;

import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.net.http.base.ProgressDialog;

class ExchangeClickListener implements View.OnClickListener {
    final HotTalkCreateViewFetcher parent;
    final HotTalkView.HotTalkAdapter adapter;

    public ExchangeClickListener(HotTalkCreateViewFetcher parent, HotTalkView.HotTalkAdapter adapter) {
        this.parent = parent;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MobAgentUtils.addAgent(parent.parent.context, "xqd_group_hotchat_create_change", new Pair("gid", parent.parent.chatInfo.getId()));
        ProgressDialog.show(parent.parent.context, false, "请等待...");
        // Both consumers receive this listener, so they can reach the shared adapter and the
        // context through the parent chain.
        HotTalkView.fetchGroupHotTalkList(parent.parent.chatInfo.getId(), 1).subscribe(
                new ExchangeSuccessConsumer(ExchangeClickListener.this, parent.parent.context),
                new ExchangeErrorConsumer(ExchangeClickListener.this, parent.parent.context)
        );
    }
}
