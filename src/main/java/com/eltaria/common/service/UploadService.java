/*
 * Runs uploads of media files in the background. startSelf packs the file list into an intent and
 * starts the service. IntentService then hands each intent, one at a time, to onHandleIntent on a
 * worker thread, which passes the list to the UploadManager singleton.
 */
package com.eltaria.common.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.eltaria.bean.AlbumFile;
import com.eltaria.util.UploadManager;

import java.util.ArrayList;

public class UploadService extends IntentService {

    public UploadService() {
        super("UploadService");
    }

    /**
     * 启动本服务
     *
     * @param context
     * @param mediaFiles
     */
    public static void startSelf(Context context, ArrayList<AlbumFile> mediaFiles) {
        // The application context is used so the started service is not tied to the calling
        // activity's context.
        Intent intent = new Intent(context.getApplicationContext(), UploadService.class);
        // A null or empty list adds no "FileList" extra, so onHandleIntent reads null for that
        // key.
        if (mediaFiles != null && mediaFiles.size() > 0) {
            intent.putParcelableArrayListExtra("FileList", mediaFiles);
        }

        context.getApplicationContext().startService(intent);
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        ArrayList<AlbumFile> mediaFiles = intent.getParcelableArrayListExtra("FileList");
        UploadManager.getInstance().upload(this, mediaFiles);
    }
}
