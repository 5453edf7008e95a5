/*
 * Renders an interest-channel picker from one list that mixes SelectInterestBean items with String
 * entries. getItemViewType sorts each entry into a channel chip, a section title or the NO_MORE
 * footer, and getLayoutId maps that type to a layout. onBindItemHolder repeats the same type test
 * to fill the row.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.SelectInterestBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DiscoverySelectInterestAdapter extends ListBaseAdapter<Object> {
    //region 静态变量

    private static final int TYPE_TITLE = 1;

    private static final int TYPE_INTERESTING = 2;

    private static final int TYPE_NO_MORE = 3;

    /**
     * Sentinel string put into the data list to request the footer row. It is matched by equals,
     * so a section title with exactly this text would also render as the footer.
     */
    public static final String NO_MORE = "NO_MORE";

    //endregion 静态变量

    //region 重载方法

    public DiscoverySelectInterestAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry must be a SelectInterestBean or a String; anything else fails the String
        // cast.
        Object object = mDataList.get(position);
        if (object instanceof SelectInterestBean) {
            return TYPE_INTERESTING;
        } else {
            if (NO_MORE.equals((String) object)) {
                return TYPE_NO_MORE;
            }
            return TYPE_TITLE;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == TYPE_INTERESTING) {
            return R.layout.item_discovery_select_interest;
        } else if (viewType == TYPE_NO_MORE) {
            return R.layout.layout_item_no_more;
        }
        return R.layout.layout_item_interesting_title;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Object object = mDataList.get(position);
        if (object instanceof String) {
            String title = (String) object;
            if (NO_MORE.equals(title)) {
                TextView textView = (TextView) holder.getView(R.id.tv_title);
                textView.setText("没有更多了~");
                return;
            }
            TextView textView = (TextView) holder.getView(R.id.tv_title);
            textView.setText(title);
            TextView tips = (TextView) holder.getView(R.id.tv_tips);
            tips.setVisibility(View.VISIBLE);
            // The tip under a title depends on the section: the user's own tag section invites
            // deletion, and any other section invites adding.
            tips.setText("我的动态标签".equals(title)?"点击频道删除":"点击频道添加");
        } else {
            SelectInterestBean bean = (SelectInterestBean) object;
            TextView textView = (TextView) holder.getView(R.id.contentTV);
            textView.setText(bean.getTitle());
            // A channel row is shown selected when isSet is positive; zero or a negative value
            // leaves it unselected.
            holder.itemView.setSelected(bean.getIsSet() > 0);
        }
    }

    //endregion 重载方法

}
