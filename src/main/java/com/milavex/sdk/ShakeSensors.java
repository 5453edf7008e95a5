/*
 * Detects shakes from gyroscope or accelerometer samples and reports each shake's start and end,
 * with peak axis readings, to a ShakeListener. ShakeDetector registers with the sensor service on
 * start and smooths each sample through a LowPassFilter. It compares the sample's magnitude
 * against a threshold chosen by level or by a custom value, and after a completed shake it
 * notifies onMotionEnd and stops itself. A static AtomicInteger counts registrations across all
 * detectors, and canRegister refuses new ones at 100.
 */
package com.milavex.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ShakeSensors {

    private static final AtomicInteger activeListeners = new AtomicInteger(0);

    public static AtomicInteger getActiveListenerCount() {
        return activeListeners;
    }

    static public abstract class SensorListenerBase {
        /**
         * Indexed by level; index 0 is never read because levels outside 1..9 fall back to index 4
         * (3.0).
         */
        static float[] thresholds = {1.0f, 0.6f, 0.8f, 1.5f, 3f, 5f, 7f, 9f, 15f, 18f};
        protected int level = 2;


        protected boolean registered = false;
        protected float[] rotationMatrix = new float[9];
        protected float[] orientation = new float[3];
        int sensorType = Sensor.TYPE_ACCELEROMETER;

        /**
         * This only checks the limit and reserves no slot; the count rises only when
         * acquireListener runs.
         */
        public boolean canRegister() {
            int count = getActiveListenerCount().get();
            if (count >= 100) {
                Logger2.error("Cannot register sensor listener: too many active listeners (" + count + ")");
                return false;
            }
            return true;
        }

        abstract public void setLevel(int level);

        abstract public void stop();

        abstract public void start();

        public void releaseListener() {
            getActiveListenerCount().decrementAndGet();
            Logger2.debug("Sensor listeners count: " + getActiveListenerCount().get());
        }

        public void acquireListener() {
            getActiveListenerCount().incrementAndGet();
            Logger2.debug("Sensor listeners count: " + getActiveListenerCount().get());
        }

    }

    static public class ShakeDetector extends SensorListenerBase implements SensorEventListener {
        private final SensorManager sensorManager;

        private long lastShakeTime;


        private static float threshold = 3.0F;

        /**
         * Static, so setLevel on any detector changes it for all of them. It is the minimum time
         * from motion start before an end is reported: 0 below level 8, 1500 at level 8, and
         * unchanged above level 8.
         */
        private static int timeoutMs = 3000;


        /**
         * Multiplier applied to the peak readings in the onMotionEnd map, so a peak of -4 becomes
         * -400.
         */
        private int sensitivity = 100;

        private LowPassFilter lowPassFilter = new LowPassFilter();

        private float maxAccX, maxAccY, maxAccZ;
        private boolean shaking;
        private ShakeListener listener;
        private Integer customThreshold;


        private long motionStartTime;
        private int motionStartCount;

        public ShakeDetector(Context context, final ShakeListener listener) {
            this.listener = listener;
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        @Override
        public void setLevel(int level) {
            this.level = level;
            Logger2.debug("-----Shake setLevel " + level);
            // With motionStartTime at zero, currentTime minus it exceeds any timeout, so the end
            // check passes until a new start records a time.
            motionStartTime = 0;
            if (level < 8) {
                timeoutMs = 0;
            } else if (level == 8) {
                timeoutMs = 1500;
            } else {
                return;
            }

        }

        @Override
        public void stop() {
            if (sensorManager != null && registered) {
                sensorManager.unregisterListener(this);
                releaseListener();
                registered = false;
                Logger2.debug("ShakeMotion sensor listener destroyed");
            }
            // Resetting lastShakeTime lets the 2 s gap pass at once. Dropping the listener means a
            // later start has no one to notify.
            lastShakeTime = 0;
            maxAccX = maxAccY = maxAccZ = 0;
            this.listener = null;
        }

        @Override
        public void start() {
            if (sensorManager == null) {
                return;
            }
            if (!canRegister()) {
                return;
            }

            // Unregistering first keeps a repeated start from adding a second registration.
            if (registered) {
                sensorManager.unregisterListener(this);
                releaseListener();
                registered = false;
            }
            // The gyroscope is preferred. sensorType records the source so that processSample
            // knows whether to subtract gravity.
            if (sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                    SensorManager.SENSOR_DELAY_NORMAL)
            ) {
                sensorType = Sensor.TYPE_GYROSCOPE;
                acquireListener();
                registered = true;
                Logger2.debug("ShakeMotion sensor  registered TYPE_GYROSCOPE");
            } else if (sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL)) {
                sensorType = Sensor.TYPE_ACCELEROMETER;
                Logger2.debug("ShakeMotion sensor registered TYPE_ACCELEROMETER " + sensorManager.getSensors());
                registered = true;
            } else {
                Logger2.error(" ShakeMotion Failed to register ShakeMotion sensor listener");
            }
        }

        /**
         * Unlike stop, pause keeps the listener and the peak values, so start can resume the same
         * detection.
         */
        public void pause() {
            if (sensorManager != null && registered) {
                sensorManager.unregisterListener(this);
                releaseListener();
                registered = false;
                Logger2.debug("ShakeMotion sensor listener paused");
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            try {
                processSample(event.values);
            } catch (Exception e) {
            }

        }

        private void processSample(float[] values) {
            // The filter keeps its state across calls and returns the same array each time, so the
            // next sample overwrites it.
            final float[] accelVals = lowPassFilter.filter(values);

            // Calculate accelerometer acceleration.
            final float ax = accelVals[0], ay = accelVals[1], az = accelVals[2];
            // Example: an accelerometer at rest reads about (0, 0, 9.81), so the magnitude is 9.81
            // and the gravity-free delta is near 0. Gyroscope magnitudes are used as they are.
            float accelAccelerationSquare = (ax * ax + ay * ay) + (az * az);
            double accelAcceleration = Math.sqrt(accelAccelerationSquare);
            // Calculate difference of accelerometer acceleration and earth gravity.
            float accDelta = Math.abs(sensorType == Sensor.TYPE_ACCELEROMETER ? (float) accelAcceleration - 9.81F
                    : (float) accelAcceleration);

            // Calculate orientation angles
            SensorManager.getOrientation(rotationMatrix, orientation);
            float pitch = (float) Math.toDegrees(orientation[1]);
            float roll = (float) Math.toDegrees(orientation[2]);
            double tiltAngle = Math.max(Math.abs(pitch), Math.abs(roll));

            // Disregard small vibrations such as small phone movements
            if (accDelta < 3.0f && (level == 8 || level == 9)) {
                // Levels 8 and 9 ignore deltas under 3.0, and every level ignores deltas under 0.2
                // below.
                return;
            }
            if (accDelta < 0.2) {
                return;
            }

            long currentTime = System.currentTimeMillis();
            // A new shake may start only 2 s after the last end check updated lastShakeTime.
            boolean timeGapOk = (currentTime - lastShakeTime) >= 2000;


            if (Math.abs(maxAccX) < Math.abs(values[0])) {
                maxAccX = values[0];
            }
            if (Math.abs(maxAccY) < Math.abs(values[1])) {
                maxAccY = values[1];
            }
            if (Math.abs(maxAccZ) < Math.abs(values[2])) {
                maxAccZ = values[2];
            }

            // A custom threshold overrides the level table; otherwise level 2 gives 0.8 and level
            // 8 gives 15.
            if (customThreshold != null) {
                threshold = customThreshold.intValue();
            } else {
                if (level > 0 && level < thresholds.length) {
                    threshold = thresholds[level];
                } else {
                    threshold = thresholds[4];
                }
            }

            // Start: an above-threshold sample while not shaking. motionStartTime is set only on
            // the first start since the last completed end.
            if (accDelta > threshold && !shaking && timeGapOk) {
                shaking = true;
                if (motionStartCount == 0) {
                    motionStartTime = currentTime;
                    motionStartCount++;
                }
                Logger2.debug("-----Shake onMotionStart ");
                if (listener != null) {
                    listener.onMotionStart();
                }
            } else if (level < 4 ? accDelta > threshold : (accDelta <= threshold && shaking && timeGapOk)) {
                lastShakeTime = currentTime;
                Map<String, Number> map = new HashMap<>();
                map.put("x_max_acc", maxAccX * sensitivity);
                map.put("y_max_acc", maxAccY * sensitivity);
                map.put("z_max_acc", maxAccZ * sensitivity);
                maxAccX = maxAccY = maxAccZ = 0;
                // Example: at level 8, a start at 1000 ms and a check at 2000 ms gives 1000, which
                // is not over 1500. Shaking stays true and the map is dropped, but lastShakeTime
                // is updated, so the next check waits until 4000 ms.
                if (currentTime - motionStartTime > timeoutMs) {
                    motionStartCount = 0;
                    shaking = false;
                    if (listener != null) {
                        Logger2.debug("----ShakeMotion-Shake onMotionEnd ");
                        listener.onMotionEnd(map);
                        // The detector unregisters itself after one reported shake, so the caller
                        // must start it again to detect another.
                        stop();
                    }
                }

            }
        }

    }

    public static class LowPassFilter {
        private float[] smoothed = new float[3];

        /**
         * Exponential smoothing with weight 0.8 on the new value: starting from 0, two readings of
         * 10 give 8 and then 9.6. smoothed holds three entries, so at most three values are
         * handled.
         */
        public float[] filter(float[] values) {
            float ALPHA = 0.8F;
            for (int i = 0; i < values.length; i++) {
                smoothed[i] = smoothed[i] + ALPHA * (values[i] - smoothed[i]);
            }
            return smoothed;
        }
    }

    public interface ShakeListener {
        void onMotionStart();

        void onMotionEnd(Map<String, Number> motionData);

    }

}
