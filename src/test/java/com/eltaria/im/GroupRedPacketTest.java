package com.eltaria.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.tim.BonusCreateActivity;
import com.eltaria.tim.BonusFetchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A red packet in a group's chat: one member sends it from the chat's more panel, another opens its card. */
@RunWith(RobolectricTestRunner.class)
public class GroupRedPacketTest {

    @Test
    public void redPacketSentInTheGroupChatIsOpenedByAnotherMember() throws Exception {
        Phone phone = Phone.start();
        // 老张 (1002) has joined 北京合唱团 (2001), whose owner is 春风 (1001); each starts with 100 gold.
        phone.server.store.row("groups", "gid", "2001").getJSONArray("members").add(1002);
        phone.play(MessageCentreTest.SIGN_IN + ";dialog:button2;tap:tv_tab_name#1;text:北京合唱团;back;back;tap:more_btn;text:Bonus", false);
        assertEquals(BonusCreateActivity.class, phone.top().getClass());

        // No amount given: the page says so and sends nothing.
        phone.play("type:etCount=2;tap:tvSend", false);
        assertEquals("红包金额必须是正整数哦", phone.lastToast());
        assertNull(phone.server.store.row("groupBonuses", "gid", "2001"));

        // 10 gold in 2 packets: the card shows in the chat under her name, the gold leaves her balance.
        phone.play("type:etTotal=10;type:etWishes=合唱团的红包;tap:tvSend", false);
        assertTrue(phone.text(), phone.text().contains("合唱团的红包") && phone.text().contains("拼手气红包"));
        assertEquals("春风", ((TextView) phone.find("user_name_tv", true)).getText().toString());
        assertEquals(90, phone.server.store.user(1001).getIntValue("gold"));

        // 春风 signs out; 老张 signs in (his singing room's notice put away), opens the group and taps the card.
        phone.play("back;tap:tv_tab_name#4;tap:mineTopSetIv;tap:settingsCl;tap:confirmBtn;dialog:confirmTV;"
                + MessageCentreTest.SIGN_IN.replace("dialog:tvConfirm;", "").replace("13900000001", "13900000002")
                + ";back;tap:tv_tab_name#1;text:北京合唱团;back;back;text:合唱团的红包", false);
        assertEquals(BonusFetchActivity.class, phone.top().getClass());
        JSONObject share = phone.server.store.row("groupBonuses", "gid", "2001").getJSONArray("takers").getJSONObject(0);
        assertEquals(1002, share.getIntValue("uid"));
        int amount = share.getIntValue("amount");
        assertTrue(phone.text(), phone.text().contains("已领取1/2个，共" + amount + "/10金币") && phone.text().contains(amount + "金币"));
        assertEquals(100 + amount, phone.server.store.user(1002).getIntValue("gold"));
        assertEquals(90, phone.server.store.user(1001).getIntValue("gold"));
    }

    @Test
    public void aRedPacketThatCannotBePostedLeavesThePageUsable() throws Exception {
        // 春风 mutes 月季花开 (1003) in 北京合唱团 (2001) from 群友; 月季花开 signs in and sends 10 gold in 2 packets from its chat.
        Phone phone = MessageCentreTest.signIn();
        int members = phone.server.store.row("groups", "gid", "2001").getJSONArray("members").size();
        phone.play("tap:tv_tab_name#1;text:北京合唱团;back;back;text:群友(" + members + ");type:searchET=月季;tap:searchTV"
                + ";tap:tvMore;dialog:llNoSpeaking;dialog:rb3Day;dialog:tvConfirm;back;tap:tv_tab_name#4;tap:mineTopSetIv;tap:settingsCl"
                + ";tap:confirmBtn;dialog:confirmTV;" + MessageCentreTest.SIGN_IN.replace("dialog:tvConfirm;", "").replace("13900000001", "13900000003")
                + ";tap:tv_tab_name#1;text:北京合唱团;back;back;tap:more_btn;text:Bonus;type:etCount=2;type:etTotal=10;tap:tvSend", false);
        // The card can't be posted (she is muted): the page says so and is left to her, no loading dialog over it.
        assertEquals(BonusCreateActivity.class, phone.top().getClass());
        assertEquals("发送失败", phone.lastToast());
        assertNull(phone.dialog());
    }
}
