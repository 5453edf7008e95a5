package com.eltaria.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.eltaria.Phone;
import com.eltaria.ktv.KTVRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

/** The KTV job from the start: a user opens a singing room from the square and is in it, on its first seat. */
@RunWith(RobolectricTestRunner.class)
public class KtvJobTest {

    @Test
    public void aRoomCreatedFromTheSquareOpensWithItsSeats() throws Exception {
        Phone phone = Phone.start();
        phone.server.store.user(1001).put("level", 3); // opening a room takes level 3
        phone.play(LiveJobTest.signIn("13900000001"), false);
        Shadows.shadowOf(phone.app).grantPermissions(Manifest.permission.RECORD_AUDIO); // allowed when asked
        phone.play("tap:tv_tab_name#2;tap:createRoomIv", false);
        // The room kinds are listed by name and description; 唱歌房 is chosen.
        ArrayList<View> kinds = new ArrayList<>();
        phone.dialog().getWindow().getDecorView().findViewsWithText(kinds, "唱歌房", View.FIND_VIEWS_WITH_TEXT);
        phone.tap(kinds.get(0));
        phone.settle();
        assertEquals(KTVRoomActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("春风的唱歌房"));
        assertEquals("春风", ((TextView) phone.find("nick_name", true)).getText().toString()); // the first seat
    }
}
