package com.eltaria.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import update.UpdateAppDialog;

/**
 * From the start: a newer build the server forces pops up after sign-in with only 立即更新, which
 * back does not close, and confirming downloads its package.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void aForcedNewerVersionShowsItsTextAndConfirmingDownloadsThePackage() throws Exception {
        Phone phone = Phone.start();
        JSONObject version = phone.server.store.seedObject("appVersion");
        version.put("updateType", "1"); // the server forces this update
        phone.play(String.format(SignedIn.SIGN_IN, "13900000003") + ";dialog:ivClose;back", false);

        assertTrue(phone.dialog() instanceof UpdateAppDialog);
        assertTrue(phone.text().contains(version.getString("updateTitle")));
        assertTrue(phone.text().contains(version.getString("updateContent")));
        assertFalse(phone.text().contains("暂不更新"));

        phone.play("dialog:button1", false);
        assertTrue(phone.text().contains("下载完成"));
        File apk = new File(new File(phone.app.getCacheDir(), "update"), "update.apk");
        assertArrayEquals(phone.server.store.file(version.getString("url")), Files.readAllBytes(apk.toPath()));
    }
}
