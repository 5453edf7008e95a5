/*
 * Shows a row of member avatars with single selection. Tapping one records its position, redraws
 * every row so only that row's frame is selected, then notifies the dialog listener with the
 * position.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.eltaria.R;
import com.eltaria.bean.UserSimple;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class LiveMemberDialogAdapter extends ListBaseAdapter<UserSimple> {
    /**
     * -1 means no row is selected yet.
     */
    private int selectPosition = -1;
    /**
     * Right margin multiplied by the scaled density at bind time; 0 leaves no gap between rows.
     */
    private int margin = 0;
    private OnDialogItemClickListener onItemClickListener;

    public LiveMemberDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ktv_dialog_mic_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final int p = position;
        RelativeLayout rootFl = (RelativeLayout) holder.getView(R.id.rootFl);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootFl.getLayoutParams();
        // For example, a margin of 4 at scaled density 3.0 gives a 12 px right margin.
        layoutParams.rightMargin = (int) (margin * mContext.getResources().getDisplayMetrics().scaledDensity);

        UserSimple userSimple = mDataList.get(position);
        UserHeaderView mic_icon = (UserHeaderView) holder.getView(R.id.mic_icon);
        FrameLayout micLL = (FrameLayout) holder.getView(R.id.micLL);
        FrameLayout micFv = (FrameLayout) holder.getView(R.id.micFv);
        if (position == selectPosition) {
            micFv.setSelected(true);
        } else {
            micFv.setSelected(false);
        }
        // Disables the VIP animation for avatars in this list.
        mic_icon.with().setAvatar(userSimple.getAvatar()).setPlayVipAnim(false).build();

        micLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // p is captured at bind time. notifyDataSetChanged rebinds every row, so the old
                // selection loses its selected state and the captured positions are refreshed.
                selectPosition = p;
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, p);
                }
            }
        });
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnDialogItemClickListener {
        void onItemClick(View view, int position);
    }

}
