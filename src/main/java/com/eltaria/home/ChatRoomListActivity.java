package com.eltaria.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.home.fragment.ChatRoomFragment;

/**
 * 聊天室: the list of voice chat rooms on a page of its own (the list itself is ChatRoomFragment,
 * which RootRoomActivity also shows as one of its tabs).
 */
@Route(path = "/app/ChatRoomListActivity")
public class ChatRoomListActivity extends BaseActivity {

    private FrameLayout container;

    @Override
    public Object layout() {
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("聊天室");
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), ChatRoomFragment.newInstance())
                .commitAllowingStateLoss();
    }

    @Override
    public void loadData() {
    }
}
