/*
 * One row of a vote. Call init first to bind the child views, then setVote and setVoteSelected to
 * set flags, then setData, which reads all of these. When voted, setData shows the percentage,
 * count, selection mark and progress bar. When not voted, it shows a plain row whose click goes to
 * the given listener.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltaria.R;

import java.text.DecimalFormat;

public class VoteTopicChildView extends RelativeLayout {

    private VoteTopicChildBgView voteTopicChildBgView;
    private TextView voteTopicChildTv;
    private LinearLayout voteTopicChildLl;
    private ViewGroup voteTopicChildSelectCl;
    private TextView voteTopicChildSelectTv;
    private ImageView voteTopicChildSelectIv;

    private boolean isVoted = false;
    private boolean selected = false;

    public VoteTopicChildView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public VoteTopicChildView init() {
        voteTopicChildBgView = findViewById(R.id.voteTopicChildBgView);
        voteTopicChildTv = findViewById(R.id.voteTopicChildTv);
        voteTopicChildLl = findViewById(R.id.voteTopicChildLl);
        voteTopicChildSelectCl = findViewById(R.id.voteTopicChildSelectCl);
        voteTopicChildSelectTv = findViewById(R.id.voteTopicChildSelectTv);
        voteTopicChildSelectIv = findViewById(R.id.voteTopicChildSelectIv);
        return this;
    }

    public void setData(int index, String contentTv, int sum1, int child, @NonNull OnClickListener onClickData) {
        if (isVoted) {
            voteTopicChildLl.setVisibility(GONE);
            voteTopicChildSelectCl.setVisibility(VISIBLE);

            if (selected) {
                voteTopicChildSelectIv.setVisibility(VISIBLE);
            } else {
                voteTopicChildSelectIv.setVisibility(GONE);
            }

            // Worked values: 1 of 3 gives 33.333…, formatted "#.0" as "33.3"; 1 of 2 gives "50.0",
            // trimmed to "50". Zero is set to "0" directly because "#.0" would render it as ".0".
            float f = child * 1f / sum1 * 100;

            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            String p = decimalFormat.format(f);//format 返回的是字符串

            if (f == 0) {
                p = "0";
            } else {
                if (p.endsWith(".0")) {
                    p = p.substring(0, p.length() - 2);
                }
            }
            voteTopicChildSelectTv.setText(p + "%");
            voteTopicChildBgView.setValue(sum1, child);
        } else {
            voteTopicChildSelectCl.setVisibility(GONE);
            voteTopicChildLl.setVisibility(VISIBLE);
            voteTopicChildBgView.setValue(0, 0);
            voteTopicChildLl.setOnClickListener(onClickData);
        }

        // The label is the 1-based index plus the content, with the vote count added once voted;
        // index 0, text "A" and 5 votes give "1.A(5)".
        voteTopicChildTv.setText(String.format("%d.",index+1) + (isVoted ? String.format("%s(%d)", contentTv, child) : contentTv));
    }

    public VoteTopicChildView setVote(boolean isVote) {
        isVoted = isVote;
        return this;
    }

    public VoteTopicChildView setVoteSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
