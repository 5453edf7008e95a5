/*
 * Shows sign-in material images and marks one as selected by showing its option group. The
 * selected index starts at 0, so the first image is marked before any call to setSelected.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.Group;

import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class HealthSignMaterialAdapter extends ListBaseAdapter<String> {

    private int selected = 0;

    public HealthSignMaterialAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_health_sign_material;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        String url = getDataList().get(position);
        RoundRectImageView materialIv = (RoundRectImageView) holder.getView(R.id.materialIv);
        Group optGroup = (Group) holder.getView(R.id.optGroup);

        GlideUtil.loadIcon(mContext,url, materialIv);
        // Every row sets the group's visibility, so a recycled row never keeps an old mark.
        // Unselected rows use INVISIBLE, which keeps their space.
        if (selected != position){
            optGroup.setVisibility(View.INVISIBLE);
        }else {
            optGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the whole list. An index outside the list leaves no row marked.
     */
    public void setSelected(int selected){
        this.selected = selected;
        notifyDataSetChanged();
    }


}
