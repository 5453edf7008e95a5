/*
 * Topic picker row for the publish screen. When a topic is chosen it shows the first topic's title
 * in an accent colour with a clear button; otherwise it shows a prompt and an arrow. setData binds
 * the views and listeners and must run before refreshData or selectTopic touch any view. Tapping
 * the row opens the SearchTopicDialogUtils search dialog, whose result replaces the list contents;
 * the clear button empties the list; and edit mode blocks selection with a toast.
 */
package com.eltaria.discovery.v6800;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.util.SearchTopicDialogUtils;
import com.eltaria.mobagent.V8900Agent;
import com.eltaria.util.AppToast;
import com.eltaria.widget.flow.TopicEntity;

import java.util.ArrayList;

/**
 * 选择话题控件
 */
public class PublishSelectTopicArrowView extends RelativeLayout {
    
    TextView topicNameTv;
    ImageView tagArrowIv, clearTopicIv;
    ArrayList<TopicEntity> topicList = new ArrayList<>();
    boolean isEditDynamic;

    OnSelectTopicArrowListener listener;

    public interface OnSelectTopicArrowListener {
        void onSelectTopicArrow();
    }

    public PublishSelectTopicArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the first topic's title is shown; each branch sets the text colour and swaps which of
     * the clear and arrow icons is visible.
     */
    private void refreshData() {
        if (topicList.size() > 0) {
            topicNameTv.setText(topicList.get(0).getTitle());
            topicNameTv.setTextColor(Color.parseColor("#ff7011"));
            clearTopicIv.setVisibility(View.VISIBLE);
            tagArrowIv.setVisibility(View.GONE);

        } else {
            topicNameTv.setText("加话题");
            topicNameTv.setTextColor(Color.parseColor("#1e1e1e"));
            clearTopicIv.setVisibility(View.GONE);
            tagArrowIv.setVisibility(View.VISIBLE);
        }
    }

    public ArrayList<TopicEntity> getTopicList() {
        return topicList;
    }

    public void init(OnSelectTopicArrowListener listener) {
    }

    /**
     * Logs two analytics events, then opens the dialog with the current selection.
     */
    public void selectTopic() {
        MobAgentUtils.addAgent(getContext(), "xqd_community_release_topic",
                new Pair<>("pagename", "发布动态"));

        MobAgentUtils.addAgent(getContext(), V8900Agent.XQD_RELEASE_SUBJECT_CLICK);
        SearchTopicDialogUtils.getInstance().searchDialog(getContext(),
                topicList, new SearchTopicDialogUtils.OnChooseTopicListener() {
                    @Override
                    public void chooseResult(ArrayList<TopicEntity> entityList) {
                        // Clearing and refilling keeps the same list object, so the list the
                        // caller passed to setData sees the new selection.
                        topicList.clear();
                        topicList.addAll(entityList);
                        refreshData();
                    }
                });
    }

    public void setData(ArrayList<TopicEntity> selectDatasAll, boolean isEdit) {
        // The caller's list is kept by reference; both clear actions and the dialog result change
        // that list in place.
        this.topicList = selectDatasAll;
        this.isEditDynamic = isEdit;
        topicNameTv = findViewById(R.id.topicNameTv);
        tagArrowIv = findViewById(R.id.tagArrowIv);
        clearTopicIv = findViewById(R.id.clearTopicIv);

        clearTopicIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topicList.clear();
                refreshData();
            }
        });
        // The whole row is clickable; isEdit is the value passed to this call.
        setOnClickListener(v -> {
            if (isEdit) {
                AppToast.showCustomText1(getContext(), "再编辑不支持选择和修改讨论话题");
                return;
            }
            selectTopic();
        });
        refreshData();
    }
}
