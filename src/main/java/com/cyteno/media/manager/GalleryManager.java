/*
 * Runs one media flow per call (pick from gallery, shoot, or crop an existing file) and returns
 * the result to a caller-supplied Callback. Each static entry asks for the needed permissions;
 * when they are denied it shows the message and calls scanComplete(null). When they are granted it
 * builds a GalleryManager holding that flow's settings and adds it to a view-less PhotoFragmentX,
 * whose onCreate calls startInFragment to launch the matching activity. The fragment passes the
 * activity result back to dealActivityResult, which delivers it to the callback and removes the
 * fragment; a non-OK result removes it without calling the callback.
 */
package com.cyteno.media.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.google.gson.Gson;
import com.cyteno.media.crop.CropActivity;
import com.cyteno.media.scan.Callback;
import com.cyteno.media.scan.parser.MediaParser;
import com.cyteno.media.scan.ui.GalleryActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogLiveWindowIntercept;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fields set by a constructor decide the mode: listCallback selects the gallery, a non-empty
 * path selects cropping, and otherwise the shoot screen is used.
 */
public class GalleryManager {
    /**
     * Set only by the gallery constructors; receives the picked files as a list.
     */
    private Callback<List<AlbumFile>> listCallback;
    /**
     * Set by the shoot and crop constructors; receives one AlbumFile from a shot or a crop.
     */
    private Callback<AlbumFile> callback;

    // gallery
    private String from;
    private int maxImageCount;
    private int maxVideoCount;
    private boolean canSelectBoth;
    private boolean supportGif;
    private ArrayList<AlbumFile> selectedList;
    private boolean needSelectedIndex;

    // crop
    private String path;
    private int cropStyle;
    private String cropTips;
    private boolean showRotate;

    /**
     * When true, a finished shot is passed to CropActivity before the callback gets it.
     */
    private boolean needCrop;

    private boolean withVideo;

    /**
     * Defaults supportGif to false and goes on through the longer overloads.
     */
    public static void startGallery(final Context context, final String from, final int maxImageCount, final int maxVideoCount, final boolean canSelectBoth, final Callback<List<AlbumFile>> callback) {
        startGallery(context, from, maxImageCount, maxVideoCount, canSelectBoth, false, callback);
    }

    public static void startGallery(final Context context, final String from, final int maxImageCount, final int maxVideoCount, final boolean canSelectBoth, final boolean supportGif, final Callback<List<AlbumFile>> callback) {
        startGallery(context, from, maxImageCount, maxVideoCount, canSelectBoth, supportGif, null, callback);
    }

    public static void startGallery(final Context context, final String from, final int maxImageCount, final int maxVideoCount, final boolean canSelectBoth, final boolean supportGif, final ArrayList<AlbumFile> selectedList, final Callback<List<AlbumFile>> callback) {
        startGallery(context, from, maxImageCount, maxVideoCount, canSelectBoth, supportGif, selectedList, callback, false);
    }

