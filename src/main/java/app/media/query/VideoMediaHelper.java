/*
 * Reads video entries from the MediaStore into AlbumFile objects, looking them up one at a time by
 * id or path. Lookups go through queryVideoFile, which parses only the first matching row with
 * readVideoFile. MediaFileQuery and MediaFileLookup also call these two methods, so any cursor
 * given to readVideoFile must come from a query with VIDEO_COLUMNS in its listed order.
 */
package app.media.query;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.eltaria.bean.AlbumFile;

/**
 * Video media file helper — queries, lookups, and parsing.
 *
 * <p>Focused class: only handles video media querying and parsing.
 */
public class VideoMediaHelper {

    /** Default columns for video MediaStore queries. */
    public static final String[] VIDEO_COLUMNS = {
        MediaStore.Video.VideoColumns._ID,                        // 0
        MediaStore.Video.VideoColumns.DATA,                       // 1
        MediaStore.Video.VideoColumns.SIZE,                       // 2
        MediaStore.Video.VideoColumns.DISPLAY_NAME,               // 3
        MediaStore.Video.VideoColumns.TITLE,                      // 4
        MediaStore.Video.VideoColumns.DATE_ADDED,                 // 5
        MediaStore.Video.VideoColumns.DATE_MODIFIED,              // 6
        MediaStore.Video.VideoColumns.MIME_TYPE,                  // 7
        MediaStore.Video.VideoColumns.WIDTH,                      // 8
        MediaStore.Video.VideoColumns.HEIGHT,                     // 9
        MediaStore.Video.VideoColumns.DESCRIPTION,                // 10
        MediaStore.Video.VideoColumns.IS_PRIVATE,                 // 11
        MediaStore.Video.VideoColumns.LATITUDE,                   // 12
        MediaStore.Video.VideoColumns.LONGITUDE,                  // 13
        MediaStore.Video.VideoColumns.DATE_TAKEN,                 // 14
        MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC,           // 15
        MediaStore.Video.VideoColumns.BUCKET_ID,                  // 16
        MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,        // 17
        MediaStore.Video.VideoColumns.DURATION,                   // 18
        MediaStore.Video.VideoColumns.BOOKMARK,                   // 19
        MediaStore.Video.VideoColumns.ARTIST,                     // 20
        MediaStore.Video.VideoColumns.ALBUM,                      // 21
        MediaStore.Video.VideoColumns.RESOLUTION,                 // 22
        MediaStore.Video.VideoColumns.LANGUAGE,                   // 23
        MediaStore.Video.VideoColumns.TAGS,                       // 24
    };

    // ========== Single-ID Queries ==========

    public static AlbumFile findVideoById(Context context, String mediaId) {
        // An empty or null id returns null without querying. findVideoByPath has no such check.
        if (TextUtils.isEmpty(mediaId)) return null;
        return queryVideoFile(context, MediaStore.MediaColumns._ID + "=?",
                new String[]{mediaId});
    }

    public static AlbumFile findVideoByPath(Context context, String path) {
        return queryVideoFile(context, MediaStore.MediaColumns.DATA + "=?",
                new String[]{path});
    }

    // ========== Parsing ==========

    public static AlbumFile readVideoFile(Cursor cursor) {
        // Columns are read by fixed position in VIDEO_COLUMNS, and only some of its 25 columns are
        // read here.
        int _id = cursor.getInt(0);
        String dataPath = cursor.getString(1);
        long size = cursor.getLong(2);
        String displayName = cursor.getString(3);
        String title = cursor.getString(4);
        long dateAdded = cursor.getLong(5);
        long dateModified = cursor.getLong(6);
        String mimeType = cursor.getString(7);

        double lat = cursor.getDouble(12);
        double lon = cursor.getDouble(13);
        long dateTaken = cursor.getLong(14);
        String bucketId = cursor.getString(16);
        String bucketDisplayName = cursor.getString(17);
        // DURATION is in milliseconds and is cut to whole seconds: 61500 becomes 61.
        int duration = (int) (cursor.getLong(18) / 1000);

        // Type code 2 is the video value used by MediaFileQuery.queryMedia.
        AlbumFile mediaFile = new AlbumFile(2);
        mediaFile.setId(_id);
        mediaFile.setPath(dataPath);
        mediaFile.setSize(size);
        mediaFile.setDisplayName(displayName);
        mediaFile.setTitle(title);
        mediaFile.setMimeType(mimeType);
        mediaFile.setLatitude(lat);
        mediaFile.setLongitude(lon);
        // DATE_ADDED and DATE_MODIFIED are in seconds and are scaled to milliseconds, while
        // DATE_TAKEN is already in milliseconds. The latest of the three wins.
        mediaFile.setDateLastModify(Math.max(Math.max(dateAdded * 1000, dateTaken), dateModified * 1000));
        mediaFile.setBucketId(bucketId);
        mediaFile.setBucketDisplayName(bucketDisplayName);
        mediaFile.setDuration(duration);
        return mediaFile;
    }

    // ========== Single-ID Query ==========

    public static AlbumFile queryVideoFile(Context context, String where, String[] ids) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VIDEO_COLUMNS, where, ids, null);

            // The match count is logged before reading. Any exception from the query or the cursor
            // is logged in the catch, and the method then returns null.
            Log.d("recordVideoBack", "getVideoMediaFile " + cursor.getCount());
            if (cursor.moveToNext()) {
                return readVideoFile(cursor);
            }
            // No match returns null directly, and the cursor is still closed by the finally block.
            return null;
        } catch (Exception e) {
            Log.d("recordVideoBack", "getVideoMediaFile " + e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

}
