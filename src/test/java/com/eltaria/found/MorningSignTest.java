package com.eltaria.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.eltaria.Phone;
import com.eltaria.found.activity.MorningApplySuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.function.LongSupplier;

/** The morning challenge: enrolled with a stake, the user clocks in inside the next morning's window; the sign-in shows on the challenge screen and, once the window closes, in the records with the stakes won. */
@RunWith(RobolectricTestRunner.class)
public class MorningSignTest {

    private static final long[] NOW = new long[1];

    /** Sets the stand-in's clock (epoch seconds) to hour:minute of the day that is days from today. */
    private static void clock(int days, int hour, int minute) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        NOW[0] = cal.getTimeInMillis() / 1000;
        Field clock = Class.forName("standin.server.FoundCalls").getDeclaredField("clock");
        clock.setAccessible(true);
        clock.set(null, (LongSupplier) () -> NOW[0]);
    }

    @Test
    public void morningSignInShowsOnTheChallengeAndInTheRecords() throws Exception {
        Phone phone = Phone.start().play(HealthTest.SIGN_IN, false);
        int gold = phone.server.store.user(1001).getIntValue("gold");

        // In the evening the user looks at the wallet, then enrols for tomorrow with the first stake.
        clock(0, 21, 0);
        phone.play("tap:tv_tab_name#4;tap:goldRootCl;back;tap:mineTopSetIv;tap:earlyRiseChallengeCl", false);
        phone.play("tap:morningButtonTv;dialog:enteredTv;dialog:confirmTv", false);
        assertEquals(MorningApplySuccessActivity.class, phone.top().getClass());
        phone.play("back", false);
        assertTrue(phone.text(), phone.text().contains("分享给好友，人越多奖池越大"));
        assertEquals("100", ((TextView) phone.find("goldNumberTv", true)).getText().toString());
        assertEquals(gold - 100, phone.server.store.user(1001).getIntValue("gold"));

        // The next morning inside the window: clock in.
        clock(1, 6, 10);
        phone.play("back;tap:mineTopSetIv;tap:earlyRiseChallengeCl", false);
        phone.play("tap:morningClockTv;dialog:ivClose;back;tap:mineTopSetIv;tap:earlyRiseChallengeCl", false);
        assertTrue(phone.text(), phone.text().contains("您已连续 1 天完成早起打卡挑战"));

        // After the window the day's stakes go to those who clocked in.
        clock(1, 8, 30);
        phone.play("tap:recordRl", false);
        assertEquals("100", ((TextView) phone.find("coinsTv", true)).getText().toString());
        assertTrue(phone.text(), phone.text().contains("06:10"));
        assertEquals(gold, phone.server.store.user(1001).getIntValue("gold"));
    }
}
