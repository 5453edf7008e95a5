/*
 * Shows one image message in a zoomable PhotoView, with buttons to load the original, share and
 * save. newInstance puts the image element in the arguments, and onCreate works out the UUID and
 * URL of the thumb, large and origin variants when the element has no local file. onViewCreated
 * then binds the image and the buttons. A local original is decoded off the main thread by
 * bindOriginImage; otherwise the thumbnail and then the large image are shown and the
 * load-original button is offered. Downloads are cached under TUIKitConstants directories named by
 * UUID, and share and save reuse those files before downloading again.
 */
package com.tencent.qcloud.tim.uikit.component.immedia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.media.util.Callback;
import com.cyteno.media.widget.preview.PhotoView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.MediaMessageBean;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;

import java.io.File;
import java.util.List;

public class ImImageFragment extends BaseFragment {

    /**
     * Side length in pixels; bindOriginImage subsamples images whose width or height exceeds it.
     */
    private static final int MAX_SIZE = 1080;

    private PhotoView photoView;
    private TextView tvShowSrc;
    /**
     * The UUID and URL fields are filled only when imagePath is empty or its file does not exist.
     */
    private String imagePath, thumbUUID, originUUID, largeUUID, thumbImageUrl, originImageUrl, largeImageUrl;
    private View pbLoading;

    /**
     * The message's whole image element is serialized into the arguments under "Image".
     */
    public static Fragment newInstance(V2TIMMessage message) {
        Fragment fragment = new ImImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("Image", message.getImageElem());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            V2TIMImageElem elem = (V2TIMImageElem) getArguments().getSerializable("Image");
            imagePath = elem.getPath();

            // Example with a thumb T followed by a large L and no origin entry: the thumb sets
            // largeUUID to T, then the large entry overwrites largeUUID with L and, since
            // originUUID is empty, sets originUUID to L. An origin entry seen later overrides it.
            // A large entry seen before the thumb is kept, because the thumb fallback only fills
            // empty fields.
            if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
                List<V2TIMImageElem.V2TIMImage> imageList = elem.getImageList();

                for (int i = 0; i < imageList.size(); i++) {
                    V2TIMImageElem.V2TIMImage v2TIMImage = imageList.get(i);

                    if (v2TIMImage.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB) {
                        thumbUUID = v2TIMImage.getUUID();
                        thumbImageUrl = v2TIMImage.getUrl();
                        if (TextUtils.isEmpty(largeUUID)) {
                            largeUUID = thumbUUID;
                        }
                        if (TextUtils.isEmpty(largeImageUrl)) {
                            largeImageUrl = thumbImageUrl;
                        }
                    } else if (v2TIMImage.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE) {
                        // Empty UUIDs or URLs in a large entry are ignored, so an earlier fallback
                        // value survives.
                        if (!TextUtils.isEmpty(v2TIMImage.getUUID())) {
                            largeUUID = v2TIMImage.getUUID();
                            if (TextUtils.isEmpty(originUUID)) {
                                originUUID = largeUUID;
                            }
                        }
                        if (!TextUtils.isEmpty(v2TIMImage.getUrl())) {
                            largeImageUrl = v2TIMImage.getUrl();
                            if (TextUtils.isEmpty(originImageUrl)) {
                                originImageUrl = largeImageUrl;
                            }
                        }
                    } else if (v2TIMImage.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                        if (!TextUtils.isEmpty(v2TIMImage.getUUID())) {
                            originUUID = v2TIMImage.getUUID();
                        }
                        if (!TextUtils.isEmpty(v2TIMImage.getUrl())) {
                            originImageUrl = v2TIMImage.getUrl();
                        }
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_im_photo_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        photoView = view.findViewById(R.id.photoView);
        tvShowSrc = view.findViewById(R.id.tvShowSrc);
        pbLoading = view.findViewById(R.id.pbLoading);

        // The result says whether the load-original click handler is installed.
        boolean bindOperation = bindImage();
        bindOperation(view, bindOperation);
    }

    /**
     * Returns false when an original is already on disk and is decoded directly. Returns true when
     * the view falls back to thumbnail and large images, which also reveals the load-original
     * button.
     */
    private boolean bindImage() {
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            pbLoading.setVisibility(View.VISIBLE);
            bindOriginImage(imagePath, true);
            return false;
        }
        // This is the file the load-original click downloads into, so an original fetched on an
        // earlier visit is reused here.
        String path = TUIKitConstants.IMAGE_DOWNLOAD_DIR + originUUID;
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            pbLoading.setVisibility(View.VISIBLE);
            bindOriginImage(path, true);
            return false;
        }

        tvShowSrc.setVisibility(View.VISIBLE);

        // The large image is loaded after the thumbnail attempt whether it succeeds or fails, and
        // replaces the thumbnail once it is available.
        bindThumb(new V2TIMCallback() {
            @Override
            public void onError(int code, String msg) {
                bindLarge();
            }

            @Override
            public void onSuccess() {
                bindLarge();
            }
        });

        return true;
    }

