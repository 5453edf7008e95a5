/*
 * Runs list queries for audio, images and videos against the MediaStore and turns every row into
 * an AlbumFile. Each public query builds a selection with ? placeholders, a matching argument
 * array and a sort order. It then passes these to queryMedia together with one of the helpers'
 * column arrays and a type code that picks the row parser. All queries run synchronously on the
 * one ContentResolver and are marked for worker threads.
 */
package app.media.query;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.WorkerThread;

import com.eltaria.bean.AlbumFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Media file query aggregator — coordinates queries across image/video/audio helpers.
 *
 * <p>Single responsibility: provide high-level query entry points that combine
 * low-level column lists, WHERE clauses, sort orders, and result parsing.
 *
 * <p>Low-level queries delegate to family helpers:
 * <ul>
 *   <li>{@link ImageMediaHelper} — image columns, parsing, lookups</li>
 *   <li>{@link VideoMediaHelper} — video columns, parsing, lookups</li>
 *   <li>{@link AudioMediaHelper} — audio columns, parsing, thumbnail</li>
 * </ul>
 */
public class MediaFileQuery {

    /**
     * Taken once from the context at construction and used by every query.
     */
    private final ContentResolver resolver;

    public MediaFileQuery(Context context) {
        this.resolver = context.getContentResolver();
    }

