/*
 * Runs MediaScanner scans for the media kinds selected in a bit mask and hands the combined list
 * to a callback. doInBackground builds a fresh list and appends images, then audio, then video,
 * each only when its bit is set. fromCamera narrows the image and video scans to camera files but
 * leaves audio unchanged. onPostExecute delivers the list once the background step is done.
 */
package com.cyteno.media.scan.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cyteno.media.scan.Callback;
import com.cyteno.media.scan.parser.MediaScanner;
import com.eltaria.bean.AlbumFile;
import com.eltaria.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaScanTask extends AsyncTask<Void, Void, Boolean>
{
    private final Callback<List<AlbumFile>> callback;
    private boolean fromCamera;
    private final MediaScanner mediaScanner;
    private List<AlbumFile> mediaFiles;
    private final int mediaType;


    public MediaScanTask(Context context, int mediaType, Callback<List<AlbumFile>> callback) {
        // Defaults to scanning all images and videos rather than camera ones only.
        this(context, mediaType, false, callback);
    }

    public MediaScanTask(Context context,
            int mediaType, boolean fromCamera, Callback<List<AlbumFile>> callback) {
        this.fromCamera = fromCamera;
        this.mediaType = mediaType;
        this.callback = callback;
        mediaScanner = new MediaScanner(context);
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // Recreated on each run, so earlier results are not kept; e.g. mask 3 appends images then
        // videos, and mask 7 puts audio between them.
        mediaFiles = new ArrayList<>();
        // mediaType flags: 1 = image, 4 = audio, 2 = video
        if ((mediaType & 1) > 0) {
            // The elapsed milliseconds of each scan are logged separately.
            long startTime = System.currentTimeMillis();
            mediaFiles.addAll(fromCamera ? mediaScanner.scanCameraImages() :
                    mediaScanner.scanImages());
            LogUtil.d("scan_img_duration:" + (System.currentTimeMillis() - startTime));
        }
        if ((mediaType & 4) > 0) {
            long startTime = System.currentTimeMillis();
            mediaFiles.addAll(mediaScanner.scanAudios());
            LogUtil.d("scan_audio_duration:" + (System.currentTimeMillis() - startTime));
        }
        if ((mediaType & 2) > 0) {
            long startTime = System.currentTimeMillis();
            mediaFiles.addAll(fromCamera ? mediaScanner.scanCameraVideos() :
                    mediaScanner.scanVideos());
            LogUtil.d("scan_video_duration:" + (System.currentTimeMillis() - startTime));
        }
        return true;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        if(callback != null) {
            callback.scanComplete(mediaFiles);
        }
    }
}