    /**
     * A null callback aborts before any permission prompt. The context must be a FragmentActivity,
     * since it is cast to add the fragment; the manager is built with no crop step, style 0 and
     * empty tips.
     */
    public static void startGallery(final Context context, final String from, final int maxImageCount, final int maxVideoCount, final boolean canSelectBoth, final boolean supportGif, final ArrayList<AlbumFile> selectedList, final Callback<List<AlbumFile>> callback, final boolean needSelectedIndex) {
        if (callback == null) {
            return;
        }

        // Only read access is requested, since the gallery only reads existing media.
        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean granted, String msg) {
                if (!granted) {
                    AppToast.showShortText(context, msg);
                    callback.scanComplete(null);
                    return;
                }

                PhotoFragmentX photoFragment = new PhotoFragmentX();
                photoFragment.setPhotoManager(new GalleryManager(from, maxImageCount, maxVideoCount, canSelectBoth, supportGif, false, 0, "", selectedList, callback, needSelectedIndex));
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(photoFragment, "PHOTO").commitAllowingStateLoss();
            }
        }, context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Defaults withVideo to true.
     */
    public static void startShoot(Context context, Callback<AlbumFile> callback) {
        startShoot(context, true, callback);
    }

    public static void startShoot(Context context, boolean withVideo, Callback<AlbumFile> callback) {
        // When the check reports true, it is handed to checkDialogLiveWindow and no permission
        // prompt or shoot screen follows.
        if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
            DialogLiveWindowIntercept.checkDialogLiveWindow(context, "拍照");
            return;
        }

        if (callback == null) {
            return;
        }

        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean granted, String msg) {
                if (!granted) {
                    AppToast.showShortText(context, msg);
                    callback.scanComplete(null);
                    return;
                }

                PhotoFragmentX photoFragment = new PhotoFragmentX();
                photoFragment.setPhotoManager(new GalleryManager(withVideo, false, 0, "", callback));
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(photoFragment, "SHOOT").commitAllowingStateLoss();
            }
        }, context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void startShoot(Context context, boolean withVideo, boolean isNeedCrop, Callback<AlbumFile> callback) {
        if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
            DialogLiveWindowIntercept.checkDialogLiveWindow(context, "拍照");
            return;
        }

        if (callback == null) {
            return;
        }

        // Audio permission is requested only when video capture is enabled; a photo-only call asks
        // for camera and write access alone.
        String[] permissions = withVideo ? new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean granted, String msg) {
                if (!granted) {
                    AppToast.showShortText(context, msg);
                    callback.scanComplete(null);
                    return;
                }

                PhotoFragmentX photoFragment = new PhotoFragmentX();
                // This manager keeps needCrop, so a successful shot goes to CropActivity before
                // the callback fires.
                photoFragment.setPhotoManager(new GalleryManager(withVideo, isNeedCrop, 0, "", callback));
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(photoFragment, "SHOOT").commitAllowingStateLoss();
            }
        }, context, permissions);
    }

    public static void startShoot(Context context, String from, boolean withVideo, boolean isNeedCrop, Callback<AlbumFile> callback) {
        if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
            DialogLiveWindowIntercept.checkDialogLiveWindow(context, "拍照");
            return;
        }

        if (callback == null) {
            return;
        }

        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean granted, String msg) {
                if (!granted) {
                    AppToast.showShortText(context, msg);
                    callback.scanComplete(null);
                    return;
                }

                PhotoFragmentX photoFragment = new PhotoFragmentX();
                // Passes from to the manager so startInFragment forwards it to the shoot screen.
                photoFragment.setPhotoManager(new GalleryManager(from, withVideo, isNeedCrop, 0, "", callback));
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(photoFragment, "SHOOT").commitAllowingStateLoss();
            }
        }, context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Defaults tips to an empty string, and the next overload turns rotate off.
     */
    public static void startCrop(Context context, String path, int cropStyle, Callback<AlbumFile> callback) {
        startCrop(context, path, cropStyle, "", callback);
    }

    public static void startCrop(Context context, String path, int cropStyle, String cropTips, Callback<AlbumFile> callback) {
        startCrop(context, path, cropStyle, cropTips, false, callback);
    }

    public static void startCrop(Context context, String path, int cropStyle, String cropTips, boolean showRotate, Callback<AlbumFile> callback) {
        if (callback == null) {
            return;
        }

        // Asks for both write and read storage access before cropping.
        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean granted, String msg) {
                if (!granted) {
                    AppToast.showShortText(context, msg);
                    callback.scanComplete(null);
                    return;
                }

                PhotoFragmentX photoFragment = new PhotoFragmentX();
                // A non-empty path here puts startInFragment into crop mode.
                photoFragment.setPhotoManager(new GalleryManager(path, cropStyle, cropTips, showRotate, callback));
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(photoFragment, "CROP").commitAllowingStateLoss();
            }
        }, context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Shoot-mode constructor with a source tag; path stays null, so startInFragment picks the
     * shoot screen.
     */
    private GalleryManager(String from, boolean withVideo, boolean needCrop, int cropStyle, String cropTips, Callback<AlbumFile> callback) {
        this.from = from;
        this.callback = callback;
        this.needCrop = needCrop;
        this.withVideo = withVideo;
        this.cropStyle = cropStyle;
        this.cropTips = cropTips;
    }

    /**
     * Crop-mode constructor without a rotate flag, which leaves showRotate false.
     */
    private GalleryManager(String path, int cropStyle, String cropTips, Callback<AlbumFile> callback) {
        withVideo = true;
        this.callback = callback;
        this.cropStyle = cropStyle;
        this.path = path;
        this.cropTips = cropTips;
    }

    private GalleryManager(String path, int cropStyle, String cropTips, boolean showRotate, Callback<AlbumFile> callback) {
        withVideo = true;
        this.callback = callback;
        this.cropStyle = cropStyle;
        this.path = path;
        this.cropTips = cropTips;
        this.showRotate = showRotate;
    }

    /**
     * Shoot-mode constructor without a source tag; from stays null in the shoot intent.
     */
    private GalleryManager(boolean withVideo, boolean needCrop, int cropStyle, String cropTips, Callback<AlbumFile> callback) {
        this.callback = callback;
        this.needCrop = needCrop;
        this.withVideo = withVideo;
        this.cropStyle = cropStyle;
        this.cropTips = cropTips;
    }

    public GalleryManager(String from, int maxImageCount, int maxVideoCount, boolean canSelectBoth, boolean supportGif, boolean needCrop, int cropStyle, String cropTips, ArrayList<AlbumFile> selectedList, Callback<List<AlbumFile>> listCallback) {
        withVideo = true;
        this.from = from;
        this.maxImageCount = maxImageCount;
        this.maxVideoCount = maxVideoCount;
        this.canSelectBoth = canSelectBoth;
        this.supportGif = supportGif;
        this.needCrop = needCrop;
        this.cropStyle = cropStyle;
        this.cropTips = cropTips;
        this.selectedList = selectedList;
        this.listCallback = listCallback;
    }

    /**
     * Gallery-mode constructor; a non-null listCallback makes startInFragment open the gallery
     * whatever else is set.
     */
    public GalleryManager(String from, int maxImageCount, int maxVideoCount, boolean canSelectBoth, boolean supportGif, boolean needCrop, int cropStyle, String cropTips, ArrayList<AlbumFile> selectedList, Callback<List<AlbumFile>> listCallback, boolean needSelectedIndex) {
        withVideo = true;
        this.from = from;
        this.maxImageCount = maxImageCount;
        this.maxVideoCount = maxVideoCount;
        this.canSelectBoth = canSelectBoth;
        this.supportGif = supportGif;
        this.needCrop = needCrop;
        this.cropStyle = cropStyle;
        this.cropTips = cropTips;
        this.selectedList = selectedList;
        this.listCallback = listCallback;
        this.needSelectedIndex = needSelectedIndex;
    }

    /**
     * The order of checks decides the mode: the gallery wins over everything else, then an empty
     * path means shoot, and only a set path reaches crop.
     */
    public void startInFragment(PhotoFragmentX fragment) {
        if (listCallback != null) {
            GalleryActivity.startSelfForSelect(fragment, from, maxImageCount, maxVideoCount, canSelectBoth, supportGif, selectedList, PhotoFragmentX.GALLERY_REQUEST_CODE, needSelectedIndex);
        } else if (TextUtils.isEmpty(path)) {
            Intent intent = new Intent();
            // The shoot screen is started by class name, and dealActivityResult expects it to
            // return the file path in a "PATH" extra.
            intent.setClassName(fragment.getContext().getPackageName(), "com.eltaria.gallery.veltatix.ShootActivity");
            intent.putExtra("WithVideo", withVideo);
            intent.putExtra("from", from);
            fragment.startActivityForResult(intent, PhotoFragmentX.SHOOT_REQUEST_CODE);
        } else {
            // Launched from the fragment so the result comes back to its onActivityResult under
            // CROP_REQUEST_CODE.
            CropActivity.startSelfForResult(fragment, PhotoFragmentX.CROP_REQUEST_CODE, path, cropStyle, cropTips, showRotate);
        }
    }

    /**
     * Builds a system camera intent whose output goes to the file through a content URI; the
     * authority is the package name plus ".fileProvider", which must match a FileProvider declared
     * for this app.
     */
    private Intent getShootIntent(Context context, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app read the content URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /**
     * Every branch ends by removing the fragment, except a shot that still needs cropping, where
     * the fragment stays attached to receive the crop result.
     */
    public void dealActivityResult(FragmentActivity activity, Fragment fragment, int requestCode, int resultCode, Intent data) {
        Log.d("recordVideoBack", "dealActivityResult resultCode: " + resultCode);
        if (resultCode != Activity.RESULT_OK) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        } else if (requestCode == PhotoFragmentX.SHOOT_REQUEST_CODE) {
            String path = data.getStringExtra("PATH");
            if (needCrop) {
                // Uses the overload without a rotate flag, so the crop screen after a shot shows
                // tips, not the rotate button.
                CropActivity.startSelfForResult(fragment, PhotoFragmentX.CROP_REQUEST_CODE, path, cropStyle, cropTips);
            } else {
                Log.d("recordVideoBack", "dealActivityResult path: " + path);
                // Turns the returned path into an AlbumFile through MediaParser before handing it
                // to the single-item callback.
                AlbumFile albumFile = MediaParser.getMediaFileByPath(activity, path);
                if (callback != null) {
                    callback.scanComplete(albumFile);
                }
                activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        } else if (requestCode == PhotoFragmentX.CROP_REQUEST_CODE && data != null) {
            // The AlbumFile built in CropActivity.crop() arrives here under IMAGE_FILE; this path
            // serves both direct crops and crops after a shot.
            AlbumFile albumFile = data.getParcelableExtra(CropActivity.IMAGE_FILE);
            if (callback != null) {
                callback.scanComplete(albumFile);
            }
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        } else if (requestCode == PhotoFragmentX.GALLERY_REQUEST_CODE && data != null) {
            // The gallery returns the selection as a JSON array string plus a destroy flag that
            // applies to every item.
            String result = data.getStringExtra("RESULT");
            boolean destroy = data.getBooleanExtra("destroy", false);
            if (listCallback != null) {
                AlbumFile[] albumFiles = new Gson().fromJson(result, AlbumFile[].class);
                if (albumFiles != null && albumFiles.length > 0) {
                    for (int i = 0; i < albumFiles.length; i++) {
                        // The boolean becomes 1 or 0 on each item; for example destroy true with
                        // three items sets all three to 1.
                        albumFiles[i].setDestroy(destroy ? 1 : 0);
                    }
                }
                // A null parse (a missing or empty result) gives an empty list, so the list
                // callback never receives null on this path.
                listCallback.scanComplete(albumFiles == null ? new ArrayList<AlbumFile>() : Arrays.asList(albumFiles));
            }
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        } else {
            // Catches a crop or gallery result with null data; the fragment is removed without
            // calling any callback.
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
