package com.eltaria.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.discovery.activity.TopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A post published under a topic lands on that topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicPostTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText;dialog:ivClose;dialog:button2";

    @Test
    public void postUnderATopicLandsOnTheTopic() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN + ";tap:publishIv;tap:publishSelectTopicView", false);
        tap(phone, text(phone, "#晒晒家乡美景#"));
        tap(phone, inDialog("confirmIV", phone));
        phone.play("type:publishInput=老家的油菜花开了;tap:uploadTv", false);

        assertEquals(TopicDetailActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("晒晒家乡美景"));
        JSONObject work = phone.server.store.row("works", "content", "老家的油菜花开了");
        assertEquals("1", work.getJSONArray("topics").getString(0));
    }

    static void tap(Phone phone, View view) throws Exception {
        assertNotNull(view);
        phone.tap(view);
        phone.settle();
    }

    /** A view of that id in any dialog still showing (a progress dialog may have shown after it). */
    private static View inDialog(String id, Phone phone) {
        int res = phone.app.getResources().getIdentifier(id, "id", phone.app.getPackageName());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(res) != null) {
                return dialog.findViewById(res);
            }
        }
        return null;
    }

    /** The view showing the text, in a dialog still showing or on the screen. */
    static View text(Phone phone, String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View found = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            if (found != null) {
                return found;
            }
        }
        return find(phone.top().getWindow().getDecorView(), text);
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
