/*
 * Reads image entries from the MediaStore into AlbumFile objects, either one at a time by id or
 * path, or as a batch for a list of AlbumExtraEntity records. The batch query selects all listed
 * ids at once and skips rows whose file no longer exists on disk. It copies each matching record's
 * gather name onto its AlbumFile. Every row is converted by getImageFrom, which depends on the
 * column order of IMAGES; single lookups return the first row or null.
 */
package com.cyteno.media.scan.parser;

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
 * Image Parse
 */


public class ImageParser {
    /**
     * getImageFrom reads by position: 8 and 9 are width and height, 12 and 13 latitude and
     * longitude, and 16 to 18 bucket id, bucket name and orientation.
     */
    public static final String[] IMAGES = new String[] {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.DESCRIPTION,
            MediaStore.Images.Media.IS_PRIVATE,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.MINI_THUMB_MAGIC,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.ORIENTATION,
    };

    private static AlbumExtraEntity getAlbumExtraEntity(int targetId, List<AlbumExtraEntity> albumExtraEntities) {
        // A null or empty list, or an id of zero or less, yields null without searching; otherwise
        // the first entity with a matching id wins.
        if (albumExtraEntities == null || albumExtraEntities.size() == 0 || targetId <= 0)
            return null;
        for (AlbumExtraEntity extraEntity : albumExtraEntities) {
            if (extraEntity.getId() == targetId)
                return extraEntity;
        }
        return null;
    }

    public static List<AlbumFile> getImageFiles(Context context, List<AlbumExtraEntity> albumExtraEntities) {
        List<AlbumFile> albumFiles = new ArrayList<>();
        if (albumExtraEntities != null && !albumExtraEntities.isEmpty()) {
            // Ids 3, 7 and 9 build "3,7,9,". The trailing comma is then removed, which works
            // because the list is known to be non-empty, giving "_id in (3,7,9)".
            StringBuilder sb = new StringBuilder();
            for (AlbumExtraEntity albumExtraEntity : albumExtraEntities) {
                sb.append(albumExtraEntity.getId()).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            String selection = MediaStore.Files.FileColumns._ID + " in (" + sb.toString() + ")";
            Cursor cursor = null;
            try {
                // Newest DATE_TAKEN comes first, with the higher _ID first among equal values.
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGES, selection, null, MediaStore.Images.Media.DATE_TAKEN + " DESC, " + MediaStore.Images.Media._ID + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        AlbumFile AlbumFile = getImageFrom(cursor);
                        // Entries still indexed but whose file is gone from disk are dropped.
                        boolean exists = new File(AlbumFile.getPath()).exists();
                        if (!exists) {
                            continue;
                        }

                        AlbumExtraEntity albumExtraEntity = getAlbumExtraEntity(AlbumFile.getId(), albumExtraEntities);
                        if (albumExtraEntity != null) {
                            AlbumFile.setGatherName(albumExtraEntity.getGatherName());
                        }
                        albumFiles.add(AlbumFile);
                    }
                }
            } catch (Exception e) {
                // On an exception the rows converted so far are still returned; null or empty
                // input returns an empty list, never null.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return albumFiles;
    }

    public static AlbumFile getImageFrom(Cursor cursor) {
        int id = cursor.getInt(0);
        String path = cursor.getString(1);
        long size = cursor.getLong(2);
        String displayName = cursor.getString(3);
        String title = cursor.getString(4);
        long dateAdd = cursor.getLong(5);
        long dateModify = cursor.getLong(6);
        String mimeType = cursor.getString(7);
        int width = cursor.getInt(8);
        int height = cursor.getInt(9);
        double latitude = cursor.getDouble(12);
        double longitude = cursor.getDouble(13);
        String bucketId = cursor.getString(16);
        String bucketName = cursor.getString(17);
        int orientation = cursor.getInt(18);
        AlbumFile AlbumFile = new AlbumFile(1);
        AlbumFile.setId(id);
        AlbumFile.setPath(path);
        AlbumFile.setSize(size);
        AlbumFile.setDisplayName(displayName);
        AlbumFile.setTitle(title);
        AlbumFile.setMimeType(mimeType);
        AlbumFile.setWidth(width);
        AlbumFile.setHeight(height);
        AlbumFile.setLatitude(latitude);
        AlbumFile.setLongitude(longitude);
        // Same rule as for audio: both times are in seconds, scaled to milliseconds, and the
        // earlier one is kept.
        AlbumFile.setDateCreate(Math.min(dateAdd * 1000, dateModify * 1000));
        AlbumFile.setBucketId(bucketId);
        AlbumFile.setBucketDisplayName(bucketName);
        AlbumFile.setOrientation(orientation);
        return AlbumFile;
    }

    public static AlbumFile getImageMediaFile(Context context, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGES, selection, selectionArgs, null);
            // Only the first row is returned; no match or an exception returns null, and the
            // cursor is closed either way.
            if (cursor != null && cursor.moveToNext()) {
                LogUtil.d("recordVideoBack: getImageMediaFile " + cursor );
                return getImageFrom(cursor);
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

    public static AlbumFile getMediaFileById(Context context, String imageId) {
        // An empty or null id returns null before any query runs.
        if (TextUtils.isEmpty(imageId))
            return null;
        return getImageMediaFile(context, MediaStore.Images.Media._ID + "=?", new String[]{imageId});
    }

    public static AlbumFile getMediaFileByPath(Context context, String imagePath) {
        return getImageMediaFile(context, MediaStore.Images.Media.DATA + "=?", new String[]{imagePath});
    }
}
