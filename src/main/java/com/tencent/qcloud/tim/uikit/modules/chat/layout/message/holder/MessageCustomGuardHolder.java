/*
 * Renders a guard notice row with content, a time label and an action button, all read from the
 * message's custom payload, which is decoded in two steps into a MessageGuard. Tapping the button
 * logs an analytics event and then opens a page chosen by the notice's page path.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGuard;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.NetContants;
import com.eltaria.util.AppToast;

public class MessageCustomGuardHolder extends MessageBaseHolder {
    private TextView tvButton;
    private TextView tvContent;
    private TextView tvDateMessage;

    public MessageCustomGuardHolder(View itemView) {
        super(itemView);
        tvButton = rootView.findViewById(R.id.tvButton);
        tvContent = rootView.findViewById(R.id.tvContent);
        tvDateMessage = rootView.findViewById(R.id.tvDateMessage);
    }

    @Override
    public void layoutViews(MessageInfo msg, final int position) {
        // The bytes are decoded with the platform default charset, and this line sits outside the
        // try, so a failure here is not caught by the handler below.
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
            // The outer object's content field is itself a JSON string, so it is parsed a second
            // time into the guard fields.
            final MessageGuard messageGuard = gson.fromJson(messageCustom.content, MessageGuard.class);
            tvContent.setText(messageGuard.getContent());
            tvButton.setText(messageGuard.getButtonMsg());
            tvDateMessage.setText(messageGuard.getNow_time());
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(itemView.getContext(), "xqd_listnotice_carenotice_go",
                            new Pair<String, String>("uid", UserConfig.getInstance().getUid()),
                            new Pair<String, String>("noticesort", !TextUtils.isEmpty(messageGuard.getPagePath()) && messageGuard.getPagePath().startsWith("xqd://zonefilter") ? "装饰头像" : "立即前往")
                    );
                    if (TextUtils.isEmpty(messageGuard.getPagePath())) {
                        AppToast.showCustomText1(itemView.getContext(), "消息参数配置有误");
                        return;
                    }
                    if ("xqd://user/guard".equals(messageGuard.getPagePath())) {//守护详情界面
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("Web", NetContants.getH5URL() + "/common/guardList?lookUid=" + messageGuard.getPageId())
                                .navigation(itemView.getContext());
                    } else if (messageGuard.getPagePath().startsWith("xqd://zonefilter")) {//佩戴装饰头像界面
                        ARouter.getInstance().build("/app/ObtainPersonalityDressActivity").withInt("jumpTab", messageGuard.getPageId()).navigation(itemView.getContext());
                    }
                }
            });
        } catch (Exception e) {
            // A parse failure is only printed, so views not yet set in this bind keep their
            // earlier text.
            e.printStackTrace();
        }
    }

}
