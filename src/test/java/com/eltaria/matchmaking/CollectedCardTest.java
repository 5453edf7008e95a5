package com.eltaria.matchmaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 相亲角: a card collected on its detail (收藏) is listed under 我收藏的 (its own class: one sign-in per JVM). */
@RunWith(RobolectricTestRunner.class)
public class CollectedCardTest {

    @Test
    public void aCollectedCardIsListedUnderMyCollected() throws Exception {
        Phone phone = Phone.start().play(MatchMakingTest.SIGN_IN + ";dialog:ivClose;dialog:button2;tap:tv_tab_name#4;tap:datingCornerCl"
                + ";text:老张;tap:blindCareTv;back;tap:tvCollectUser", false);
        assertEquals(BlindUserActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("老张"));
    }
}
