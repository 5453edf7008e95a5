package com.eltaria.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.home.MainActivity;
import com.eltaria.login.ui.LoginPhoneActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** A new user signs in by phone and SMS code and goes through the sign-up steps (with an avatar from the gallery) to the main tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpTest {

    private static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13800002222;tap:btn_confirm;";

    private static File photo;

    /** The phone's gallery (MediaStore): one photo. */
    public static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.getPath().contains("images")) {
                return cursor;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.MediaColumns._ID: row[i] = 1; break;
                    case MediaStore.MediaColumns.DATA: row[i] = photo.getPath(); break;
                    case MediaStore.MediaColumns.SIZE: row[i] = photo.length(); break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = photo.getName(); break;
                    case MediaStore.MediaColumns.MIME_TYPE: row[i] = "image/jpeg"; break;
                    case MediaStore.MediaColumns.WIDTH: case MediaStore.MediaColumns.HEIGHT: row[i] = 300; break;
                    case MediaStore.MediaColumns.DATE_ADDED: case MediaStore.MediaColumns.DATE_MODIFIED: row[i] = 1700000000L; break;
                    case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                    default: row[i] = 0;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void newUserSignsUpWithAnAvatarAndReachesTheMainTabs() throws Exception {
        Phone phone = Phone.start();
        photo = new File(phone.app.getExternalFilesDir(null), "DCIM/me.jpg");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, Color.rgb((x * y) % 256, x % 256, y % 256));
            }
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        Shadows.shadowOf(phone.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        phone.play(SIGN_IN + "sms:codeEditText;tap:genderWomanIv;tap:submitGenderTv;type:yearOneET=6;type:yearTwoET=2;tap:confirmBtn;"
                + "tap:titleTv;tap:nextTv;tap:uploadTv;dialog:photoRl;tap:fl_select_state;tap:tvConfirm;"
                + "tap:interestLl;tap:nameTV#1;tap:confirmBtn", false);

        assertTrue(phone.top() instanceof MainActivity);
        JSONObject user = phone.server.store.row("users", "phone", "13800002222");
        assertEquals(2, user.getIntValue("gender"));
        assertEquals("1962", user.getString("birthday"));
        assertEquals(1, user.getIntValue("aim"));
        assertEquals("温柔", user.getJSONArray("characters").getString(0));
        assertEquals(user.getString("uid"), V2TIMManager.getInstance().getLoginUser());
        // The avatar is the uploaded picture, served back where the app loads it from.
        String avatar = user.getString("avatar");
        assertTrue(avatar, avatar.startsWith(phone.server.baseUrl() + "/media/user/u" + user.getString("uid") + "/images/"));
        byte[] kept = phone.server.store.file(avatar.substring(phone.server.baseUrl().length()));
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(kept, in.readAllBytes());
        }

        // Back from the main tabs leaves the app: no sign-in screen is left under it.
        phone.play("back", false);
        Activity top = phone.top();
        assertFalse(String.valueOf(top), top != null && top.getClass().getName().startsWith("com.eltaria.login"));
    }

    @Test
    public void aWrongCodeShowsCodeFailed() throws Exception {
        Phone phone = Phone.start();
        phone.play(SIGN_IN, false);
        View codeFailed = phone.top().findViewById(R.id.codeFailedTV);
        assertEquals(View.INVISIBLE, codeFailed.getVisibility());
        String wrong = phone.server.store.lastSms().equals("0000") ? "1111" : "0000";
        phone.play("type:codeEditText=" + wrong, false);
        assertTrue(phone.top() instanceof LoginPhoneActivity);
        assertEquals(View.VISIBLE, codeFailed.getVisibility());
    }
}
