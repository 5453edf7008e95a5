/*
 * Single sprite whose position, rotation, scale and alpha are set once by a ParticleInitializer
 * and changed over time by a ParticleModifier. configure resets this state, registers the particle
 * with its ParticleView and starts a linear ValueAnimator whose value is the elapsed milliseconds.
 * Each tick calls update, and the particle leaves the view when update returns false or the
 * animator ends or is cancelled. draw turns the current state into a matrix for the bitmap.
 */
package com.eltaria.widget.particle.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.eltaria.widget.particle.ParticleInitializer;
import com.eltaria.widget.particle.ParticleModifier;
import com.eltaria.widget.particle.ParticleView;

import java.util.Random;

public class Particle {
    /**
     * Top-left corner of the bitmap in container coordinates, as used by draw.
     */
    public float mCurrentX;
    public float mCurrentY;
    public float mCurrentRotation;
    public float mCurrentScale;
    public int mCurrentAlpha;
    public int mBitmapHalfWidth;
    public int mBitmapHalfHeight;
    public long mTimeToLive;
    /**
     * Centre point the particle was spawned at, kept for initializers and modifiers to read.
     */
    public float[] emitterLocation = new float[2];
    private ParticleModifier modifier;
    protected Bitmap mImage;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint();
    private final ParticleView particleView;

    public Particle(ParticleView particleView) {
        this.particleView = particleView;
    }

    public Particle(ParticleView view, Bitmap bitmap) {
        this(view);
        mImage = bitmap;
        mBitmapHalfWidth = mImage.getWidth() / 2;
        mBitmapHalfHeight = mImage.getHeight() / 2;
    }

    public void configure(ParticleInitializer initializer
            , ParticleModifier modifier, Random random
            , long timeToLive, float emitterX, float emitterY) {
        mTimeToLive = timeToLive;
        emitterLocation[0] = emitterX;
        emitterLocation[1] = emitterY;
        //无动画情况下初始的x坐标
        mCurrentX = emitterX - mBitmapHalfWidth;
        mCurrentY = emitterY - mBitmapHalfHeight;
        mCurrentRotation = 0;
        mCurrentScale = 1;
        mCurrentAlpha = 255;
        if (initializer != null) {
            initializer.initParticle(this, random);
        }
        this.modifier = modifier;
        particleView.addParticle(this);
        startAnimator();
    }

    private void startAnimator() {
        // Running from 0 to mTimeToLive over mTimeToLive ms with a linear interpolator makes the
        // animated value equal the elapsed time in milliseconds.
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) this.mTimeToLive);
        animator.setDuration(this.mTimeToLive);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                synchronized (this) {
                    // A false result means the lifetime, or a one-shot animation, has run out.
                    boolean ret = update((Integer) animation.getAnimatedValue());
                    if (!ret)
                        particleView.removeParticle(Particle.this);
                }
                particleView.postInvalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                particleView.removeParticle(Particle.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                particleView.removeParticle(Particle.this);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void draw(Canvas canvas) {
        Log.d("Particle", "mCurrentScale:"+mCurrentScale+",mCurrentY:"+mCurrentY);
        mMatrix.reset();
        // Rotation and scale pivot on the bitmap centre in its own space, and the translation
        // afterwards moves the result to the current top-left position.
        mMatrix.postRotate(mCurrentRotation, mBitmapHalfWidth, mBitmapHalfHeight);
        mMatrix.postScale(mCurrentScale, mCurrentScale, mBitmapHalfWidth, mBitmapHalfHeight);
        mMatrix.postTranslate(mCurrentX, mCurrentY);
        mPaint.setAlpha(mCurrentAlpha);
        canvas.drawBitmap(mImage, mMatrix, mPaint);
    }

    public boolean update(long timeElapsed) {
        Log.d("Particle","" + timeElapsed);
        // Past its lifetime the modifier is not applied, and the particle reports that it should
        // be removed.
        if (timeElapsed > mTimeToLive) {
            return false;
        } else {
            if (modifier != null)
                modifier.apply(this, timeElapsed);
            return true;
        }
    }


}
