/*
 * Shows a mixed list whose items are either InterestingBean entries or String section titles, with
 * the NO_MORE marker string standing for an end-of-list row. getItemViewType sorts each item into
 * one of three types, and getLayoutId maps each type to a layout. onBindItemHolder then fills in
 * the title text, or sizes and names an interest cell.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.InterestingBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DiscoveryInterestingListAdapter extends ListBaseAdapter<Object> {

    /**
     * Callers add this exact string as an item to get the end-of-list row; any other string is
     * treated as a section title.
     */
    public static final String NO_MORE = "NO_MORE";

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_INTERESTING = 2;
    private static final int TYPE_NO_MORE = 3;

    @Override
    public int getItemViewType(int position) {
        // Items must be either InterestingBean or String, because every other item reaches the
        // String cast below.
        Object object = mDataList.get(position);

        if (object instanceof InterestingBean) {
            return TYPE_INTERESTING;

        } else if (NO_MORE.equals((String) object)) {
            return TYPE_NO_MORE;
        }
        return TYPE_TITLE;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == TYPE_INTERESTING) {
            return R.layout.item_discovery_interest_list;

        } else if (viewType == TYPE_NO_MORE) {
            return R.layout.layout_item_no_more;

        } else {
            return R.layout.item_discovery_interesting_title;
        }
    }

    public DiscoveryInterestingListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Object o = mDataList.get(position);
        // The title layout and the end-of-list layout both provide tv_title, so one branch handles
        // both kinds of string.
        if (o instanceof String) {
            String s = (String) o;
            if (NO_MORE.equals(s)) {
                ((TextView) holder.getView(R.id.tv_title)).setText("没有更多了~");

            } else {
                ((TextView) holder.getView(R.id.tv_title)).setText(s);
            }
        }else {
            InterestingBean item = (InterestingBean) o;
            TextView nameTv = holder.getView(R.id.nameTv);
            FrameLayout rootFl = holder.getView(R.id.rootFl);
            // A fresh LayoutParams is built on every bind and replaces whatever the layout file
            // set on rootFl.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // The width is a third of the screen after subtracting 15 scaled pixels. For example,
            // 1080 pixels at scaledDensity 3 gives (1080 - 45) / 3 = 345 pixels, truncated by the
            // int cast.
            layoutParams.width = (int)((dm.widthPixels-15*dm.scaledDensity)/3);
            rootFl.setLayoutParams(layoutParams);
            nameTv.setText(item.getName());
        }
    }


}
