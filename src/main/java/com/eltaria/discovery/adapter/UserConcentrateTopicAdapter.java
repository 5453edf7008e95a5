/*
 * Lists topic names as hashtag-style text, prefixing each bean's title with #, in a single layout
 * with no view types or click handling.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.UserConcentrateTopicBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class UserConcentrateTopicAdapter extends ListBaseAdapter<UserConcentrateTopicBean> {

    public UserConcentrateTopicAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        UserConcentrateTopicBean bean = getDataList().get(position);

        TextView tvName = holder.getView(R.id.tvName);
        // A title of Music renders as #Music; a null title would render as #null through string
        // concatenation.
        tvName.setText("#" + bean.getTitle());
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_user_concentrate_topic, parent, false));
    }
}
