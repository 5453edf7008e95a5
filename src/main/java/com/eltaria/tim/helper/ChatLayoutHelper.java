/*
 * Customizes a TUIKit chat screen. customizeChatLayout registers a draw listener for custom
 * messages and turns off the file-sending action. CustomInputFragment supplies an input panel with
 * two buttons. The draw listener returns early for any message whose element type is not custom.
 * Each button shows a toast, then looks up the hosting chat layout and goes further only when that
 * layout is non-null.
 */
package com.eltaria.tim.helper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.tim.R;

public class ChatLayoutHelper {
    private static final String TAG = ChatLayoutHelper.class.getSimpleName();

    private Context mContext;

    public ChatLayoutHelper(Context context) {
        mContext = context;
    }

    /**
     * A new CustomMessageDraw is created on each call and set on that chat layout's message
     * layout.
     */
    public void customizeChatLayout(ChatLayout chatLayout) {
        //设置自定义的消息渲染时的回调
        chatLayout.getMessageLayout().setOnCustomMessageDrawListener(new CustomMessageDraw());
        //禁用发送文件功能
        chatLayout.getInputLayout().disableSendFileAction(true);
    }

    /**
     * 消息自定义渲染处理
     */
    public class CustomMessageDraw implements IOnCustomMessageDrawListener {

        @Override
        public void onDraw(ICustomMessageViewGroup customViewGroup, MessageInfo messageInfo) {
            // Only custom-element messages get past this check; text, image and other built-in
            // types return at once.
            if (messageInfo.getTimMessage().getElemType() != V2TIMElem.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            messageInfo.getTimMessage().getCustomElem();
        }
    }

    /**
     * 自定义输入面板
     */
    public static class CustomInputFragment extends BaseInputFragment {

        /**
         * Inflates with attachToRoot false, because a Fragment must return its view unattached and
         * the framework adds it to the container.
         */
        @Nullable
        @Override
        public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                                 final Bundle savedInstanceState) {
            View inputView = inflater.inflate(R.layout.test_chat_input_custom_fragment, container, false);
            Button sendBtn1 = inputView.findViewById(R.id.test_send_message_btn1);
            sendBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.toastShortMessage("自定义的按钮1");
                    // getChatLayout may be null, and the check skips the remaining work in that
                    // case; the second button follows the same rule.
                    ChatLayout chatLayout = getChatLayout();
                    if (chatLayout != null) {
                        Gson gson = new Gson();
                    }

                }
            });
            Button sendBtn2 = inputView.findViewById(R.id.test_send_message_btn2);
            sendBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.toastShortMessage("自定义的按钮2");
                    ChatLayout chatLayout = getChatLayout();
                    if (chatLayout != null) {
                        Gson gson = new Gson();
                    }

                }
            });
            return inputView;
        }
    }

}
