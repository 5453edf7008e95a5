package lib.common.album;

import android.content.Context;
import android.text.TextUtils;

import com.eltaria.bean.AlbumFile;

import java.util.ArrayList;
import java.util.List;

import app.album.scan.MediaScanTask;
import app.media.scan.ScanCallback;

/**
 * Scans the phone's media with {@link MediaScanTask}: mediaType 0 images, 1 videos, 2 audio; a non-empty
 * bucketId keeps only that folder's files.
 */
public class MediaScanner {

    public static void scan(Context context, String bucketId, boolean fromMediaStore, int mediaType, ScanCallback<List<AlbumFile>> callback) {
        new MediaScanTask(context, 1 << mediaType, fromMediaStore, files -> {
            if (TextUtils.isEmpty(bucketId)) {
                callback.scanComplete(files);
                return;
            }
            List<AlbumFile> inBucket = new ArrayList<>();
            for (AlbumFile file : files) {
                if (bucketId.equals(file.getBucketId())) {
                    inBucket.add(file);
                }
            }
            callback.scanComplete(inBucket);
        }).execute();
    }
}
