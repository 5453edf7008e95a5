package com.eltaria.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.fragment.TopicNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A post published under a topic lands on that topic; the topic's 最新 list starts again from its first page after a refresh. */
@RunWith(RobolectricTestRunner.class)
public class TopicPostTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText;dialog:ivClose;dialog:button2";

    @Test
    public void postUnderATopicLandsOnTheTopic() throws Exception {
        Phone phone = signIn(Phone.start()).play("tap:publishIv;tap:publishSelectTopicView", false);
        tap(phone, text(phone, "#晒晒家乡美景#"));
        tap(phone, inDialog("confirmIV", phone));
        phone.play("type:publishInput=老家的油菜花开了;tap:uploadTv", false);

        assertEquals(TopicDetailActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("晒晒家乡美景"));
        JSONObject work = phone.server.store.row("works", "content", "老家的油菜花开了");
        assertEquals("1", work.getJSONArray("topics").getString(0));
    }

    @Test
    public void newestTabStartsAgainFromItsFirstPageAfterARefresh() throws Exception {
        Phone phone = signIn(Phone.start());
        for (int i = 1; i <= 15; i++) {
            JSONObject work = new JSONObject();
            work.put("id", 100 + i);
            work.put("uid", 1002);
            work.put("content", "家乡小景" + i);
            work.put("created_at", 1765000000L + i);
            work.put("topics", JSONArray.parseArray("[\"1\"]"));
            phone.server.store.table("works").add(work);
        }
        TopicDetailActivity.startSelf(phone.top(), 1);
        phone.settle();
        phone.play("tap:lastTabTv", false);
        TopicNewFragment newest = PublishedPostTest.find(((FragmentActivity) phone.top()).getSupportFragmentManager(), TopicNewFragment.class);
        // The user pulls up for the second page, then turns to 推荐 and the topic is refreshed there.
        newest.fetchInfoFlowData(false);
        phone.settle();
        assertEquals(15, posts(newest).size());
        phone.play("tap:recomendTabTv", false);
        LocalBroadcastManager.getInstance(phone.app).sendBroadcast(new Intent(phone.app.getPackageName() + ".AutoDynamicRefresh"));
        phone.settle();

        // Back on 最新, the user pulls up on the emptied list: it loads again from the newest post.
        phone.play("tap:lastTabTv", false);
        newest.fetchInfoFlowData(false);
        phone.settle();
        assertEquals(10, posts(newest).size());
        assertEquals("家乡小景15", posts(newest).get(0));
    }

    /** Signs in and puts off the newer version, offered once a process. */
    private static Phone signIn(Phone phone) throws Exception {
        phone.play(SIGN_IN.replace(";dialog:button2", ""), false);
        return phone.dialog() == null ? phone : phone.play("dialog:button2", false);
    }

    private static List<String> posts(TopicNewFragment list) {
        List<String> posts = new ArrayList<>();
        for (Object row : list.discoveryDynamicAdapter.getDataList()) {
            if (row instanceof DiscoveryDynamicEntity && ((DiscoveryDynamicEntity) row).getShowType() == 0) {
                posts.add(((DiscoveryDynamicEntity) row).getContent());
            }
        }
        return posts;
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