    @WorkerThread
    public List<AlbumFile> queryAudioFiles() {
        // Keeps files larger than 8 KiB and smaller than 50 MiB, longer than 15 seconds, of one of
        // four MIME types and flagged as music. The eight placeholders are filled in order from
        // selectionArgs.
        String selection = MediaStore.Audio.AudioColumns.SIZE + ">? AND " +
                MediaStore.Audio.AudioColumns.SIZE + "<? AND " +
                MediaStore.Video.VideoColumns.DURATION + ">? AND " +
                " ("+MediaStore.Audio.AudioColumns.MIME_TYPE + "=? OR " +
                MediaStore.Audio.AudioColumns.MIME_TYPE + "=? OR " +
                MediaStore.Audio.AudioColumns.MIME_TYPE + "=? OR " +
                MediaStore.Audio.AudioColumns.MIME_TYPE + "=?)"+
                "AND " + MediaStore.Audio.AudioColumns.IS_MUSIC + ">?";
        // Sizes are in bytes and duration in milliseconds: 8 * 1024 = 8192, 50 * 1024 * 1024 =
        // 52428800, and 15 * 1000 = 15000.
        String[] selectionArgs = new String[]{String.valueOf(8 * 1024), String.valueOf(50 * 1024 * 1024), String.valueOf(
                15 * 1000), "audio/mpeg", "audio/x-wav", "audio/flac", "audio/mp4", String.valueOf(0)};
        // Newest additions come first, with the larger _ID breaking ties.
        String sortOrder = MediaStore.Audio.AudioColumns.DATE_ADDED +
                " DESC, " + MediaStore.Files.FileColumns._ID + " DESC";
        return this.queryMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AudioMediaHelper.AUDIO_COLUMNS, selection, selectionArgs,
                sortOrder, 4);
    }

    @WorkerThread
    public List<AlbumFile> queryCameraImages() {
        // Lowercasing DATA lets the LIKE pattern match camera folders in any letter case, so a
        // path containing /DCIM/Camera/ is kept. MIME types are lowercased too, so image/JPEG
        // matches image/jpeg.
        String selection = MediaStore.Images.ImageColumns.SIZE + ">? AND " +
                "LOWER(" + MediaStore.Images.Media.DATA + ") LIKE ? AND " +
                "(LOWER(" + MediaStore.Images.ImageColumns.MIME_TYPE + ")=?" +
                " OR LOWER(" + MediaStore.Images.ImageColumns.MIME_TYPE + ")=?" +
                " OR LOWER(" + MediaStore.Images.ImageColumns.MIME_TYPE + ")=?)";
        String[] selectionArgs = {"8192", "%/dcim/camera/%",
                "image/jpg", "image/jpeg", "image/png"};
        String sortOrder = "datetaken+" + MediaStore.Images.Media.DATE_ADDED +
                " DESC, " + MediaStore.Files.FileColumns._ID + " DESC";
        return queryMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ImageMediaHelper.IMAGE_COLUMNS, selection, selectionArgs, sortOrder, 1);
    }

    @WorkerThread
    public List<AlbumFile> queryCameraVideos() {
        // Both sides are lowercased, so the camera folder filter ignores case. Unlike the camera
        // image query, there is no MIME type filter.
        String selection = MediaStore.Video.VideoColumns.SIZE + ">? AND " +
                "LOWER(" + MediaStore.Video.Media.DATA + ") LIKE LOWER(?)";
        String[] args = new String[]{"8192", "%/dcim/camera/%"};
        String sortOrder = "datetaken+" + MediaStore.Images.Media.DATE_ADDED +
                " DESC, " + MediaStore.Files.FileColumns._ID + " DESC";
        return this.queryMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoMediaHelper.VIDEO_COLUMNS,
                selection, args, sortOrder, 2);
    }

    @WorkerThread
    public List<AlbumFile> queryMedia(Uri contentUri, String[] columns, String selection,
                                      String[] selectionArgs, String sortOrder, int expectedMediaType) {
        // The returned list is never null: it is empty when the cursor is null, has no rows, or
        // the query fails before any row is read.
        List<AlbumFile> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(contentUri, columns, selection, selectionArgs, sortOrder);
            if (cursor == null || cursor.getCount() == 0) {
                return list;
            }

            // 1 = image, 2 = video, 4 = audio
            switch (expectedMediaType) {
                // Each type code must be paired with its own helper's column array because the
                // parsers read by position. Any other code matches no case and leaves the list
                // empty.
                case 1:
                    while (cursor.moveToNext()) {
                        list.add(ImageMediaHelper.readImageFile(cursor));
                    }
                    break;
                case 4:
                    while (cursor.moveToNext()) {
                        list.add(AudioMediaHelper.readAudioFile(cursor));
                    }
                    break;
                case 2:
                    while (cursor.moveToNext()) {
                        list.add(VideoMediaHelper.readVideoFile(cursor));
                    }
                    break;
            }
        } catch (Exception e) {
            // An exception mid-read leaves the rows parsed before it in the returned list.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @WorkerThread
    public List<AlbumFile> queryAllImages() {
        // Same as queryImages with GIFs left out.
        return this.queryImages(false);
    }

    @WorkerThread
    public List<AlbumFile> queryImages(boolean gifConsume) {
        // The MIME group's closing parenthesis is left off here and added by one of the branches
        // below, so the parentheses balance either way.
        String selection = MediaStore.Images.ImageColumns.SIZE + ">? AND " +
                "(LOWER(" + MediaStore.Images.ImageColumns.MIME_TYPE + ")=?" +
                " OR LOWER(" + MediaStore.Images.ImageColumns.MIME_TYPE + ")=? " +
                " OR LOWER(" + MediaStore.Images.ImageColumns.MIME_TYPE + ")=?";
        // With gifConsume, a fourth MIME placeholder is added before the closing parenthesis, and
        // the argument array below grows to five entries to match. The two branches must stay in
        // step.
        if (gifConsume) {
            selection = selection + " OR LOWER(" + MediaStore.Images.ImageColumns.MIME_TYPE + ")=?)";
        } else {
            selection = selection + ")";
        }
        String[] selectionArgs;
        if (gifConsume) {
            selectionArgs = new String[]{"8192", "image/jpg", "image/jpeg", "image/png", "image/gif"};
        } else {
            selectionArgs = new String[]{"8192", "image/jpg", "image/jpeg", "image/png"};
        }

        String sortOrder = "datetaken+" + MediaStore.Images.Media.DATE_ADDED +
                " DESC, " + MediaStore.Files.FileColumns._ID + " DESC";
        return this.queryMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageMediaHelper.IMAGE_COLUMNS, selection,
                selectionArgs, sortOrder, 1);
    }

    @WorkerThread
    public List<AlbumFile> queryVideos() {
        // MIME types are compared as stored, without LOWER, so only rows that are exactly
        // video/mp4 or video/mpeg pass.
        String selection = MediaStore.Video.VideoColumns.SIZE + ">? AND " +
                "(" + MediaStore.Video.Media.MIME_TYPE + "=? OR " +
                MediaStore.Video.Media.MIME_TYPE + "=?)";
        String[] selectionArgs = {"8192", "video/mp4", "video/mpeg"};
        String sortOrder = "datetaken+" + MediaStore.Images.Media.DATE_ADDED +
                " DESC, " + MediaStore.Files.FileColumns._ID + " DESC";
        return this.queryMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoMediaHelper.VIDEO_COLUMNS,
                selection, selectionArgs, sortOrder, 2);
    }
}
