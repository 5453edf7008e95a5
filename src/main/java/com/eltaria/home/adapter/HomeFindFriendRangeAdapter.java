/*
 * Lists range choices, each with a title and description, and keeps one of them picked. The pick
 * is tracked twice: by each bean's selected flag and by tempIndex. A tap on another row clears the
 * old row's flag, sets the new one and refreshes both rows. getCurrentIndexBean reads the pick
 * back. setIndex changes only the index, so the beans' flags must already match it.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.home.bean.HomeFindFriendRangeBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class HomeFindFriendRangeAdapter extends ListBaseAdapter<HomeFindFriendRangeBean> {
    /**
     * -1 means no row has been picked yet.
     */
    private int tempIndex = -1;

    public HomeFindFriendRangeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_find_frined_range;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HomeFindFriendRangeBean bean = getDataList().get(position);
        TextView tv = (TextView) holder.getView(R.id.rangeTitleTv);
        TextView rangeDesc = (TextView) holder.getView(R.id.rangeDesTv);
        TextView rangeStatusTv = (TextView) holder.getView(R.id.rangeStatusTv);
        View divideView = holder.getView(R.id.divideView);
        tv.setText(bean.getTitle());
        rangeDesc.setText(bean.getDesc());
        // The divider is hidden under the last row only.
        if (position == getDataList().size() - 1) {
            divideView.setVisibility(View.GONE);
        }
        rangeStatusTv.setSelected(bean.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status view is marked at once, before the row rebinds.
                rangeStatusTv.setSelected(true);
                if (tempIndex == -1) {
                    // position is the adapter position captured when this row was bound.
                    tempIndex = position;
                    bean.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else {
                    // Tapping the current pick again changes nothing.
                    if (tempIndex == position) {
                        return;
                    }
                    // Example: with row 2 picked, tapping row 4 clears and refreshes row 2, sets
                    // tempIndex to 4, then sets and refreshes row 4.
                    getDataList().get(tempIndex).setSelected(false);
                    notifyItemChanged(tempIndex);
                    tempIndex = position;
                    getDataList().get(tempIndex).setSelected(true);
                    notifyItemChanged(tempIndex);
                }
            }
        });
    }

    public HomeFindFriendRangeBean getCurrentIndexBean() {
        // tempIndex must be a valid position, or -1 when nothing has been picked yet.
        if (tempIndex == -1) {
            return null;
        }
        if (getDataList().get(tempIndex) != null) {
            return getDataList().get(tempIndex);
        }
        return null;
    }

    /**
     * Only the index moves and no flags change. The next tap clears the flag at this index.
     */
    public void setIndex(int index) {
        this.tempIndex = index;
    }
}
