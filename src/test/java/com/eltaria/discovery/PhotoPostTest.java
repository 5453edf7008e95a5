package com.eltaria.discovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.fragment.DiscoveryNewestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;

/** A photo post published from the home tab's publish button: the photo from the gallery is uploaded and shows in 社区/最新. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPostTest {

    static final String TEXT = "湖边的晚霞真美";

    @Test
    public void photoPostShowsInNewestWithItsPicture() throws Exception {
        Phone phone = Phone.start();
        // The user lets the app read the phone's storage, whose gallery has photos.
        Shadows.shadowOf(phone.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        phone.play(PublishedPostTest.SIGN_IN + ";tap:publishIv;tap:gallerySelectFl;tap:fl_select_state;tap:tv_confirm;type:publishInput=" + TEXT + ";tap:uploadTv", false);
        JSONObject work = phone.server.store.row("works", "content", TEXT);
        assertNotNull(work);

        phone.play("text:最新", false);
        FragmentManager home = ((FragmentActivity) phone.top()).getSupportFragmentManager();
        DiscoveryDynamicEntity post = PublishedPostTest.first(PublishedPostTest.find(home, DiscoveryNewestFragment.class));
        assertEquals(TEXT, post.getContent());
        assertEquals(1, post.getPics().size());
        // The picture's address is the stand-in's, and it serves the photo as the app sent it
        // (compressed and watermarked, in parts): the bytes kept, a picture of the photo's size.
        String url = post.getPics().get(0).getBaseUrl();
        assertTrue(url, url.startsWith(phone.server.baseUrl() + "/media/user/u1001/images/"));
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(phone.server.store.file(url.substring(phone.server.baseUrl().length())), served);
        Bitmap picture = BitmapFactory.decodeByteArray(served, 0, served.length);
        assertEquals("400x300", picture.getWidth() + "x" + picture.getHeight());
    }
}
