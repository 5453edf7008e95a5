/*
 * Reads audio entries from the MediaStore into AlbumFile objects and finds cover art for them.
 * Lookups by id or path run one query with the AUDIOS projection and convert the first row with
 * getAudioFrom, returning null on no match or error. fetchAudioCover answers at once from a cover
 * already on the AlbumFile. Otherwise it searches on an IO thread, first through the album's art
 * and then through the picture embedded in the file, and posts the result, possibly null, to the
 * main thread.
 */
package com.cyteno.media.scan.parser;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cyteno.media.scan.Callback;
import com.eltaria.bean.AlbumFile;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.ThumbnailUtil;

/**
 * Audio Parse
 */


public class AudioParser {
    /**
     * getAudioFrom reads columns by position, so this order is part of the contract: 0 is _ID, 1
     * DATA, 8 DURATION, 10 ARTIST and 13 ALBUM_ID.
     */
    public static final String[] AUDIOS = new String[] {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.BOOKMARK,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.COMPOSER,
            MediaStore.Audio.Media.ALBUM_ID,
    };

    public static void fetchAudioCover(final Context context, final AlbumFile albumFile, final Callback<Bitmap> callback) {
        // albumFile must be non-null; a cached cover reaches the callback synchronously on the
        // caller's thread.
        if (albumFile.getAlbumCover() != null) {
            if (callback != null) {
                callback.scanComplete(albumFile.getAlbumCover());
            }
        } else {
            AppExecutors.getInstance().computeIO().execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    // Album ids of zero or less skip the album lookup and go straight to the
                    // embedded-picture fallback.
                    if (albumFile.getAlbumId() > 0) {
                        bitmap = getAudioCoverByAlbumId(context, albumFile.getAlbumId());
                    }
                    if (bitmap == null && !TextUtils.isEmpty(albumFile.getPath())) {
                        bitmap = getAudioCoverByPath(albumFile.getPath());
                    }
                    if (callback != null) {
                        final Bitmap finalBitmap = bitmap;
                        AppExecutors.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.scanComplete(finalBitmap);
                            }
                        });
                    }
                }
            });
        }
    }

    private static Bitmap getAudioCoverByAlbumId(Context context, long albumId) {
        Cursor cursor = null;
        try {
            // MediaStore.Audio.Media._ID is the same "_id" column that keys the albums table, so
            // this matches the album row whose id is albumId.
            cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums.ALBUM_ART}, MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(albumId)}, null);
            if (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path)) {
                    // Column 0 is ALBUM_ART, the path of the album's art image, requested here as
                    // a 150 by 150 thumbnail.
                    return ThumbnailUtil.getThumbnialForImage(path, 150, 150);
                }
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

    private static Bitmap getAudioCoverByPath(String path) {
        try {
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(path);
            byte[] picture = metadataRetriever.getEmbeddedPicture();
            // A null or empty picture means the file has no embedded art, and the method falls
            // through to return null.
            if (picture != null && picture.length != 0) {
                return BitmapFactory.decodeByteArray(picture, 0, picture.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static AlbumFile getAudioFrom(Cursor cursor) {
        int id = cursor.getInt(0);
        String path = cursor.getString(1);
        long size = cursor.getLong(2);
        String displayName = cursor.getString(3);
        String title = cursor.getString(4);
        long dateAdd = cursor.getLong(5);
        long dateModify = cursor.getLong(6);
        String mimeType = cursor.getString(7);
        // Duration is stored in milliseconds and truncated to whole seconds: 185,900 becomes 185.
        int duration = (int) (cursor.getLong(8) / 1000);
        String artist = cursor.getString(10);
        long albumId = cursor.getLong(13);

        AlbumFile AlbumFile = new AlbumFile(4);
        AlbumFile.setId(id);
        AlbumFile.setPath(path);
        AlbumFile.setSize(size);
        AlbumFile.setDisplayName(displayName);
        AlbumFile.setTitle(title);
        // DATE_ADDED and DATE_MODIFIED are in seconds; both are scaled to milliseconds and the
        // earlier one is kept, so 500 and 300 give 300,000.
        AlbumFile.setDateCreate(Math.min(dateAdd * 1000, dateModify * 1000));
        AlbumFile.setMimeType(mimeType);
        AlbumFile.setDuration(duration);
        AlbumFile.setArtist(artist);
        AlbumFile.setAlbumId(albumId);
        return AlbumFile;
    }

    /**
     * Only the first matching row is used, and the cursor is closed on every path, including after
     * an exception.
     */
    private static AlbumFile getAudioMediaFile(Context context, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AUDIOS, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                return getAudioFrom(cursor);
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
        // The id is bound as a selection argument rather than spliced into the SQL text.
        return getAudioMediaFile(context, MediaStore.Audio.Media._ID + "=?", new String[]{imageId});
    }

    public static AlbumFile getMediaFileByPath(Context context, String imagePath) {
        return getAudioMediaFile(context, MediaStore.Audio.Media.DATA + "=?", new String[]{imagePath});
    }



}
