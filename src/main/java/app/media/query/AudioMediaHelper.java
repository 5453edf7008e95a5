/*
 * Reads audio entries from the MediaStore into AlbumFile objects and finds cover art for them.
 * Single lookups by id or path go through queryAudioFile, which parses only the first matching row
 * with readAudioFile. MediaFileQuery also passes its audio cursors to readAudioFile, so any query
 * feeding it must select AUDIO_COLUMNS in this exact order. Cover loading tries the albums table's
 * ALBUM_ART image first, then falls back to the picture embedded in the file itself, and does this
 * work on a background IO thread.
 */
package app.media.query;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.eltaria.bean.AlbumFile;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.ThumbnailUtil;

import app.media.scan.ScanCallback;

/**
 * Audio media file helper — queries, lookups, and thumbnail extraction.
 *
 * <p>Focused class: only handles audio media querying, parsing, and thumbnail extraction.
 */
public class AudioMediaHelper {

    /** Default columns for audio MediaStore queries. */
    public static final String[] AUDIO_COLUMNS = {
        MediaStore.Audio.Media._ID,               // 0
        MediaStore.Audio.Media.DATA,              // 1
        MediaStore.Audio.Media.SIZE,              // 2
        MediaStore.Audio.Media.DISPLAY_NAME,      // 3
        MediaStore.Audio.Media.TITLE,             // 4
        MediaStore.Audio.Media.DATE_ADDED,        // 5
        MediaStore.Audio.Media.DATE_MODIFIED,     // 6
        MediaStore.Audio.Media.MIME_TYPE,         // 7
        MediaStore.Audio.Media.DURATION,          // 8
        MediaStore.Audio.Media.BOOKMARK,          // 9
        MediaStore.Audio.Media.ARTIST,            // 10
        MediaStore.Audio.Media.ALBUM,             // 11
        MediaStore.Audio.Media.COMPOSER,          // 12
        MediaStore.Audio.Media.ALBUM_ID,          // 13
    };

    // ========== Thumbnail Extraction ==========

    public static Bitmap getAlbumThumbnail(Context context, long albumId) {
        return queryAlbumArtThumbnail(context, albumId);
    }

    public static Bitmap getEmbeddedThumbnail(String path) {
        return extractEmbeddedPicture(path);
    }

    /**
     * Asynchronously load album cover — tries ALBUM_ART first, then embedded cover.
     */
    public static void loadAlbumCover(Context context,
                                      AlbumFile audio,
                                      final ScanCallback<Bitmap> callback) {
        // A cover already held on the AlbumFile is delivered at once, on the caller's thread, with
        // no background work.
        if (audio.getAlbumCover() != null) {
            if (callback != null) {
                callback.scanComplete(audio.getAlbumCover());
            }
        } else {
            // Otherwise the lookup runs on the IO executor because both sources read the media
            // provider or the file. The bitmap found is only passed to the callback and is never
            // stored on audio, so a later call repeats the work.
            AppExecutors.getInstance().computeIO().execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap cover = null;
                    // An album id of zero or below skips the albums table and goes straight to the
                    // embedded picture.
                    if (audio.getAlbumId() > 0) {
                        cover = getAlbumThumbnail(context, audio.getAlbumId());
                    }
                    // A missing or unreadable ALBUM_ART falls back to decoding the picture
                    // embedded in the file. An empty path leaves cover null.
                    if (cover == null) {
                        if (!TextUtils.isEmpty(audio.getPath())) {
                            cover = getEmbeddedThumbnail(audio.getPath());
                        }
                    }
                    // With no callback the result is discarded, although the lookup has already
                    // run.
                    if (null == callback) return;
                    // The bitmap is copied into a final local so the inner Runnable can capture
                    // it. The callback runs on the main thread and receives null when neither
                    // source produced a cover.
                    final Bitmap result = cover;
                    AppExecutors.getInstance().mainThread()
                            .execute(new Runnable() {
                                @Override
                                public void run() {
                                    callback.scanComplete(result);
                                }
                            });
                }
            });
        }
    }

    // ========== Low-Level Queries ==========

    public static Bitmap queryAlbumArtThumbnail(Context context, long albumId) {
        // Looks up the album's ALBUM_ART path by its _ID and asks ThumbnailUtil for a 150 by 150
        // bitmap of that image. Returns null when no album row matches, the path is empty or
        // anything throws, and the cursor is closed in every case.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Albums.ALBUM_ART},
                    MediaStore.Audio.Albums._ID + "=?",
                    new String[]{String.valueOf(albumId)}, null);
            if (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path)) {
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

    /**
     * Opens the file with MediaMetadataRetriever and decodes the raw embedded picture bytes with
     * BitmapFactory. Null or zero-length data yields null, and so does any exception.
     */
    public static Bitmap extractEmbeddedPicture(String path) {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            byte[] data = retriever.getEmbeddedPicture();
            if (data != null && data.length != 0) {
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release has its own try so that a failure while freeing the retriever cannot escape
            // the finally block and replace the method's result.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    // ========== Parsing ==========

    public static AlbumFile readAudioFile(Cursor cursor) {
        // Columns are read by fixed position, so the cursor must come from a query with
        // AUDIO_COLUMNS or a projection in the same order. Columns 9, 11 and 12 are fetched but
        // not read here.
        int _id = cursor.getInt(0);
        String dataPath = cursor.getString(1);
        long size = cursor.getLong(2);
        String displayName = cursor.getString(3);
        String title = cursor.getString(4);
        long dateAdded = cursor.getLong(5);
        long dateModify = cursor.getLong(6);
        String mimeType = cursor.getString(7);
        // MediaStore durations are in milliseconds, and integer division gives whole seconds:
        // 215900 ms becomes 215.
        int duration = (int) (cursor.getLong(8) / 1000);
        String artist = cursor.getString(10);
        long albumId = cursor.getLong(13);

        // Type code 4 is the same value MediaFileQuery.queryMedia uses to route rows to this
        // parser.
        AlbumFile mediaFile = new AlbumFile(4);
        mediaFile.setId(_id);
        mediaFile.setPath(dataPath);
        mediaFile.setSize(size);
        mediaFile.setDisplayName(displayName);
        mediaFile.setTitle(title);
        // Both columns are in seconds and are scaled to milliseconds before the later one is
        // taken: added 1000 and modified 1500 give 1500000.
        mediaFile.setDateLastModify(Math.max(dateAdded * 1000, dateModify * 1000));
        mediaFile.setMimeType(mimeType);
        mediaFile.setDuration(duration);
        mediaFile.setArtist(artist);
        mediaFile.setAlbumId(albumId);
        return mediaFile;
    }

    // ========== Single-ID Queries ==========

    public static AlbumFile queryAudioFile(Context context, String where, String[] ids) {
        // Returns the first row matching where and ids as an AlbumFile, or null when nothing
        // matches or the query fails.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    AUDIO_COLUMNS, where, ids, null);
            if (cursor != null && cursor.moveToNext()) {
                return readAudioFile(cursor);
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

    public static AlbumFile findAudioById(Context context, String mediaId) {
        // The id string is bound as a selection argument rather than spliced into the SQL.
        return queryAudioFile(context, MediaStore.MediaColumns._ID + "=?", new String[]{mediaId});
    }

    public static AlbumFile findAudioByPath(Context context, String path) {
        return queryAudioFile(context, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

}
