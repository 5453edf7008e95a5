package com.eltaria.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.tim.helper.ConversationLayoutHelper;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

/**
 * The message tab (hosted by message/ConverEmptyFragment): the user's conversation list; a tap on a
 * row opens that chat. It is shown again on every resume, and a double tap on the tab (the ".conversation.scroll.to.unread"
 * broadcast) scrolls to the next conversation with unread messages, from the top again after the
 * last one.
 */
public class MainConversationFragment extends BaseFragment {

    private ConversationLayout conversationLayout;

    public static MainConversationFragment getInstance() {
        Bundle args = new Bundle();
        MainConversationFragment fragment = new MainConversationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_main_conversation;
    }

    @Override
    public void initParams() {
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scrollToNextUnread();
            }
        }, XActions.CONVERSATION_SCROLL_TO_UNREAD);
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        conversationLayout = rootView.findViewById(R.id.conversationLayout);
        conversationLayout.initDefault();
        ConversationLayoutHelper.customizeConversation(conversationLayout);
        // A tap on a row opens that chat.
        final ConversationListAdapter adapter = (ConversationListAdapter) conversationLayout.getConversationList().getAdapter();
        adapter.setOnItemClickListener((view, position) -> {
            ConversationInfo info = adapter.getItem(position);
            if (info == null) return;
            if (info.isGroup()) {
                ActivityConTroller.toChatGroup(getContext(), info.getId());
            } else {
                ActivityConTroller.toChatUser(getContext(), info.getId(), info.getTitle(), null, info.getIconUrlList(), info.getUnRead());
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void exeResume() {
        super.exeResume();
        if (conversationLayout != null) {
            conversationLayout.initDefault();
        }
    }

    private void scrollToNextUnread() {
        if (conversationLayout == null) return;
        RecyclerView list = conversationLayout.getConversationList();
        if (!(list.getAdapter() instanceof ConversationListAdapter)
                || !(list.getLayoutManager() instanceof LinearLayoutManager)) return;
        List<ConversationInfo> data = ((ConversationListAdapter) list.getAdapter()).getDataSource();
        LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int target = -1;
        for (int i = Math.max(first + 1, 0); i < data.size(); i++) {
            if (data.get(i).getUnRead() > 0) {
                target = i;
                break;
            }
        }
        if (target < 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getUnRead() > 0) {
                    target = i;
                    break;
                }
            }
        }
        if (target >= 0) {
            layoutManager.scrollToPositionWithOffset(target, 0);
        }
    }
}
