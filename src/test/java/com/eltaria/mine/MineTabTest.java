package com.eltaria.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.eltaria.Phone;
import com.eltaria.home.MainActivity;
import com.eltaria.mine.activity.FitAnswerDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the start: a user signs in, the mine tab shows the nickname, id, gold and works the stand-in
 * keeps, and the user sets a fit-answer question, which its page then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void theMineTabShowsTheUserAndKeepsTheFitAnswerQuestionSet() throws Exception {
        Phone phone = Phone.start();
        phone.play(String.format(SignedIn.SIGN_IN, "13900000005") + ";dialog:ivClose;dialog:button2;tap:tv_tab_name#4", false);

        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("美食王姐", text(phone, "userNameTv"));
        assertEquals("ID:1005", text(phone, "mineUserIdTv"));
        assertEquals("100", text(phone, "userGoldTv"));
        assertTrue(phone.text().contains("动态(1)"));
        assertEquals("你尚未配置问题", text(phone, "chemistryTestHintTv"));

        phone.play("tap:chemistryTestCl;tap:nextBtn;tap:itemRoot#0;tap:completeBtn;tap:chemistryTestCl", false);
        assertEquals(FitAnswerDetailActivity.class, phone.top().getClass());
        assertEquals("周末你最想做什么？", text(phone, "yourQuestionTv"));
        assertEquals("0", text(phone, "answerCountTv"));
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id, true)).getText().toString();
    }
}
