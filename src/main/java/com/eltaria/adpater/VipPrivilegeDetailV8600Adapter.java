/*
 * Fills a read-only list of VIP privileges: each row loads the bean's pop icon into the top image
 * through GlideMediaUtil and shows the bean's name and description. The adapter keeps no selection
 * state, click handling or callbacks, so each row depends only on its own bean.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.bean.VipPrivilegeBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 *  VIP 会员特权列表
 *
 */
public class VipPrivilegeDetailV8600Adapter extends ListBaseAdapter<VipPrivilegeBean> {

    public VipPrivilegeDetailV8600Adapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_privilege_detail_v8600;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // All three views are set on every bind, so a recycled row never keeps the previous bean's
        // text.
        final VipPrivilegeBean bean = mDataList.get(position);
        ImageView privilegeTopIv = (ImageView) holder.getView(R.id.privilegeTopIv);//图标
        TextView privilegeTitleTv = (TextView) holder.getView(R.id.privilegeTitleTv);//名称
        TextView privilegeDescTv = (TextView) holder.getView(R.id.privilegeDescTv);//描述

        GlideMediaUtil.loadIcon(mContext, bean.getPopIcon(), privilegeTopIv);
        privilegeTitleTv.setText(bean.getName());
        privilegeDescTv.setText(bean.getDesc());
    }
}
