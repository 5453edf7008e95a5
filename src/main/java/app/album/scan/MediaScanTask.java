/*
 * Collects media of the kinds set in mediaFlags into one list, images first, then audio, then
 * videos, and hands it to the callback on completion. With fromMediaStore set, images and videos
 * come from the camera queries instead of the general ones.
 */
package app.album.scan;

import android.content.Context;
import android.os.AsyncTask;

import app.media.scan.ScanCallback;
import app.media.query.MediaFileQuery;

import com.eltaria.bean.AlbumFile;
import com.eltaria.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaScanTask extends AsyncTask<Void, Void, Boolean> {

    public final MediaFileQuery mediaQuery;
    public final int mediaFlags;
    public final ScanCallback<List<AlbumFile>> callback;
    /**
     * Switches only the image and video queries to their camera variants; audio is unaffected.
     */
    public boolean fromMediaStore;
    public List<AlbumFile> files;

    public MediaScanTask(Context context, int mediaFlags, ScanCallback<List<AlbumFile>> callback) {
        // Defaults to the general image and video queries.
        this(context, mediaFlags, false, callback);
    }

    public MediaScanTask(Context context, int mediaFlags, boolean fromMediaStore, ScanCallback<List<AlbumFile>> callback) {
        this.fromMediaStore = fromMediaStore;
        this.mediaFlags = mediaFlags;
        this.callback = callback;
        this.mediaQuery = new MediaFileQuery(context);
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // Created before any query, so the callback gets an empty list when no flag bit is set.
        files = new ArrayList<>();
        // flags: 1 images, 4 audio, 2 videos
        if ((mediaFlags & 1) > 0) {
            long strTime = System.currentTimeMillis();
            List<AlbumFile> images = fromMediaStore ? mediaQuery.queryCameraImages() : mediaQuery.queryAllImages();
            LogUtil.d("scan_img_duration:"+ (System.currentTimeMillis()-strTime));
            files.addAll(images);
        }
        if ((mediaFlags & 4) > 0) {
            long strTime = System.currentTimeMillis();
            List<AlbumFile> audios = mediaQuery.queryAudioFiles();
            LogUtil.d("scan_audio_duration:"+ (System.currentTimeMillis()-strTime));
            files.addAll(audios);
        }
        if ((mediaFlags & 2) > 0) {
            long strTime = System.currentTimeMillis();
            List<AlbumFile> videos = fromMediaStore ? mediaQuery.queryCameraVideos() : mediaQuery.queryVideos();
            LogUtil.d("scan_video_duration:"+ (System.currentTimeMillis()-strTime));
            files.addAll(videos);
        }
        return Boolean.TRUE;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        if (callback != null) {
            callback.scanComplete(files);
        }
    }

}
