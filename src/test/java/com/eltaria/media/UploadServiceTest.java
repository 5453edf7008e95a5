package com.eltaria.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.cyteno.media.scan.parser.MediaScanner;
import com.eltaria.Phone;
import com.eltaria.bean.AlbumFile;
import com.eltaria.common.service.UploadService;
import com.eltaria.controller.UploadStartController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/** A photo picked from the phone's pictures goes to the upload service, which uploads it; the server keeps it and serves it back. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText";

    @Test
    public void uploadServiceUploadsAPickedPhoto() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN, false);
        List<AlbumFile> pictures = new MediaScanner(phone.app).scanImages();
        File photo = phone.photos.get(0);

        UploadStartController.startUpload(phone.app, pictures.get(0));
        Intent started = Shadows.shadowOf(phone.app).getNextStartedService();
        assertEquals(UploadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 20 && phone.server.store.rows("files", "uid", 1001).isEmpty(); i++) {
            phone.settle();
        }

        JSONObject file = phone.server.store.rows("files", "uid", 1001).get(0);
        assertEquals("jpg", file.getString("extension"));
        assertEquals(String.valueOf(pictures.get(0).getWidth()), file.getString("width"));
        try (java.io.InputStream in = new URL(file.getString("baseUrl")).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }
}
