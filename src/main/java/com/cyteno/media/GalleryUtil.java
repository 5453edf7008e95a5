/*
 * Static entry points that open the gallery picker, camera capture or cropper, mostly by handing
 * fixed argument sets to GalleryManager. Two overloads chain steps themselves. The crop-capable
 * image picker waits for the pick result and, when cropping is wanted and something was picked,
 * sends the first file's path to GalleryManager.startCrop before reporting. The cropStyle shoot
 * overload does the same for a captured file. Results always reach the caller through the given
 * Callback, never as a return value.
 */
package com.cyteno.media;

import android.content.Context;

import com.cyteno.media.manager.GalleryManager;
import com.cyteno.media.scan.Callback;
import com.eltaria.bean.AlbumFile;

import java.util.ArrayList;
import java.util.List;

public class GalleryUtil {

    /**
     * Delegates with an empty crop tip string, so cropping behaves as in the cropTips overload.
     */
    public static void startGalleryForImage(Context context, String title, boolean needCrop, int cropStyle, Callback<List<AlbumFile>> callback) {
        startGalleryForImage(context, title, needCrop, cropStyle, "", callback);
    }

    public static void startGalleryForImage(Context context, String title, boolean needCrop, int cropStyle, String cropTips, Callback<List<AlbumFile>> callback) {
        // A null callback returns before anything is launched, because the pick or crop result
        // would have nowhere to go.
        if (callback == null) {
            return;
        }
        // The picker gets 1 in the slot the other overloads fill with imgSize and 0 in the
        // videoSize slot. Only list.get(0) is ever cropped.
        GalleryManager.startGallery(context, title, 1, 0, false, new Callback<List<AlbumFile>>() {
            @Override
            public void scanComplete(List<AlbumFile> list) {
                if (!needCrop) {
                    callback.scanComplete(list);
                } else {
                    // A null or empty pick result is handed straight back, since there is no path
                    // to crop.
                    if (list == null || list.isEmpty()) {
                        callback.scanComplete(list);
                    } else {
                        GalleryManager.startCrop(context, list.get(0).getPath(), cropStyle, cropTips, new Callback<AlbumFile>() {
                            @Override
                            public void scanComplete(AlbumFile albumFile) {
                                // The single cropped file is wrapped in a new list, so the caller
                                // gets the same List type whether or not cropping ran.
                                List<AlbumFile> result = new ArrayList<>();
                                result.add(albumFile);
                                callback.scanComplete(result);
                            }
                        });
                    }
                }
            }
        });
    }

    public static void startGalleryForImage(Context context, String title, int imgSize, Callback<List<AlbumFile>> callback) {
        GalleryManager.startGallery(context, title, imgSize, 0, false, false, callback);
    }

    public static void startGalleryForVideo(Context context, String title, int videoSize, boolean needCrop, ArrayList<AlbumFile> selected, Callback<List<AlbumFile>> callback, boolean isCanVideoPlay) {
        GalleryManager.startGallery(context, title, 0, videoSize, false, needCrop, selected, callback, isCanVideoPlay);
    }

    public static void startGalleryForVideo(Context context, String title, int videoSize, Callback<List<AlbumFile>> callback) {
        GalleryManager.startGallery(context, title, 0, videoSize, false, callback);
    }

    public static void startGalleryForMedia(Context context, String title, int imgSize, int videoSize, Callback<List<AlbumFile>> callback) {
        GalleryManager.startGallery(context, title, imgSize, videoSize, false, callback);
    }

    public static void startGalleryForMedia(Context context, String title, int imgSize, int videoSize, boolean isCanVideoPlay, Callback<List<AlbumFile>> callback) {
        GalleryManager.startGallery(context, title, imgSize, videoSize, false, false, null, callback, isCanVideoPlay);
    }

    public static void startGalleryForImage(Context context, String title, int imgSize, boolean needCrop, Callback<List<AlbumFile>> callback) {
        GalleryManager.startGallery(context, title, imgSize, 0, false, needCrop, callback);
    }

    public static void startGalleryForImage(Context context, String title, int imgSize, boolean needCrop, ArrayList<AlbumFile> selected, Callback<List<AlbumFile>> callback) {
        GalleryManager.startGallery(context, title, imgSize, 0, false, needCrop, selected, callback);
    }

    public static void startGalleryForImage(Context context, String title, int imgSize, boolean needCrop, ArrayList<AlbumFile> selected, Callback<List<AlbumFile>> callback, boolean isCanVideoPlay) {
        GalleryManager.startGallery(context, title, imgSize, 0, false, needCrop, selected, callback, isCanVideoPlay);
    }

    /**
     * The mediaSize count goes into the image-count slot, and the fifth argument is true here,
     * unlike every other overload in this class.
     */
    public static void startGalleryForMedia(Context context, String title, int mediaSize, Callback<List<AlbumFile>> callback) {
        GalleryManager.startGallery(context, title, mediaSize, 0, true, callback);
    }

    public static void startShoot(Context context, Callback<AlbumFile> callback) {
        // This overload always asks for cropping by passing true.
        GalleryManager.startShoot(context, true, callback);
    }

    public static void startShoot(Context context, boolean needCrop, Callback<AlbumFile> callback) {
        GalleryManager.startShoot(context, needCrop, callback);
    }

    public static void startShoot(Context context, boolean needCrop, int cropStyle, Callback<AlbumFile> callback) {
        if (callback == null) {
            return;
        }
        // Capture is started with cropping off and the crop is run here instead, which is what
        // lets cropStyle be applied.
        GalleryManager.startShoot(context, false, new Callback<AlbumFile>() {
            @Override
            public void scanComplete(AlbumFile albumFile) {
                // media type 2 is passed through without cropping
                if (!needCrop || albumFile.getMediaType() == 2) {
                    callback.scanComplete(albumFile);
                } else {
                    // The crop result goes straight to the caller's callback, so the caller gets
                    // the cropped file rather than the captured one.
                    GalleryManager.startCrop(context, albumFile.getPath(), cropStyle, callback);
                }
            }
        });
    }

    public static void startShoot(Context context, String title, boolean needCrop, boolean isCanVideoPlay, Callback<AlbumFile> callback) {
        GalleryManager.startShoot(context, title, needCrop, isCanVideoPlay, callback);
    }

    public static void startShoot(Context context, boolean needCrop, boolean isCanVideoPlay, Callback<AlbumFile> callback) {
        GalleryManager.startShoot(context, needCrop, isCanVideoPlay, callback);
    }

    public static void startCrop(Context context, String path, int cropStyle, Callback<AlbumFile> callback) {
        GalleryManager.startCrop(context, path, cropStyle, callback);
    }


}
