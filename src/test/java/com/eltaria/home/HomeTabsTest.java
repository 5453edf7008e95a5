package com.eltaria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main tabs of a signed-in seed user: the home feed lists the users' posts, following users brings their posts into 关注 (the groups tab: GroupsTabTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The text shown in the view with the id name. */
    private static String textIn(Phone phone, String id) {
        StringBuilder out = new StringBuilder();
        collect(phone.find(id, true), out);
        return out.toString();
    }

    @Test
    public void homeListsPostsNewestFirstAndFollowingBringsThemIntoFollow() throws Exception {
        Phone phone = Phone.start();
        phone.play("dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000003;tap:btn_confirm;sms:codeEditText;dialog:ivClose;dialog:button2", false);
        String feed = textIn(phone, "homeSplendidRv");
        assertTrue(feed, feed.indexOf("合唱团下周演出") < feed.indexOf("红烧肉"));
        assertTrue(feed, feed.contains("春风"));

        // 关注 first offers the users to follow; following them all brings their posts, newest first.
        phone.play("tap:tv#0", false);
        assertTrue(textIn(phone, "emptyLl").contains("春风"));
        phone.play("tap:followBtn", false);
        assertEquals(4, phone.server.store.rows("follows", "uid", 1003).size());
        String follow = textIn(phone, "rv");
        assertTrue(follow, follow.contains("合唱团下周演出") && follow.contains("已关注"));
    }
}
