/*
 * Shows phone districts as name and dialling-code rows and reports taps by position to one
 * registered listener. getSortLettersFirstPosition maps a sort letter to the first matching row so
 * that a caller can jump to that section.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyteno.media.base.ListBaseAdapter;
import com.cyteno.media.base.SuperViewHolder;
import com.eltaria.R;
import com.eltaria.mine.entity.ChoicePhoneDistrictEntity;

import java.util.ArrayList;

public class ChoicePhoneDistrictAdapter extends ListBaseAdapter<ChoicePhoneDistrictEntity> {


    private OnChoucePhoneItemClickListener mOnChoucePhoneItemClickListener;

    public ChoicePhoneDistrictAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choice_phone_district_select;
    }


    public void setmOnChoucePhoneItemClickListener(OnChoucePhoneItemClickListener mOnChoucePhoneItemClickListener) {
        this.mOnChoucePhoneItemClickListener = mOnChoucePhoneItemClickListener;
    }

    /**
     * Scans linearly and returns the first index whose getPre() equals sortLetters, or -1 for a
     * null or empty list or no match; for prefixes A, A, B, the letter "B" gives 2.
     */
    public int getSortLettersFirstPosition(String sortLetters) {
        ArrayList<ChoicePhoneDistrictEntity> mDataList = this.mDataList;
        if (mDataList == null || mDataList.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < this.mDataList.size(); i++) {
            String sortStr = this.mDataList.get(i).getPre();
            if (sortStr.equals(sortLetters)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ChoicePhoneDistrictEntity info = mDataList.get(position);


        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTel = holder.getView(R.id.tv_tel);


        tvName.setText(info.getName());
        tvTel.setText(info.getTel());
        // The listener is called without a null check, so it must be set before any row is tapped;
        // the position is the one captured when this row was bound.
        holder.itemView.setOnClickListener(v -> {
            mOnChoucePhoneItemClickListener.onChoucePhoneItemClick(position);
        });

    }


    public interface OnChoucePhoneItemClickListener {
        void onChoucePhoneItemClick(int position);
    }

}
