package com.eltaria.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.LongSupplier;

/** The morning challenge: enrolled the day before, the user clocks in inside the morning window and the sign-in shows on the challenge screen and, once the window closes, in the records with the share of the stakes. */
@RunWith(RobolectricTestRunner.class)
public class MorningSignTest {

    private static long[] now = new long[1];

    /** Sets the stand-in's clock (epoch seconds) to hour:minute of today. */
    private static void clock(int hour, int minute) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        now[0] = cal.getTimeInMillis() / 1000;
        Field clock = Class.forName("standin.server.FoundCalls").getDeclaredField("clock");
        clock.setAccessible(true);
        clock.set(null, (LongSupplier) () -> now[0]);
    }

    @Test
    public void morningSignInShowsOnTheChallengeAndInTheRecords() throws Exception {
        Phone phone = Phone.start().play(HealthTest.SIGN_IN, false);
        // Yesterday the user (500 gold left) and one other enrolled for today's challenge with 100 gold each.
        phone.server.store.user(1001).put("gold", 500);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new java.util.Date());
        for (int uid : new int[]{1001, 1002}) {
            JSONObject enrolment = new JSONObject();
            enrolment.put("id", uid);
            enrolment.put("uid", uid);
            enrolment.put("date", today);
            enrolment.put("total", 100);
            enrolment.put("clockTime", 0);
            phone.server.store.table("healthMornings").add(enrolment);
        }

        clock(6, 10);
        ARouter.getInstance().build("/app/MorningSignActivity").navigation(phone.top());
        phone.settle();
        phone.play("tap:morningClockTv", false);
        assertTrue(phone.text(), phone.dialog() != null);
        phone.play("dialog:ivClose", false);
        phone.play("back", false);
        ARouter.getInstance().build("/app/MorningSignActivity").navigation(phone.top());
        phone.settle();
        assertTrue(phone.text(), phone.text().contains("您已连续 1 天完成早起打卡挑战"));
        assertTrue(phone.text(), phone.text().contains("我要报名"));

        // After the window the day's stakes (200) go to the one who clocked in.
        clock(8, 30);
        phone.play("tap:recordRl", false);
        assertEquals("200", ((android.widget.TextView) phone.find("coinsTv", true)).getText().toString());
        assertTrue(phone.text(), phone.text().contains("06:10"));
        assertEquals(700, phone.server.store.user(1001).getIntValue("gold"));
    }
}
