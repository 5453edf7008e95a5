/*
 * Lists KTV room categories with an icon and a name, and highlights at most one chosen category.
 * The choice is an object reference set from outside through setSelectBean, which redraws the
 * whole list. Each bind compares its item with that reference to show or clear the highlight
 * background and the check icon.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.bean.KtvTypeBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * ktv房间分类
 */

public class KtvTypeAdapter extends ListBaseAdapter<KtvTypeBean> {

    /**
     * The selected category, or null when none is selected. It is matched by identity, not by
     * equals.
     */
    private KtvTypeBean selectBean;

    public KtvTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ktv_type;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        KtvTypeBean bean = getDataList().get(position);

        ViewGroup infoCl = holder.getView(R.id.infoCl);
        ImageView coverIv = holder.getView(R.id.coverIv);
        ImageView selectIv = holder.getView(R.id.selectIv);
        GlideUtil.loadIcon(mContext, bean.typeIcon, coverIv);

        TextView nameTv = holder.getView(R.id.nameTv);
        // A null or empty name skips setText.
        if(!TextUtils.isEmpty(bean.typeName)) {
            nameTv.setText(bean.typeName);
        }

        // This compares references, so a different bean with equal fields is not highlighted.
        // Background resource 0 clears the background when the item is not selected.
        boolean isSelect = (selectBean == bean);
        infoCl.setBackgroundResource(isSelect ?R.drawable.shape_267c63fb_r8:0);
        selectIv.setVisibility(isSelect ? View.VISIBLE :View.GONE);
    }

    public KtvTypeBean getSelectBean() {
        return selectBean;
    }

    public void setSelectBean(KtvTypeBean selectBean) {
        this.selectBean = selectBean;
        notifyDataSetChanged();
    }
}
