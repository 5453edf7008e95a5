/*
 * Finds a MediaStore entry by id or by file path, querying images first and then videos, and
 * returns the first match as an AlbumFile or null. Empty or null input returns null without any
 * query.
 */
package com.cyteno.media.scan.parser;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.eltaria.bean.AlbumFile;

public class MediaParser {
    public static AlbumFile getMediaFileById(Context context, String mediaId) {
        if (TextUtils.isEmpty(mediaId))
            return null;
        // Files._ID is the same "_id" column used by the image and video tables, so one selection
        // serves both lookups.
        String selection = MediaStore.Files.FileColumns._ID + "=?";
        String[] selectionArgs = new String[]{mediaId};
        AlbumFile albumFile = ImageParser.getImageMediaFile(context, selection, selectionArgs);
        if (albumFile != null) {
            return albumFile;
        }
        albumFile = VideoParser.getVideoMediaFile(context, selection, selectionArgs);
        if (albumFile != null) {
            return albumFile;
        }
        return null;
    }

    public static AlbumFile getMediaFileByPath(Context context, String path) {
        if (TextUtils.isEmpty(path))
            return null;

        String selection = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = new String[]{path};
        AlbumFile albumFile = ImageParser.getImageMediaFile(context, selection, selectionArgs);
        Log.d("recordVideoBack","getMediaFileByPath " + albumFile );
        if (albumFile != null) {
            return albumFile;
        }
        // Reached only when no image matched, so an image row wins over a video row for the same
        // path.
        albumFile = VideoParser.getVideoMediaFile(context, selection, selectionArgs);
        if (albumFile != null) {
            return albumFile;
        }
        return null;
    }
}
