package com.eltaria.live;

import static com.eltaria.live.LiveJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An anchor going live from the start (a class of its own: one sign-in per JVM). */
@RunWith(RobolectricTestRunner.class)
public class LiveStartJobTest {

    @Test
    public void anAnchorsStartedRoomShowsInTheSquare() throws Exception {
        Phone phone = Phone.start();
        phone.play(signIn("13900000005"), false); // 美食王姐, an anchor the platform approved, with no face picture
        phone.play("tap:tv_tab_name#2;tap:createLiveRoomIv;dialog:liveNowTv", false);
        assertEquals(LiveRoomAnchorActivity.class, phone.top().getClass());
        assertFalse(ShadowToast.showedToast("网络异常")); // the beauty and makeup lists load
        // The cover: a photo from the gallery, cropped and uploaded.
        phone.play("tap:liveCoverFl;tap:fl_select_state;tap:tvConfirm", false);
        // Starting asks for the room's interest first: 唱歌, confirmed (the dialog's own tvConfirm, the first: the
        // generated row layout holds one of its own in each of the three rows).
        // Then the groups she is in, to be told of the live: all of them, confirmed.
        phone.play("tap:liveStartFl;text:唱歌;dialog:tvConfirm;dialog:tvConfirm", false);
        JSONObject live = phone.server.store.row("lives", "uid", 1005);
        assertEquals(3, live.getIntValue("liveStatus"));
        assertTrue(live.getString("coverPic"), live.getString("coverPic").contains("/u1005/images/"));

        // Opened again (signed in still), the app lists the room in the square: 唱歌, live, 美食王姐.
        Phone again = Phone.start();
        again.play("tap:tv_tab_name#2", false);
        assertTrue(again.text(), again.text().contains("唱歌 | 直播 | 美食王姐"));
    }
}
