package com.eltaria.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.Phone;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.AvatarChangeConfirmDialogFragment;
import com.eltaria.mine.activity.UserInfoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import kotlin.Unit;

/** A new avatar from the profile editor: the gallery lists the phone's photos, the picked one is cropped square, uploaded and made the avatar. */
@RunWith(RobolectricTestRunner.class)
public class AlbumCropTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText;dialog:ivClose;dialog:button2";

    @Test
    public void aPickedPhotoIsCroppedSquareAndBecomesTheAvatar() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN + ";tap:tv_tab_name#4;tap:editInfoIv;tap:headIV;dialog:uploadAlbumIv", false);
        assertTrue(phone.text(), phone.text().contains("已选择 0/1"));

        phone.play("tap:fl_select_state;tap:tvConfirm", false);
        assertEquals(UserInfoEditActivity.class, phone.top().getClass());
        assertEquals("上传真实头像", ((TextView) phone.find("avatarTipTv", true)).getText().toString());
        String avatar = phone.server.store.user(1001).getString("avatar");
        assertEquals(avatar, UserConfig.getInstance().getAvatar());
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(phone.server.store.file(avatar.substring(phone.server.baseUrl().length()))));
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
    }

    @Test
    public void avatarChangeSheetRecreatedWithoutItsChoicesCloses() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AvatarChangeConfirmDialogFragment.newInstance(1, "old.jpg", "new.jpg", () -> Unit.INSTANCE, () -> Unit.INSTANCE)
                .show(screen.get().getSupportFragmentManager(), "AvatarChangeConfirmDialog");
        ShadowLooper.idleMainLooper();
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("AvatarChangeConfirmDialog"));

        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("AvatarChangeConfirmDialog"));
    }
}
