package com.eltaria.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 群主转让: 春风 offers 北京合唱团 (2001) to its member 月季花开 (1003) from 群友's 转让群组 and signs out;
 * 月季花开 signs in, takes the offer from its card in the group chat, and the group is hers: she heads 群友 as
 * the owner and may hand it on herself, and the group's profile sheet lets her edit it. The card's offer,
 * taken once, is refused when she takes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupOwnerTransferTest {

    @Test
    public void aMemberTakesTheOfferedGroupAndBecomesItsOwnerOnce() throws Exception {
        Phone phone = Phone.start().play(GroupJobsTest.SIGN_IN.replace(";dialog:button2", ""), false);
        if (phone.dialog() != null) {
            phone.play("dialog:button2", false); // the newer version, offered once a process
        }
        phone.play("tap:tv_tab_name#1;text:北京合唱团;back;back;text:群友(2);tap:tvGiveGroup", false);
        assertTrue(phone.text(), phone.text().contains("您将转让本群群主给月季花开"));
        phone.play("dialog:tvSure", false);
        assertEquals("您已提交转让,等待对方是否接受", phone.lastToast());
        JSONObject group = phone.server.store.row("groups", "gid", "2001");
        assertEquals("1001", group.getString("ownerUid"));

        // She signs out; 月季花开 signs in and opens the group chat, where the offer's card waits for her.
        phone.play("back;tap:tv_tab_name#4;tap:mineTopSetIv;tap:settingsCl;tap:confirmBtn;dialog:confirmTV;"
                + GroupJobsTest.SIGN_IN.replace("dialog:tvConfirm;", "").replace("13900000001", "13900000003").replace(";dialog:button2", "")
                + ";tap:tv_tab_name#1;text:北京合唱团;back;back", false);
        assertTrue(phone.text(), phone.text().contains("邀请您成为[北京合唱团]的新群主"));
        phone.play("tap:handleTransferTv", false);
        assertTrue(phone.text(), phone.text().contains("群主\"春风\"将\"北京合唱团\"的群主身份转让给您"));
        phone.play("dialog:tvConfirm", false);
        assertEquals("您已接受群主之位,请尽心尽责管理好群哦", phone.lastToast());
        assertEquals("1003", group.getString("ownerUid"));

        // 群友: she is the owner now, so 春风's row offers her 转让群组; the profile sheet offers 编辑.
        phone.play("text:群友(2)", false);
        assertTrue(phone.text(), phone.text().contains("转让群组"));
        phone.play("tap:tvTitle", false);
        assertEquals(View.VISIBLE, phone.dialog().findViewById(R.id.tvEdit).getVisibility());

        // Back in the chat the card offers the group again; taking a handled offer is refused.
        phone.play("back;back;text:北京合唱团;back;tap:handleTransferTv;dialog:tvConfirm", false);
        assertEquals("你已接受过该群主转让", phone.lastToast());
        assertEquals("1003", group.getString("ownerUid"));
    }
}
