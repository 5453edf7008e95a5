/*
 * Particle whose bitmap follows the frames of an AnimationDrawable, chosen from elapsed time on
 * each update, while movement still comes from the base class.
 */
package com.eltaria.widget.particle.model;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.eltaria.widget.particle.ParticleView;

public class AnimatedParticle extends Particle {
    private AnimationDrawable mAnimationDrawable;
    /**
     * Sum of all frame durations in milliseconds, the length of one animation cycle.
     */
    private int mTotalTime;

    public AnimatedParticle(ParticleView particleView, AnimationDrawable animationDrawable) {
        super(particleView);
        mAnimationDrawable = animationDrawable;
        // Frames are cast to BitmapDrawable; the first one is shown until the first update.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) animationDrawable.getFrame(0);
        mImage = bitmapDrawable.getBitmap();
        mTotalTime = 0;
        for (int i = 0; i < mAnimationDrawable.getNumberOfFrames(); i++) {
            mTotalTime += mAnimationDrawable.getDuration(i);
        }
    }

    @Override
    public boolean update(long timeElapsed) {
        boolean ret = super.update(timeElapsed);
        if (ret) {
            // Looping animations wrap elapsed time by the cycle length; one-shot ones end the
            // particle once their last frame has passed.
            if (timeElapsed > mTotalTime) {
                if (mAnimationDrawable.isOneShot())
                    return false;
                else
                    timeElapsed = timeElapsed % mTotalTime;
            }
            // Shows the first frame whose running end time passes the elapsed time: with frames of
            // 100 ms each and 150 ms elapsed, the running ends are 100 then 200, so frame 1 is
            // chosen.
            long time = 0;
            for (int i = 0; i < mAnimationDrawable.getNumberOfFrames(); i++) {
                time += mAnimationDrawable.getDuration(i);
                if (time > timeElapsed) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) mAnimationDrawable.getFrame(i);
                    mImage = bitmapDrawable.getBitmap();
                    return ret;
                }
            }
        }
        return ret;
    }

}
