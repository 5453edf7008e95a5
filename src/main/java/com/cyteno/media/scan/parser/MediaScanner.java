/*
 * Queries the device's MediaStore and turns matching rows into AlbumFile lists for music,
 * camera-folder images and videos, all images and all videos. Each public scan method builds an
 * SQL selection with "?" placeholders, an argument array in the same order, and a newest-first
 * sort order. It then hands these to scanFiles with a column projection and a type code. scanFiles
 * runs the query, converts each row with the parser picked by that code, and closes the cursor on
 * every path. A failed query yields the rows parsed before the error, possibly none.
 */
package com.cyteno.media.scan.parser;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.WorkerThread;

import com.eltaria.bean.AlbumFile;

import java.util.ArrayList;
import java.util.List;

public class MediaScanner {

    private static final String MIME_IMAGE_JPG = "image/jpg";
    private static final String MIME_IMAGE_JPEG = "image/jpeg";
    private static final String MIME_IMAGE_PNG = "image/png";
    private static final String MIME_IMAGE_GIF = "image/gif";
    private static final String MIME_IMAGE_HEIC = "image/heic";

    private static final String MIME_VIDEO_MP4 = "video/mp4";
    private static final String MIME_VIDEO_MPEG = "video/mpeg";

    private static final String MIME_MUSIC_M4A = "audio/mp4";
    private static final String MIME_MUSIC_MP3 = "audio/mpeg";
    private static final String MIME_MUSIC_WAV = "audio/x-wav";
    private static final String MIME_MUSIC_FLAC = "audio/flac";

    /**
     * Size bounds in bytes: 8 × 1024 = 8,192 and 50 × 1024 × 1024 = 52,428,800. They are passed as
     * selection arguments, so the provider does the comparison.
     */
    private static final int MIN_FILE_SIZE = 1024 * 8;
    private static final int MAX_FILE_SIZE = 1024 * 1024 * 50;
    /**
     * In seconds; scanAudios multiplies by 1000 because the MediaStore DURATION column is in
     * milliseconds.
     */
    private static final int MUSIC_MIN_DURATION = 15;
    private static final int MAX_VIDEO_DURATION = 1000 * 60;

    /**
     * Obtained once from the Context in the constructor and reused by every query this scanner
     * runs.
     */
    private final ContentResolver contentResolver;

    public MediaScanner(Context context) {
        contentResolver = context.getContentResolver();
    }

    @WorkerThread
    public List<AlbumFile> scanAudios() {
        // Keeps rows whose size lies strictly between the two bounds, whose duration exceeds the
        // minimum, whose MIME type is one of four audio types, and whose IS_MUSIC flag is above
        // zero.
        String selection = MediaStore.Audio.AudioColumns.SIZE + ">? AND " + MediaStore.Audio.AudioColumns.SIZE + "<? AND " + MediaStore.Audio.AudioColumns.DURATION + ">? AND " + " (" + MediaStore.Audio.AudioColumns.MIME_TYPE + "=? OR "
                + MediaStore.Audio.AudioColumns.MIME_TYPE + "=? OR " + MediaStore.Audio.AudioColumns.MIME_TYPE + "=? OR " + MediaStore.Audio.AudioColumns.MIME_TYPE + "=?)" + "AND " + MediaStore.Audio.AudioColumns.IS_MUSIC + ">?";

        // Must follow the placeholder order: minimum size, maximum size, 15 × 1000 = 15000 ms, the
        // four MIME types, then "0" for IS_MUSIC.
        String[] selectionArgs = new String[]{String.valueOf(MIN_FILE_SIZE), String.valueOf(MAX_FILE_SIZE), String.valueOf(MUSIC_MIN_DURATION * 1000), MIME_MUSIC_MP3, MIME_MUSIC_WAV, MIME_MUSIC_FLAC, MIME_MUSIC_M4A, String.valueOf(0)};

        // Sorts on the earlier of the added and modified timestamps, newest first, with the larger
        // row id first when timestamps tie.
        String sortOrder = String.format("MIN(%s,%s) DESC, %s DESC", MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID);

        // Type code 4 makes scanFiles parse each row with AudioParser.
        return scanFiles(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AudioParser.AUDIOS, selection, selectionArgs, sortOrder, 4);
    }

    @WorkerThread
    public List<AlbumFile> scanCameraImages() {
        // Path and MIME type are lowercased in SQL so the lowercase arguments match whatever case
        // is stored. The LIKE pattern keeps only files under a dcim/camera directory.
        String selection = MediaStore.Images.ImageColumns.SIZE + ">? AND LOWER(" + MediaStore.Images.ImageColumns.DATA + ") LIKE ? AND (LOWER(" + MediaStore.Images.ImageColumns.MIME_TYPE + ")=? OR LOWER("
                + MediaStore.Images.ImageColumns.MIME_TYPE + ")=? OR LOWER(" + MediaStore.Images.ImageColumns.MIME_TYPE + ")=?)";

        // Only JPG, JPEG and PNG are listed, so camera GIFs are not returned here.
        String[] selectionArgs = new String[]{String.valueOf(MIN_FILE_SIZE), "%/dcim/camera/%", MIME_IMAGE_JPG, MIME_IMAGE_JPEG, MIME_IMAGE_PNG};

        String sortOrder = String.format("MIN(%s,%s) DESC, %s DESC", MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID);

        return scanFiles(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageParser.IMAGES, selection, selectionArgs, sortOrder, 1);
    }


