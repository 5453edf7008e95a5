/*
 * Shows category names in cells sized to a third of the screen width, less a margin. Each bind
 * rebuilds the cell's layout params from the current display metrics, so the width follows the
 * screen rather than the inflated layout.
 */
package com.eltaria.ximalaya.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.ximalaya.entity.TingCategoryEntity;

public class TingCategoryListAdapter extends ListBaseAdapter<TingCategoryEntity.ListBean> {

    public TingCategoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ting_category, null));
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TingCategoryEntity.ListBean mEntity = getDataList().get(position);
        TextView nameTv = (TextView)holder.getView(R.id.nameTv);
        FrameLayout rootFl = (FrameLayout)holder.getView(R.id.rootFl);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // The width is (screen width − 15 scaled pixels) / 3. On a 1080 px screen at scaledDensity
        // 3, that is (1080 − 45) / 3 = 345 px. The height wraps its content.
        params.width = (int) ((metrics.widthPixels - 15 * metrics.scaledDensity) / 3);
        rootFl.setLayoutParams(params);
        nameTv.setText(mEntity.category_name);
    }

}
