/*
 * Binds a ranked list of topics into rows, and each row gets a rank icon, a numbered title and at
 * most one tag icon. When pageType equals the one fixed string checked in onBindItemHolder, each
 * row also shows a checkbox that allows a single selection. Checking a box stores the entity in
 * selectTopic, calls notifyDataSetChanged so every row rebinds and the others uncheck, and then
 * reports the choice to the optional listener. In edit mode the checkbox instead consumes every
 * touch and only shows a toast, so the selection set through setSelectTopic cannot be changed from
 * the list.
 */
package com.eltaria.discovery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.util.AppToast;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DiscoveryHotTopicAdapter extends ListBaseAdapter<TopicEntity> {

    /**
     * Compared against one fixed string in onBindItemHolder. Only that value turns on the checkbox
     * column; any other value leaves the checkbox and arrow visibility as the layout sets them.
     */
    String pageType;
    /**
     * Fixed at construction. When true, every bound checkbox consumes its touches so the selection
     * never changes from the list.
     */
    boolean editDynamic;

    public DiscoveryHotTopicAdapter(Context context, String pageType, boolean editDynamic) {
        super(context);
        this.pageType = pageType;
        this.editDynamic = editDynamic;
    }

    /**
     * Optional and single: addListener replaces any earlier listener, and a null listener just
     * skips the selection callback.
     */
    OnAdapterListener listener;
    public void addListener(OnAdapterListener listener){
        this.listener = listener;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_hot_topic_item, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TopicEntity topicEntity = getDataList().get(position);
        ImageView hotTopicIv = holder.getView(R.id.hotTopicIv);
        TextView hotTopicTv = holder.getView(R.id.hotTopicTv);
        ImageView hotTagIv = holder.getView(R.id.hotTagIv);
        CheckBox selectCB = holder.getView(R.id.selectCB);
        ImageView arrowIv = holder.getView(R.id.arrowIv);
        // Only positions 0 to 11 get a rank icon; position 12 or later shows no rank icon.
        if (position == 0) {
            hotTopicIv.setImageResource(R.mipmap.hot_topic_rand_01);
        } else if (position == 1) {
            hotTopicIv.setImageResource(R.mipmap.hot_topic_rand_02);
        } else if (position == 2) {
            hotTopicIv.setImageResource(R.mipmap.hot_topic_rand_03);
        } else if (position == 3) {
            hotTopicIv.setImageResource(R.mipmap.hot_topic_rand_04);
        } else if (position == 4) {
            hotTopicIv.setImageResource(R.mipmap.hot_topic_rand_05);
        } else if (position == 5) {
            hotTopicIv.setImageResource(R.mipmap.hot_topic_rand_06);
        } else if (position == 6) {
            hotTopicIv.setImageResource(R.mipmap.hot_topic_rand_07);
        } else if (position == 7) {
            hotTopicIv.setImageResource(R.mipmap.hot_topic_rand_08);
        } else if (position == 8) {
            hotTopicIv.setImageResource(R.mipmap.hot_topic_rand_09);
        } else if (position == 9) {
            hotTopicIv.setImageResource(R.mipmap.icon_ten_gray_20);
        } else if (position == 10) {
            hotTopicIv.setImageResource(R.mipmap.icon_eleven_gray_20);
        } else if (position == 11) {
            hotTopicIv.setImageResource(R.mipmap.icon_twelve_gray_20);
        } else {
            hotTopicIv.setImageDrawable(null);
        }
        // The position doubles as the rank, so the first row reads "1." followed by its title.
        hotTopicTv.setText((position + 1) + "." + topicEntity.getTitle());
        // Tags are tried in priority order: hotSpot 1, then hotSpot 2, then isNew 1. A topic with
        // hotSpot 1 and isNew 1 shows only the hot tag, and a topic matching none hides the tag
        // view.
        if (topicEntity.getHotSpot() == 1) {
            hotTagIv.setVisibility(View.VISIBLE);
            hotTagIv.setImageResource(R.mipmap.icon_hot_topic_tag);
        } else if (topicEntity.getHotSpot() == 2) {
            hotTagIv.setVisibility(View.VISIBLE);
            hotTagIv.setImageResource(R.mipmap.icon_activity_topic_tag);
        } else if (topicEntity.getIsNew() == 1) {
            hotTagIv.setVisibility(View.VISIBLE);
            hotTagIv.setImageResource(R.mipmap.icon_new_topic_tag);
        } else {
            hotTagIv.setVisibility(View.GONE);
        }

        if("社区发布推荐话题".equals(pageType)){
            selectCB.setVisibility(View.VISIBLE);
            arrowIv.setVisibility(View.GONE);
            // The old listener is removed before setChecked because a recycled holder still
            // carries the previous row's listener. Checking the box here would otherwise fire a
            // selection change for the wrong topic.
            selectCB.setOnCheckedChangeListener(null);
            // This is an identity comparison, not equals, so a topic passed to setSelectTopic
            // shows as checked only if it is the same instance held in the data list.
            if(selectTopic == topicEntity){
                selectCB.setChecked(true);
            }else{
                selectCB.setChecked(false);
            }
            if(editDynamic){
                // Returning true for every event consumes the touch, so the checkbox never
                // toggles. The toast fires once per tap, on ACTION_UP, rather than on each move
                // event.
                selectCB.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_UP){
                            AppToast.showCustomText1(mContext, "再编辑不支持选择和修改讨论话题");
                        }
                        return true;
                    }
                });
            }else{
                selectCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton v, boolean isCheck) {
                        if(isCheck) {
                            selectTopic = topicEntity;
                        }else{
                            selectTopic = null;
                        }
                        // Rebinding all rows is what unchecks the previously selected row, which
                        // keeps at most one checkbox checked.
                        notifyDataSetChanged();
                        if(listener != null){
                            // The listener receives null when the user unchecks the current topic.
                            listener.onSelectItem(selectTopic);
                        }
                    }
                });
            }
        }

    }

    /**
     * The single selected topic shared by all rows; null means nothing is selected.
     */
    TopicEntity selectTopic;
    /**
     * Only stores the value. The caller must notify the adapter for the change to appear on rows
     * already shown.
     */
    public void setSelectTopic(TopicEntity selectTopic){
        this.selectTopic = selectTopic;
    }

    public interface OnAdapterListener{
        void onSelectItem(TopicEntity entity);
    }
}
