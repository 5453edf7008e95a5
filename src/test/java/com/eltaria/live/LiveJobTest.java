package com.eltaria.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live job from the start: watching a seed room and giving its anchor a gift (an anchor going live: LiveStartJobTest). */
@RunWith(RobolectricTestRunner.class)
public class LiveJobTest {

    static String signIn(String phone) {
        return "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=" + phone + ";tap:btn_confirm;sms:codeEditText;dialog:ivClose;dialog:button2";
    }

    @Test
    public void aSeedRoomOpensFromTheSquareWithItsSeatsAndShowsTheGiftGiven() throws Exception {
        Phone phone = Phone.start();
        phone.play(signIn("13900000001"), false);
        // The square (广场) lists the rooms that are on by their anchors, newest first: 山水之间's, then 月季花开's.
        phone.play("tap:tv_tab_name#2", false);
        assertTrue(phone.text(), phone.text().contains("山水之间 | 1 | 跳舞 | 直播 | 月季花开"));
        phone.play("tap:liveCoverIv#1", false);
        assertEquals(LiveRoomAudienceActivity.class, phone.top().getClass());
        String room = phone.text();
        assertTrue(room, room.contains("月季花开") && room.contains("美食王姐") && room.contains("广场舞教学"));

        // A gift for the anchor (the first of the two on the seats): 鲜花束, 66 gold.
        phone.play("tap:llLiveGift;tap:liveUserAvatarIv#0;tap:giftImage#2;tap:giftGiveIv", false);
        assertTrue(phone.text(), phone.text().contains("送给月季花开1个鲜花束"));
        JSONObject record = phone.server.store.row("giftRecords", "sourceId", "301");
        assertEquals(1003, record.getIntValue("toUid"));
    }
}
