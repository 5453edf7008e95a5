/*
 * Finds a single media item by MediaStore id or file path, asking the images table first and
 * falling back to the videos table only when no image matches. Empty input returns null before any
 * query, and audio entries are never searched.
 */
package app.media.query;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.eltaria.bean.AlbumFile;

public class MediaFileLookup {

    public static AlbumFile findMediaById(Context context, String mediaId) {
        if (TextUtils.isEmpty(mediaId)) return null;
        AlbumFile item = ImageMediaHelper.queryImageFile(context,
                MediaStore.MediaColumns._ID + "=?",
                new String[]{mediaId});
        if (item != null) return item;
        return VideoMediaHelper.queryVideoFile(context,
                MediaStore.MediaColumns._ID + "=?",
                new String[]{mediaId});
    }

    public static AlbumFile findMediaByPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) return null;
        AlbumFile item = ImageMediaHelper.queryImageFile(context,
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        // The image result is logged before the video fallback, so a null here only means the
        // image table had no match.
        Log.d("recordVideoBack", "getMediaFileByPath " + item);
        if (item != null) return item;
        return VideoMediaHelper.queryVideoFile(context,
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

}
