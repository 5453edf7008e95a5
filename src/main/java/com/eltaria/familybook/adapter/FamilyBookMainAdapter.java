/*
 * Binds BookTypeInfo entries to rows with a cover image, a title, an info line and an unread
 * marker. The entry whose id is 0 is treated differently: its count uses its own format string and
 * its info line is marked selected.
 */
package com.eltaria.familybook.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.familybook.R;
import com.eltaria.familybook.entity.BookTypeInfo;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class FamilyBookMainAdapter extends ListBaseAdapter<BookTypeInfo> {

    public FamilyBookMainAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_main_list_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        BookTypeInfo info = mDataList.get(position);
        ImageView iv_icon = holder.getView(R.id.iv_icon);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_new = holder.getView(R.id.tv_new);
        TextView tv_title_info = holder.getView(R.id.tv_title_info);
        GlideMediaUtil.loadIcon(mContext,  info.getCover_url(),R.mipmap.default_img, iv_icon);
        tv_title.setText(info.getTitle());
        // A positive total is shown as a count, and zero or a negative total falls back to the
        // subtitle. For example, total 3 gives the formatted count, and total 0 shows
        // getSubtitle().
        if (info.getTotal() > 0) {
            tv_title_info.setText(String.format(info.getId() == 0 ? "%d篇待发布" : "%d篇章", info.getTotal()));
        } else {
            tv_title_info.setText(info.getSubtitle());
        }
        // Set on every bind, so recycled rows are cleared. Id 0 with total 3 is selected; id 0
        // with total 0, or id 5 with total 3, is not.
        tv_title_info.setSelected( info.getId() == 0 && info.getTotal() > 0);

        tv_new.setVisibility(info.isUnread() ? View.VISIBLE : View.GONE);
    }
}
