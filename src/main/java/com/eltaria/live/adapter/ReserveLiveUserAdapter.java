/*
 * Inflates one reserve-user row per string in the list. Binding sets nothing, so every row looks
 * as its layout defines it.
 */
package com.eltaria.live.adapter;

import android.content.Context;

import com.eltaria.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class ReserveLiveUserAdapter extends ListBaseAdapter<String> {

    public ReserveLiveUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_reserve_live_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

    }
}
