package com.eltaria.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltaria.Phone;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.gallery.veltatix.ShootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 拍摄 on the publish page opens the shooting screen on the Meishe video SDK's engine (made at the app's start; the
 * stand-in SDK has no camera and shoots nothing): its light, beauty and effect controls answer, and its close goes
 * back to publishing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShootScreenTest {

    @Test
    public void captureOpensTheShootingScreenAndClosesBackToPublishing() throws Exception {
        Phone phone = Phone.start().play(AlbumCropTest.SIGN_IN + ";tap:publishIv;tap:captureFl", false);
        assertEquals(ShootActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("轻触拍照，长按摄像"));

        // The light pill widens to show its two choices; 开启 is then the chosen one.
        phone.play("tap:iv_light;tap:tv_light_open", false);
        assertTrue(phone.find("tv_light_open", true).isSelected());
        assertFalse(phone.find("tv_light_close", true).isSelected());

        // 美颜 slides up the beauty panel in place of the tip; its close brings the tip back.
        phone.play("tap:tv_skin_care", false);
        assertTrue(phone.text(), phone.text().contains("美化") && !phone.text().contains("轻触拍照"));
        phone.play("tap:iv_close#1", false);
        assertTrue(phone.text(), phone.text().contains("轻触拍照，长按摄像") && !phone.text().contains("美化"));

        phone.play("tap:tv_filter", false);
        assertTrue(phone.text(), phone.text().contains("道具"));
        phone.play("tap:iv_close#1;tap:iv_close", false);
        assertEquals(DiscoveryPublishActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("发布"));
    }
}
