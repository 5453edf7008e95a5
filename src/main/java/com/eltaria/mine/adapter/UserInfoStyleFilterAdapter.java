/*
 * Lists style filter options, each with a title and a marker that is visible only for the selected
 * entry. A tap only forwards the bean and its position to the registered listener. The listener
 * must change the selection flags and refresh the list itself, because the adapter never changes
 * them.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.UserInfoStyleFilterBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class UserInfoStyleFilterAdapter extends ListBaseAdapter<UserInfoStyleFilterBean> {

    private UserInfoStyleFilterAdapter.onStyleFilterListener callback;

    public UserInfoStyleFilterAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_userinfo_style_filter_text;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final UserInfoStyleFilterBean bean = getDataList().get(position);
        TextView titleTv = (TextView) holder.getView(R.id.titleTv);
        ImageView styleTagIv = (ImageView) holder.getView(R.id.styleTagIv);
        titleTv.setText(bean.getTitle());
        // INVISIBLE rather than GONE keeps the marker's space, so titles stay aligned whether or
        // not an entry is selected.
        styleTagIv.setVisibility(bean.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback registered, taps are ignored.
                if (callback != null) {
                    callback.onStyleFilterCallback(bean, position);
                }
            }
        });
    }

    public void setCallback(UserInfoStyleFilterAdapter.onStyleFilterListener callback) {
        this.callback = callback;
    }

    /**
     * Receives the tapped bean and its adapter position so the caller can update selection and
     * redraw.
     */
    public interface onStyleFilterListener {
        void onStyleFilterCallback(UserInfoStyleFilterBean bean, int position);
    }
}
