package com.eltaria.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.eltaria.Phone;
import com.eltaria.motion.step.service.StepService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

/** The step service that the main screen starts counts the phone's step counter and reports the day's steps; the steps page ranks them. */
@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {

    @Test
    public void stepServiceReportsTheStepsOfTheDay() throws Exception {
        Phone phone = Phone.start();
        Shadows.shadowOf(phone.app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        ShadowSensorManager sensors = Shadows.shadowOf((SensorManager) phone.app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(counter);
        phone.play(HealthTest.SIGN_IN, false);

        Intent started = null;
        for (Intent next; (next = Shadows.shadowOf(phone.app).getNextStartedService()) != null; ) {
            if (StepService.class.getName().equals(next.getComponent().getClassName())) {
                started = next;
            }
        }
        Robolectric.buildService(StepService.class, started).create().startCommand(0, 1);
        // The counter counts from the phone's start: the first reading is the day's base.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{5000}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{6234}).build());
        phone.settle();

        assertEquals(1234, phone.server.store.rows("healthWalks", "uid", 1001).get(0).getIntValue("number"));
        phone.play("tap:tv_tab_name#4;tap:mineTopSetIv;tap:dailyStepsCl", false);
        assertTrue(phone.text(), phone.text().contains("今日排名第1"));
        assertTrue(phone.text(), phone.text().contains("1234"));
    }
}
