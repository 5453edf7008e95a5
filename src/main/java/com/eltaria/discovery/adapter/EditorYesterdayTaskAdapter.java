/*
 * Shows each string of the data list as the text of one row, in list order, with no click handling
 * or other state.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class EditorYesterdayTaskAdapter extends ListBaseAdapter<String> {

    public EditorYesterdayTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_editor_yesterday_task;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView taskTv=holder.getView(R.id.taskTv);
        taskTv.setText(getDataList().get(position));
    }
}
