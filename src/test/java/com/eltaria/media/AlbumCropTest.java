package com.eltaria.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.cyteno.media.GalleryUtil;
import com.cyteno.media.crop.CropActivity;
import com.cyteno.media.scan.ui.GalleryActivity;
import com.eltaria.Phone;
import com.eltaria.bean.AlbumFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A picture asked for with cropping (as the avatar and cover pickers ask): the gallery lists the phone's photos, the picked one is cropped square and handed back. */
@RunWith(RobolectricTestRunner.class)
public class AlbumCropTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText;dialog:ivClose;dialog:button2";

    @Test
    public void pickedPhotoIsCroppedAndHandedBack() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN + ";tap:tv_tab_name#4;tap:mineTopSetIv;tap:waterRecordCl", false);
        Shadows.shadowOf(phone.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<AlbumFile> picked = new ArrayList<>();
        GalleryUtil.startGalleryForImage(phone.top(), "头像选择", true, 0, picked::addAll);
        phone.settle();
        assertEquals(GalleryActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("已选择 0/1"));

        phone.play("tap:fl_select_state", false);
        assertEquals(CropActivity.class, phone.top().getClass());
        phone.play("tap:tvConfirm", false);

        assertEquals(1, picked.size());
        File cropped = new File(picked.get(0).getPath());
        assertTrue(cropped.length() > 0);
        assertEquals(picked.get(0).getWidth(), picked.get(0).getHeight());
    }
}
