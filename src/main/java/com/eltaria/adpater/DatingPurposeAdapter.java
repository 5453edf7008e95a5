/*
 * Lists dating purposes with an icon, title and description, and lets the user select at most one.
 * A second tap on the selected row clears it. selectedPosition tracks the selected row, while the
 * selected flag lives on each DialogPurposeBean and drives the row's state on bind. Every tap
 * reports the tapped bean to OnDatingPurposeListener, whose isSelected tells whether it was chosen
 * or cleared.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.bean.DialogPurposeBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DatingPurposeAdapter extends ListBaseAdapter<DialogPurposeBean> {

    /**
     * Set to -1 when nothing is selected. setSelectedPosition should match the bean already marked
     * selected in the data, so the next tap clears the right bean.
     */
    private int selectedPosition = -1;

    private OnDatingPurposeListener onDatingPurposeListener;

    public DatingPurposeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_modify_dating_purpose;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        DialogPurposeBean dialogPurposeBean = getDataList().get(position);

        ImageView purposeIv = holder.getView(R.id.purposeIv);
        TextView titleTv = holder.getView(R.id.titleTv);
        TextView descTv = holder.getView(R.id.descTv);

        GlideMediaUtil.loadIcon(mContext, dialogPurposeBean.getPurposeRes(), purposeIv);
        titleTv.setText(dialogPurposeBean.getPurposeName());
        descTv.setText(dialogPurposeBean.getPurposeDesc());

        // Selection state is read from the bean, so rebinds after notifyItemChanged show the
        // change.
        holder.itemView.setSelected(dialogPurposeBean.isSelected());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: with selectedPosition 1, tapping row 4 clears and refreshes bean 1,
                // selects bean 4, and sets selectedPosition to 4. Tapping row 4 again clears it
                // and resets selectedPosition to -1.
                if (selectedPosition != position) {

                    if (selectedPosition != -1) {

                        getDataList().get(selectedPosition).setSelected(false);
                        notifyItemChanged(selectedPosition);
                    }

                    dialogPurposeBean.setSelected(true);
                    selectedPosition = position;
                    notifyItemChanged(position);

                } else {

                    dialogPurposeBean.setSelected(false);
                    selectedPosition = -1;
                    notifyItemChanged(position);
                }

                // Called on both selecting and clearing, always with the tapped bean.
                if (onDatingPurposeListener != null) {
                    onDatingPurposeListener.onDatingPurposeModified(dialogPurposeBean);
                }
            }
        });
    }

    public void setOnDatingPurposeListener(OnDatingPurposeListener onDatingPurposeListener) {
        this.onDatingPurposeListener = onDatingPurposeListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface OnDatingPurposeListener {
        void onDatingPurposeModified(DialogPurposeBean dialogPurposeBean);
    }
}
