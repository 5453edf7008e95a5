/*
 * Starts picking, shooting or cropping flows by first requesting runtime permissions through
 * PermManager. Once they are granted, it adds a PhotoFragmentX with no container to the caller's
 * FragmentActivity, carrying a MediaPicker set up for that flow. Each static entry does nothing
 * when callback is null; on denial it shows the message and calls back with null. The instance
 * then picks the screen to open in launchGallery, and handleActivityResult turns the returned
 * intent into AlbumFile values and removes the fragment. Gallery uses multiCallback and request
 * 10, shooting uses singleCallback and 1111, and cropping uses singleCallback and 2222.
 */
package e.o.a.media.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.cyteno.media.crop.CropActivity;
import com.cyteno.media.manager.PhotoFragmentX;
import com.cyteno.media.scan.ui.GalleryActivity;
import com.cyteno.perm.PermManager;
import com.eltaria.bean.AlbumFile;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogLiveWindowIntercept;

import app.media.query.MediaFileLookup;
import app.media.scan.ScanCallback;
import com.cyteno.perm.PermissionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaPicker {
    /**
     * Only the gallery constructor sets this; launchGallery uses it being non-null to choose the
     * gallery over shooting or cropping.
     */
    public ScanCallback<List<AlbumFile>> multiCallback;
    /**
     * Set by the shooting and crop constructors; receives one AlbumFile, or null when permission
     * is refused.
     */
    public ScanCallback<AlbumFile> singleCallback;
    public int maxWidth;
    public int maxHeight;
    public boolean showCamera;
    public boolean allowCrop;
    /**
     * Passed to the gallery and to the shoot screen as the from extra; takePhotoSimple,
     * takePhotoWithFlag and the crop flow leave it null.
     */
    public String from;
    /**
     * Only the crop constructor keeps the default true; both shooting constructors overwrite it.
     */
    public boolean withVideo = true;
    /**
     * Set only by the crop constructor; a non-empty value makes launchGallery open the cropper
     * instead of the shoot screen.
     */
    public String imagePath;
    /**
     * When true, a shot returned under 1111 is passed on to the cropper under 2222 instead of
     * going straight to singleCallback.
     */
    public boolean cropEnabled;
    public int aspectRatio;
    /**
     * Save path handed to CropActivity; every entry point passes an empty string except startCrop,
     * which passes its savePath.
     */
    public String cropPath;
    public boolean showVideo;
    public ArrayList<AlbumFile> selected;

    public static void cropImage(Context context, String path, int aspectRatio, ScanCallback<AlbumFile> callback) {
        // Same as startCrop with an empty save path.
        startCrop(context, path, aspectRatio, "", callback);
    }

    /**
     * context must be a FragmentActivity, or the cast in onComplete throws ClassCastException; the
     * same holds for every entry point below.
     */
    public static void startCrop(final Context context, String path, int aspectRatio, final String savePath, ScanCallback<AlbumFile> callback) {
        if (callback == null) return;
        // Cropping asks for both write and read storage permission in one request.
        PermManager.request(new PermissionListener() {
            @Override
            public void onComplete(boolean complete, String msg) {
                if (!complete) {
                    AppToast.showShortText(context, msg);
                    callback.scanComplete(null);
                } else {
                    // The fragment is added by tag with no view container. commitAllowingStateLoss
                    // lets the add go through even after the activity has saved its state.
                    PhotoFragmentX fragment = new PhotoFragmentX();
                    fragment.setPicker(new MediaPicker(path, aspectRatio, savePath, callback));
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "CROP").commitAllowingStateLoss();
                }
            }
        }, context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Gallery pick with crop off, no preselection and no video; it delegates through
     * selectPhotosWithMode and selectPhotosFiltered.
     */
    public static void selectPhotos(Context context, String from, int maxWidth, int maxHeight, boolean showCamera, final ScanCallback<List<AlbumFile>> callback) {
        selectPhotosWithMode(context, from, maxWidth, maxHeight, showCamera, false, callback);
    }

    public static void selectPhotosWithMode(Context context, String from, int maxWidth, int maxHeight, boolean showCamera, boolean allowCrop, final ScanCallback<List<AlbumFile>> callback) {
        selectPhotosFiltered(context, from, maxWidth, maxHeight, showCamera, allowCrop, null, callback);
    }

    public static void selectPhotosFiltered(Context context, String from, int maxWidth, int maxHeight, boolean showCamera, boolean allowCrop, ArrayList<AlbumFile> selected, final ScanCallback<List<AlbumFile>> callback) {
        selectPhotosInternal(context, from, maxWidth, maxHeight, showCamera, allowCrop, selected, callback, false);
    }

    /**
     * Only read permission is requested. cropEnabled is fixed to false, aspectRatio to 0 and the
     * save path to empty, while the caller's allowCrop and selected go to the gallery unchanged.
     */
    public static void selectPhotosInternal(final Context context, final String from, final int maxWidth, final int maxHeight, final boolean showCamera, final boolean allowCrop, final ArrayList<AlbumFile> selected, final ScanCallback<List<AlbumFile>> callback, final boolean showVideo) {
        if (callback == null) return;
        PermManager.request(new PermissionListener() {
            @Override
            public void onComplete(boolean complete, String msg) {
                if (!complete) {
                    AppToast.showShortText(context, msg);
                    callback.scanComplete(null);
                } else {
                    PhotoFragmentX fragment = new PhotoFragmentX();
                    fragment.setPicker(new MediaPicker(from, maxWidth, maxHeight, showCamera, allowCrop, false, 0, "", selected, callback, showVideo));
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "PHOTO").commitAllowingStateLoss();
                }
            }
        }, context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The live-window check comes before the null-callback check, so a blocked call shows its
     * prompt and never calls back, even when callback is given.
     */
    public static void takePhoto(final Context context, final String from, final boolean withVideo1, final boolean cropEnabled, final ScanCallback<AlbumFile> callback) {
        if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
            DialogLiveWindowIntercept.checkDialogLiveWindow(context, "拍照");
            return;
        }
        if (callback == null) return;
        // Camera, audio recording and storage write are requested together.
        PermManager.request(new PermissionListener() {
            @Override
            public void onComplete(boolean complete, String msg) {
                if (!complete) {
                    AppToast.showShortText(context, msg);
                    callback.scanComplete(null);
                } else {
                    PhotoFragmentX fragment = new PhotoFragmentX();
                    fragment.setPicker(new MediaPicker(from, withVideo1, cropEnabled, 0, "", callback));
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "SHOOT").commitAllowingStateLoss();
                }
            }
        }, context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Like takePhoto, but from stays null and cropping is off.
     */
    public static void takePhotoSimple(final Context context, final boolean withVideo, final ScanCallback<AlbumFile> callback) {
        if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
            DialogLiveWindowIntercept.checkDialogLiveWindow(context, "拍照");
            return;
        }
        if (callback == null) return;
        PermManager.request(new PermissionListener() {
            @Override
            public void onComplete(boolean complete, String msg) {
                if (!complete) {
                    AppToast.showShortText(context, msg);
                    callback.scanComplete(null);
                } else {
                    PhotoFragmentX fragment = new PhotoFragmentX();
                    fragment.setPicker(new MediaPicker(withVideo, false, 0, "", callback));
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "SHOOT").commitAllowingStateLoss();
                }
            }
        }, context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Like takePhoto without a from value; cropEnabled decides whether the shot goes on to the
     * cropper.
     */
    public static void takePhotoWithFlag(final Context context, final boolean withVideo1, final boolean cropEnabled, final ScanCallback<AlbumFile> callback) {
        if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
            DialogLiveWindowIntercept.checkDialogLiveWindow(context, "拍照");
            return;
        }
        if (callback == null) return;
        PermManager.request(new PermissionListener() {
            @Override
            public void onComplete(boolean complete, String msg) {
                if (!complete) {
                    AppToast.showShortText(context, msg);
                    callback.scanComplete(null);
                } else {
                    PhotoFragmentX fragment = new PhotoFragmentX();
                    fragment.setPicker(new MediaPicker(withVideo1, cropEnabled, 0, "", callback));
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "SHOOT").commitAllowingStateLoss();
                }
            }
        }, context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Shooting setup without from; aspectRatio and cropPath matter only if cropEnabled sends the
     * shot to the cropper.
     */
    private MediaPicker(boolean withVideo1, boolean cropEnabled, int aspectRatio, String savePath, ScanCallback<AlbumFile> callback) {
        singleCallback = callback;
        this.cropEnabled = cropEnabled;
        withVideo = withVideo1;
        this.aspectRatio = aspectRatio;
        cropPath = savePath;
    }

    private MediaPicker(String from, boolean withVideo1, boolean cropEnabled, int aspectRatio, String savePath, ScanCallback<AlbumFile> callback) {
        this.from = from;
        singleCallback = callback;
        this.cropEnabled = cropEnabled;
        withVideo = withVideo1;
        this.aspectRatio = aspectRatio;
        cropPath = savePath;
    }

    /**
     * Crop setup. If path is null or empty, launchGallery finds imagePath empty and opens the
     * shoot screen instead, with withVideo still true.
     */
    private MediaPicker(String path, int aspectRatio, String savePath, ScanCallback<AlbumFile> callback) {
        singleCallback = callback;
        this.aspectRatio = aspectRatio;
        imagePath = path;
        cropPath = savePath;
    }

    /**
     * Gallery setup, and the only constructor that sets multiCallback.
     */
    private MediaPicker(String from, int maxWidth, int maxHeight, boolean showCamera, boolean allowCrop, boolean cropEnabled, int aspectRatio, String savePath, ArrayList<AlbumFile> selected, ScanCallback<List<AlbumFile>> callback, boolean showVideo) {
        this.from = from;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.showCamera = showCamera;
        this.allowCrop = allowCrop;
        this.cropEnabled = cropEnabled;
        this.aspectRatio = aspectRatio;
        cropPath = savePath;
        this.selected = selected;
        multiCallback = callback;
        this.showVideo = showVideo;
    }

    /**
     * Any result other than RESULT_OK, including a cancelled shoot or crop, removes the fragment
     * without calling either callback, so the caller gets no answer.
     */
    public void handleActivityResult(final FragmentActivity activity, final Fragment fragment, int request, int result, Intent data) {
        Log.d("recordVideoBack", "dealActivityResult resultCode: " + result);
        if (result != Activity.RESULT_OK) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            return;
        }

        // In this branch data must be non-null, because getStringExtra is called on it directly;
        // the other branches check data first.
        if (request == 1111) {//拍照
            String fileName = data.getStringExtra("PATH");
            // With cropping on, the fragment stays attached and the shot path goes to CropActivity
            // under 2222, which the branch below handles when that result reaches this method.
            if (cropEnabled) {
                CropActivity.startSelfForResult(fragment, 2222, fileName, aspectRatio, cropPath);
                return;
            }
            Log.d("recordVideoBack", "dealActivityResult path: " + fileName);

            // The shot path is resolved to an AlbumFile by the media lookup, and the callback
            // receives whatever that returns.
            AlbumFile file = MediaFileLookup.findMediaByPath(activity, fileName);

            if (singleCallback != null)
                singleCallback.scanComplete(file);
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();

        } else if (request == 2222 && data != null) {

            // The cropper returns the finished AlbumFile as a parcelable extra under image_file.
            AlbumFile roundImage = data.getParcelableExtra("image_file");
            if (singleCallback != null)
                singleCallback.scanComplete(roundImage);
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        } else if (request == 10 && data != null) {
            // RESULT holds a JSON array of AlbumFile. Gson returns null for a null or empty
            // string, and that case becomes an empty list. Otherwise Arrays.asList wraps the array
            // in a fixed-size list.
            String data1 = data.getStringExtra("RESULT");
            if (multiCallback != null) {
                AlbumFile[] fileLists = new Gson().fromJson(data1, AlbumFile[].class);
                if (null == fileLists) {
                    multiCallback.scanComplete(new ArrayList<>());
                } else {
                    multiCallback.scanComplete(Arrays.asList(fileLists));
                }
            }
            // The fragment is removed even when multiCallback is null.
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        } else {
            // Unknown request codes, and 2222 or 10 arriving with null data, only remove the
            // fragment.
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The choice follows the constructor that built this picker: gallery when multiCallback is
     * set, otherwise crop when imagePath is non-empty, otherwise the shoot screen.
     */
    public void launchGallery(PhotoFragmentX fragment) {
        if (multiCallback != null) {
            // Request code 10 matches the gallery branch of handleActivityResult, which parses the
            // RESULT extra.
            GalleryActivity.startSelfForSelect(fragment, from, maxWidth, maxHeight, showCamera, allowCrop, selected, 10, showVideo);
        } else {
            if (TextUtils.isEmpty(imagePath)) {
                Intent intent = new Intent();
                // The shoot screen is addressed by class name inside the app's own package, so the
                // fragment must be attached for getContext to return a context. Its result comes
                // back under 1111 with the file path in the PATH extra.
                intent.setClassName(fragment.getContext().getPackageName(), "com.eltaria.gallery.veltatix.ShootActivity");
                intent.putExtra("WithVideo", withVideo);
                intent.putExtra("from", from);
                fragment.startActivityForResult(intent, 1111);
            } else {
                // Cropping starts directly under 2222, so this flow never passes through the 1111
                // branch or its cropEnabled check.
                CropActivity.startSelfForResult(fragment, 2222, imagePath, aspectRatio, cropPath);
            }
        }
    }
}
