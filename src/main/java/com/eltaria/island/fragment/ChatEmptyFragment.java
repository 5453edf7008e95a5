/*
 * Hides the title bar and, when data loading starts, places a ChatFragment built from the ChatInfo
 * argument into the emptyLl container of an otherwise empty layout.
 */
package com.eltaria.island.fragment;

import android.os.Bundle;
import android.view.View;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.ChatInfo;
import com.eltaria.tim.ChatFragment;

public class ChatEmptyFragment extends BaseFragment {
    ChatFragment fragment;
    ChatInfo chatInfo;

    public static ChatEmptyFragment newInstance(ChatInfo chatInfo) {
        Bundle bundle = new Bundle();
        ChatEmptyFragment fragment = new ChatEmptyFragment();
        bundle.putSerializable("chatInfo", chatInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // chatInfo stays null when no arguments were set, and that null is then passed on to
            // ChatFragment.newInstance.
            chatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        }
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
    }

    @Override
    public Object layout() {
        return R.layout.fragment_empty;
    }

    @Override
    public void loadData() {
        // commitAllowingStateLoss lets the replace go through even after the host's state has been
        // saved, at the cost that the transaction may not be restored.
        getChildFragmentManager().beginTransaction().replace(R.id.emptyLl, fragment = ChatFragment.newInstance(chatInfo))
                .commitAllowingStateLoss();
    }
}
