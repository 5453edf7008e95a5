/*
 * Loads images and animated GIFs into ImageViews through Glide, picking a request manager from
 * whatever host object the caller passes. Every public method gets its manager from
 * getRequestManager, which falls back to the most recently tracked activity or the application
 * context when the given host cannot be used. The loadIcon overloads cascade down to one method
 * that adds placeholder, error image and disk caching. The GIF loaders instead hand the decoded
 * drawable to an anonymous target, which sets the loop count, attaches an optional callback, and
 * then shows and starts the animation.
 */
package com.eltaria.net.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.component.ActivityManager;

import java.io.File;
import com.bumptech.glide.request.target.SimpleTarget;

public class GlideMediaUtil {

    /**
     * Subtypes are tested before their supertypes (FragmentActivity before Activity before
     * Context), so the most specific Glide.with overload is chosen and the request follows that
     * host's lifecycle. A null or unsupported host throws inside the try, so it ends in the
     * fallback rather than reaching the caller.
     */
    private static RequestManager getRequestManager(Object context) {
        RequestManager requestManager;
        try {
            if (context instanceof Fragment) {
                requestManager = Glide.with((Fragment) context);
            } else if (context instanceof android.app.Fragment) {
                requestManager = Glide.with((android.app.Fragment) context);
            } else if (context instanceof FragmentActivity) {
                requestManager = Glide.with((FragmentActivity) context);
            } else if (context instanceof Activity) {
                requestManager = Glide.with((Activity) context);
            } else if (context instanceof Context) {
                requestManager = Glide.with((Context) context);
            } else if (context instanceof View) {
                requestManager = Glide.with((View) context);
            } else {
                throw new IllegalArgumentException("Context must be Context, Fragment or View");
            }
        } catch (Exception ex) {
            // Any failure is printed and replaced by a manager for the last activity
            // ActivityManager tracks, or the application context if there is none. This covers the
            // unsupported-host case above and Glide rejecting the host.
            ex.printStackTrace();
            if (ActivityManager.getInstance().getLast() != null) {
                requestManager = Glide.with(ActivityManager.getInstance().getLast());
            } else {
                requestManager = Glide.with(APPConfigs.getInstance().getAppContext());
            }
        }
        return requestManager;
    }

    /**
     * Uses the app's default image as both placeholder and error image, with automatic disk
     * caching.
     */
    public static void loadIcon(Object context, Object url, ImageView view) {
        loadIcon(context, url, com.eltaria.base.R.mipmap.default_img, view);
    }

    public static void loadIcon(Object context, Object url, int placeHolder, ImageView view) {
        // Reuses the placeholder id as the error image.
        loadIcon(context, url, placeHolder, placeHolder, view);
    }

    public static void loadIcon(Object context, Object url, int placeHolder, int error, ImageView view) {
        loadIcon(context, url, placeHolder, error, view, DiskCacheStrategy.AUTOMATIC);
    }

