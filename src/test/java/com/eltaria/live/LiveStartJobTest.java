package com.eltaria.live;

import static com.eltaria.live.LiveJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** An anchor going live from the start (a class of its own: one sign-in per JVM). */
@RunWith(RobolectricTestRunner.class)
public class LiveStartJobTest {

    @Test
    public void anAnchorsStartedRoomShowsInTheSquare() throws Exception {
        Phone phone = Phone.start();
        phone.server.store.user(1005).put("avatar", "/files/avatar/1005.png"); // the room's cover is her face picture
        phone.play(signIn("13900000005"), false); // 美食王姐, an anchor the platform approved
        Shadows.shadowOf(phone.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE); // allowed when asked
        phone.play("tap:tv_tab_name#2;tap:createLiveRoomIv;dialog:liveNowTv", false);
        assertEquals(LiveRoomAnchorActivity.class, phone.top().getClass());
        // Starting asks for the room's interest first: 唱歌, confirmed (the dialog's own tvConfirm, the first: the
        // generated row layout holds one of its own in each of the three rows).
        // Then the groups she is in, to be told of the live: all of them, confirmed.
        phone.play("tap:liveStartFl;text:唱歌;dialog:tvConfirm;dialog:tvConfirm", false);
        JSONObject live = phone.server.store.row("lives", "uid", 1005);
        assertEquals(3, live.getIntValue("liveStatus"));

        // Opened again (signed in still), the app lists the room in the square: 唱歌, live, 美食王姐.
        Phone again = Phone.start();
        again.play("tap:tv_tab_name#2", false);
        assertTrue(again.text(), again.text().contains("唱歌 | 直播 | 美食王姐"));
    }
}
