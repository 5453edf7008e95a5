package com.eltaria.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The grade page's daily sign: signing does task 148 once a day and credits its coins and exp. */
@RunWith(RobolectricTestRunner.class)
public class GradeTest {

    @Test
    public void signingTodayCreditsTheTasksCoinsOnce() throws Exception {
        Phone phone = SignedIn.open(1005, "/app/GradeActivity");
        phone.play("dialog:viewSign", true);

        JSONObject me = phone.server.store.user(1005);
        assertEquals(110, me.getIntValue("gold"));
        assertEquals(5, me.getIntValue("exp"));
        assertEquals(1, phone.server.store.rows("taskDone", "uid", 1005).size());
    }

    @Test
    public void backingOutOfTheSignRewardClosesTheSignDialog() throws Exception {
        Phone phone = SignedIn.open(1004, "/app/GradeActivity");
        phone.play("dialog:viewSign;back", true);

        assertNull("the emptied sign dialog stays over the grade page", phone.dialog());
    }
}
