package com.eltaria.found;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The found tab (the third main tab) opens on its live page: the rank tiles, the sub-tabs and the rooms live now on the server. */
@RunWith(RobolectricTestRunner.class)
public class FoundTabTest {

    @Test
    public void foundTabShowsTheLiveRoomsOfTheServer() throws Exception {
        Phone phone = Phone.start().play(HealthTest.SIGN_IN + ";tap:tv_tab_name#2", false);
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
}
