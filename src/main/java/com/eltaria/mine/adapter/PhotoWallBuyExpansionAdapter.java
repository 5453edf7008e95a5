/*
 * Shows a list of expansion options where at most one is chosen at a time. The chosen row is
 * tracked in tempIndex, with -1 meaning none, and each bean's selected flag is kept in step with
 * it. Tapping a row clears the old choice, marks the new one and redraws both rows.
 * getCurrentIndexBean then returns the chosen bean.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.PhotoWallExpansionBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class PhotoWallBuyExpansionAdapter extends ListBaseAdapter<PhotoWallExpansionBean> {
    private int tempIndex = -1;

    public PhotoWallBuyExpansionAdapter(Context context) {
        super(context);

    }

    /**
     * Returns null when nothing is chosen or when the chosen entry is null.
     */
    public PhotoWallExpansionBean getCurrentIndexBean(){
        if(tempIndex == -1 || getDataList().get(tempIndex) == null){
            return null;
        }else {
            return getDataList().get(tempIndex);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_photowall_expansion;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PhotoWallExpansionBean bean = getDataList().get(position);
        TextView tvTitle = holder.getView(R.id.titleTv);
        TextView tvCheckStatus = holder.getView(R.id.checkStatusTv);
        View diviceView = holder.getView(R.id.divideView);
        tvTitle.setText(bean.getName());
        if(position == getDataList().size()-1){
            diviceView.setVisibility(View.GONE);
        }

        // The check state comes from the bean, so rebinding after notifyItemChanged shows or
        // clears it.
        tvCheckStatus.setSelected(bean.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marked at once as visible feedback; the bean flag and the notify calls below
                // make the choice last.
                tvCheckStatus.setSelected(true);
                if(tempIndex == -1){
                    tempIndex = position;
                    bean.setSelected(true);
                    notifyItemChanged(tempIndex);
                }else {
                    // Tapping the chosen row again keeps it chosen, so there is no way to
                    // deselect. Example: with tempIndex 2 and a tap on row 5, row 2 is cleared and
                    // redrawn, then tempIndex becomes 5 and row 5 is set and redrawn.
                    if(tempIndex==position){
                        return;
                    }
                    getDataList().get(tempIndex).setSelected(false);
                    notifyItemChanged(tempIndex);
                    tempIndex = position;
                    getDataList().get(tempIndex).setSelected(true);
                    notifyItemChanged(tempIndex);
                }
            }
        });
    }

    /**
     * Sets the chosen row without touching any bean's flag, so the caller keeps the flags and the
     * index in agreement.
     */
    public void setIndex(int index){
        tempIndex = index;
    }



}
