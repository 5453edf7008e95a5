package com.eltaria.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.eltaria.Phone;
import com.eltaria.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the start: a user signs in, and the mine tab shows the nickname, id and gold the stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void theMineTabShowsTheSignedInUsersNicknameAndGold() throws Exception {
        Phone phone = Phone.start();
        phone.play(String.format(SignedIn.SIGN_IN, "13900000002") + ";dialog:ivClose;tap:tv_tab_name#4", false);

        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("老张", ((TextView) phone.find("userNameTv", true)).getText().toString());
        assertEquals("ID:1002", ((TextView) phone.find("mineUserIdTv", true)).getText().toString());
        assertEquals("100", ((TextView) phone.find("userGoldTv", true)).getText().toString());
    }
}
