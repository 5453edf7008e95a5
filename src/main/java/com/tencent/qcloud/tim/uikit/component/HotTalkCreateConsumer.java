/*
 * Handles the group's hot-talk list before a new talk is created. A null or empty result goes
 * straight to listener.onCreateNewTalk. Otherwise it shows a full-width dialog at the bottom of
 * the screen that back and outside touches cannot cancel, and HotTalkCreateViewFetcher fills it.
 * The button listeners reach this consumer's context, listener and chatInfo through their parent
 * fields.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.bean.HotTalkBean;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.ChatInfo;
import com.eltaria.net.consumer.JsonConsumer;

import java.util.List;

class HotTalkCreateConsumer extends JsonConsumer<HotTalkBean> {
    final HotTalkView.OnHotTalkListener listener;
    final Context context;
    final ChatInfo chatInfo;

    /**
     * Takes two contexts: the first goes to JsonConsumer, and the second is kept for the dialog,
     * the toasts and the events.
     */
    public HotTalkCreateConsumer(Context context, HotTalkView.OnHotTalkListener listener, Context context1, ChatInfo chatInfo) {
        super(context);
        this.listener = listener;
        this.context = context1;
        this.chatInfo = chatInfo;
    }

    @Override
    public void onSuccess(HotTalkBean data) throws Exception {
        List<HotTalkBean.Resultbean> result = data.result;

        if (result == null || result.size() == 0) {
            listener.onCreateNewTalk();
            return;
        }

        ADialog.newBuilder()
                .with(context)
                .backCancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_hot_talk_create)
                .width(1.f)
                .viewFetcher(new HotTalkCreateViewFetcher(this, data))
                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        MobAgentUtils.addAgent(context, "xqd_group_hotchat_create_close", new Pair("gid", chatInfo.getId()));
                    }
                })
                .gravity(Gravity.BOTTOM)
                .show();
    }
}
