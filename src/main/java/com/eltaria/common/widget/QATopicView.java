/*
 * Binds a one-row question summary. The topic title and the "回答" count come from the entity's QA
 * topic, and the whole view is hidden when there is no title. Unless canLookDetail is 2, the arrow
 * is shown and a tap opens the question detail screen using the topic's relation id.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;

public class QATopicView extends ConstraintLayout {
    public QATopicView(@NonNull Context context) {
        super(context);
    }

    public QATopicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(DiscoveryDynamicEntity discoveryEntity) {
        // Passes 0, which shows the arrow and sets the click handler.
        initData(discoveryEntity, 0);
    }

    /**
     * @param canLookDetail 是否可以查看详情, 2:不可查看
     */
    public void initData(DiscoveryDynamicEntity discoveryEntity, int canLookDetail) {

        // The child views are looked up on every call, so the inflated layout must already contain
        // these ids.
        TextView qTitleTv = findViewById(R.id.qTitleTv);
        TextView answerTv = findViewById(R.id.answerTv);
        TextView arrowTv = findViewById(R.id.answerArrowTv);

        String topicName = "";
        DiscoveryDynamicTopic topic = discoveryEntity.getQATopic();
        if(topic != null && topic.topic != null) {
            topicName = topic.topic.getTitle();
            answerTv.setText(topic.topic.getTalkNum() + "回答");
        }
        if(!TextUtils.isEmpty(topicName)) {
            setVisibility(VISIBLE);
            qTitleTv.setText(topicName);
        } else {
            setVisibility(GONE);
        }
        // With 2 the method stops before the arrow is shown or a click listener is set.
        if(canLookDetail == 2) return;
        arrowTv.setVisibility(VISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured topic is checked again, so a tap does nothing when the topic or its
                // inner topic is missing.
                if(topic != null && topic.topic != null) ARouter.getInstance().build("/app/QADetailActivity").withInt("id", topic.topic.getRelationId()).navigation(getContext());
            }
        });
    }
}
