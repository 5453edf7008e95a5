/*
 * Shows one text tag per TagBean, using one of two layouts chosen by showType. Calling setShowType
 * switches the layout and requests a rebind.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.TagBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class TagAdapter extends ListBaseAdapter<TagBean> {
    private int showType;

    public TagAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // showType 0 selects layout_text_tag; any other value selects layout_text_tag1.
        return showType == 0 ? R.layout.layout_text_tag : R.layout.layout_text_tag1;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TagBean tagBean = mDataList.get(position);
        TextView titleTV = (TextView) holder.getView(R.id.tv_title);
        titleTV.setText(tagBean.getTagName());
    }

    public void setShowType(int type) {
        showType = type;
        // Notifies the list so that rows rebind after the layout choice changes.
        notifyDataSetChanged();
    }
}
