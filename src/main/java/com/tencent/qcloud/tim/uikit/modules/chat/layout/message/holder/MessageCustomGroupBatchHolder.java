/*
 * Renders a welcome prompt for a batch of new group members, with no bubble behind it. Each bind
 * parses the custom payload into an envelope and a MessageGroupBatchWelcome, then shows the
 * nickname and description. It also wires the welcome label so that a tap sends a randomly chosen
 * welcome text to the current group chat through GroupChatManagerKit. After a successful send the
 * adapter is refreshed. The welcome lines live in a static array shared by all instances.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGroupBatchWelcome;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.util.FontUtil;

import java.util.Random;

public class MessageCustomGroupBatchHolder extends MessageContentHolder {
    private TextView tvContent;
    private TextView tvWelcome;

    public MessageCustomGroupBatchHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_group_batch;
    }

    @Override
    public void initVariableViews() {
        tvContent = rootView.findViewById(R.id.tvContent);
        tvWelcome = rootView.findViewById(R.id.tvWelcome);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        String customStr = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom message = gson.fromJson(customStr, MessageCustom.class);
            final MessageGroupBatchWelcome messageGroupBatchWelcomeBean = gson.fromJson(message.content, MessageGroupBatchWelcome.class);

            tvContent.setTextSize(FontUtil.getFontSize(6));
            // Nickname and description are joined directly, with no separator between them.
            tvContent.setText(messageGroupBatchWelcomeBean.getNickname()
                    + messageGroupBatchWelcomeBean.getDesc());
            tvWelcome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The line index comes from nextInt over the array length, so with eight
                    // entries it is 0 to 7. Only index 0 contains the placeholder, so the replace
                    // leaves the other seven unchanged. For example, index 0 yields the first line
                    // with the current chat name inserted.
                    MobAgentUtils.addAgent(itemView.getContext(), "xqd_groupchat_citygroup_welcome");
                    // Send a random welcome line, with "xxxx" replaced by the group name
                    GroupChatManagerKit.getInstance().sendMessage(
                            MessageInfoUtil.buildTextMessage(randomStrs[new Random().nextInt(randomStrs.length)]
                                            .replace("xxxx", GroupChatManagerKit.getInstance().getCurrentChatInfo().getChatName())),
                            false,
                            new IUIKitCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    // On success every row from 0 to the item count is refreshed
                                    // so the sent message shows; send errors are ignored.
                                    mAdapter.notifyDataSourceChanged(0, mAdapter.getItemCount());
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {

                                }
                            });
                }
            });
        } catch (Exception e) {
            // A parse failure leaves the labels and listener as they were from the previous bind.
            e.printStackTrace();
        }
    }

    @Override
    public boolean showBuble() {
        return false;
    }

    public final static String[] randomStrs = new String[]{
            "欢迎来到\"xxxx\",来了就是朋友快请坐!",
            "欢迎你们的加入,怎么群又壮大啦!",
            "同城缘同省情,项目就是缘分!",
            "今天是个好日子,咱们群又添几位帅哥美女!",
            "家人们快出来,迎接咱们群新成员!",
            "等了这么久,又有几位兄弟姐妹进群啦!热烈欢迎!",
            "欢迎欢迎,新群友自我介绍下,说不定能遇到你的老乡。",
            "热烈欢迎新群友,在这里,我们可以叙乡情,聊乡音!"
    };
}
