package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place above the chat input where the "send again" combo of a just-sent gift shows; empty
 * and hidden until a gift view is put in it.
 */
public class ChatGiftContinuitySendView extends FrameLayout {

    public ChatGiftContinuitySendView(Context context) {
        this(context, null);
    }

    public ChatGiftContinuitySendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
