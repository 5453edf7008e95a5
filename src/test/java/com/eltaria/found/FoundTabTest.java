package com.eltaria.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The found tab (the third main tab) opens on its live page: the rank tiles, the sub-tabs and the rooms live now on the server; hot reviews whose refresh fails stop their spinner. */
@RunWith(RobolectricTestRunner.class)
public class FoundTabTest {

    /** A seed user signs in and puts off the newer version, offered once a process. */
    private static Phone signIn() throws Exception {
        Phone phone = Phone.start().play(HealthTest.SIGN_IN.replace(";dialog:button2", ""), false);
        if (phone.dialog() != null) {
            phone.play("dialog:button2", false);
        }
        return phone;
    }

    @Test
    public void foundTabShowsTheLiveRoomsOfTheServer() throws Exception {
        Phone phone = signIn().play("tap:tv_tab_name#2", false);
        String text = phone.text();
        assertTrue(text, text.contains("主播榜") && text.contains("推荐") && text.contains("音频"));
        // A room live now in the stand-in's store shows with its host's name.
        boolean shown = false;
        for (Object o : phone.server.store.table("lives")) {
            JSONObject live = (JSONObject) o;
            shown |= live.getIntValue("liveStatus") == 3 && text.contains(phone.server.store.user(live.getIntValue("uid")).getString("nickname"));
        }
        assertTrue(text, shown);
    }

    @Test
    public void aFailedRefreshOfHotReviewsStopsItsSpinner() throws Exception {
        // Hot reviews opened for no user the server knows: the first load fails, and so does the user's pull to refresh.
        Phone phone = signIn().play("route:/app/DynamicHotReviewActivity", false);
        SmartRefreshLayout refresh = (SmartRefreshLayout) phone.find("smartRefresh", true);
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y + 600, 0));
        phone.settle();
        assertEquals(RefreshState.None, refresh.getState());
    }
}