    /**
     * Uses the cached large file if present; otherwise it downloads to that path and shows the
     * file on success. On error the view keeps what it already shows.
     */
    private void bindLarge() {
        String path = TUIKitConstants.IMAGE_LARGE_DIR + largeUUID;
        if (new File(path).exists()) {
            photoView.setImageURI(FileUtil.getUriFromPath(path));
        } else {
            MediaDownloader.loadImage(largeImageUrl, path, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    photoView.setImageURI(FileUtil.getUriFromPath(path));
                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        }
    }

    /**
     * showOrigin is true only when bindImage fell back to the thumbnail path.
     */
    private void bindOperation(View root, boolean showOrigin) {
        if (showOrigin) {
            tvShowSrc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays disabled during the download so repeated taps do not start
                    // parallel downloads; both callbacks enable it again.
                    v.setEnabled(false);
                    pbLoading.setVisibility(View.VISIBLE);

                    String path = TUIKitConstants.IMAGE_DOWNLOAD_DIR + originUUID;
                    MediaDownloader.loadImage(originImageUrl, path, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            // Passing false makes bindOriginImage relabel the button and remove
                            // its click handler instead of hiding it.
                            bindOriginImage(path, false);
                            v.setEnabled(true);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            v.setEnabled(true);
                            pbLoading.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }

        // Reports the event tag, then shares the sender's local file if present, otherwise the
        // cached large file. The large file is downloaded first if missing, and then the
        // conversation picker opens with TYPE 7 and the file path.
        root.findViewById(R.id.tvShare).setOnClickListener(v -> {
            MobAgentUtils.addAgent(context, "xqd_chat_share");

            String path;
            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                path = imagePath;
            } else {
                path = TUIKitConstants.IMAGE_LARGE_DIR + largeUUID;
            }
            if (new File(path).exists()) {
                ARouter.getInstance().build("/tim/ConversationSelectActivity")
                        .withInt("TYPE", 7)
                        .withSerializable("CONTENT", new MediaMessageBean(path))
                        .navigation(context);
            } else {
                // Disabled until the download callback runs, to block duplicate downloads.
                v.setEnabled(false);
                MediaDownloader.loadImage(largeImageUrl, path, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        v.setEnabled(true);
                        ARouter.getInstance().build("/tim/ConversationSelectActivity")
                                .withInt("TYPE", 7)
                                .withSerializable("CONTENT", new MediaMessageBean(path))
                                .navigation(context);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AppToast.showCustomText1(context, "下载失败");
                        v.setEnabled(true);
                    }
                });
            }
        });

