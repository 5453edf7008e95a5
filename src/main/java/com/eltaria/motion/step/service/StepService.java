package com.eltaria.motion.step.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.util.DateUtil;

/**
 * Counts today's steps with the phone's own step sensor, for devices whose brand has no step
 * source of its own (HealthStepHelper starts it). Today's count is saved as the date followed by
 * the count under "SENSOR_STEP_DATE" + uid, where HealthStepHelper reads it, and sent in the
 * ".step.count" broadcast ("stepNum"). When the service is destroyed it sends
 * ".step.service.destroy" so that the helper can start it again.
 * <p>
 * The step counter sensor counts from boot, so the first reading of a day is kept as that day's
 * base (under SENSOR_STEP_NUMBER + uid, as date + "_" + base); a reading below the base (after a
 * reboot) moves the base back so that the steps already counted today are kept. Without a counter
 * sensor the step detector is used, one step per event.
 */
public class StepService extends Service implements SensorEventListener {

    private SensorManager sensorManager;
    private boolean useDetector;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) return;
        Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
            return;
        }
        Sensor detector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (detector != null) {
            useDetector = true;
            sensorManager.registerListener(this, detector, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int steps;
        if (useDetector) {
            steps = todaySteps() + 1;
        } else {
            steps = countFromCounter((int) event.values[0]);
        }
        saveTodaySteps(steps);
        BroadcastManager.newBuilder(getApplicationContext(), ".step.count").withInt("stepNum", steps).sendBroadCast();
    }

    private int countFromCounter(int counter) {
        String today = DateUtil.getCurrentDate();
        String baseKey = SpContants.SENSOR_STEP_NUMBER + UserConfig.getInstance().getUid();
        String stored = SpManager.getCommonInstance().getString(baseKey);
        int base = -1;
        if (!TextUtils.isEmpty(stored) && stored.startsWith(today + "_")) {
            try {
                base = Integer.parseInt(stored.substring(today.length() + 1));
            } catch (NumberFormatException ignored) {
            }
        }
        if (base < 0) {
            base = counter - todaySteps();
        } else if (counter < base) {
            // The counter restarted with the phone: keep today's steps so far.
            base = counter - todaySteps();
        }
        SpManager.getCommonInstance().putString(baseKey, today + "_" + base);
        return Math.max(counter - base, 0);
    }

    private int todaySteps() {
        String today = DateUtil.getCurrentDate();
        String stored = SpManager.getCommonInstance().getString(todayKey());
        if (!TextUtils.isEmpty(stored) && stored.startsWith(today)) {
            try {
                return Integer.parseInt(stored.substring(today.length()));
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    private void saveTodaySteps(int steps) {
        SpManager.getCommonInstance().putString(todayKey(), DateUtil.getCurrentDate() + steps);
    }

    private String todayKey() {
        return SpContants.SENSOR_STEP_DATE + UserConfig.getInstance().getUid();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        BroadcastManager.newBuilder(getApplicationContext(), ".step.service.destroy").sendBroadCast();
        super.onDestroy();
    }
}
