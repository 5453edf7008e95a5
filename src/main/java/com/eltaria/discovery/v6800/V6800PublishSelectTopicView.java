/*
 * Shows the topics chosen for a post as a list, and hides itself when none are chosen. In answer
 * mode it shows an answer title, hides the more button, and shows topic names on up to two lines
 * with no checkbox. Otherwise it shows a discussion title and one checked box per topic.
 * Unchecking a box removes that topic, and the more button opens the topic search dialog, unless
 * isEditDynamic locks the selection. init must run first because it looks up the child views, and
 * both the dialog result and an uncheck refresh the view by calling init again.
 */
package com.eltaria.discovery.v6800;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.widget.DiscoveryRecommendTopicView;
import com.eltaria.discovery.util.SearchTopicDialogUtils;
import com.eltaria.util.AppToast;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;

public class V6800PublishSelectTopicView extends RelativeLayout {

    /**
     * Returns the same list object that init stored, so later changes made by selectTopic or by
     * unchecking show up through it.
     */
    public ArrayList<TopicEntity> getTopicList() {
        return topicList;
    }

    //回答问题
    public static final String PAGE_TYPE_ANSWER_PUBLISH = "PAGE_TYPE_ANSWER_PUBLISH";
    //普通发帖
    public static final String PAGE_TYPE_NORM_PUBLISH = "PAGE_TYPE_NORM_PUBLISH";

    /**
     * After init this field holds the caller's list object itself, so removals and refills change
     * the caller's list too.
     */
    ArrayList<TopicEntity> topicList = new ArrayList<>();
    TopicListAdapter mAdapter;
    TextView titleTv;
    TextView moreTv;
    RecyclerView topicListRv;
    /**
     * Only PAGE_TYPE_ANSWER_PUBLISH gets answer mode; any other value, including the empty
     * default, gets the normal layout.
     */
    String pageType = "";
    /**
     * When true, the more button is hidden and touches on the checkboxes are swallowed, so the
     * chosen topics cannot change.
     */
    boolean isEditDynamic;

    public V6800PublishSelectTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(ArrayList<TopicEntity> choseTopicList, DiscoveryRecommendTopicView discoveryRecommendTopicView, String pageType, boolean isEditDynamic) {

    }

    /**
     * Logs the tap, then hands the current list to the search dialog; a result refills topicList
     * and calls init again so visibility and rows match the new choice.
     */
    public void selectTopic() {
        MobAgentUtils.addAgent(getContext(), "xqd_community_release_topic", new Pair<String, String>("pagename", "发布动态"));
        SearchTopicDialogUtils.getInstance().searchDialog(getContext(), topicList, new SearchTopicDialogUtils.OnChooseTopicListener() {
            @Override
            public void chooseResult(ArrayList<TopicEntity> choseTopicList) {
                // Clearing and refilling keeps the same list object, so anyone who got it from
                // getTopicList sees the new selection.
                topicList.clear();
                topicList.addAll(choseTopicList);
                init(topicList, pageType, isEditDynamic);
            }
        });
    }

    /**
     * Can be called many times: the views are looked up again, the adapter is built only once, and
     * only the data, title and button are refreshed.
     */
    public void init(ArrayList<TopicEntity> choseTopicList, String pageType, boolean isEditDynamic) {
        this.topicList = choseTopicList;
        this.pageType = pageType;
        this.isEditDynamic = isEditDynamic;
        titleTv = findViewById(R.id.titleTv);
        moreTv = findViewById(R.id.moreTv);
        topicListRv = findViewById(R.id.topicListRv);

        //赋值了才显示
        if (topicList == null || topicList.size() == 0) {
            // A null or empty list hides the whole view, so removing the last topic makes it
            // disappear.
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }

        // The first call wires the adapter and layout manager; later calls only pass the list
        // again through setDataList.
        if (mAdapter == null) {
            mAdapter = new TopicListAdapter(getContext());
            topicListRv.setLayoutManager(new LinearLayoutManager(getContext()));
            topicListRv.setAdapter(mAdapter);
        }
        mAdapter.setDataList(topicList);
        if (PAGE_TYPE_ANSWER_PUBLISH.equals(pageType)) {
            titleTv.setText("回答问题");
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            moreTv.setVisibility(View.INVISIBLE);
        } else {
            titleTv.setText("参与讨论");
            moreTv.setVisibility(isEditDynamic ? View.INVISIBLE : View.VISIBLE);
            // Setting the listener replaces the previous one, so repeated init calls do not stack
            // click handlers.
            moreTv.setOnClickListener(v -> selectTopic());
        }
    }

    /**
     * Each row reads pageType, isEditDynamic and topicList from the enclosing view, so they are
     * read as they stand at bind time.
     */
    public class TopicListAdapter extends ListBaseAdapter<TopicEntity> {

        /**
         * These fields are overwritten on every bind and only point at the views of the row bound
         * last.
         */
        CheckBox selectCB;
        TextView topicNameTv;
        ImageView hotIv;

        public TopicListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_publish_topic;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            TopicEntity topicEntity = getDataList().get(position);
            topicNameTv = holder.getView(R.id.topicNameTv);
            selectCB = holder.getView(R.id.selectCB);
            hotIv = holder.getView(R.id.hotIv);
            topicNameTv.setText(getDataList().get(position).getTitle());
            // The ranking badge wins over the new badge: a topic with both flags set to 1 shows
            // the hot icon.
            if (topicEntity.getIsRanking() == 1) {
                hotIv.setVisibility(VISIBLE);
                hotIv.setImageResource(R.mipmap.icon_topic_hot);
            } else if (topicEntity.getIsNew() == 1) {
                hotIv.setVisibility(VISIBLE);
                hotIv.setImageResource(R.mipmap.icon_new_search_topic);
            } else {
                hotIv.setVisibility(GONE);
            }


            if (PAGE_TYPE_ANSWER_PUBLISH.equals(pageType)) {
                selectCB.setVisibility(GONE);
                topicNameTv.setSingleLine(false);
                topicNameTv.setMaxLines(2);
            } else {
                topicNameTv.setSingleLine(true);
                // Every row starts checked because the list holds only chosen topics.
                selectCB.setChecked(true);
                if (isEditDynamic) {
                    //重制一个onTouch
                    selectCB.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                AppToast.showCustomText1(mContext, "再编辑不支持选择和修改讨论话题");
                            }
                            return true;
                        }
                    });
                } else {
                    selectCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (!isChecked) {
                                // position is the one captured when the row was bound. For
                                // example, with three topics, unchecking the second removes index
                                // 1 and init redraws two rows; unchecking the last remaining one
                                // hides the view.
                                topicList.remove(position);
                                init(topicList, pageType, isEditDynamic);
                            }

                        }
                    });
                }

            }
        }
    }
}
