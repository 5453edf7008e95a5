package com.eltaria.tim;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.widget.SearchInputView;

/**
 * Picks one-to-one chats to invite into a game room (extras "roomId", "gameId", "roomName").
 * The list is ConversationForSelectFragment, which keeps only the users the server accepts here.
 */
@Route(path = "/tim/GameConversationActivity")
public class GameConversationActivity extends BaseActivity {

    private SearchInputView searchInputView;
    private ConversationForSelectFragment instance;

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("选择一个聊天");

        // 搜索功能
        searchInputView = findViewById(R.id.searchInputView);
        searchInputView.with().setInputHint("搜索输入聊天名")
                .setSearchListener(new SearchInputView.OnSearchListener() {
                    @Override
                    public void onSearchResult(String content) {
                        instance.searchCoversation(content);//搜索会话方法
                    }
                });
        instance = ConversationForSelectFragment.getInstance(ConversationForSelectFragment.TYPE_C2C_ONLY, 0);
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, instance).commit();
    }

    /**
     * The flag controls visibility: true shows the search box and false removes it from layout.
     */
    public void refreshSearchView(boolean is) {
        searchInputView.setVisibility(is ? View.VISIBLE : View.GONE);
    }

    @Override
    public Object layout() {
        return R.layout.acitivity_conversation_select;
    }

    @Override
    public void loadData() {

    }
}
