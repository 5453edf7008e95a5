package com.eltaria.live;

import static com.eltaria.live.LiveJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The anchor's own room once live, from the start: its buttons, and 更多's decoration shop (a class of its own: one sign-in per JVM). */
@RunWith(RobolectricTestRunner.class)
public class LiveAnchorRoomTest {

    @Test
    public void theAnchorBuysAndWearsACoverFrameFromMore() throws Exception {
        Phone phone = Phone.start();
        // 美食王姐 goes live as LiveStartJobTest does, then taps away the first-entry PK guide.
        phone.play(signIn("13900000005") + ";tap:tv_tab_name#2;tap:createLiveRoomIv;dialog:liveNowTv"
                + ";tap:liveCoverFl;tap:fl_select_state;tap:tvConfirm;tap:liveStartFl;text:唱歌;dialog:tvConfirm;dialog:tvConfirm;screen", false);
        assertEquals(LiveRoomAnchorActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("暂停 | PK | 连麦 | 玩法 | 装扮 | 礼物 | 更多"));
        int gold = phone.server.store.user(1005).getIntValue("gold");

        // 更多 › 装扮商城: the first cover frame (60 gold for 7 days) bought, then worn at once (立即装扮).
        phone.play("tap:liveTopViewMoreIv;text:装扮商城;tap:btnTv#0;dialog:tvConfirm", false);
        assertEquals("装扮成功", phone.lastToast());
        assertEquals(gold - 60, phone.server.store.user(1005).getIntValue("gold"));
        JSONObject frame = null;
        for (JSONObject row : phone.server.store.rows("decorations", "uid", 1005)) {
            if (row.getIntValue("id") == 601) {
                frame = row;
            }
        }
        assertEquals(1, frame.getIntValue("is_use"));

        // 我的装扮 shows it worn: its button takes it off (取消装扮).
        phone.play("text:我的装扮", false);
        assertTrue(phone.text(), phone.text().contains("星光封面框 | 6天23小时后到期 | 取消装扮"));
    }
}
