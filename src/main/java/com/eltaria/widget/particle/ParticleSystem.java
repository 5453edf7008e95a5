/*
 * Spawns bitmap particles over a rectangle taken from an anchor view. configureEmitter must run
 * first: it picks the container and stores the anchor's horizontal and vertical bounds relative to
 * that container. Until then, every startParticle call returns without drawing. The three
 * startParticle overloads narrow step by step: a random asset name becomes a cached drawable, and
 * the drawable becomes a Particle. Each Particle is placed in one shared ParticleView that is
 * added to the container on demand.
 */
package com.eltaria.widget.particle;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.eltaria.widget.particle.model.AnimatedParticle;
import com.eltaria.widget.particle.model.Particle;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ParticleSystem {
    private ViewGroup containerView;
    private int[] containerLocation;
    /**
     * Minimum and maximum of the anchor's left and right edges in container coordinates; both stay
     * 0 until configureEmitter succeeds.
     */
    private int[] emitterX = new int[]{0, 0};
    private int[] emitterY = new int[]{0, 0};
    private Resources resources;
    /**
     * Drawables loaded from assets, keyed by asset path, so each file is decoded once per system
     * instance.
     */
    private Map<String, Drawable> cacheDrawable = new HashMap<>();
    private final Random random = new Random();
    private ViewGroup roomChatLl;


    private ParticleSystem(Activity activity) {
        this.resources = activity.getResources();
    }

    /**
     * Returns a random int in [lower, upper) whichever argument is larger, and returns equal
     * bounds directly because Random.nextInt(0) throws. For example, getFromRange(4, 10) gives
     * nextInt(6) + 4, so 4 to 9.
     */
    private int getFromRange(int max, int min) {
        if (max == min) return max;
        else if (max < min) {
            return random.nextInt(min - max) + max;
        }
        return random.nextInt(max - min) + min;
    }


    public static ParticleSystem newInstance(Activity activity) {
        return new ParticleSystem(activity);
    }

    public ParticleSystem configureEmitter(View locationView, ViewGroup container) {
        // Without an explicit container, the window's content frame is used.
        if (container == null) container = (ViewGroup) locationView.getRootView().findViewById(android.R.id.content);
        // Leaves the previous configuration untouched when no container can be found.
        if (container == null) return this;
        containerView = container;
        //取出containerView在窗口中的位置
        containerLocation = new int[2];
        // Both locations are window coordinates, so subtracting the container's location gives
        // positions relative to the container, where the particle view draws. Views not yet laid
        // out report zero size.
        containerView.getLocationInWindow(containerLocation);
        int[] baseLineLoc = new int[2];
        locationView.getLocationInWindow(baseLineLoc);

        /*
         1.emitterX[0]、emitterX[1]记录emitterView横坐标的最小值和最大值
         2.emitterY[0]、emitterY[1]记录emitterView纵坐标的最小值和最大值
         3.坐标均相对于containerView
        */

        Log.d("configureEmitter", " [0]:" + containerLocation[0] + " [1]: " + containerLocation[1] + " width: " + containerView.getWidth() + " height: " + containerView.getHeight());

        //emitterView的左上角横坐标和左上角横坐标加上emitterView的宽度
        emitterX[0] = baseLineLoc[0] - containerLocation[0];
        emitterX[1] = (baseLineLoc[0] - containerLocation[0]) + locationView.getWidth();

        //emitterView的左上角纵坐标和左上角纵坐标加上emitterView的高度
        emitterY[0] = baseLineLoc[1] - containerLocation[1];
        emitterY[1] = (baseLineLoc[1] - containerLocation[1]) + locationView.getHeight();

        return this;
    }

    public Random getRandom() {
        return random;
    }

    public void startParticle(long timeToLive, ParticleInitializer initializer, ParticleModifier modifier) {

        // Picks one of 16 assets; the index is zero-padded to two digits, so 7 becomes
        // praise/praise07.png.
        int rand = random.nextInt(16);

        String file = String.format("praise/praise%s.png", new StringBuilder().append(rand < 10 ? "0" : "").append(rand).toString());

        startParticle(file, timeToLive, initializer, modifier);

    }

    public void startParticle(String drawableFileName, long timeToLive, ParticleInitializer initializer, ParticleModifier modifier) {
        try {
            // Any failure, such as a missing asset, is caught and printed, and no particle starts.
            if (!cacheDrawable.containsKey(drawableFileName))
                cacheDrawable.put(drawableFileName, new BitmapDrawable(resources, resources.getAssets().open(drawableFileName)));
            startParticle(cacheDrawable.get(drawableFileName), timeToLive, initializer, modifier);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startParticle(Drawable drawable, long timeToLive, ParticleInitializer initializer, ParticleModifier modifier) {

        if (containerView == null) return;

        //@ particle view 作为粒子的容器
        ParticleView view = (ParticleView) containerView.findViewWithTag("Particle");
        if (view == null) {
            view = new ParticleView(containerView.getContext());
            view.setTag("Particle");
            containerView.addView(view);
        }

        Particle p;
        if (drawable instanceof AnimationDrawable) {
            p = new AnimatedParticle(view, (AnimationDrawable) drawable);
        } else {
            Bitmap bitmapToDraw;
            if (drawable instanceof BitmapDrawable) {
                bitmapToDraw = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // Other drawables are rasterized once at their intrinsic size into an ARGB bitmap.
                bitmapToDraw = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmapToDraw);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
            p = new Particle(view, bitmapToDraw);
        }
        // Both coordinates are the particle's centre. For example, emitter x 100..300 with half
        // width 20 gives x in 120..279, keeping the image inside the anchor horizontally.
        p.configure(initializer, modifier, random, timeToLive
                    /* 粒子的初始横坐标为emitterX之间的随机值 */
                , getFromRange(emitterX[0] + p.mBitmapHalfWidth, emitterX[1] - p.mBitmapHalfWidth)
                    /* 粒子的纵坐标为emitterY[0]上下半个图片高度之间的随机值 */
                , getFromRange(emitterY[0] - p.mBitmapHalfHeight, emitterY[0] + p.mBitmapHalfHeight));
    }
}