    @WorkerThread
    public List<AlbumFile> scanCameraVideos() {
        // Only the size floor and the camera path are checked; no MIME or duration filter applies
        // to camera videos.
        String selection = MediaStore.Video.VideoColumns.SIZE + ">? AND LOWER(" + MediaStore.Images.ImageColumns.DATA + ") LIKE LOWER(?)";

        String[] selectionArgs = new String[]{String.valueOf(MIN_FILE_SIZE), "%/dcim/camera/%"};

        String sortOrder = String.format("MIN(%s,%s) DESC, %s DESC", MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID);

        return scanFiles(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoParser.VIDEOS, selection, selectionArgs, sortOrder, 2);
    }

    // type: 1 = images, 2 = videos, 4 = audio
    @WorkerThread
    public List<AlbumFile> scanFiles(Uri uri, String[] projection, String selections, String[] selectionArgs, String sortOrder, int type) {
        // The returned list is never null: a null cursor, an empty result or an exception all end
        // with this list, holding whatever rows were parsed first.
        List<AlbumFile> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, projection, selections, selectionArgs, sortOrder);
            // Returns before any parsing; the finally block still runs and closes a non-null
            // cursor.
            if (cursor == null || cursor.getCount() == 0)
                return files;

            // Parsers read columns by position, so the projection must be the one the chosen
            // parser expects. A type other than 1, 2 or 4 matches no case and returns an empty
            // list.
            switch (type) {
                case 1:
                    while (cursor.moveToNext())
                        files.add(ImageParser.getImageFrom(cursor));
                    break;
                case 2:
                    while (cursor.moveToNext())
                        files.add(VideoParser.getVideoFrom(cursor));
                    break;
                case 4:
                    while (cursor.moveToNext())
                        files.add(AudioParser.getAudioFrom(cursor));
                    break;
            }

        } catch (Exception e) {
            // Also catches the SecurityException that query throws without storage permission, so
            // callers get a list instead of a crash.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return files;
    }

    @WorkerThread
    public List<AlbumFile> scanImages() {
        // Default image scan leaves GIFs out.
        return scanImages(false);
    }

    @WorkerThread
    public List<AlbumFile> scanVideos() {
        // Accepts only MP4 and MPEG files above the size floor; there is no path or duration
        // filter.
        String selection = MediaStore.Audio.AudioColumns.SIZE + ">? AND (" + MediaStore.Audio.AudioColumns.MIME_TYPE + "=? OR "
                + MediaStore.Audio.AudioColumns.MIME_TYPE + "=?)";

        String[] selectionArgs = new String[]{String.valueOf(MIN_FILE_SIZE), MIME_VIDEO_MP4, MIME_VIDEO_MPEG};
        String sortOrder = String.format("MIN(%s,%s) DESC, %s DESC", MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID);
        return scanFiles(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoParser.VIDEOS, selection, selectionArgs, sortOrder, 2);
    }

    @WorkerThread
    public List<AlbumFile> scanImages(boolean gif) {

        // The closing parenthesis is added in both branches. With gif true a further MIME
        // alternative is added, giving five placeholders instead of four.
        String selection = MediaStore.Images.ImageColumns.SIZE + ">? AND (LOWER(" + MediaStore.Images.ImageColumns.MIME_TYPE + ")=? OR LOWER("
                + MediaStore.Images.ImageColumns.MIME_TYPE + ")=?  OR LOWER(" + MediaStore.Images.ImageColumns.MIME_TYPE + ")=?" + (gif ? " OR LOWER(" + MediaStore.Images.ImageColumns.MIME_TYPE + ")=?)" : ")");

        // Length must match the placeholder count built above: 5 entries with GIF, 4 without.
        String[] selectionArgs = gif ? new String[]{String.valueOf(MIN_FILE_SIZE), MIME_IMAGE_JPG, MIME_IMAGE_JPEG, MIME_IMAGE_PNG, MIME_IMAGE_GIF}
                : new String[]{String.valueOf(MIN_FILE_SIZE), MIME_IMAGE_JPG, MIME_IMAGE_JPEG, MIME_IMAGE_PNG};

        String sortOrder = String.format("MIN(%s,%s) DESC, %s DESC", MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID);

        return scanFiles(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageParser.IMAGES, selection, selectionArgs, sortOrder, 1);
    }
}
