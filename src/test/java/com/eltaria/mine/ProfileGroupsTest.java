package com.eltaria.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eltaria.Phone;
import com.eltaria.mine.v6100.UserInfoDetailV6100Activity;
import com.eltaria.net.NetContants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

/** A profile opened from 附近 shows its user's 生肖 (属龙 for 1964) and the groups the user is in (他的群组); opened with the phone's network lost, it leaves no loading dialog over the screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileGroupsTest {

    private static final String[] HOSTS = {NetContants.KEY_APP_BASE_URL, NetContants.KEY_COMMUNITY_URL, NetContants.KEY_SHOW_BASE_URL};

    @Test
    public void aProfileShowsItsUsersGroups() throws Exception {
        Phone phone = Phone.start().play(String.format(SignedIn.SIGN_IN, "13900000001") + ";dialog:ivClose;dialog:button2;text:附近;text:老张", false);
        assertEquals(UserInfoDetailV6100Activity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("属龙") && phone.text().contains("他的群组") && phone.text().contains("钓友之家"));
    }

    @Test
    public void aProfileOpenedWithoutNetworkLeavesNoLoadingDialog() throws Exception {
        Phone phone = Phone.start().play(String.format(SignedIn.SIGN_IN, "13900000001") + ";dialog:ivClose", false);
        phone.play((phone.dialog() == null ? "" : "dialog:button2;") + "text:附近", false);
        // The phone loses its network: the app's hosts no longer answer (a port nothing listens on).
        String[] kept = new String[HOSTS.length];
        String lost;
        try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            lost = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + gone.getLocalPort();
        }
        for (int i = 0; i < HOSTS.length; i++) {
            kept[i] = System.setProperty(HOSTS[i], lost);
        }
        try {
            phone.play("text:老张", false);
            assertEquals(UserInfoDetailV6100Activity.class, phone.top().getClass());
            assertNull(phone.dialog());
        } finally {
            for (int i = 0; i < HOSTS.length; i++) {
                System.setProperty(HOSTS[i], kept[i]);
            }
        }
    }
}
