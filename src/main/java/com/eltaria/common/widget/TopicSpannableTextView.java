package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.eltaria.common.utils.spannable.SpannableClickable;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;

import java.util.List;

/**
 * 话题文本: the topics of a post as "#话题# #话题2#", each one clickable.
 */
public class TopicSpannableTextView extends AppCompatTextView {

    private static final int TOPIC_COLOR = Color.parseColor("#5B7BD9");

    public TopicSpannableTextView(Context context) {
        this(context, null);
    }

    public TopicSpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTopicSpannableListener {
        void onClickTopic(DiscoveryDynamicTopic topic);
    }

    /**
     * Shows the topics that have a title; a tap on one goes to listener (may be null).
     */
    public void setContent(List<DiscoveryDynamicTopic> topics, final OnTopicSpannableListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (topics != null) {
            for (final DiscoveryDynamicTopic topic : topics) {
                if (topic == null || topic.topic == null) {
                    continue;
                }
                String title = !TextUtils.isEmpty(topic.topic.getDisplayTitle())
                        ? topic.topic.getDisplayTitle() : topic.topic.getTitle();
                if (TextUtils.isEmpty(title)) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(" ");
                }
                int start = builder.length();
                builder.append("#").append(title).append("#");
                builder.setSpan(new SpannableClickable(TOPIC_COLOR) {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onClickTopic(topic);
                        }
                    }
                }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }
}
