package com.eltaria.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.Phone;
import com.eltaria.tim.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat job from the start: a signed-in user opens a seed user's profile, chats with text and a
 * gift, finds the chat in the message tab under that user's name and opens it again from there;
 * the mine tab shows the gold the gift left.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText";

    @Test
    public void textAndGiftFromAProfileShowInTheChatAndTheMessageTab() throws Exception {
        Phone phone = Phone.start();
        // Chatting needs one's own face picture, which this seed user has put up; and 500 gold.
        phone.server.store.user(1001).put("avatar", "/files/avatar/1001.png");
        phone.server.store.user(1001).put("gold", 500);
        phone.play(SIGN_IN + ";dialog:ivClose;dialog:button2;text:附近;text:老张", false); // 老张's row in 附近 opens his profile
        // The chat first walks the user through its guides (three pop-ups, each gone with a tap) and the new-function tip (back).
        phone.play("tap:chatLl;dialog:ll;dialog:ll;dialog:ll;back;type:chat_message_input=你好老张;tap:send_btn", false);
        assertEquals(ChatActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("你好老张"));
        shownInTheList(phone, phone.findText("你好老张"));

        // The third gift of the first tab, 鲜花束 (66 gold), given in the chat.
        phone.play("tap:send_gift_btn;tap:giftImage#2;tap:giftGiveIv", false);
        assertTrue(phone.text(), phone.text().contains("[鲜花束]"));
        shownInTheList(phone, phone.findText("送你1个[鲜花束]"));
        assertEquals(500 - 66, phone.server.store.user(1001).getIntValue("gold"));

        // Back in the message tab the chat is listed under 老张's name; a tap opens it again.
        phone.play("back;back;tap:tv_tab_name#3", false);
        assertTrue(phone.text(), phone.text().contains("老张"));
        phone.play("tap:conversation_title", false);
        assertEquals(ChatActivity.class, phone.top().getClass());
        // The chat with 老张, scrolled to its newest row.
        assertTrue(phone.text(), phone.text().contains("老张") && phone.text().contains("送你1个[鲜花束]"));

        // The gold the mine tab shows is what the gift left.
        phone.play("back;tap:tv_tab_name#4", false);
        assertEquals("434", ((TextView) phone.find("userGoldTv", true)).getText().toString());
    }

    /** The view lies whole in the list's shown part above the input, in a row of its own height, and a tap reaches it there. */
    static void shownInTheList(Phone phone, View view) throws InterruptedException {
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        View list = (View) row.getParent();
        Rect seen = new Rect();
        Rect room = new Rect();
        Rect input = new Rect();
        assertTrue(view.isShown() && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight());
        list.getGlobalVisibleRect(room);
        phone.find("chat_message_input", true).getGlobalVisibleRect(input);
        assertTrue(seen + " in " + room + " above " + input + ", row " + row.getHeight(),
                room.contains(seen) && seen.bottom <= input.top && row.getHeight() < list.getHeight() / 2);
        phone.tap(view);
    }
}
