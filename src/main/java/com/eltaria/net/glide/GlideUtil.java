/*
 * Wraps Glide to load images, icons and thumbnails into views or callbacks, encodes bitmaps as
 * JPEG under a size budget, clears Glide's caches, and applies nine-patch backgrounds fetched from
 * a URL. Most view loaders share one path: they take an Activity, a Fragment or a Context as an
 * Object, return early when that owner is gone, and pick the matching Glide RequestManager. For
 * video files they first extract a thumbnail on the computeIO executor, then hand that bitmap to
 * Glide on the main thread. Callback loaders use preload with a RequestListener instead of a view
 * target. The bubble path checks a memory store, then a file on disk, then downloads, and calls
 * itself again after a download so the disk branch does the decoding.
 */
package com.eltaria.net.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Priority;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.FileUtil;
import com.eltaria.util.NinePatchDownManager;
import com.eltaria.util.StringUtil;
import com.eltaria.util.ThumbnailUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.ExecutionException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.DataSource;

public class GlideUtil {

    /**
     * Cancels any request Glide holds for this view and lets Glide release the resource it had set
     * on it.
     */
    public static void clear(Context context, ImageView view) {
        Glide.with(context).clear(view);
    }


    /**
     * Glide requires clearMemory on the main thread and clearDiskCache off it, so each clear goes
     * to its own executor; the two run independently with no ordering between them. The
     * application context keeps both runnables from holding an Activity.
     */
    public static void clearCacheAll(Context context) {

        final Context appContext = context.getApplicationContext();

        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {

                Glide.get(appContext).clearMemory();

            }
        });

        AppExecutors.getInstance().computeIO().execute(new Runnable() {
            @Override
            public void run() {

                Glide.get(appContext).clearDiskCache();

            }
        });

    }

    /**
     * The result is JPEG bytes passed to the callback. A null bitmap or a storeSize of 0 answers
     * at once on the caller's thread and leaves the bitmap untouched. Any other storeSize, counted
     * in KB, runs on computeIO, recycles the bitmap when done and calls back on the main thread. A
     * caller passing a nonzero storeSize must therefore not use the bitmap afterwards.
     */
    public static void compress(final Bitmap bitmap, final int storeSize, final OnCompressCallback onCompressCallback) {

        if (bitmap == null) {

            onCompressCallback.callback(null);

            return;

        }

        if (storeSize == 0) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            onCompressCallback.callback(baos.toByteArray());

            return;

        }

        AppExecutors.getInstance().computeIO().execute(new Runnable() {
            @Override
            public void run() {

                final ByteArrayOutputStream baos = new ByteArrayOutputStream();

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

                // Trace with storeSize 50: the limit is 51200 bytes. If the first encode is 80000
                // bytes, the loop re-encodes at 100, 90, 80 and so on. It stops at the first
                // output at or under 51200 bytes, or after the quality-0 pass, so the final bytes
                // can still be larger than the limit.
                int options = 100;

                while (baos.toByteArray().length > storeSize * 1024 && options >= 0) {//循环判断如果压缩后图片是否大于storeSize kb，大于继续压缩

                    baos.reset();//重置baos即清空baos

                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中

                    options -= 10;//每次都减少10

                }

                // The bytes already sit in baos, apart from the bitmap's pixels, so recycling here
                // does not affect the result.
                bitmap.recycle();

                // baos is read only after the loop has finished writing to it, and this read
                // happens on the main thread.
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {

                        onCompressCallback.callback(baos.toByteArray());
                    }
                });

            }
        });

    }

    /**
     * Returns a bitmap only when Glide's memory cache already holds one for url. The disk cache is
     * bypassed and onlyRetrieveFromCache forbids any fetch, so a miss fails the request.
     * submit().get() blocks the calling thread; a miss or an interruption ends in one of the catch
     * blocks and yields null.
     */
    public static Bitmap getBitmapFromMemoryCacheSync(Context context, String url) {

        try {

            Bitmap bitmap =  Glide.with(context)

                    .asBitmap().apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).onlyRetrieveFromCache(true))
                    .load(url)
                    .submit().get();

            return bitmap;

        } catch (InterruptedException e) {

        } catch (ExecutionException e) {

        }

        return null;
    }


    /**
     * Maps the file's extension to a MIME type through the platform MimeTypeMap. An extension with
     * no known type yields null and counts as not video, so only files whose registered type
     * contains "video" take the thumbnail branch of the loaders.
     */
    private static boolean isVideo(File  file){

        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());

        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        return mimeType != null && mimeType.contains("video");

    }

    /**
     * Same as the four-argument loadIcon, with default_header_icon as both placeholder and error
     * image.
     */
    public static void loadIcon(Object context, Object imgUrl, ImageView imageView) {

        loadIcon(context, imgUrl, imageView, com.eltaria.base.R.mipmap.default_header_icon);

    }

    /**
     * Trace: placeHolder 0 reaches the five-argument loadImage, which already sets
     * default_header_icon as placeholder and error. The private loader leaves both alone because
     * the ids are 0, so the view still shows default_header_icon while loading.
     */
    public static void loadImage(Object context, Object imgUrl, ImageView imageView) {

        loadImage(context, imgUrl, imageView, 0);

    }

    /**
     * Decodes url as a bitmap at its original size, since preload without arguments uses the
     * source dimensions, and skips the disk cache. On failure the callback gets null, and
     * returning false lets the preload target handle the failure too. The first successful bitmap
     * goes to the callback, and returning true keeps Glide's target from taking it.
     */
    public static void loadImageFile(Context context, String url, final OnLoadCallback onLoadCallback) {

        Glide.with(context).asBitmap().apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).listener(new RequestListener<Bitmap>() {

            private boolean isFirst = true;

            @Override

            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                if (onLoadCallback != null) {

                    onLoadCallback.callback(null);

                }

                return false;
            }

            @Override

            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                // isFirst limits the callback to one bitmap per request.
                if (onLoadCallback != null && isFirst) {

                    onLoadCallback.callback(bitmap);

                    isFirst = false;

                    return true;

                }

                return false;

            }

        }).load(url).preload();

    }

    /**
     * Uses fitCenter with automatic disk caching instead of the default centerCrop options.
     * Placeholder and error are added only when nonzero, so 0 here means no placeholder at all.
     */
    public static void loadImageFitCenter(Object context, Object data, final ImageView imageView, int placeholder, int error) {

        loadImage(context, data, new RequestOptions().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).fitCenter(), imageView, placeholder, error);

    }

    /**
     * context must be an Activity, a Fragment or a Context; any other object fails the cast in the
     * last branch. Results are centre-cropped and cached on disk as transformed resources. An
     * overrideSize above 0 requests a square, so 200 yields a 200×200 crop; 0 or a negative value
     * loads at the original size.
     */
    public static void loadThumbnail(Object context, Object data, final int overrideSize, final OnLoadCallback onLoadCallback) {

        if (context == null) {

            return;
        }

        // Glide.with rejects a destroyed Activity, so a finishing or destroyed owner ends the call
        // here. The callback is then never invoked, neither with a bitmap nor with the fallback
        // icon.
        if (context instanceof Activity) {

            Activity activity = (Activity) context;

            if (activity.isFinishing() || activity.isDestroyed()) {

                return;

            }

        }

        if (context instanceof Fragment) {

            Fragment fragment = (Fragment) context;

            if (fragment.isDetached() || fragment.getActivity() == null) {

                return;

            }

        }

        // The three branches differ only in which Glide.with overload they use, and that overload
        // decides whose lifecycle pauses or clears the request.
        RequestBuilder<Bitmap> builder;

        if (context instanceof Activity) {

            RequestManager requestManager = Glide.with((Activity) context);

            builder = requestManager.asBitmap().apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop());

        } else if (context instanceof Fragment) {

            RequestManager requestManager = Glide.with((Fragment) context);

            builder = requestManager.asBitmap().apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop());

        } else {

            RequestManager requestManager = Glide.with((Context) context);

            builder = requestManager.asBitmap().apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop());

        }

        // isFirst lets exactly one outcome, success or failure, reach the callback.
        builder = builder.listener(new RequestListener<Bitmap>() {

            private boolean isFirst = true;

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                if (onLoadCallback != null && isFirst) {

                    // A Fragment is not a Context, so its own getResources is used to decode the
                    // icon_login_sqrt fallback. Returning true keeps the failure away from the
                    // preload target.
                    onLoadCallback.callback(BitmapFactory.decodeResource(context instanceof Fragment ? ((Fragment) context).getResources() : ((Context) context).getResources(), com.eltaria.base.R.mipmap.icon_login_sqrt));

                    isFirst = false;

                    return true;

                }

                return false;
            }

            @Override

            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                if (onLoadCallback != null && isFirst) {

                    onLoadCallback.callback(Bitmap.createBitmap(bitmap));

                    isFirst = false;

                    return true;
                }

                return false;

            }

        }).load(data);

        // preload with a size makes centerCrop fit that square; preload without arguments keeps
        // the source size.
        if (overrideSize > 0) {

            builder.preload(overrideSize, overrideSize);

        } else {

            builder.preload();

        }

    }

    /**
     * The MD5 of imgUrl keys both the NinePatchDownManager memory store and the PNG file name
     * under the "buble" directory, so one URL maps to one entry in each. A memory hit is applied
     * at once on the caller's thread. A file hit is decoded on the io scheduler and applied on the
     * main thread. With neither, the file is downloaded to outFile and the method runs again.
     */
    public static void setBubbleFromNet(final Context context, final String imgUrl, final View target, final OnNinePatchReady listener) {

        File outFile = new File(FileUtil.getFileDir(context, "buble"), StringUtil.getMD5String(imgUrl) + ".png");

        Bitmap bmp = NinePatchDownManager.getInstance().getBitmap(StringUtil.getMD5String(imgUrl));

        if (bmp != null) {

            setNinePathImage(context, target, bmp, listener);

        } else {

            if (outFile.exists()) {

                // The decoded bitmap is put into the memory store before it is applied, so the
                // next call for this URL skips the file.
                Observable.just(outFile)

                        .concatMap(new Function<File, ObservableSource<Bitmap>>() {
                            @Override
                            public ObservableSource<Bitmap> apply(File file) throws Exception {

                                Bitmap bmp = null;

                                FileInputStream fis = null;

                                try {

                                    fis = new FileInputStream(file);

                                    bmp = BitmapFactory.decodeStream(fis);

                                } finally {

                                    fis.close();

                                } 

                                return Observable.just(bmp);

                            }
                        })

                        .subscribeOn(Schedulers.io())

                        .observeOn(AndroidSchedulers.mainThread())

                        .subscribe(new Consumer<Bitmap>() {
                            @Override
                            public void accept(Bitmap bitmap) throws Exception {

                                if (bitmap != null) {

                                    NinePatchDownManager.getInstance().putBitmap(StringUtil.getMD5String(imgUrl), bitmap);

                                    setNinePathImage(context, target, bitmap, listener);

                                } else {

                                    if (listener != null) {

                                        listener.onNinePathError();

                                    }

                                }

                            }

                        }, new ThrowableConsumer(context) {

                            // super.accept runs ThrowableConsumer's own handling before the
                            // listener hears of the error.
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                super.accept(throwable);

                                if (listener != null) {

                                    listener.onNinePathError();

                                }

                            }
                        });


            } else {

                // Progress is ignored. On completion the method re-enters with the same arguments;
                // the file now exists, so that call decodes it, caches it and applies it. A
                // download error goes straight to onNinePathError.
                RetrofitManagerUD.getInstance().donwloadFile(imgUrl, outFile, new OnProgressListener() {

                    @Override
                    public void onProgress(int code, long current, long total) {

                    }

                    @Override

                    public void onCompleted(Object s) {

                        setBubbleFromNet(context, imgUrl, target, listener);

                    }

                    @Override

                    public void onError(Throwable e) {

                        if (listener != null) {

                            listener.onNinePathError();

                        }

                    }


                });

            }

        }

    }

    /**
     * A bitmap becomes the background only when it carries a valid nine-patch chunk, as one
     * decoded from a compiled nine-patch image does. A bitmap without a chunk reports
     * onNinePathError. A null bitmap returns without calling the listener at all.
     */
    public static void setNinePathImage(Context context, View target, Bitmap bitmap, OnNinePatchReady listener) {

        if (bitmap == null) {

            return;

        }

        byte[] chunk = bitmap.getNinePatchChunk();

        if (NinePatch.isNinePatchChunk(chunk)) {

            // The same chunk gives both the stretch regions and, through
            // NinePatchChunk.deserialize, the padding rectangle, so the view's content padding
            // follows the image's padding.
            NinePatchDrawable bg = new NinePatchDrawable(context.getResources(), bitmap, chunk, NinePatchChunk.deserialize(chunk).mPaddings, null);

            target.setBackground(bg);

            // Clearing the tint list keeps a background tint set on the view from recolouring the
            // image.
            target.setBackgroundTintList(null);

            if (listener != null) {

                listener.onNinePatchReady();

            }

        } else {

            if (listener != null) {

                listener.onNinePathError();

            }

        }

    }

    /**
     * Receives the outcome of setNinePathImage and setBubbleFromNet. onNinePathError covers a
     * failed download, an error while reading the file and a bitmap without a nine-patch chunk.
     */
    public interface OnNinePatchReady {

        void onNinePatchReady();

        void onNinePathError();

    }

    /**
     * bitmap is null when loadImageFile fails.
     */
    public interface OnLoadCallback {

        void callback(Bitmap bitmap);

    }

    /**
     * Despite its name, the parameter holds JPEG-encoded bytes, or null when compress was given a
     * null bitmap.
     */
    public interface OnCompressCallback {

        void callback(byte[] bitmap);
    }


    /**
     * PREFER_RGB_565 asks Glide for 2-byte pixels instead of 4, which halves memory for opaque
     * images. A defaultIcon of 0 sets neither placeholder nor error.
     */
    public static void loadIcon(final Object context, final Object data, final ImageView imageView, final int defaultIcon) {

        if (context == null) {

            return;
        }

        if (context instanceof Activity) {

            Activity activity = (Activity) context;

            if (activity.isFinishing() || activity.isDestroyed()) {

                return;

            }

        }

        if (context instanceof Fragment) {

            Fragment fragment = (Fragment) context;

            if (fragment.isDetached() || fragment.getActivity() == null) {

                return;

            }

        }

        RequestOptions options;

        if (defaultIcon != 0) {

            options = new RequestOptions()
                    .placeholder(defaultIcon)
                    .error(defaultIcon)
                    .centerCrop()
                    .format(DecodeFormat.PREFER_RGB_565);

        } else {

            options = new RequestOptions()
                    .centerCrop()
                    .format(DecodeFormat.PREFER_RGB_565);

        }

        RequestManager requestManager;

        if (context instanceof Activity) {

            requestManager = Glide.with((Activity) context);

        } else if (context instanceof Fragment) {

            requestManager = Glide.with((Fragment) context);

        } else {

            requestManager = Glide.with((Context) context);

        }

        // Video files show defaultIcon at once, then ThumbnailUtil extracts a frame on computeIO.
        // Glide loads that frame on the main thread, so the same crop and format apply. This
        // branch uses imageView directly, so it must not be null for video files.
        if ((data instanceof File) && isVideo((File) data)) {

            imageView.setImageResource(defaultIcon);

            AppExecutors.getInstance().computeIO().execute(new Runnable() {
                @Override
                public void run() {

                    final Bitmap bitmap = ThumbnailUtil.getThumbnailForVideo(((File) data).getAbsolutePath());

                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {

                            requestManager.load(bitmap).apply(options).into(imageView);

                        }
                    });
                }
            });

        } else {

            // For other data, a null imageView makes the call return without loading.
            if (imageView != null) {

                requestManager.load(data).apply(options).into(imageView);

            }

        }

    }

    /**
     * placeHolder also serves as the error image.
     */
    public static void loadImage(Object context, Object data, ImageView imageView, int placeHolder) {

        loadImage(context, data, imageView, placeHolder, placeHolder);

    }

    /**
     * placeHolder also serves as the error image; the transformation is applied on top of the
     * default options.
     */
    public static void loadImage(Object context, Object data, ImageView imageView, int placeHolder, BitmapTransformation transformation) {

        loadImage(context, data, imageView, placeHolder, placeHolder, transformation);

    }

    /**
     * Starts from high priority, centerCrop and default_header_icon as placeholder and error.
     * Nonzero ids passed here replace that icon in the private loader.
     */
    public static void loadImage(Object context, Object data, ImageView imageView, int placeHolder, int error) {

        RequestOptions options = new RequestOptions().priority(Priority.HIGH)
                .placeholder(com.eltaria.base.R.mipmap.default_header_icon)
                .error(com.eltaria.base.R.mipmap.default_header_icon)
                .centerCrop();

        loadImage(context, data, options, imageView, placeHolder, error);

    }

    /**
     * Works like the other loadImageFile, but the transformation is applied to the original-size
     * decode before the bitmap reaches the callback.
     */
    public static void loadImageFile(Context context, String url, BitmapTransformation transformation, final OnLoadCallback onLoadCallback) {

        Glide.with(context)
                .asBitmap()
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .listener(new RequestListener<Bitmap>() {

                    private boolean isFirst = true;

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        if (onLoadCallback != null) {

                            onLoadCallback.callback(null);

                        }

                        return false;

                    }

                    @Override

                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        if (onLoadCallback != null && isFirst) {

                            onLoadCallback.callback(bitmap);

                            isFirst = false;

                            return true;

                        }

                        return false;
                    }

                }).transform(transformation).load(url).preload();

    }

    /**
     * Same defaults as the five-argument overload; the private loader then adds the transformation
     * through options.transform.
     */
    public static void loadImage(Object context, Object data, ImageView imageView, int placeHolder, int error, BitmapTransformation transformation) {

        RequestOptions options = new RequestOptions().priority(Priority.HIGH)
                .placeholder(com.eltaria.base.R.mipmap.default_header_icon)
                .error(com.eltaria.base.R.mipmap.default_header_icon)
                .centerCrop();

        loadImage(context, data, options, imageView, placeHolder, error, transformation);

    }


    /**
     * Loads into a preload target rather than the view, so the listener writes to imageView
     * itself. Placeholder and error from options never reach the view, which is why the failure
     * branch sets defaultIconId directly. The callback hears only of success.
     */
    public static void loadIcon(final Object context, final Object data, final ImageView imageView, final int defaultIconId, final OnLoadCallback callback) {

        if (context == null) {

            return;
        }

        if (context instanceof Activity) {

            Activity activity = (Activity) context;

            if (activity.isFinishing() || activity.isDestroyed()) {

                return;

            }

        }

        if (context instanceof Fragment) {

            Fragment fragment = (Fragment) context;

            if (fragment.isDetached() || fragment.getActivity() == null) {

                return;

            }

        }

        RequestOptions options;

        if (defaultIconId != 0) {

            options = new RequestOptions()
                    .placeholder(defaultIconId)
                    .error(defaultIconId)
                    .centerCrop();

        } else {

            options = new RequestOptions()
                    .centerCrop();

        }

        RequestBuilder<Bitmap> requestBuilder;

        if (context instanceof Activity) {

            RequestManager requestManager = Glide.with((Activity) context);

            requestBuilder = requestManager.asBitmap();

        } else if (context instanceof Fragment) {

            RequestManager requestManager = Glide.with((Fragment) context);

            requestBuilder = requestManager.asBitmap();

        } else {

            RequestManager requestManager = Glide.with((Context) context);

            requestBuilder = requestManager.asBitmap();

        }

        requestBuilder.apply(options).listener(new RequestListener<Bitmap>() {

            private boolean isFirst = true;

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                // Returning false lets the preload target finish the failed request as usual.
                imageView.setImageResource(defaultIconId);

                return false;

            }

            @Override

            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                imageView.setImageBitmap(bitmap);

                if (callback != null) {

                    callback.callback(bitmap);

                }

                // The bitmap is marked handled whether or not a callback exists, so the preload
                // target does not release it while the ImageView shows it.
                return true;
            }

        }).load(data).preload();
    }

    /**
     * Shared path for the public loaders that take resource ids. Each nonzero placeHolder or error
     * replaces what options already held; 0 keeps the preset value, or none if options had none.
     */
    private static void loadImage(final Object context, final Object data, RequestOptions options, final ImageView imageView, final int placeHolder, final int error) {

        if (context == null) {

            return;

        }

        if (context instanceof Activity) {

            Activity activity = (Activity) context;

            if (activity.isFinishing() || activity.isDestroyed()) {

                return;

            }

        }

        if (context instanceof Fragment) {

            Fragment fragment = (Fragment) context;

            if (fragment.isDetached() || fragment.getActivity() == null) {

                return;

            }

        }

        if (placeHolder != 0) {

            options = options.placeholder(placeHolder);

        }

        if (error != 0) {

            options = options.error(error);

        }

        RequestManager requestManager;

        if (context instanceof Activity) {

            requestManager = Glide.with((Activity) context);

        } else if (context instanceof Fragment) {

            requestManager = Glide.with((Fragment) context);

        } else {

            requestManager = Glide.with((Context) context);

        }

        if ((data instanceof File) && isVideo((File) data)) {

            // The Glide request starts only once the thumbnail exists, so the placeholder is shown
            // by hand meanwhile.
            imageView.setImageResource(placeHolder);

            // options is reassigned above, so it cannot be captured by the anonymous Runnable;
            // finalOptions holds its last value.
            final RequestOptions finalOptions = options;

            AppExecutors.getInstance().computeIO().execute(new Runnable() {
                @Override
                public void run() {

                    final Bitmap bitmap = ThumbnailUtil.getThumbnailForVideo(((File) data).getAbsolutePath());

                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {

                            requestManager.load(bitmap).apply(finalOptions).into(imageView);

                        }
                    });
                }
            });

        } else {

            requestManager.load(data).apply(options).into(imageView);

        }

    }

    /**
     * Follows the six-argument loader, adding bitmapTransformation through options.transform in
     * both the video-thumbnail and regular branches.
     */
    private static void loadImage(final Object context, final Object data, RequestOptions options, final ImageView imageView, final int placeHolder, final int error, final BitmapTransformation bitmapTransformation) {

        if (context == null) {

            return;

        }

        if (context instanceof Activity) {

            Activity activity = (Activity) context;

            if (activity.isFinishing() || activity.isDestroyed()) {

                return;

            }

        }

        if (context instanceof Fragment) {

            Fragment fragment = (Fragment) context;

            if (fragment.isDetached() || fragment.getActivity() == null) {

                return;

            }

        }

        if (placeHolder != 0) {

            options = options.placeholder(placeHolder);

        }

        if (error != 0) {

            options = options.error(error);

        }

        RequestManager requestManager;

        if (context instanceof Activity) {

            requestManager = Glide.with((Activity) context);

        } else if (context instanceof Fragment) {

            requestManager = Glide.with((Fragment) context);

        } else {

            requestManager = Glide.with((Context) context);

        }

        if (data instanceof File && isVideo((File) data)) {

            imageView.setImageResource(placeHolder);

            // Needed for the same capture reason as in the six-argument loader.
            final RequestOptions finalOptions = options;

            AppExecutors.getInstance().computeIO().execute(new Runnable() {
                @Override
                public void run() {

                    final Bitmap bitmap = ThumbnailUtil.getThumbnailForVideo(((File) data).getAbsolutePath());

                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {

                            requestManager.load(bitmap).apply(finalOptions.transform(bitmapTransformation)).into(imageView);

                        }
                    });
                }
            });


        } else {

            requestManager.load(data).apply(options.transform(bitmapTransformation)).into(imageView);

        }

    }

    /**
     * The drawable is used as placeholder, error and, for video files, the immediate image.
     * dontAnimate shows the result without Glide's default transition. options is never
     * reassigned, so the Runnable can capture it directly.
     */
    public static void loadImage(final Object context, final Object data, final ImageView imageView, final Drawable defaultIcon) {

        if (context == null) {

            return;
        }

        if (context instanceof Activity) {

            Activity activity = (Activity) context;

            if (activity.isFinishing() || activity.isDestroyed()) {

                return;

            }

        }

        if (context instanceof Fragment) {

            Fragment fragment = (Fragment) context;

            if (fragment.isDetached() || fragment.getActivity() == null) {

                return;

            }

        }

        final RequestOptions options = new RequestOptions().priority(Priority.HIGH)
                .dontAnimate()
                .centerCrop()
                .placeholder(defaultIcon)
                .error(defaultIcon);

        RequestManager requestManager;

        if (context instanceof Activity) {

            requestManager = Glide.with((Activity) context);

        } else if (context instanceof Fragment) {

            requestManager = Glide.with((Fragment) context);

        } else {

            requestManager = Glide.with((Context) context);

        }

        // The video branch, like the others, uses imageView without a null check, so callers must
        // pass a real view.
        if (data instanceof File && isVideo((File) data)) {

            imageView.setImageDrawable(defaultIcon);

            AppExecutors.getInstance().computeIO().execute(new Runnable() {
                @Override
                public void run() {

                    final Bitmap bitmap = ThumbnailUtil.getThumbnailForVideo(((File) data).getAbsolutePath());

                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {

                            requestManager.load(bitmap).apply(options).into(imageView);

                        }
                    });
                }
            });


        } else {

            requestManager.load(data).apply(options).into(imageView);

        }

    }


}
