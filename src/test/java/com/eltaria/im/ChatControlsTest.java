package com.eltaria.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.island.IslandDetailActivity;
import com.eltaria.tim.CurrentIntimacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat screens' own controls from the start: the intimacy page that a gift's new level opens, with
 * its level privileges (one used and read back on reopening, one not reached refused), and a group
 * owner's member control (a member muted, who then can't send to the group).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatControlsTest {

    @Test
    public void afterAGiftLevelOnesBackgroundIsUsedAndReadBackOnReopeningAndALevelNotReachedIsRefused() throws Exception {
        // 春风 puts up an avatar (chatting needs one), opens 老张's profile from 附近 and gives him a 鲜花束 (66 gold) in their chat.
        Phone phone = MessageCentreTest.signIn().play("tap:tv_tab_name#4;tap:editInfoIv;tap:headIV;dialog:uploadAlbumIv;tap:fl_select_state;tap:tvConfirm;back"
                + ";tap:tv_tab_name#0;text:附近;text:老张;tap:chatLl;dialog:ll;dialog:ll;dialog:ll;back"
                + ";tap:send_gift_btn;tap:giftImage#2;tap:giftGiveIv", false);
        assertTrue(phone.text(), phone.text().contains("你们的亲密度升到了1级") && phone.text().contains("查看亲密度"));

        // The card's button opens the page at level 1: 66 of the 100 that level 2 takes; level 1 reached, the rest not.
        phone.play("tap:btnTv", false);
        assertEquals(CurrentIntimacyActivity.class, phone.top().getClass());
        assertEquals(1, phone.top().getIntent().getIntExtra("level", 0));
        assertTrue(phone.text(), phone.text().contains("差34亲密度升级") && phone.text().contains("或送34金币礼物")
                && phone.text().contains("使用背景") && phone.text().contains("未获得"));
        // Its gift grid counts the 鲜花束 given today against the three a day.
        assertTrue(phone.text(), phone.text().contains("(1/3) | 鲜花束 | 66 | 去赠送"));

        phone.play("tap:stateTv#0", false);
        assertEquals("背景使用成功", phone.lastToast());
        assertTrue(phone.text(), phone.text().contains("取消使用"));

        // Level 2's bubble: the pair has not reached it.
        phone.play("tap:stateTv#1", false);
        assertEquals("亲密度达到2级才能使用气泡", phone.lastToast());

        // Reopened from the card, level 1's background still reads as in use; 送礼 opens the gift panel.
        phone.play("back;tap:btnTv", false);
        assertEquals(CurrentIntimacyActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("取消使用") && !phone.text().contains("使用背景"));
        phone.play("tap:sendGiftTv", false);
        assertNotNull(phone.dialog());
        assertTrue(phone.text(), phone.text().contains("鲜花束"));
    }

    @Test
    public void groupOwnerMutesAMemberWhoThenCannotSend() throws Exception {
        // 春风 owns 北京合唱团 (2001); she finds its member 月季花开 (1003) under 群友 and mutes her for 3 days.
        Phone phone = MessageCentreTest.signIn().play("tap:tv_tab_name#1;text:北京合唱团;back;back"
                + ";text:群友(2);type:searchET=月季;tap:searchTV;tap:tvMore", false);
        assertTrue(phone.text(), phone.text().contains("月季花开") && phone.text().contains("禁止发言") && phone.text().contains("设为副群主"));
        phone.play("dialog:llNoSpeaking;dialog:rb3Day;dialog:tvConfirm", false);
        assertEquals("禁言成功,对方不能说话不能领红包", phone.lastToast());
        JSONObject mutes = phone.server.store.row("groups", "gid", "2001").getJSONObject("mutes");
        assertTrue(mutes.toJSONString(), mutes.getLongValue("1003") > System.currentTimeMillis() / 1000 + 2 * 86400);

        // She signs out; 月季花开 signs in, opens the group chat and says something: refused.
        phone.play("back;tap:tv_tab_name#4;tap:mineTopSetIv;tap:settingsCl;tap:confirmBtn;dialog:confirmTV;"
                + MessageCentreTest.SIGN_IN.replace("dialog:tvConfirm;", "").replace("13900000001", "13900000003")
                + ";tap:tv_tab_name#1;text:北京合唱团;back;back;tap:voice_input_switch;type:chat_message_input=大家好;tap:send_btn", false);
        assertEquals(IslandDetailActivity.class, phone.top().getClass());
        assertEquals("你已被禁言，暂时无法发言", phone.lastToast());
    }
}
