/*
 * Converts MediaStore video rows into AlbumFile objects and looks up a single video by id or by
 * file path. VIDEOS fixes the column order that getVideoFrom reads by index, so any cursor passed
 * to it must be queried with that projection. getVideoMediaFile uses that projection and returns
 * only the first matching row, or null when there is none or the query fails.
 */
package com.cyteno.media.scan.parser;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.eltaria.bean.AlbumFile;

public class VideoParser {

    /**
     * Order matters: getVideoFrom reads indices 0–7, 12–14, 16–17 and 18 by position. Inserting or
     * moving a column before index 18 shifts what those reads return.
     */
    public final static String[] VIDEOS = new String[]{
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.DESCRIPTION,
            MediaStore.Video.Media.IS_PRIVATE,
            MediaStore.Video.Media.LATITUDE,
            MediaStore.Video.Media.LONGITUDE,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.MINI_THUMB_MAGIC,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.BOOKMARK,
            MediaStore.Video.Media.ARTIST,
            MediaStore.Video.Media.ALBUM,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.LANGUAGE,
            MediaStore.Video.Media.TAGS
    };

    public static AlbumFile getMediaFileById(Context context, String id) {
        // A null or empty id returns null without querying; the path lookup has no such guard and
        // queries with whatever path it gets.
        if (TextUtils.isEmpty(id))
            return null;

        return getVideoMediaFile(context, MediaStore.Video.Media._ID + "=?", new String[]{id});
    }

    public static AlbumFile getMediaFileByPath(Context context, String path) {
        return getVideoMediaFile(context, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
    }

    public static AlbumFile getVideoFrom(Cursor cursor) {
        final int videoId = cursor.getInt(0);
        final String filePath = cursor.getString(1);
        final long fileSize = cursor.getLong(2);
        final String name = cursor.getString(3);
        final String title = cursor.getString(4);
        final long modifiedDate = cursor.getLong(6);
        final long createDate = cursor.getLong(5);
        final String mimeType = cursor.getString(7);
        final double lat = cursor.getDouble(12);
        final double lng = cursor.getDouble(13);
        final long taken = cursor.getLong(14);
        final String bucketId = cursor.getString(16);
        final String bucketName = cursor.getString(17);
        // DURATION is in milliseconds; integer division truncates to whole seconds, so 61,500 ms
        // becomes 61.
        final int time = (int) (cursor.getLong(18) / 1000);

        AlbumFile file = new AlbumFile(2);
        file.setId(videoId);
        file.setPath(filePath);
        file.setSize(fileSize);
        file.setDisplayName(name);
        file.setTitle(title);
        file.setMimeType(mimeType);
        file.setLatitude(lat);
        file.setLongitude(lng);
        // DATE_ADDED and DATE_MODIFIED are in seconds, so both are scaled to milliseconds and the
        // earlier is kept. For example, added 1,700,000,100 and modified 1,700,000,000 give
        // 1,700,000,000,000, which matches the MIN ordering MediaScanner sorts by.
        file.setDateCreate(Math.min(createDate * 1000L, modifiedDate * 1000L));
        file.setBucketId(bucketId);
        file.setBucketDisplayName(bucketName);
        file.setDuration(time);
        return file;
    }

    public static AlbumFile getVideoMediaFile(Context context, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // No sort order is given, so when several rows match, the provider's order decides
            // which one is returned.
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEOS, selection, selectionArgs, null);
            Log.d("recordVideoBack", "getVideoMediaFile " + cursor.getCount());
            if (cursor.moveToNext()) {
                AlbumFile file = getVideoFrom(cursor);
                return file;
            } else {
                return null;
            }
        } catch (Exception e) {
            // A null cursor makes getCount throw and ends up here too; every failure is logged and
            // reported as null.
            Log.d("recordVideoBack", "getVideoMediaFile " + e);
            e.printStackTrace();
            return null;
        } finally {
            // Runs after the return value is computed, so the cursor is closed on success, on no
            // match and on error.
            if (cursor != null) cursor.close();
        }
    }
}
