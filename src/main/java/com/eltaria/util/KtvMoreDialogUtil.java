package com.eltaria.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * Menu of the KTV / voice-chat room "more" sheet: the items and their grid adapter.
 */
public class KtvMoreDialogUtil {

    /** One menu item: type is the action id the sheet switches on. */
    public static class MenuBean {
        public int type;
        public String name;
        public int res;

        public MenuBean(int type, String name, int res) {
            this.type = type;
            this.name = name;
            this.res = res;
        }
    }

    /** Icon-over-title cells, same look as the live room menu. */
    public static class MenuAdapter extends ListBaseAdapter<MenuBean> {

        public MenuAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_dialog_live_more;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            MenuBean bean = getDataList().get(position);
            TextView menuTv = holder.getView(R.id.menuTv);
            ImageView menuIv = holder.getView(R.id.menuIv);
            menuTv.setText(bean.name);
            menuIv.setImageResource(bean.res);
        }
    }
}
