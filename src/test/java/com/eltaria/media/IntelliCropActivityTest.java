package com.eltaria.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.gallery.ui.IntelliCropActivity;

import app.media.query.ImageMediaHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;

/** The photo-crop screen opened without a file scans the phone's media store and reopens on the newest photo. */
@RunWith(RobolectricTestRunner.class)
public class IntelliCropActivityTest {

    /** The phone's image table, answering the app's own selection, arguments and sort order through SQLite. */
    public static class PhoneImages extends ContentProvider {
        static SQLiteDatabase db;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String sort) {
            return db.query("images", columns, selection, args, null, null, sort);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PhoneImages.db = SQLiteDatabase.create(null);
        // typed as in the platform's media database, so numeric arguments compare as numbers
        List<String> text = Arrays.asList(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DESCRIPTION,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        StringBuilder table = new StringBuilder("CREATE TABLE images (");
        for (String column : ImageMediaHelper.IMAGE_COLUMNS) {
            table.append(column).append(text.contains(column) ? " TEXT," : " INTEGER,");
        }
        table.setCharAt(table.length() - 1, ')');
        PhoneImages.db.execSQL(table.toString());
        Robolectric.setupContentProvider(PhoneImages.class, MediaStore.AUTHORITY);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        APPConfigs.getInstance().setAppStatus(APPConfigs.APP_STATUS_NORMAL); // as the splash leaves it
    }

    @After
    public void tearDown() {
        PhoneImages.db.close();
    }

    private static void image(int id, String path, long size, String mime, long dateAdded) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media._ID, id);
        row.put(MediaStore.Images.Media.DATA, path);
        row.put(MediaStore.Images.Media.SIZE, size);
        row.put(MediaStore.Images.Media.MIME_TYPE, mime);
        row.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        row.put(MediaStore.Images.Media.DATE_TAKEN, 0);
        PhoneImages.db.insert("images", null, row);
    }

    private Activity openWithoutFile() {
        Activity screen = Robolectric.buildActivity(IntelliCropActivity.class,
                new Intent(app, IntelliCropActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void reopensOnNewestPhotoSkippingTinyFilesAndGifs() {
        image(1, "/sdcard/DCIM/Camera/old.png", 50_000, "image/png", 1_000);
        image(2, "/sdcard/DCIM/Camera/new.JPG", 90_000, "image/jpeg", 2_000);
        image(3, "/sdcard/DCIM/Camera/tiny.jpg", 100, "image/jpeg", 3_000);
        image(4, "/sdcard/Download/anim.gif", 90_000, "image/gif", 4_000);

        openWithoutFile();

        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(IntelliCropActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/Camera/new.JPG", next.getStringExtra("src_file"));
    }

    @Test
    public void closesWhenThePhoneHasNoPhotos() {
        Activity screen = openWithoutFile();
        assertTrue(screen.isFinishing());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
