package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * The first row of the chat list: a loading line shown while older messages can still be loaded.
 */
public class MessageHeaderHolder extends MessageEmptyHolder {

    private View loadingView;

    public MessageHeaderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return 0;
    }

    @Override
    public void initVariableViews() {
        loadingView = rootView.findViewById(R.id.message_loading_pb);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
    }

    /**
     * Shows the loading line while more history is left to load.
     */
    public void setLoadingStatus(boolean loading) {
        rootView.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
