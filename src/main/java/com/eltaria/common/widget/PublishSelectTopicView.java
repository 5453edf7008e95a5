/*
 * Shows the discussion topics chosen for a post as a horizontal row of removable chips, each
 * prefixed with '#', or an add prompt while none are chosen. Tapping the view or a chip logs an
 * event and opens the topic search dialog, seeded with the current list. The dialog's result is
 * copied back into that list before init redraws the row. While a post is being re-edited, a toast
 * is shown in place of the dialog. The four-argument init records the editing flag, draws the row
 * and decides once whether the recommended hot-topic view is shown.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.util.SearchTopicDialogUtils;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.util.AppToast;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;

public class PublishSelectTopicView extends RelativeLayout {
    public LinearLayout addTopicLl;
    /**
     * After init this is the caller's list object; the dialog result and chip removals both change
     * that list in place.
     */
    public ArrayList<TopicEntity> topicList = new ArrayList<>();
    public RecyclerView topicListRv;
    public TopicListAdapter mAdapter;
    public PublishSelectTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ArrayList<TopicEntity> getTopicList(){
        return topicList;
    }
    public void init(ArrayList<TopicEntity> topicList) {
        this.topicList=topicList;
        addTopicLl = findViewById(R.id.addTopicLl);
        topicListRv = findViewById(R.id.topicListRv);
        // Null or empty: show the add prompt and hide the chip row.
        if (this.topicList==null||this.topicList.size() == 0) {
            addTopicLl.setVisibility(View.VISIBLE);
            topicListRv.setVisibility(View.GONE);
        } else {
            addTopicLl.setVisibility(View.GONE);
            topicListRv.setVisibility(View.VISIBLE);
        }

        // The adapter and the horizontal layout manager are made on the first call only; later
        // calls reuse them and only pass the list again.
        if (mAdapter==null){
            mAdapter=new TopicListAdapter(getContext());
            topicListRv.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
            topicListRv.setAdapter(mAdapter);
        }
        mAdapter.setDataList(this.topicList);
        setOnClickListener(v -> {
            Tracker.onClick(v);
            selectTopic();
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectTopic();
            }
        });
    }
    /**
     * Publish pages: while no topic is chosen here, the recommended hot topics below offer one
     * (normal posts only, not answers). While re-editing a post the topics can't be changed.
     */
    public void init(ArrayList<TopicEntity> topicList, DiscoveryRecommendTopicView recommendTopicView, String pageType, boolean isEditDynamic) {
        // The flag is stored so that selectTopic can refuse changes on later taps.
        this.isEditDynamic = isEditDynamic;
        init(topicList);
        if (recommendTopicView != null) {
            // Hot topics appear only on the normal publish page while no topic is chosen, e.g. an
            // answer page, or a list holding one topic, hides the view. Later changes made through
            // the dialog or a chip's close button call the one-argument init, so they don't
            // revisit this choice.
            boolean offerHotTopics = "PAGE_TYPE_NORM_PUBLISH".equals(pageType) && (topicList == null || topicList.isEmpty());
            recommendTopicView.setVisibility(offerHotTopics ? View.VISIBLE : View.GONE);
            if (offerHotTopics) {
                recommendTopicView.init(DiscoveryRecommendTopicView.PUBLISH_HOT_PAGE_TYPE, isEditDynamic);
            }
        }
    }

    /**
     * Stays false unless the four-argument init sets it, so views set up with only the
     * one-argument init allow choosing.
     */
    private boolean isEditDynamic;

    private void selectTopic(){
        // While re-editing, only the toast is shown; no event is logged and no dialog opens.
        if (isEditDynamic) {
            AppToast.showCustomText1(getContext(), "再编辑不支持选择和修改讨论话题");
            return;
        }
        MobAgentUtils.addAgent(getContext(),"xqd_community_release_topic", new Pair[]{new Pair("pagename", "发布动态")});
        SearchTopicDialogUtils.getInstance().searchDialog(getContext(),topicList,new SearchTopicDialogUtils.OnChooseTopicListener() {
            @Override
            public void chooseResult(ArrayList<TopicEntity> list) {
                // A null list is replaced by a new one, which is then no longer the caller's list;
                // otherwise clear plus addAll keep the same list object, so the caller sees the
                // choice.
                if (topicList == null) {
                    topicList = new ArrayList<>();
                }
                topicList.clear();
                topicList.addAll(list);
                init(topicList);
            }
        });
    }

    public class TopicListAdapter extends ListBaseAdapter<TopicEntity> {
        public TextView topicNameTv;
        public ImageView topicCloseIv;
        public TopicListAdapter(Context context) {
            super(context);
        }

        @Override
        public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_publish_topic,null));
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position) {
            topicNameTv=holder.getView(R.id.topicNameTv);
            topicCloseIv=holder.getView(R.id.topicCloseIv);
            // Titles are shown with a leading '#'.
            topicNameTv.setText("#"+getDataList().get(position).getTitle());
            topicCloseIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // Removes the item at the bound position and redraws the row; an emptied list
                    // brings back the add prompt, but the hot-topic view keeps its current
                    // visibility.
                    topicList.remove(position);
                    init(topicList);
                }
            });

        }

    }
}
