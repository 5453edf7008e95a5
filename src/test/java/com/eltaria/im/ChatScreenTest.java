package com.eltaria.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.tim.ChatActivity;
import com.eltaria.tim.ChatFragment;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The chat screen /tim/ChatActivity opens a one-to-one chat the way ActivityConTroller.toChatUser opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ChatActivity> screen;

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        C2CChatManagerKit.getInstance().destroyChat();
        TUIKit.logout(null);
        ShadowLooper.idleMainLooper();
    }

    private Fragment openChatWith(String uid, String name) {
        ActivityConTroller.toChatUser(app, uid, name, "test");
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        screen = Robolectric.buildActivity(ChatActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        return screen.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** The open chat's views that read the text, once its window is laid out on a phone's screen. */
    private ArrayList<View> viewsReading(String text) {
        View root = screen.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    @Test
    public void signedInOpensTheChatWithThatUser() {
        TUIKit.login("100", "sig", null);
        ShadowLooper.idleMainLooper();
        assertTrue(openChatWith("200", "Bob") instanceof ChatFragment);
        C2CChatManagerKit kit = C2CChatManagerKit.getInstance();
        assertEquals("200", kit.getCurrentChatInfo().getId());
        assertEquals("Bob", kit.getCurrentChatInfo().getChatName());
        assertTrue(kit.getMessages().isEmpty());
    }

    @Test
    public void messageSentInTheOpenChatShowsAsARow() {
        TUIKit.login("101", "sig", null);
        ShadowLooper.idleMainLooper();
        openChatWith("200", "Bob");
        C2CChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildTextMessage("hello Bob"), false, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, viewsReading("hello Bob").size());
    }

    @Test
    public void longPressOnASystemNoticeWithoutALinkShowsTheMessageMenu() {
        TUIKit.login("102", "sig", null);
        ShadowLooper.idleMainLooper();
        // A system notice in the chat with 200 whose text links to no page.
        byte[] notice = "{\"businessID\":\"system_notif\",\"content\":\"{\\\"title\\\":\\\"通知\\\",\\\"content\\\":\\\"今晚系统维护\\\"}\"}".getBytes();
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(V2TIMManager.getMessageManager().createCustomMessage(notice), "200", "200", null);
        ShadowLooper.idleMainLooper();
        openChatWith("200", "Bob");
        View row = viewsReading("今晚系统维护").get(0);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(row.performLongClick());
        ShadowLooper.idleMainLooper();
        assertNotNull(Shadows.shadowOf(app).getLatestPopupWindow());
        assertTrue(Shadows.shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void withoutImSignInNoChatIsShown() {
        assertNull(openChatWith("200", "Bob"));
    }
}
