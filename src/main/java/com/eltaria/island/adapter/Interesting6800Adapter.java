/*
 * Shows interest items as tiles the user can toggle. The selection lives only in each
 * InterestingBean's selected flag. A tap flips that flag, asks the adapter to rebind the row so it
 * shows the new state, and then passes the bean to the listener. Callers read the flags on the
 * beans to learn the current selection.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.InterestingBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class Interesting6800Adapter extends ListBaseAdapter<InterestingBean> {
    private OnCreateGroupClickListener onCreateGroupClickListener;

    public Interesting6800Adapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_interesting_6800;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        InterestingBean bean = getDataList().get(position);
        LinearLayout interestingLl = holder.getView(R.id.interestingLl);
        ImageView interestingIv = holder.getView(R.id.interestingIv);
        TextView interestingTitleTv = holder.getView(R.id.interestingTitleTv);

        GlideMediaUtil.loadIcon(mContext, bean.getIconV2(), interestingIv);
        interestingTitleTv.setText(bean.getName());
        // The tile's selected state follows the bean on every bind, so the rebind after a tap
        // reflects the toggled flag.
        interestingLl.setSelected(bean.isSelected());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click flips the flag on the captured bean. While the list is unchanged,
                // get(position) returns that same object, so the next line stores the value it
                // already has.
                bean.setSelected(!bean.isSelected());
                getDataList().get(position).setSelected(bean.isSelected());
                // notifyItemChanged runs onBindItemHolder again for this position, which refreshes
                // the selected state and sets a new click listener.
                notifyItemChanged(position);
                if (onCreateGroupClickListener != null) {
                    onCreateGroupClickListener.OnGroupInterestingClick(bean);
                }
            }
        });
    }

    /**
     * With no listener set, taps still toggle the selection but notify no one.
     */
    public void setOnCreateGroupClickListener(OnCreateGroupClickListener onCreateGroupClickListener) {
        this.onCreateGroupClickListener = onCreateGroupClickListener;
    }

    /**
     * Called after the flag has flipped, so isSelected on the bean tells whether the tap selected
     * or deselected it.
     */
    public interface OnCreateGroupClickListener {
        void OnGroupInterestingClick(InterestingBean selectedBean);
    }

}
