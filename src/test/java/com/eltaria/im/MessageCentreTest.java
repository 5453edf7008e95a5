package com.eltaria.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltaria.Phone;
import com.eltaria.chatAssistant.ChatAssistantSettingActivity;
import com.eltaria.mine.activity.SettingRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message centre's screens from the start: the chat assistant's settings, the likes and comments lists, the intimacy page. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    static final String SIGN_IN = ChatJobTest.SIGN_IN + ";dialog:ivClose;dialog:button2";

    @Test
    public void chatAssistantEnabledWithAGreetingIsReadBack() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN + ";tap:tv_tab_name#4;tap:mineTopSetIv;tap:settingsCl;tap:mineChatAssistantLL", false);
        assertEquals(ChatAssistantSettingActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("每日发送不超过3条") && phone.text().contains("升级会员可提升至10条/天")
                && phone.text().contains("看了你的资料，想和你交个朋友"));

        // Enabling with no greeting chosen is refused before any call.
        phone.play("tap:openTv", false);
        assertEquals("请选择问候语", phone.lastToast());
        assertTrue(phone.text(), phone.text().contains("启用小助手"));

        phone.play("text:你好，很高兴认识你！;tap:openTv", false);
        assertEquals(SettingRootActivity.class, phone.top().getClass());
        assertEquals("小助手已开启", phone.lastToast());

        phone.play("tap:mineChatAssistantLL", false);
        assertTrue(phone.text(), phone.text().contains("关闭小助手"));
        assertEquals("你好，很高兴认识你！", phone.server.store.user(1001).getJSONObject("assistant").getString("message"));
    }
}
