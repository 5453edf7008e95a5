/*
 * Lists bottom-sheet menu actions as one text row per MenuActionItem, where each item pairs a
 * display name with an integer action type.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.io.Serializable;

public class BottomSheetAdapter extends ListBaseAdapter<BottomSheetAdapter.MenuActionItem> {

    public BottomSheetAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_bottom_sheet;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        TextView menuTv = holder.getView(R.id.menuTv);

        MenuActionItem menuActionItem = getDataList().get(position);

        // Text is set only for non-empty names. Otherwise the TextView keeps whatever text it
        // already holds.
        if (!TextUtils.isEmpty(menuActionItem.name)) {

            menuTv.setText(menuActionItem.name);
        }
    }

    /**
     * Serializable, so an item can be placed in a Bundle or Intent extra. The adapter reads only
     * name. type carries an action code such as the three constants below.
     */
    public static class MenuActionItem implements Serializable {

        public static final int REMOVE_ACTION = 1;
        public static final int REPORT_ACTION = 2;
        public static final int STICK_TOP_ACTION = 3;
        public String name;
        public int type;
    }
}
