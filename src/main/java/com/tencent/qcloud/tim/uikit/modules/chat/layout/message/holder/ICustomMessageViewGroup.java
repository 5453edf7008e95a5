package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;

/**
 * The part of a message row where a custom drawer may put its own views.
 */
public interface ICustomMessageViewGroup {

    void addMessageContentView(View view);

    ViewGroup getMessageContentView();
}
