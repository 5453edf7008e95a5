/*
 * Base SensorEventListener that forwards each sensor reading to a ShakeDetector built from a
 * SensorConfig, and lets subclasses veto shakes through shouldHandleShake. setupDetector must run
 * before readings have any effect.
 */
package com.belrenor.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.belrenor.shakedetector.DefaultShakeDetector;
import com.belrenor.shakedetector.FilteredShakeDetector;
import com.belrenor.shakedetector.ShakeCondition;
import com.belrenor.shakedetector.ShakeConfig;
import com.belrenor.shakedetector.ShakeDetector;
import com.belrenor.sensor.SensorConfig;

public abstract class ShakeListener implements SensorEventListener {

    /**
     * tag
     */
    final String tag = "ShakeEventListenerImpl";
    /**
     * shake detector
     */
    ShakeDetector detector;


    public void setupDetector(SensorConfig sensorConfig){
        ShakeConfig shakeConfig = new ShakeConfig(sensorConfig);

        // Filtered detection is used only for detect mode 1 with at least one filter; every other
        // combination uses the default detector.
        if(shakeConfig.getDetectMode() == 1 && shakeConfig.getFilters() != null && shakeConfig.getFilters().size() > 0 ){
            detector = new FilteredShakeDetector();
        }else{
            detector = new DefaultShakeDetector();
        }
        shakeConfig.toString();
        detector.setConfig(new ShakeConfig(sensorConfig));
        // The condition calls back into this listener, so the subclass's shouldHandleShake
        // decides, at detection time, whether a shake is acted on.
        detector.setCondition(new ShakeCondition() {
            @Override
            public boolean shouldHandleShake() {
                return ShakeListener.this.shouldHandleShake();
            }
        });
    }

    /**
     * should handle shaking
     */
    public abstract boolean shouldHandleShake();

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events that arrive before setupDetector has run are dropped.
        if (detector != null) {
            detector.onSensorEvent(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
