/*
 * Animates a fling on a WheelView by moving its scroll offset a step on each run while the speed
 * decays. The first run clamps the starting velocity to ±2000. Each step shifts totalScrollY by a
 * hundredth of the velocity, stops at the ends when the wheel does not loop, and posts message
 * 1000 to the wheel's handler. Once the speed is within 20, the task cancels itself through the
 * wheel and posts message 2000.
 */
package com.cyteno.dialog.picker.wheel;

import java.util.TimerTask;

public final class InertiaTimerTask extends TimerTask
{
    private final float mFirstVelocityY;
    private final WheelView mWheelView;
    private float mCurrentVelocityY;

    public InertiaTimerTask(WheelView wheelView, float velocityY)
    {
        super();
        this.mWheelView = wheelView;
        this.mFirstVelocityY = velocityY;
        // MAX_VALUE marks the velocity as unset; the first run replaces it.
        this.mCurrentVelocityY = Integer.MAX_VALUE;
    }

    @Override
    public final void run()
    {
        if (this.mCurrentVelocityY == Integer.MAX_VALUE)
        {
            //初始速度限制在±2000以内
            if (Math.abs(mFirstVelocityY) > 2000.0F)
            {
                mCurrentVelocityY = mFirstVelocityY > 0.0F ? 2000.0F : -2000.0F;
            }
            else
            {
                this.mCurrentVelocityY = mFirstVelocityY;
            }
        }
        if (Math.abs(mCurrentVelocityY) >= 0.0F && Math.abs(mCurrentVelocityY) <= 20.0F)
        {
            this.mWheelView.cancelFuture();
            this.mWheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // Example: velocity 1500 gives dy 15, so totalScrollY drops by 15.
        int dy = (int) (this.mCurrentVelocityY / 100.0F);
        this.mWheelView.setTotalScrollY(this.mWheelView.getTotalScrollY() - dy);
        if (!this.mWheelView.isLoop())
        {
            float itemHeight = this.mWheelView.getItemHeight();
            float top = (-this.mWheelView.getInitPosition()) * itemHeight;
            float bottom = (this.mWheelView.getItemsCount() - 1 - this.mWheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of an end, the limit becomes the offset before this step, so a
            // step toward that end is undone.
            if (this.mWheelView.getTotalScrollY() - 0.25 * (double) itemHeight < (double) top)
            {
                top = this.mWheelView.getTotalScrollY() + dy;
            }
            else if (this.mWheelView.getTotalScrollY() + 0.25 * (double) itemHeight > (double) bottom)
            {
                bottom = this.mWheelView.getTotalScrollY() + dy;
            }

            if (this.mWheelView.getTotalScrollY() <= top)
            {
                // Decay below turns 40 into 20, so the next run ends the fling without moving
                // further.
                this.mCurrentVelocityY = 40.0F;
                this.mWheelView.setTotalScrollY((int) top);
            }
            else if (this.mWheelView.getTotalScrollY() >= bottom)
            {
                this.mWheelView.setTotalScrollY((int) bottom);
                this.mCurrentVelocityY = -40.0F;
            }
        }

        // Each run moves the velocity 20 toward zero: 100 becomes 80, and -100 becomes -80.
        if (this.mCurrentVelocityY < 0.0F)
        {
            this.mCurrentVelocityY = this.mCurrentVelocityY + 20.0F;
        } else
        {
            this.mCurrentVelocityY = this.mCurrentVelocityY - 20.0F;
        }

        this.mWheelView.getHandler().sendEmptyMessage(1000);
    }
}
