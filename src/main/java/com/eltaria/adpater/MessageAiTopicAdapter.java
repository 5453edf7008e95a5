/*
 * Lists suggested topic strings and passes the tapped string to a listener. Each row's click
 * handler captures its own string when it is bound. With no listener set, taps do nothing.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class MessageAiTopicAdapter extends ListBaseAdapter<String> {

    private OnTopicClickListener listener;

    public MessageAiTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_ai_topic;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final String topicStr = getDataList().get(position);
        TextView topicTv = holder.getView(R.id.aiTopicTv);
        // A null or empty topic skips setText.
        if (!TextUtils.isEmpty(topicStr)) {
            topicTv.setText(topicStr);
        }

        // The listener field is read at click time, so a listener set after binding still receives
        // taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTopicClick(topicStr);
                }
            }
        });
    }

    public void setOnTopicClickListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    public interface OnTopicClickListener {
        public void onTopicClick(String topic);
    }
}