        root.findViewById(R.id.tvSave).setOnClickListener(v -> {
            MobAgentUtils.addAgent(context, "xqd_chat_save");
            // If the sender's original file exists locally, the image is treated as already saved:
            // this only shows a toast and rebinds the view.
            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                AppToast.showCustomText1(context, "已下载");
                photoView.setImageURI(FileUtil.getUriFromPath(imagePath));
            } else {
                // Storage permissions are requested first; on denial the message returned with the
                // result is shown.
                PermissionRequest.requestPermissions(new CompletionListener() {
                    @Override
                    public void onComplete(boolean success, String message) {
                        if (!success) {
                            AppToast.showCustomText1(context, message);
                            return;
                        }
                        // Saved files go to the app's external media "Image" directory, named by
                        // getLocationImageFile.
                        File file = getLocationImageFile();
                        if (file.exists()) {
                            AppToast.showCustomText1(context, "已下载");
                            photoView.setImageURI(FileUtil.getUriFromPath(file.getPath()));
                        } else {
                            v.setEnabled(false);
                            String originPath = TUIKitConstants.IMAGE_DOWNLOAD_DIR + originUUID;
                            // An original already cached from the load-original button is copied
                            // rather than downloaded again.
                            if (!TextUtils.isEmpty(originPath) && new File(originPath).exists()) {
                                pbLoading.setVisibility(View.VISIBLE);
                                com.cyteno.media.util.FileUtil.copy(originPath, file.getPath(), new Callback() {
                                    @Override
                                    public void onComplete() {
                                        v.setEnabled(true);
                                        pbLoading.setVisibility(View.GONE);
                                        // Pointing imagePath at the saved file makes later share
                                        // and save taps use it directly.
                                        imagePath = file.getPath();
                                        bindOriginImage(imagePath, true);

                                        // Asks the media scanner to index the new file so it
                                        // appears in the gallery.
                                        v.getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                                Uri.fromFile(file)));
                                        AppToast.showCustomText1(getContext(), String.format("图片已保存至 %s 文件夹", file.getParentFile().getAbsolutePath()));
                                    }
                                });
                            } else {
                                // Without a cached original, the origin URL is downloaded straight
                                // into the target file.
                                MediaDownloader.loadImage(originImageUrl, file.getAbsolutePath(), new V2TIMCallback() {
                                    @Override
                                    public void onSuccess() {
                                        v.setEnabled(true);
                                        pbLoading.setVisibility(View.GONE);
                                        imagePath = file.getPath();
                                        bindOriginImage(imagePath, true);

                                        v.getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                                Uri.fromFile(file)));
                                        AppToast.showCustomText1(getContext(), String.format("图片已保存至 %s 文件夹", file.getParentFile().getAbsolutePath()));
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        AppToast.showCustomText1(context, "下载出错");
                                        v.setEnabled(true);
                                    }
                                });
                            }
                        }
                    }
                }, context, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
            }
        });
    }

    /**
     * Two-pass decode on the IO executor: the first pass reads only the dimensions, and the second
     * decodes the pixels with the options chosen from them. The bitmap is then posted to the main
     * thread, since views may only be touched there.
     */
    private void bindOriginImage(String path, boolean showSrc) {
        AppExecutors.getInstance().computeIO().execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);

                int w = options.outWidth;
                int h = options.outHeight;

                // downsample large images to limit memory use
                if (w > MAX_SIZE || h > MAX_SIZE) {
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPreferQualityOverSpeed = false;
                    options.inDensity = 1;
                    options.inTargetDensity = 1;
                    // Integer division sets the factor: 4000x3000 gives max(3, 2) = 3, while
                    // 1500x900 gives max(1, 0) = 1, so that image is not reduced. RGB_565 stores
                    // fewer bytes per pixel than the default ARGB_8888, and equal densities of 1
                    // stop density scaling from changing the size.
                    options.inSampleSize = Math.max(w / MAX_SIZE, h / MAX_SIZE);
                }

                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);

                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the spinner that callers showed before starting the decode.
                        pbLoading.setVisibility(View.GONE);
                        photoView.setImageBitmap(bitmap);
                        if (showSrc) {
                            tvShowSrc.setVisibility(View.GONE);
                        } else {
                            tvShowSrc.setText("已完成");
                            tvShowSrc.setOnClickListener(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the cached thumbnail, or downloads it to the cache path first, and then passes the
     * result to callback. When the file is already cached, callback runs immediately on the
     * calling thread.
     */
    private void bindThumb(V2TIMCallback callback) {
        String path = TUIKitConstants.IMAGE_THUMB_DIR + thumbUUID;
        if (new File(path).exists()) {
            photoView.setImageURI(FileUtil.getUriFromPath(path));
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            MediaDownloader.loadImage(thumbImageUrl, path, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    photoView.setImageURI(FileUtil.getUriFromPath(path));
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                }
            });
        }
    }

    /**
     * Names the file after originUUID, falling back to largeUUID, and appends ".jpg" unless the
     * name already ends in .jpg, .jpeg, .png or .gif. For example, "abc" becomes "abc.jpg" and
     * "x.png" stays unchanged.
     */
    private File getLocationImageFile() {
        File file = com.cyteno.media.util.FileUtil.getExternalMediaDirs(context, "Image");
        String fileName;
        if (TextUtils.isEmpty(originUUID)) {
            fileName = largeUUID;
        } else {
            fileName = originUUID;
        }
        if (!TextUtils.isEmpty(fileName) && !fileName.endsWith(".jpg") && !fileName.endsWith(".jpeg") && !fileName.endsWith(".png") && !fileName.endsWith(".gif")) {
            fileName = fileName + ".jpg";
        }
        return new File(file, fileName);
    }
}
