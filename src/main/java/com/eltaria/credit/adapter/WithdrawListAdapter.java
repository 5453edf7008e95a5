/*
 * Shows withdrawal amounts as a single-choice list and tracks the chosen row in selectedPos, which
 * starts at 0. Tapping a row or calling setSelectedPos moves the selection and redraws the list so
 * each row's selected state follows it. getSelectedData returns the entry at that index.
 */
package com.eltaria.credit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.credit.bean.WithdrawEntity;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class WithdrawListAdapter extends ListBaseAdapter<WithdrawEntity> {

    public int selectedPos;

    public WithdrawListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_withdraw;
    }

    /**
     * selectedPos must index an existing entry, so this needs a non-empty list.
     */
    public WithdrawEntity getSelectedData() {
        return mDataList.get(selectedPos);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        WithdrawEntity entity = mDataList.get(position);
        TextView titleView = (TextView) holder.getView(R.id.titleTV);
        ImageView tagView = (ImageView) holder.getView(R.id.tagIV);
        holder.itemView.setSelected(selectedPos == position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // It reads the position at tap time rather than the bind-time one, and the full
                // refresh clears the old row's selected state.
                int pos = holder.getAdapterPosition();
                if (selectedPos != pos) {
                    selectedPos = pos;
                    notifyDataSetChanged();
                }
            }
        });
        // TextUtils.isEmpty treats null and an empty string alike, hiding the tag icon for both.
        tagView.setVisibility(TextUtils.isEmpty(entity.getTag()) ? View.GONE : View.VISIBLE);
        titleView.setText(entity.getMoney());
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        // With no data yet, the index is only stored and takes effect at the first bind.
        if (mDataList != null && mDataList.size() > 0) {
            notifyDataSetChanged();
        }
    }
}
