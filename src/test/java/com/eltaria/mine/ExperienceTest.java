package com.eltaria.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.mine.activity.ExperienceResultsListActivity;
import com.eltaria.mine.activity.UserExperienceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * From the start: a user adds a 当兵经历 (dates from the wheels, a place from the address file the
 * app downloads on start), is told of a comrade from the same place and years, and sees the
 * experience again when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class ExperienceTest {

    /** Signs in and opens the soldier experience page from the mine tab's edit button. */
    private static Phone open() throws Exception {
        Phone phone = Phone.start().play(String.format(SignedIn.SIGN_IN, "13900000001") + ";dialog:ivClose", false);
        if (phone.dialog() != null) {
            phone.play("dialog:button2", false); // the newer version, offered once a process (SHOW_NORMAL_UPGRADE_DIALOG_)
        }
        return phone.play("tap:tv_tab_name#4;tap:editInfoIv;tap:ll_soldier_experience", false);
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id, true)).getText().toString();
    }

    /** Drags the open picker's wheel up by rows items, slowly (no fling), as a finger does. */
    private static void drag(Phone phone, String wheelId, int rows) throws Exception {
        View wheel = phone.find(wheelId, false);
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        float to = y - rows * 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2300, MotionEvent.ACTION_UP, x, to, 0));
        phone.settle();
    }

    @Test
    public void aSoldierExperienceFindsAComradeAndShowsAfterReopening() throws Exception {
        Phone phone = open();
        phone.play("tap:ll_begin_time;dialog:btn_confirm;tap:ll_end_time", false);
        drag(phone, "picker_first", 8);
        phone.play("dialog:btn_confirm;tap:ll_site;tap:nameTv#0;tap:nameTv#0;tap:nameTv#0;tap:nameTv#0;text:确定", false);
        assertEquals("1960-01-01", text(phone, "tv_select_begin_time"));
        assertEquals("1968-01-01", text(phone, "tv_select_end_time"));
        assertEquals("北京市北京市东城区东华门街道", text(phone, "tv_select_site"));

        phone.play("tap:tv_accomplish", false);
        List<JSONObject> kept = phone.server.store.rows("experiences", "uid", 1001);
        assertEquals(1, kept.size());
        assertEquals("东城区", kept.get(0).getString("county"));
        assertEquals("1968-01-01", kept.get(0).getString("exp_end_time"));
        assertEquals("找到以下岛友可能是战友", text(phone, "tv_experience_title"));
        phone.play("dialog:iv_new_friend", false);
        assertEquals(ExperienceResultsListActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("老张"));

        phone.play("back;tap:ll_soldier_experience", false);
        assertEquals(UserExperienceActivity.class, phone.top().getClass());
        assertEquals("1960-01-01", text(phone, "tv_select_begin_time"));
        assertEquals("1968-01-01", text(phone, "tv_select_end_time"));
        assertEquals("北京市北京市东城区东华门街道", text(phone, "tv_select_site"));
    }

    @Test
    public void noStartDateIsRefused() throws Exception {
        Phone phone = open();
        phone.play("tap:tv_accomplish", false);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.server.store.rows("experiences", "uid", 1001).isEmpty());
    }
}
