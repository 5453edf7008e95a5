/*
 * Upload callbacks split by media kind (file batches, images, one video, one music track or one
 * voice clip), plus cancel and retry.
 */
package com.eltaria.discovery.upload;

import androidx.annotation.NonNull;

import com.eltaria.bean.AlbumFile;

import java.util.ArrayList;

/**
 *  上传回调
 */

public interface OnPublishListener {

    void uploadMultiFiles(ArrayList<AlbumFile> albumFiles);

    void uploadSingleMusicFile(String musicId,String musicPath,long muiscDuration,String muiscArtist);

    /**
     * Takes path before id, the opposite order to uploadSingleMusicFile.
     */
    void uploadSingleVoiceAudio(String audioPath, String audioId, int duration);

    void uploadSingleVideo(@NonNull AlbumFile uploadFile);

    void uploadImages(ArrayList<AlbumFile> albumFiles);

    void cancelUpload();

    void retryUpload();
}
