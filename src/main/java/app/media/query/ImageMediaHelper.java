/*
 * Reads image entries from the MediaStore into AlbumFile objects, either one at a time by id or
 * path, or as a batch tied to a list of AlbumExtraEntity records. readImageFile is the single row
 * parser and reads columns by position, so callers here and in MediaFileQuery must query with
 * IMAGE_COLUMNS in its listed order. The batch query builds an id list from the extras, skips rows
 * whose file is gone from disk, and copies each matching extra's gather name onto the result.
 */
package app.media.query;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.eltaria.bean.AlbumFile;
import com.eltaria.repo.entity.AlbumExtraEntity;
import com.eltaria.util.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Image media file helper — queries, lookups, extra/gather handling.
 *
 * <p>Focused class: only handles image media querying, parsing, and lookups.
 */
public class ImageMediaHelper {

    /** Default columns for image MediaStore queries. */
    public static final String[] IMAGE_COLUMNS = {
        MediaStore.Images.Media._ID,                           // 0
        MediaStore.Images.Media.DATA,                          // 1
        MediaStore.Images.Media.SIZE,                          // 2
        MediaStore.Images.Media.DISPLAY_NAME,                  // 3
        MediaStore.Images.Media.TITLE,                         // 4
        MediaStore.Images.Media.DATE_ADDED,                    // 5
        MediaStore.Images.Media.DATE_MODIFIED,                 // 6
        MediaStore.Images.Media.MIME_TYPE,                     // 7
        MediaStore.Images.Media.WIDTH,                         // 8
        MediaStore.Images.Media.HEIGHT,                        // 9
        MediaStore.Images.Media.DESCRIPTION,                   // 10
        MediaStore.Images.Media.IS_PRIVATE,                    // 11
        MediaStore.Images.Media.LATITUDE,                      // 12
        MediaStore.Images.Media.LONGITUDE,                     // 13
        MediaStore.Images.Media.DATE_TAKEN,                    // 14
        MediaStore.Images.Media.MINI_THUMB_MAGIC,              // 15
        MediaStore.Images.Media.BUCKET_ID,                     // 16
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,           // 17
        MediaStore.Images.Media.ORIENTATION,                   // 18
    };

    // ========== Extra Helpers ==========

    public static AlbumExtraEntity findExtraById(int mediaId, List<AlbumExtraEntity> extras) {
        // A linear search returns the first extra with that id, so any duplicates after it are
        // never seen. A null list or an id of zero or below returns null at once.
        if (extras == null || mediaId <= 0) return null;
        for (AlbumExtraEntity extra : extras) {
            if (extra.getId() == mediaId) return extra;
        }
        return null;
    }

    /**
     * Batch query images by IDs with extra metadata.
     */
    public static List<AlbumFile> queryImagesByIds(Context context,
                                                    List<AlbumExtraEntity> extras) {
        List<AlbumFile> list = new ArrayList<>();
        // An empty list returns early, which also keeps the trailing-comma removal below from
        // running on an empty builder.
        if (extras == null || extras.isEmpty()) return list;

        // Ids are ints, so they are concatenated straight into an IN clause: ids 5, 9 and 12 give
        // _id in (5,9,12) once the last comma is dropped.
        StringBuilder builder = new StringBuilder();
        for (AlbumExtraEntity extra : extras) {
            builder.append(extra.getId()).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        String where = MediaStore.MediaColumns._ID + " in (" + builder.toString() + ")";

        Cursor cursor = null;
        try {
            // Results come with the newest DATE_TAKEN first and the larger _ID breaking ties, and
            // the list keeps that order.
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_COLUMNS, where, null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC, " +
                    MediaStore.Files.FileColumns._ID + " DESC");
            if (cursor == null) return list;
            while (cursor.moveToNext()) {
                AlbumFile mediaFile = readImageFile(cursor);
                // Rows whose DATA path no longer exists on disk are left out of the result.
                File file = new File(mediaFile.getPath());
                if (!file.exists()) continue;

                // Each row rescans the whole extras list, so the cost grows with rows times
                // extras.
                AlbumExtraEntity extra = findExtraById(mediaFile.getId(), extras);
                if (extra != null) {
                    mediaFile.setGatherName(extra.getGatherName());
                }
                list.add(mediaFile);
            }
        } catch (Exception e) {
            // On failure, the rows gathered so far are returned instead of an empty list.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    // ========== Parsing ==========

    public static AlbumFile readImageFile(Cursor cursor) {
        // Indexes 10, 11 and 15 are requested by IMAGE_COLUMNS but not read here.
        int _id = cursor.getInt(0);
        String dataPath = cursor.getString(1);
        long size = cursor.getLong(2);
        String displayName = cursor.getString(3);
        String title = cursor.getString(4);
        long dateAdded = cursor.getLong(5);
        long dateModified = cursor.getLong(6);
        String mimeType = cursor.getString(7);
        int width = cursor.getInt(8);
        int height = cursor.getInt(9);

        double lat = cursor.getDouble(12);
        double lon = cursor.getDouble(13);
        long dateTaken = cursor.getLong(14);
        String bucketId = cursor.getString(16);
        String bucketDisplayName = cursor.getString(17);
        int desiredOrientation = cursor.getInt(18);

        // Type code 1 is the image value checked by MediaFileQuery.queryMedia.
        AlbumFile mediaFile = new AlbumFile(1);
        mediaFile.setId(_id);
        mediaFile.setPath(dataPath);
        mediaFile.setSize(size);
        mediaFile.setDisplayName(displayName);
        mediaFile.setTitle(title);
        mediaFile.setMimeType(mimeType);
        mediaFile.setWidth(width);
        mediaFile.setHeight(height);
        mediaFile.setLatitude(lat);
        mediaFile.setLongitude(lon);
        // DATE_ADDED and DATE_MODIFIED are in seconds and are scaled to milliseconds, while
        // DATE_TAKEN is already in milliseconds. The latest of the three wins: added 100, taken
        // 250000 and modified 200 give 250000.
        mediaFile.setDateLastModify(Math.max(Math.max(dateAdded * 1000, dateTaken), dateModified * 1000));
        mediaFile.setBucketId(bucketId);
        mediaFile.setBucketDisplayName(bucketDisplayName);
        mediaFile.setOrientation(desiredOrientation);
        return mediaFile;
    }

    // ========== Single-ID Queries ==========

    public static AlbumFile queryImageFile(Context context, String where, String[] ids) {
        // Only the first matching row is parsed. The result is null when no row matches, the
        // cursor is null or the query throws.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_COLUMNS, where, ids, null);
            if (cursor != null && cursor.moveToNext()) {
                LogUtil.d("recordVideoBack: getImageMediaFile " + cursor);
                return readImageFile(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static AlbumFile findImageById(Context context, String mediaId) {
        // An empty or null id returns null without querying. findImageByPath has no such check and
        // passes the path as given.
        if (TextUtils.isEmpty(mediaId)) return null;
        return queryImageFile(context, MediaStore.MediaColumns._ID + "=?",
                new String[]{mediaId});
    }

    public static AlbumFile findImageByPath(Context context, String path) {
        return queryImageFile(context, MediaStore.MediaColumns.DATA + "=?",
                new String[]{path});
    }

}