    /**
     * Every other loadIcon overload ends here. A resource id of 0 for placeholder or error leaves
     * that option unset.
     */
    public static void loadIcon(Object context, Object url, int placeHolder, int error, ImageView view, DiskCacheStrategy diskCacheStrategy) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(diskCacheStrategy);// 硬盘缓存策略。
        if (placeHolder != 0) {
            options = options.placeholder(placeHolder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        boolean isGif;

        try {
            // GIF detection goes by name only. A File must end in .gif, while a String or Uri only
            // has to contain it, so a URL like .../a.gif?size=2 counts as a GIF.
            if ((url instanceof File && ((File) url).getName().endsWith(".gif")) || (url instanceof String && ((String) url).contains(".gif")) || (url instanceof Uri && url.toString().contains(".gif"))) {
                isGif = true;
            } else {
                isGif = false;
            }

            if (isGif) {
                // Both branches build a Drawable request, so an animated GIF reaches the view as
                // an animating drawable.
                getRequestManager(context).asDrawable().load(url)
                        .apply(options)
                        .into(view);
            } else {
                getRequestManager(context).load(url)
                        .apply(options)
                        .into(view);
            }
        } catch (Exception ex) {
            // Errors while building or starting the request are printed and swallowed, so the
            // caller gets no signal that the load failed.
            ex.printStackTrace();
        }

    }

    public static void clear(Object context, ImageView view) {
        // A null view is ignored; otherwise Glide cancels any pending load for the view and
        // releases its resource.
        if (view != null) {
            getRequestManager(context).clear(view);
        }
    }

    public static void loadGif(final Context context, Object url, final ImageView imageView, final int loopCount) {
        loadGif(context, url, imageView, loopCount, null);
    }

    /**
     * Unlike loadIcon, the result goes to an anonymous target, so the view is set by hand and only
     * when the result is a GifDrawable. A static image is never placed on imageView here.
     */
    public static void loadGif(final Context context, Object url, final ImageView imageView, final int loopCount, final Animatable2Compat.AnimationCallback animationCallback) {

        int resId = com.eltaria.base.R.mipmap.default_img;

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);// 硬盘缓存策略。
        if (resId != 0) {
            options = options.placeholder(resId);
        }
        if (resId != 0) {
            options = options.error(resId);
        }

        SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {

                    try {

                        if (resource instanceof GifDrawable) {
                            final GifDrawable gifDrawable = (GifDrawable) resource;
                            int frameCount = gifDrawable.getFrameCount();

                            Log.d("giftFrameCount", "giftFrameCount: " +frameCount);

                            // 帧数较少时按帧数加大循环次数
                            if(frameCount > 10){
                                // Over 10 frames the caller's loopCount is used. With 10 or fewer
                                // frames the loop count is 10 / frameCount, so 4 frames give 2
                                // loops, 3 frames give 3 loops and exactly 10 frames give 1.
                                gifDrawable.setLoopCount(loopCount);
                            } else {
                                gifDrawable.setLoopCount(10 / frameCount);
                            }

                            if(animationCallback != null) {
                                // Registered before start so the callback is in place for the
                                // whole run.
                                gifDrawable.registerAnimationCallback(animationCallback);
                            }

                            // The drawable is attached to the view first, so the view is there to
                            // redraw each frame once the animation starts.
                            imageView.setImageDrawable(resource);
                            gifDrawable.start();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        };
        // Requests a Drawable and hands it to the anonymous target instead of straight to the
        // view.
        GlideMediaUtil.getRequestManager(context)
                .asDrawable().load(url)
                .apply(options).into(simpleTarget);

    }

    /**
     * Same flow as loadGif, but the request asks for a GIF, so the target is typed GifDrawable and
     * needs no instanceof check.
     */
    public static void loadGiftAnimGif(final Context context, Object url, final ImageView imageView, final int loopCount, final Animatable2Compat.AnimationCallback animationCallback) throws Exception{

        int resId = com.eltaria.base.R.mipmap.default_img;

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);// 硬盘缓存策略。
        if (resId != 0) {
            options = options.placeholder(resId);
        }
        if (resId != 0) {
            options = options.error(resId);
        }

        SimpleTarget<GifDrawable> simpleTarget = new SimpleTarget<GifDrawable>() {
            @Override
            public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> glideAnimation) {

                    try {

                        // 帧数较少时按帧数加大循环次数
                        if(resource.getFrameCount() > 10){
                            resource.setLoopCount(loopCount);
                        } else {
                            resource.setLoopCount(10 / resource.getFrameCount());
                        }

                        if(animationCallback != null) {
                            resource.registerAnimationCallback(animationCallback);
                        }

                        imageView.setImageDrawable(resource);
                        resource.start();

                    }  catch (Exception e) {
                        e.printStackTrace();
                        // The exception is printed and then rethrown to whatever invokes
                        // onResourceReady, instead of being swallowed as in loadGif.
                        throw e;
                    }
            }
        };
        // asGif makes Glide decode the source as an animated GIF and deliver a GifDrawable to the
        // target.
        GlideMediaUtil.getRequestManager(context)
                .asGif().load(url)
                .apply(options).into(simpleTarget);

    }
}
