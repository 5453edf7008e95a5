package com.eltaria.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltaria.Phone;
import com.eltaria.ktv.manager.KTVRoomManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Who may end the song being sung: in room 401, 月季花开 (on her seat, her own phone) orders 甜蜜蜜, the room's song when
 * 老张 enters. A status for an order that isn't the current song is refused, and so is one from 美食王姐, who neither
 * sings it nor owns the room; 老张, the owner, skips it and the room has no song.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvSongStatusTest {

    @Test
    public void onlyTheSingerOrTheOwnerEndsTheCurrentSong() throws Exception {
        Phone phone = Phone.start();
        assertTrue(post(phone, 1003, "/api/v2/song/my-song-add", "ktv_id=401&songsId=s2002&channel=1").contains("\"code\":200"));
        phone.play(LiveJobTest.signIn("13900000002").replace("dialog:button2", "dialog:tvConfirm"), false);
        String id = KTVRoomManager.getInstance().getRoomInfo().getSongInfo().getId();
        assertEquals("甜蜜蜜", KTVRoomManager.getInstance().getRoomInfo().getSongInfo().getSongName());

        KTVRoomManager.getInstance().setPlaySongState(phone.top(), id + "0", 2, null);
        phone.settle();
        assertEquals("这首歌已经不在演唱了", phone.lastToast());
        assertTrue(post(phone, 1005, "/api/v2/song/up-song-status", "ktv_id=401&status=3&id=" + id).contains("只有演唱者或房主可以切歌"));

        KTVRoomManager.getInstance().setPlaySongState(phone.top(), id, 3, null);
        phone.settle();
        assertEquals(3, phone.server.store.row("songOrders", "id", id).getIntValue("status"));
    }

    /** A call from another user's phone. */
    private static String post(Phone phone, int uid, String path, String body) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL(phone.server.baseUrl() + path).openConnection();
        call.setRequestMethod("POST");
        call.setDoOutput(true);
        call.setRequestProperty("Token", phone.server.store.issueToken(uid));
        call.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = call.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
