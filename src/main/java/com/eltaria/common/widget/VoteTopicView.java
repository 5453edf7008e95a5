/*
 * Builds a vote topic card from a DiscoveryThemeEntity: title, vote status text, participant
 * count, and one inflated VoteTopicChildView per item. The entity's chosen item id decides the
 * state: a value above zero marks every row as voted, and the row whose parsed id matches it is
 * selected. Clicks on rows that are not yet voted report that item's id and text to the listener.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryThemeEntity;
import com.eltaria.discovery.entity.VoteEntity;
import com.eltaria.util.log.LogUtil;

public class VoteTopicView extends RelativeLayout {
    private TextView voteTopicTitleTv;
    private LinearLayout voteTopicChildContainer;
    private TextView voteTopicBottomLeftTextTv;
    private TextView voteTopicBottomRightTextTv;

    private String TAG = VoteTopicView.class.getSimpleName();

    public VoteTopicView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public VoteTopicView init(DiscoveryThemeEntity entity, @NonNull OnClickVoteListener onClickVoteListener) {
        voteTopicTitleTv = findViewById(R.id.voteTopicTitleTv);
        voteTopicChildContainer = findViewById(R.id.voteTopicChildContainer);
        voteTopicBottomLeftTextTv = findViewById(R.id.voteTopicBottomLeftTextTv);
        voteTopicBottomRightTextTv = findViewById(R.id.voteTopicBottomRightTextTv);
        // Clearing first lets init run again on the same view without adding duplicate rows.
        voteTopicChildContainer.removeAllViews();

        if (entity.getIsTopicItemId() <= 0){
            voteTopicBottomLeftTextTv.setText("投票后可看到当前票数");
        } else {
            voteTopicBottomLeftTextTv.setText("已投票");
        }

        voteTopicBottomRightTextTv.setText(String.format("%d人已参与投票", entity.getSumNum()));
        voteTopicTitleTv.setText(entity.getTitle());
        int i = 0;
        if (entity.getItems() != null) {
            while (i < entity.getItems().size()) {
                VoteEntity voteEntity = entity.getItems().get(i);
                VoteTopicChildView voteTopicChildView = (VoteTopicChildView) LayoutInflater.from(getContext()).inflate(R.layout.view_vote_topic_child, null);
                // Height 40 and bottom margin 15 are scaled by scaledDensity, which follows the
                // font scale; at 3.0 this gives 120 px and 45 px.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (40 * getContext().getResources().getDisplayMetrics().scaledDensity));
                layoutParams.bottomMargin = (int) (15 * getContext().getResources().getDisplayMetrics().scaledDensity);
                voteTopicChildView.setLayoutParams(layoutParams);
                // The item id tag is read back only by the click log.
                voteTopicChildView.setTag(voteEntity.id);
                VoteTopicChildView finalVoteTopicChildView = voteTopicChildView;
                int finalI = i;
                // Call order matters because setData reads the flags that setVote and
                // setVoteSelected set. Integer.parseInt requires each item id to be a decimal
                // integer, or it throws NumberFormatException.
                voteTopicChildView.init().setVote(entity.getIsTopicItemId() > 0).setVoteSelected(entity.getIsTopicItemId() == Integer.parseInt(voteEntity.id)).setData(finalI, voteEntity.item, entity.getSumNum(),voteEntity.voteNum, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtil.d(TAG + " " + finalVoteTopicChildView.getTag());
                        onClickVoteListener.onClick(voteEntity.id, voteEntity.item);
                    }
                });

                voteTopicChildContainer.addView(voteTopicChildView);

                i = i + 1;
            }
        }

        return this;
    }


    public interface OnClickVoteListener {
        void onClick(String topicItemId, String topicItem);
    }
}
