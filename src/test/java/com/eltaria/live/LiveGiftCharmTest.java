package com.eltaria.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.eltaria.Phone;
import com.eltaria.charm.NewCharmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The receiving side of a live gift: the anchor's charm rises, and her charm page lists the gift. */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftCharmTest {

    @Test
    public void twoFlowerBunchesLiftTheAnchorToCharmLevelOneAndShowInHerCharmRecord() throws Exception {
        Phone phone = Phone.start();
        // 春风, on her own phone, gives 月季花开 two 鲜花束 (66 charm each) in her room 301.
        phone.server.store.user(1001).put("gold", 500);
        HttpURLConnection send = (HttpURLConnection) new URL(phone.server.baseUrl() + "/api/v1/gift/send").openConnection();
        send.setRequestMethod("POST");
        send.setDoOutput(true);
        send.setRequestProperty("Token", phone.server.store.issueToken(1001));
        send.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream body = send.getOutputStream()) {
            body.write("uid=1003&giftId=3&number=2&source=3&sourceId=301".getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(send.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":200"));

        // 月季花开 signs in: 132 charm is level 1 (100 to 500) on her mine tab; her charm page lists the gift.
        phone.play(LiveJobTest.signIn("13900000003") + ";tap:tv_tab_name#4", false);
        assertEquals("Lv1", ((TextView) phone.find("charmLevelTv", true)).getText().toString());
        phone.play("tap:charmCl", false);
        assertEquals(NewCharmActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("魅力值：132") && phone.text().contains("春风") && phone.text().contains("鲜花束 X2"));
    }
}
