package com.eltaria.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

import com.cyteno.media.scan.parser.ImageParser;

/** The phone's media store of pictures (the platform's image table, queried through SQLite) with photos the user took. */
public class PhonePhotos extends ContentProvider {
    static SQLiteDatabase db;

    /** Sets up an empty picture store on the phone. */
    public static void install() {
        db = SQLiteDatabase.create(null);
        StringBuilder table = new StringBuilder("CREATE TABLE images (");
        for (String column : ImageParser.IMAGES) {
            boolean text = column.equals(MediaStore.Images.Media.DATA) || column.equals(MediaStore.Images.Media.DISPLAY_NAME)
                    || column.equals(MediaStore.Images.Media.TITLE) || column.equals(MediaStore.Images.Media.MIME_TYPE)
                    || column.equals(MediaStore.Images.Media.DESCRIPTION) || column.equals(MediaStore.Images.Media.BUCKET_ID)
                    || column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            table.append(column).append(text ? " TEXT," : " INTEGER,");
        }
        table.setCharAt(table.length() - 1, ')');
        db.execSQL(table.toString());
        Robolectric.setupContentProvider(PhonePhotos.class, MediaStore.AUTHORITY);
    }

    /** Takes a photo of w x h pixels into dir and adds it to the media store; returns its file. */
    public static File take(File dir, int id, int w, int h) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                image.setRGB(x, y, ((x * 7 + y) % 256) << 16 | ((y * 13) % 256) << 8 | (x * y) % 256);
            }
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + id + ".jpg");
        javax.imageio.ImageIO.write(image, "jpg", file);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media._ID, id);
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.SIZE, file.length());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.Images.Media.WIDTH, w);
        row.put(MediaStore.Images.Media.HEIGHT, h);
        row.put(MediaStore.Images.Media.DATE_ADDED, 1_700_000_000L + id);
        row.put(MediaStore.Images.Media.DATE_MODIFIED, 1_700_000_000L + id);
        row.put(MediaStore.Images.Media.BUCKET_ID, "camera");
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        db.insert("images", null, row);
        return file;
    }

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String sort) {
        return db.query("images", columns, selection, args, null, null, sort);
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
