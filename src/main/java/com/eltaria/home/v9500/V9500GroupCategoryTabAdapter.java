/*
 * Binds category tabs with a name, an icon and a selection marker that is visible only at the
 * position held in selectPos. The icon comes from the local resId when it is nonzero, otherwise
 * from the icon address through GlideMediaUtil, otherwise from a default image.
 */
package com.eltaria.home.v9500;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltaria.R;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 首页 - 群组 - 分类
 */
public class V9500GroupCategoryTabAdapter extends ListBaseAdapter<V9500GroupCategoryBean.CategoryBean> {

    public V9500GroupCategoryTabAdapter(Context context) {
        super(context);
    }

    /**
     * Starts at 0, so the first tab is marked; setSelectPos only stores the value, so callers must
     * notify the adapter for the markers to redraw.
     */
    private int selectPos = 0;

    @Override
    public int getLayoutId() {
        return R.layout.item_v9500_group_category_tab;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int i) {
        final V9500GroupCategoryBean.CategoryBean itemBean = getDataList().get(i);
        ImageView iconIv = (ImageView) holder.getView(R.id.iconIv);
        TextView nameTv = holder.getView(R.id.nameTv);
        ImageView selectIv = holder.getView(R.id.selectIv);

        nameTv.setText(itemBean.name);
        if (itemBean.resId != 0) {
            // Clearing any pending Glide request first stops an earlier load on a recycled view
            // from overwriting the local image later.
            Glide.with(mContext).clear(iconIv);
            iconIv.setImageResource(itemBean.resId);
        } else if (!TextUtils.isEmpty(itemBean.icon)) {
            GlideMediaUtil.loadIcon(mContext, itemBean.icon, iconIv);
        } else {
            Glide.with(mContext).clear(iconIv);
            iconIv.setImageResource(R.mipmap.default_icon);
        }

        selectIv.setVisibility(i == selectPos ? View.VISIBLE : View.GONE);
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
