package com.eltaria.matchmaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eltaria.Phone;
import com.eltaria.matchmaking.bean.BlindBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 相亲角 (the mine tab's menu) lists the seed members' cards; a saved condition (education) puts the cards that meet it first. */
@RunWith(RobolectricTestRunner.class)
public class MatchMakingTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText";

    @Test
    public void listsTheCardsAndAConditionNarrowsThem() throws Exception {
        // The mine tab's menu entry 相亲角 opens the screen.
        Phone phone = Phone.start().play(SIGN_IN + ";dialog:ivClose;dialog:button2;tap:tv_tab_name#4;tap:datingCornerCl", false);
        assertEquals(MatchMakingActivity.class, phone.top().getClass());
        String before = phone.text();
        assertTrue(before, before.contains("老张") && before.indexOf("山水之间") < before.indexOf("老张"));

        tapText(phone, "择偶条件");
        assertEquals(BlindDateConditionActivity.class, phone.top().getClass());
        tapText(phone, "本科");
        phone.play("tap:confirmBtn", false);
        assertEquals(MatchMakingActivity.class, phone.top().getClass());
        assertEquals(4, phone.server.store.row("blindConditions", "uid", 1001).getIntValue("education"));
        assertTrue(phone.text(), phone.text().contains("择偶条件·1"));
        // 老张 (本科) meets it; 山水之间 (大专) now comes only after the list's "Filter" row, among the recommended.
        assertEquals(Arrays.asList("1002", "Filter", "1004"), rows(phone));
    }

    private static List<String> rows(Phone phone) throws Exception {
        Fragment list = ((FragmentActivity) phone.top()).getSupportFragmentManager().findFragmentByTag("MMF");
        Field field = MatchMakingFragment.class.getDeclaredField("blindDateAdapter");
        field.setAccessible(true);
        List<String> uids = new ArrayList<>();
        for (BlindBean row : ((BlindDateAdapter) field.get(list)).getDataList()) {
            uids.add(row.getUid());
        }
        return uids;
    }

    /** A tap on the view showing the text (the screen's, or the open dialog's). */
    private static void tapText(Phone phone, String text) throws Exception {
        View view = find(phone.top().getWindow().getDecorView(), text);
        assertNotNull("no " + text + " on " + phone.top().getClass().getSimpleName(), view);
        phone.tap(view);
        phone.settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
