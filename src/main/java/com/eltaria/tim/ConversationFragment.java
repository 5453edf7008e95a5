package com.eltaria.tim;

import android.os.Bundle;
import android.view.View;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.tim.helper.ConversationLayoutHelper;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

/**
 * 会话列表界面。isMainTab：是否作为首页的消息页签；showTitle：是否显示本界面自己的标题栏
 */
public class ConversationFragment extends BaseFragment {

    private ConversationLayout conversationLayout;
    private boolean isMainTab;
    private boolean showTitle;

    public static ConversationFragment getInstance(boolean isMainTab, boolean showTitle) {
        Bundle args = new Bundle();
        args.putBoolean("isMainTab", isMainTab);
        args.putBoolean("showTitle", showTitle);
        ConversationFragment fragment = new ConversationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_main_conversation;
    }

    @Override
    public void initParams() {
        if (getArguments() != null) {
            isMainTab = getArguments().getBoolean("isMainTab");
            showTitle = getArguments().getBoolean("showTitle");
        }
    }

    @Override
    public void initViews(View rootView) {
        if (showTitle) {
            getTitleBarHelper().setTitle("消息");
        } else {
            getTitleBarHelper().hideTitleBar();
        }
        conversationLayout = rootView.findViewById(R.id.conversationLayout);
        conversationLayout.initDefault();
        ConversationLayoutHelper.customizeConversation(conversationLayout);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void exeResume() {
        super.exeResume();
        // 作为首页页签时每次回到页面都重新加载会话列表
        if (isMainTab && conversationLayout != null) {
            conversationLayout.initDefault();
        }
    }
}
