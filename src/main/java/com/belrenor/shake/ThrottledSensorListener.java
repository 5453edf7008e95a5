/*
 * Asks subclasses to classify sensor events as shakes, skipping classification for 2000 ms after
 * each recognised shake.
 */
package com.belrenor.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public abstract class ThrottledSensorListener implements SensorEventListener {

    public long lastShakeTime = 0;
    private long minIntervalMillis = 2000;

    public abstract boolean isShake(SensorEvent event);

    @Override
    public void onSensorChanged(SensorEvent event) {
        long curTime = System.currentTimeMillis();
        // Example: after a shake at t=10000, events up to 12000 skip isShake, and at 12001 it is
        // called again.
        if ((curTime - lastShakeTime) > minIntervalMillis && isShake(event)) {
            lastShakeTime = curTime;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
