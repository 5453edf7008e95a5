/*
 * Shows each group menu entry as a title whose text size comes from FontUtil.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.island.bean.GroupMenuBean;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GroupMenuAdapter extends ListBaseAdapter<GroupMenuBean> {

    public GroupMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_menu;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GroupMenuBean groupMenuBean = getDataList().get(position);

        TextView menuTitleTv = holder.getView(R.id.menuTitleTv);
        // The size is looked up again on every bind rather than fixed in the layout.
        menuTitleTv.setTextSize(FontUtil.getFontSize(3));
        menuTitleTv.setText(groupMenuBean.getGroupMenuTitle());
    }
}
