/*
 * Shows each tip with a tips prefix; with more than one tip it reports Integer.MAX_VALUE items so
 * scrolling wraps around the list.
 */
package com.eltaria.tim.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.tim.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 首页小提示，多于一条时循环显示
 */
public class MatchFriendHomeTipAdapter extends ListBaseAdapter<String> {
    public MatchFriendHomeTipAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // One tip or none gives the real size, so an empty list binds nothing and the modulo below
        // never divides by zero.
        if (getDataList().size() > 1) {
            return Integer.MAX_VALUE;
        }
        return getDataList().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.itme_match_friend_home_tip;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Maps the virtual position onto the real list, e.g. three tips and position 7 give 7 % 3
        // = 1, the second tip.
        int pos = position % getDataList().size();
        String tip = getDataList().get(pos);
        TextView tipTv = (TextView) holder.getView(R.id.tipTv);
        tipTv.setText(String.format("小提示：%s", tip));

    }
}
