package com.eltaria.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.home.MainConversationFragment;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The conversation list kept by ConversationManagerKit: pinned first, then newest first, as the message tab shows them, with their unread badges. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    private final ConversationManagerKit conversations = ConversationManagerKit.getInstance();

    @Before
    public void signIn() {
        TUIKit.login("100", "sig", null);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void signOut() {
        C2CChatManagerKit.getInstance().destroyChat();
        TUIKit.logout(null);
        ShadowLooper.idleMainLooper();
    }

    private static void sendText(String uid, String text) {
        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildTextMessage(text), uid, uid);
        ShadowLooper.idleMainLooper();
    }

    private List<String> order() {
        List<String> ids = new ArrayList<>();
        for (ConversationInfo info : conversations.getConversations()) ids.add(info.getId());
        return ids;
    }

    @Test
    public void newestFirstAndPinnedAboveNewer() throws InterruptedException {
        sendText("201", "first");
        long second = System.currentTimeMillis() / 1000; // message times are in seconds
        while (System.currentTimeMillis() / 1000 == second) Thread.sleep(20);
        sendText("202", "later");
        assertEquals("[202, 201]", order().toString());

        conversations.setConversationTop("201", true, null);
        ShadowLooper.idleMainLooper();
        assertTrue(conversations.isTop("201"));
        assertFalse(conversations.isTop("202"));
        assertEquals("[201, 202]", order().toString());
    }

    @Test
    public void messageTabListsTheRowsInThatOrder() {
        signOut(); // the IM service keeps each user's conversations: another user's list starts empty
        TUIKit.login("110", "sig", null);
        ShadowLooper.idleMainLooper();
        sendText("203", "hi");
        sendText("204", "hello");
        conversations.setConversationTop("204", true, null);
        ShadowLooper.idleMainLooper();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainConversationFragment tab = MainConversationFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();

        RecyclerView list = ((ConversationLayout) tab.getView().findViewById(R.id.conversationLayout)).getConversationList();
        List<ConversationInfo> rows = ((ConversationListAdapter) list.getAdapter()).getDataSource();
        assertEquals("204", rows.get(0).getId());
        assertEquals("203", rows.get(1).getId());
        TextView firstTitle = list.getChildAt(0).findViewById(R.id.conversation_title);
        assertEquals("204", firstTitle.getText().toString());
    }

    private static ConversationInfo row(int unread, int recvOpt) {
        ConversationInfo info = new ConversationInfo();
        info.setType(1);
        info.setUnRead(unread);
        info.setRecvOpt(recvOpt);
        info.setLastMessage(MessageInfoUtil.buildTextMessage("last words"));
        return info;
    }

    @Test
    public void unreadBadgeCapsAtNinetyNineAndMutedRowsCountInTheText() {
        ConversationListAdapter adapter = new ConversationListAdapter();
        adapter.setDataSource(Arrays.asList(row(150, V2TIMMessage.V2TIM_RECEIVE_MESSAGE),
                row(3, V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE), row(0, V2TIMMessage.V2TIM_RECEIVE_MESSAGE)));
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        View[] rows = new View[3];
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder((ConversationBaseHolder) holder, i);
            rows[i] = holder.itemView;
        }
        TextView badge = rows[0].findViewById(R.id.conversation_unread);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99+", badge.getText().toString());

        assertEquals(View.GONE, rows[1].findViewById(R.id.conversation_unread).getVisibility());
        assertEquals(View.VISIBLE, rows[1].findViewById(R.id.donot_distrupt).getVisibility());
        assertEquals("[3条]last words", ((TextView) rows[1].findViewById(R.id.conversation_last_msg)).getText().toString());

        assertEquals(View.GONE, rows[2].findViewById(R.id.conversation_unread).getVisibility());
    }
}
