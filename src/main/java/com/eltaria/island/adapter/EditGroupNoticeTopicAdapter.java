/*
 * Shows a list of topics where at most one can be selected, and reports the chosen title to an
 * OnAdapterListener, or an empty string when nothing is selected. The first nine positions each
 * get a numbered image. The first three get a hot tag, and later rows get a new tag when flagged.
 * The checkbox is display-only. Row taps go through the click listener, which uses tempIndex to
 * remember the last tapped row, flips the selected flags stored on the TopicEntity objects, and
 * asks the adapter to redraw the affected rows.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class EditGroupNoticeTopicAdapter extends ListBaseAdapter<TopicEntity> {

    /**
     * Position of the row last tapped, or -1 before any tap. It can still point at a row the user
     * has since deselected.
     */
    private int tempIndex = -1;

    public EditGroupNoticeTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_hot_topic_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final TopicEntity topicEntity = getDataList().get(position);
        ImageView topicIv = holder.getView(R.id.hotTopicIv);
        TextView topicTv = holder.getView(R.id.hotTopicTv);
        ImageView hotTagIv = holder.getView(R.id.hotTagIv);
        CheckBox selectCB = holder.getView(R.id.selectCB);
        ImageView arrowIv = holder.getView(R.id.arrowIv);
        // Positions 0 to 8 each get their own picture. Positions 9 and up leave the image view
        // unchanged.
        if (position == 0) {
            topicIv.setImageResource(R.mipmap.hot_topic_rand_01);
        } else if (position == 1) {
            topicIv.setImageResource(R.mipmap.hot_topic_rand_02);
        } else if (position == 2) {
            topicIv.setImageResource(R.mipmap.hot_topic_rand_03);
        } else if (position == 3) {
            topicIv.setImageResource(R.mipmap.hot_topic_rand_04);
        } else if (position == 4) {
            topicIv.setImageResource(R.mipmap.hot_topic_rand_05);
        } else if (position == 5) {
            topicIv.setImageResource(R.mipmap.hot_topic_rand_06);
        } else if (position == 6) {
            topicIv.setImageResource(R.mipmap.hot_topic_rand_07);
        } else if (position == 7) {
            topicIv.setImageResource(R.mipmap.hot_topic_rand_08);
        } else if (position == 8) {
            topicIv.setImageResource(R.mipmap.hot_topic_rand_09);
        }
        selectCB.setVisibility(View.VISIBLE);

        topicTv.setText(topicEntity.getTitle());
        // The hot tag depends only on position, so the first three rows show it whatever their
        // isNew flag. The new tag can appear only from position 3 on.
        if (position < 3) {
            hotTagIv.setVisibility(View.VISIBLE);
            hotTagIv.setImageResource(R.mipmap.icon_topic_hot);

        } else if (topicEntity.getIsNew() == 1) {
            hotTagIv.setVisibility(View.VISIBLE);
            hotTagIv.setImageResource(R.mipmap.icon_new_search_topic);

        } else {
            hotTagIv.setVisibility(View.GONE);
        }
        arrowIv.setVisibility(View.GONE);
        selectCB.setChecked(topicEntity.isSelected());
        // The checkbox is neither clickable nor enabled. Its state comes only from isSelected(),
        // which the row click below changes.
        selectCB.setClickable(false);
        selectCB.setEnabled(false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing at all, not even toggling the selection.
                if (onAdapterListener == null) return;
                // First tap since creation: select this row and remember its position.
                if (tempIndex == -1) {
                    tempIndex = position;
                    topicEntity.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else if (tempIndex == position) {
                    topicEntity.setSelected(!topicEntity.isSelected());
                    notifyItemChanged(position);
                    onAdapterListener.onSelectItem(topicEntity.isSelected() ? topicEntity.getTitle() : "");
                    return;
                } else {
                    getDataList().get(tempIndex).setSelected(false);
                    notifyItemChanged(tempIndex);
                    tempIndex = position;
                    getDataList().get(tempIndex).setSelected(true);
                    notifyItemChanged(tempIndex);
                }

                // Sends the title when this row ended up selected; otherwise an empty string
                // signals no selection.
                if (topicEntity.isSelected()) {
                    onAdapterListener.onSelectItem(topicEntity.getTitle());
                } else {
                    onAdapterListener.onSelectItem("");
                }
            }
        });
    }

    private OnAdapterListener onAdapterListener;

    public void setOnAdapterListener(OnAdapterListener onAdapterListener) {
        this.onAdapterListener = onAdapterListener;
    }

    public interface OnAdapterListener {
        void onSelectItem(String title);
    }
}
