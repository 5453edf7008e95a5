/*
 * Renders an interest-channel list that mixes String section titles, the NO_MORE footer marker and
 * InterestingBean channel entries. getItemViewType picks the row type from each entry and
 * getLayoutId maps that type to a layout; both read the base class's mDataList directly. fromType,
 * set through setInterestFromType, only decides whether title rows show their hint text.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.InterestingBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class InterestingListAdapter extends ListBaseAdapter<Object> {

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_INTERESTING = 2;
    private static final int TYPE_NO_MORE = 3;
    /**
     * Callers append this exact string as the footer entry. It is compared with equals, so an
     * equal string placed anywhere in the list also renders as the footer.
     */
    public static final String NO_MORE = "NO_MORE";

    /**
     * Starts at 0, so title hints are shown until a caller sets 2.
     */
    private int fromType = 0;

    public InterestingListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        Object data = mDataList.get(position);
        if (data instanceof InterestingBean) {
            return TYPE_INTERESTING;
        } else if (NO_MORE.equals((String) data)) {
            return TYPE_NO_MORE;
        }
        return TYPE_TITLE;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == TYPE_INTERESTING) {
            return R.layout.item_adapter_login_interest2;
        } else if (viewType == TYPE_NO_MORE) {
            return R.layout.layout_item_no_more;
        }
        return R.layout.layout_item_interesting_title;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Object data = mDataList.get(position);
        if (data instanceof String) {
            String title = (String) data;
            if (NO_MORE.equals(title)) {
                TextView titleTv = holder.getView(R.id.tv_title);
                // The footer reuses tv_title with fixed text, whatever the marker string holds.
                titleTv.setText("没有更多了~");
            } else {
                TextView titleTv = holder.getView(R.id.tv_title);
                titleTv.setText(title);
                TextView tipsTv = holder.getView(R.id.tv_tips);
                // The title "我的兴趣" gets the tap-to-remove hint; every other title gets the
                // tap-to-add hint.
                tipsTv.setText("我的兴趣".equals(title) ? "点击频道删除" : "点击频道添加");
                // Only fromType 2 hides the hint; every other value shows it.
                if (fromType == 2) {
                    tipsTv.setVisibility(View.GONE);
                } else {
                    tipsTv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            InterestingBean interestingBean = (InterestingBean) data;
            TextView contentTV = holder.getView(R.id.contentTV);
            contentTV.setText(interestingBean.getName());
            // A positive isSet marks the channel as selected; zero or a negative value clears it
            // on recycled views.
            holder.itemView.setSelected(interestingBean.getIsSet() > 0);
        }
    }

    /**
     * Bound rows are not refreshed here; only rows bound after the call use the new value.
     */
    public void setInterestFromType(int fromType) {
        this.fromType = fromType;
    }

}
