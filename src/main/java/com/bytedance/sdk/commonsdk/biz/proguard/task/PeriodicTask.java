/*
 * A Runnable that posts itself onto a Handler: schedule uses the initial delay, and scheduleAfter
 * uses any given delay. Nothing repeats automatically; a subclass repeats only by calling
 * scheduleAfter from run, typically with periodMs.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.task;

import android.os.Handler;

public abstract class PeriodicTask implements Runnable {

    public Handler handler;
    public final long delayMs;
    public final long periodMs;

    public PeriodicTask(final Handler handler,final long delayMs, final long periodMs) {
        super();
        this.handler = handler;
        this.delayMs = delayMs;
        this.periodMs = periodMs;
    }

    /**
     * A delay of zero or less posts at once instead of passing a non-positive delay.
     */
    public void schedule(){
        if(getDelayMs() > 0){
            handler.postDelayed(this,getDelayMs());
        }else{
            handler.post(this);
        }
    }

    /**
     * The parameter shadows the field, so any delay can be passed, not only the stored period.
     */
    public void scheduleAfter(long periodMs){
        if(periodMs > 0){
            handler.postDelayed(this,periodMs);
        }else{
            handler.post(this);
        }
    }

    public long getDelayMs() {
        return delayMs;
    }

    public long getPeriodMs() {
        return periodMs;
    }
}
