/*
 * Binds each interest in the list to a row that shows its name on a label whose background is
 * tinted with the interest's color.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.InterestBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class MyInterestAdapter extends ListBaseAdapter<InterestBean> {

    public MyInterestAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        InterestBean interest = mDataList.get(position);

        TextView titleTV = holder.getView(R.id.titleTV);
        titleTV.setText(interest.getName());
        // getColor must hold a string that Color.parseColor accepts, such as "#RRGGBB"; any other
        // value makes parseColor throw while the row is bound.
        titleTV.getBackground().setTint(Color.parseColor(interest.getColor()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_my_interest;
    }
}
