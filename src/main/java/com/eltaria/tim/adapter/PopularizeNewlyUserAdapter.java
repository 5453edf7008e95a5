/*
 * Binds each member's avatar into a UserHeaderView and opens that member's detail page when the
 * avatar is tapped.
 */
package com.eltaria.tim.adapter;

import android.content.Context;

import com.tencent.bean.ExtensionReportBean;
import com.eltaria.ActivityConTroller;
import com.eltaria.tim.R;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class PopularizeNewlyUserAdapter extends ListBaseAdapter<ExtensionReportBean.MembersBean> {
    public PopularizeNewlyUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_newly_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final ExtensionReportBean.MembersBean bean = getDataList().get(position);
        UserHeaderView headIv = holder.getView(R.id.headIv);
        // The uid is passed as its decimal string, the same form the tap handler uses for the
        // detail page.
        headIv.with().setAvatar(bean.getAvatar()).setUid(String.valueOf(bean.getUid())).build();
        headIv.setOnClickListener(view -> {
            ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid()));
        });
    }
}
