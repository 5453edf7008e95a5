/*
 * Binds a single-choice list of interest types as text labels, with the selected one in bold and
 * larger. The selection is kept both in each bean's selected flag and in tempIndex. A tap clears
 * the old row's flag, sets the new one, refreshes both rows and then reports the tapped bean to
 * the listener. setTempIndex must point at any bean that starts out selected, or a tap elsewhere
 * will leave that bean's flag set.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.Dimension;

import com.eltaria.R;
import com.eltaria.bean.InterestingBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class IsLandTypeAdapter extends ListBaseAdapter<InterestingBean>{
    public IsLandTypeAdapter(Context context) {
        super(context);
    }

    /**
     * Up to 3 characters stay on one line, 4 or 5 break after the second character, exactly 6
     * break after the third, and longer names are returned unchanged. For example, a 5-character
     * name becomes 2 characters, a newline, then 3 characters; null becomes an empty string.
     */
    private String reCreateName(String name) {
        if (name == null) return "";
        String tempStr = name;
        String tPre, tEnd;
        int lengthSum = tempStr.length();
        if (lengthSum<=3) return tempStr;
        if (lengthSum<6) {
            tPre = tempStr.substring(0,2);
            tEnd = tempStr.substring(2, lengthSum);
            return tPre + "\n" + tEnd;
        }

        if (lengthSum == 6) {
            tPre = tempStr.substring(0,3);
            tEnd = tempStr.substring(3, lengthSum);
            return tPre + "\n" +tEnd;
        }
        return tempStr;
    }

    /**
     * Position of the selected row, or -1 when none is selected.
     */
    private int tempIndex = -1;

    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }

    private groupIemClickListener clickListener;

    public void setClickListener(groupIemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_island_type;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        InterestingBean interestingBean = getDataList().get(position);
        TextView titleTv = holder.getView(R.id.tv_title);
        titleTv.setSelected(interestingBean.isSelected());
        titleTv.setText(reCreateName(interestingBean.getName()));
        // The style follows the state just copied from the bean, so a rebound row is bold only if
        // its bean is selected.
        updateTv(titleTv, titleTv.isSelected());

        titleTv.setOnClickListener(view -> {
            titleTv.setSelected(true);

            // With nothing selected yet, only the tapped row needs a refresh.
            if (tempIndex == -1) {
                tempIndex = position;
                interestingBean.setSelected(true);
                notifyItemChanged(tempIndex);
            }else if (tempIndex == position){
                // Tapping the row that is already selected returns early, so the listener is not
                // told a second time.
                return;
            }else {
                // The old row's flag is cleared and that row refreshed before the new row is set,
                // so both rows redraw with their new styles.
                getDataList().get(tempIndex).setSelected(false);
                notifyItemChanged(tempIndex);
                tempIndex = position;
                getDataList().get(tempIndex).setSelected(true);
                notifyItemChanged(tempIndex);
            }

            if (clickListener != null) {
                clickListener.groupItemClick(interestingBean);
            }

        });
    }

    /**
     * Selected labels are bold at 19 sp; the others are regular at 17 sp.
     */
    private void updateTv(TextView tv, boolean isSelected) {
        tv.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		tv.setTextSize(Dimension.SP, isSelected ? 19 : 17);
    }

    public interface groupIemClickListener{
        void groupItemClick(InterestingBean groupTypeBean);
    }
}
