package com.eltaria.live;

import static com.eltaria.live.LiveJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A live room's controls beyond the gift, from the start: a guest's mic seat, and a decoration given to the anchor. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomControlsTest {

    @Test
    public void aGuestClosesHerMicLeavesHerSeatAndGivesTheAnchorADecoration() throws Exception {
        Phone phone = Phone.start();
        // 美食王姐 sits on a seat of 月季花开's room (the seed's) and has the 100 gold a user starts with.
        phone.play(signIn("13900000005") + ";tap:tv_tab_name#2;tap:liveCoverIv#1", false);
        assertEquals(LiveRoomAudienceActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("美食王姐 | 嘉宾"));
        JSONObject live = phone.server.store.row("lives", "id", 301);

        // Her seat's mic closed, then the seat left (确定结束): the room's seats no longer hold her, and entered again
        // from the square the room shows no guest.
        phone.play("tap:micIv#1", false);
        assertEquals(1, live.getJSONObject("micStates").getJSONObject("1005").getIntValue("is_close"));
        phone.play("tap:timerTv;dialog:tvConfirm", false);
        assertTrue(live.getJSONArray("micList").isEmpty());
        phone.play("back;tap:liveCoverIv#1", false);
        assertFalse(phone.text(), phone.text().contains("嘉宾"));

        // 装扮商城 lists the shop's cover frames; the first (60 gold for 7 days) goes to the anchor.
        phone.play("tap:llLiveMore;text:装扮商城", false);
        assertTrue(phone.text(), phone.text().contains("星光封面框 | 60金币/7天 | 送给主播 | 金色王冠框 | 1314金币/30天 | 送给主播"));
        phone.play("tap:btnTv#0", false);
        assertEquals("送出成功", phone.lastToast());
        assertEquals(40, phone.server.store.user(1005).getIntValue("gold"));
        assertNotNull(owned(phone, 1003, 601));

        // The second (1314 gold) is more than she has left: the page says so and offers a recharge; nothing is given.
        phone.play("tap:btnTv#1", false);
        assertEquals("金币不足，充值金币后才能赠送装扮哦~", phone.lastToast());
        assertEquals(40, phone.server.store.user(1005).getIntValue("gold"));
        assertNull(owned(phone, 1003, 602));
    }

    private static JSONObject owned(Phone phone, int uid, int decorationId) {
        for (JSONObject row : phone.server.store.rows("decorations", "uid", uid)) {
            if (row.getIntValue("id") == decorationId) {
                return row;
            }
        }
        return null;
    }
}
