/*
 * Shows exactly three rows of the top-user layout, whatever the data list holds. getItemCount is
 * fixed at 3 and onBindItemHolder sets nothing, so each row shows the layout as inflated.
 */
package com.eltaria.matchmaking.adapter;

import android.content.Context;

import com.eltaria.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class BlindPopularizeReportTopUserAdapter extends ListBaseAdapter<String> {

    public BlindPopularizeReportTopUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_popularize_top_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int i) {

    }
}
