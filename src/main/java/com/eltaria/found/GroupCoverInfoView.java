/*
 * Shows up to four pairs of tag name and member count taken from a GroupCoverBean's new data tags.
 * The attribute constructor inflates the layout and collects the four name and four count text
 * views into parallel arrays. init fills the pairs in order and hides the whole view when there
 * are no tags.
 */
package com.eltaria.found;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltaria.R;
import com.eltaria.found.entity.GroupCoverBean;

public class GroupCoverInfoView extends LinearLayout {
    private TextView tagTypeTvs[], tagNumTvs[];

    public GroupCoverInfoView(Context context) {
        super(context);
    }

    public GroupCoverInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View viewRoot = inflate(context, R.layout.layout_group_cover_info, this);
        tagTypeTvs = new TextView[4];
        tagNumTvs = new TextView[4];
        // The two id arrays are parallel: index i of each belongs to the same tag slot.
        int tagTypeTvIds[] = {R.id.tagType01Tv, R.id.tagType02Tv, R.id.tagType03Tv, R.id.tagType04Tv};
        int tagNumTvIds[] = {R.id.tagNum01Tv, R.id.tagNum02Tv, R.id.tagNum03Tv, R.id.tagNum04Tv};
        for (int i = 0; i < tagTypeTvs.length; i++) {
            tagTypeTvs[i] = viewRoot.findViewById(tagTypeTvIds[i]);
            tagNumTvs[i] = viewRoot.findViewById(tagNumTvIds[i]);
        }
    }

    /**
     * Builds a count followed by the unit character, with different sizes; for 25 the text is
     * "25人", where "25" is 18 dp bold and the unit is 12 dp (the true flag makes the sizes dip).
     */
    private void setNumText(TextView tagNumTv, int num) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String numStr = String.valueOf(num);
        spannableStringBuilder.append(numStr);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(18, true), 0, numStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, numStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("人");
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true), numStr.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tagNumTv.setText(spannableStringBuilder);
    }

    public void init(GroupCoverBean groupCoverBean) {
        // A null bean, null tag list or empty tag list hides the view.
        if (groupCoverBean==null || groupCoverBean.getNewDataTags()==null || groupCoverBean.getNewDataTags().isEmpty() ) {
            setVisibility(GONE);
        }else{
            // At most four tags are shown, since there are only four slots; extra tags are
            // ignored. With fewer tags, the remaining slots keep their earlier text.
            int size = Math.min(groupCoverBean.getNewDataTags().size(),4);
            for (int i = 0; i < size ; i++) {
                GroupCoverBean.V7900TagBean tagBean = groupCoverBean.getNewDataTags().get(i);
                tagTypeTvs[i].setText(tagBean.getName());
                setNumText(tagNumTvs[i],tagBean.getNumber());
            }
        }
    }
}
