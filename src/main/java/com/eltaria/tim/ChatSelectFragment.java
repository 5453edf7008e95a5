package com.eltaria.tim;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.bean.ChatInfo;

/**
 * 可多选消息的聊天窗口：与 ChatFragment 相同，消息列表显示选择框，选中的消息由宿主页面读取
 */
public class ChatSelectFragment extends ChatFragment {

    public static ChatSelectFragment newInstance(ChatInfo chatInfo) {
        Bundle bundle = new Bundle();
        ChatSelectFragment fragment = new ChatSelectFragment();
        bundle.putSerializable("chatInfo", chatInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getmChatLayout() != null && getmChatLayout().getAdapter() != null) {
            getmChatLayout().getAdapter().setShowSelect(true);
        }
    }
}
