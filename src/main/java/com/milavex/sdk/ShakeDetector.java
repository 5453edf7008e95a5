/*
 * Detects a sustained tilt combined with a jolt from accelerometer and magnetometer readings, then
 * calls a listener once and unregisters. onSensorChanged keeps the latest reading of each sensor
 * and computes pitch, roll and how far the acceleration magnitude is from 9.81. When both pass the
 * thresholds for the chosen level for long enough, notifyShake fires the listener and stop resets
 * state. The class does not register itself, so the caller must register it for both sensor types.
 */
package com.milavex.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class ShakeDetector implements SensorEventListener {

    // 摇动回调接口
    public interface ShakeListener {
        void onShake();
    }

    private SensorManager sensorManager;
    private ShakeListener listener;

    // 摇动等级（1 = 容易，10 = 很难）
    private int level = 1;

    // 判定参数（按等级增加难度）
    private static final float[] angleThresholds = {3f, 5f, 5f, 10f, 10f, 20f, 20f, 20f, 35f, 40f};
    /**
     * Each array has ten entries indexed by level minus one. Angles are in degrees, and
     * acceleration deltas are in m/s² away from 9.81.
     */
    private static final float[] accelThresholds = {0.2f, 0.5f, 0.8f, 1.0f, 1.5f, 2.5f, 4.0f, 8.0f, 15.0f, 18.0f};
    private static final int[] durationThresholds = {100, 200, 200, 300, 300, 500, 500, 500, 3000, 3000}; // 毫秒

    // 记录摇动状态
    private long shakeStartTime = 0L;
    private boolean shaking = false;

    // 用于方向检测
    private float[] gravity = new float[3];
    private float[] geomagnetic = new float[3];
    private boolean hasAccelerometer = false;
    private boolean hasMagnetometer = false;

    // 倾角计算缓冲区
    private float[] rotationMatrix = new float[9];
    private float[] orientation = new float[3];

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 根据摇动等级设置敏感度
     * 
     * @param level 摇动等级（1-10，1=容易，10=很难）
     */
    public void setLevel(int level) {
        // Out-of-range levels fall back to 1, so indexing by level minus one stays within 0..9.
        if (level < 1 || level > 10) {
            Log.w("ShakeDetector", "无效的摇动级别: " + level + "，使用默认级别1");
            this.level = 1;
        } else {
            this.level = level;
            Log.d("ShakeDetector", "设置摇动级别为: " + level + ", 加速度阈值: " +
                    accelThresholds[level - 1] + ", 持续时间要求: " + durationThresholds[level - 1] + "ms");
        }
    }

    // 设置摇动回调
    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, event.values.length);
            hasAccelerometer = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, event.values.length);
            hasMagnetometer = true;
        }

        // Nothing is judged until both sensors have reported at least once. After that, every
        // event of either type re-evaluates using the latest stored pair.
        if (hasAccelerometer && hasMagnetometer) {
            // 计算旋转矩阵
            SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
            SensorManager.getOrientation(rotationMatrix, orientation);
            float pitch = (float) Math.toDegrees(orientation[1]); // 俯仰
            float roll = (float) Math.toDegrees(orientation[2]);  // 翻滚

            // 加速度变化量（真实摇动）
            float accelDelta = getGravityDelta();

            // 当前级别的阈值
            float accelThreshold = accelThresholds[level - 1];
            int requiredDuration = durationThresholds[level - 1];

            // 判定：角度和加速度均超过阈值
            float currentAngle = Math.max(Math.abs(pitch), Math.abs(roll));
            Logger2.debug("ShakeDetector", "角度 " + currentAngle + " 加速度 " + accelDelta);
            
            // Example at level 3: a 6 degree tilt with magnitude 10.7 gives a delta of 0.89, which
            // counts because 6 > 5 and 0.89 > 0.8. If either value falls below its threshold, the
            // timer clears.
            boolean isShaking = (currentAngle > angleThresholds[level - 1] && accelDelta > accelThreshold);

            if (isShaking) {
                long now = System.currentTimeMillis();
                // The first qualifying event only starts the timer. Firing needs a later
                // qualifying event at least the required duration after it, with no failing event
                // in between (200 ms at level 3).
                if (!shaking) {
                    shaking = true;
                    shakeStartTime = now;
                    Log.d("ShakeDetector", "开始检测摇动，级别: " + level);
                } else {
                    long duration = now - shakeStartTime;
                    // 如果持续时间达到要求，立即触发并停止检测
                    if (requiredDuration <= 0 || duration >= requiredDuration) {
                        notifyShake();
                        shaking = false; // 立即停止检测状态
                    }
                }
            } else {
                // 摇动中断，重置状态
                if (shaking) {
                    Log.d("ShakeDetector", "摇动中断，持续时间: " + (System.currentTimeMillis() - shakeStartTime) + "ms");
                }
                shaking = false;
                shakeStartTime = 0L;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    // 停止监听并重置摇动状态
    public void stop() {
        if (sensorManager != null) sensorManager.unregisterListener(this);
        shaking = false;
        shakeStartTime = 0L;
    }

    // 判定摇动
    private void notifyShake() {
        // stop runs after the listener, so the detector unregisters and stays off until the caller
        // registers it again.
        if (listener != null) {
            listener.onShake();
        }
        // 停止传感器检测，避免重复触发
        stop();
    }

    // 重力变化量（用来判断是否为真实晃动）
    private float getGravityDelta() {
        // Gives the absolute distance of the acceleration magnitude from standard gravity. At rest
        // it is near 0, so a still but tilted device does not count.
        return Math.abs((float) (Math.sqrt(gravity[0] * gravity[0] + gravity[1] * gravity[1] + gravity[2] * gravity[2]) - 9.81));
    }
}
