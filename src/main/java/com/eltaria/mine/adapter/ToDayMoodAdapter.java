/*
 * Shows mood choices as cells with an icon and a name, and tracks the tapped selection by its data
 * index in tempIndex. A tap on a new row clears the previously tracked bean, selects the tapped
 * one, refreshes both rows and then reports the tapped bean to the listener. Tapping the row that
 * is already tracked returns before the listener runs. setTempIndex lets a caller line the tracked
 * index up with a selection that already exists in the data.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.UserMoodBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class ToDayMoodAdapter extends ListBaseAdapter<UserMoodBean.ListBean> {
    /**
     * -1 means no row is tracked yet; any other value is the data index of the selected bean, and
     * it is used directly with getDataList().get.
     */
    private int tempIndex = -1;
    private OnMoodClickListener callBack;

    public ToDayMoodAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_today_mood;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        UserMoodBean.ListBean listBean = getDataList().get(position);
        LinearLayout moodLl = (LinearLayout) holder.getView(R.id.moodLl);
        ImageView moodIv = (ImageView) holder.getView(R.id.moodIv);
        TextView moodTitleTv = (TextView) holder.getView(R.id.moodTitleTv);
        // Selection is bound from the bean, so the highlight comes from the data and not from the
        // recycled view.
        moodLl.setSelected(listBean.isSelected());
        GlideMediaUtil.loadIcon(mContext, listBean.getIcon(), moodIv);
        moodTitleTv.setText(listBean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moodLl.setSelected(true);
                // With no tracked row, the tapped bean is selected and refreshed, and nothing
                // needs clearing.
                if (tempIndex == -1) {
                    tempIndex = position;
                    listBean.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else {
                    if (tempIndex == position) {
                        return;
                    } else {
                        // For example, with tempIndex 2, a tap on row 5 deselects bean 2,
                        // refreshes row 2, sets tempIndex to 5, selects bean 5 and refreshes row
                        // 5.
                        getDataList().get(tempIndex).setSelected(false);
                        notifyItemChanged(tempIndex);
                        tempIndex = position;
                        getDataList().get(tempIndex).setSelected(true);
                        notifyItemChanged(tempIndex);

                    }
                }

                if (callBack != null) {
                    callBack.onMoodClick(listBean);
                }

            }
        });

    }

    public void setCallBack(OnMoodClickListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Must be -1 or a valid index into the current data, because the next tap on another row
     * passes it straight to getDataList().get.
     */
    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }

    public interface OnMoodClickListener {
        void onMoodClick(UserMoodBean.ListBean listBean);
    }
}
