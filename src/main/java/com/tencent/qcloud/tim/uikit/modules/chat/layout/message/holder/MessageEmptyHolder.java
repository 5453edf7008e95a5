package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

/**
 * Base of rows that have a time line above and a content frame: the subclass's own layout
 * (getVariableLayout) is put into msgContentFrame once, and initVariableViews finds its views.
 */
public abstract class MessageEmptyHolder extends MessageBaseHolder {

    /**
     * The time line is shown when a message comes this long after the one before, in seconds.
     */
    private static final long TIME_LINE_GAP = 5 * 60;

    public TextView chatTimeText;
    public FrameLayout msgContentFrame;

    public MessageEmptyHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        chatTimeText = itemView.findViewById(R.id.message_top_time_tv);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        initVariableLayout();
    }

    /**
     * The layout of the row's content, or 0 for none.
     */
    public abstract int getVariableLayout();

    /**
     * Finds the content's views after its layout was put in.
     */
    public abstract void initVariableViews();

    private void initVariableLayout() {
        int resId = getVariableLayout();
        if (resId != 0 && msgContentFrame != null) {
            if (msgContentFrame.getChildCount() == 0) {
                View.inflate(rootView.getContext(), resId, msgContentFrame);
            }
        }
        initVariableViews();
    }

    /**
     * Shows the time line for the first message and for a message five minutes or more after the
     * one before it.
     */
    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        if (chatTimeText == null || msg == null) {
            return;
        }
        MessageInfo previous = mAdapter == null || position <= 1 ? null : mAdapter.getItem(position - 1);
        if (previous == null || msg.getMsgTime() - previous.getMsgTime() >= TIME_LINE_GAP) {
            chatTimeText.setVisibility(View.VISIBLE);
            chatTimeText.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime() * 1000)));
        } else {
            chatTimeText.setVisibility(View.GONE);
        }
    }
}
