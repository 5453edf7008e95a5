/*
 * Lists a group's honors, each row showing a date formatted from the honor's creation time next to
 * the honor's name.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.island.bean.GroupHonorV8300Bean;
import com.eltaria.util.DateUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.Date;

public class GroupHonorAdapter extends ListBaseAdapter<GroupHonorV8300Bean.HonorListBean> {

    public GroupHonorAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_honor;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GroupHonorV8300Bean.HonorListBean honorBean = getDataList().get(position);

        TextView dateTv = holder.getView(R.id.dateTv);
        TextView honorTv = holder.getView(R.id.honorTv);

        try {
            // createdAt is read as epoch seconds and multiplied by 1000 for Date's milliseconds,
            // so "1" becomes 1000 ms. A null or non-numeric value throws NumberFormatException,
            // which is caught and leaves the date blank.
            String date = DateUtil.convertDate(new Date(Long.parseLong(honorBean.getCreatedAt()) * 1000), DateUtil.YYYY_MM_DD);
            dateTv.setText(date);
        } catch (NumberFormatException e) {
            dateTv.setText("");
            e.printStackTrace();
        }

        honorTv.setText(honorBean.getRelationName());
    }
}
