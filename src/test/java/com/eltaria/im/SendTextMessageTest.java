package com.eltaria.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltaria.ChatInfoBuilder;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A text message built by MessageInfoUtil and sent through C2CChatManagerKit reaches the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class SendTextMessageTest {

    private final List<String> results = new ArrayList<>();
    private final IUIKitCallBack callBack = new IUIKitCallBack() {
        @Override
        public void onSuccess(Object data) {
            results.add("ok");
        }

        @Override
        public void onError(String module, int errCode, String errMsg) {
            results.add("error");
        }
    };

    @After
    public void tearDown() {
        C2CChatManagerKit.getInstance().destroyChat();
        TUIKit.logout(null);
        ShadowLooper.idleMainLooper();
    }

    private static void signIn() {
        TUIKit.login("100", "sig", null);
        ShadowLooper.idleMainLooper();
    }

    private static ConversationInfo row(String conversationId) {
        for (ConversationInfo info : ConversationManagerKit.getInstance().getConversations()) {
            if (conversationId.equals(info.getConversationId())) return info;
        }
        return null;
    }

    @Test
    public void sentTextBecomesTheLastMessageOfItsConversation() {
        signIn();
        MessageInfo message = MessageInfoUtil.buildTextMessage("hello Carol");
        C2CChatManagerKit.sendMessage(message, "300", "Carol", callBack);
        ShadowLooper.idleMainLooper();

        assertEquals("[ok]", results.toString());
        assertEquals(MessageInfo.MSG_STATUS_SEND_SUCCESS, message.getStatus());
        ConversationInfo row = row(V2TIMConversation.CONVERSATION_C2C_PREFIX + "300");
        assertEquals("300", row.getId());
        assertEquals(MessageInfo.MSG_TYPE_TEXT, row.getLastMessage().getMsgType());
        assertEquals("hello Carol", row.getLastMessage().getExtra());
    }

    @Test
    public void failedSendInOpenChatIsRetriedInPlace() {
        C2CChatManagerKit kit = C2CChatManagerKit.getInstance();
        kit.setCurrentChatInfo(new ChatInfoBuilder().setId("400").setChatName("Dan").setChatType(1).build());
        MessageInfo message = MessageInfoUtil.buildTextMessage("are you there");

        kit.sendMessage(message, false, callBack); // the IM service is not signed in yet
        ShadowLooper.idleMainLooper();
        assertEquals(MessageInfo.MSG_STATUS_SEND_FAIL, message.getStatus());
        assertTrue(ConversationManagerKit.getInstance().getConversations().isEmpty());

        signIn();
        kit.sendMessage(message, true, callBack);
        ShadowLooper.idleMainLooper();
        assertEquals("[error, ok]", results.toString());
        assertEquals(1, kit.getMessages().size());
        assertEquals(MessageInfo.MSG_STATUS_SEND_SUCCESS, kit.getMessages().get(0).getStatus());
        assertEquals("are you there", row(V2TIMConversation.CONVERSATION_C2C_PREFIX + "400").getLastMessage().getExtra());
    }
}
