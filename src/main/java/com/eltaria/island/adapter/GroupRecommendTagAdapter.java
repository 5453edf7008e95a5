/*
 * Shows recommended tags as rounded chips, coloring only the first three by their position in the
 * list.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GroupRecommendTagAdapter extends ListBaseAdapter<String> {

    public GroupRecommendTagAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_recommend_tag;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        String tagName = getDataList().get(position);

        TextView tagTv = holder.getView(R.id.groupTagTv);

        // Converting 1 dip gives pixels per dp, for example 3.0 on a density-3 screen, which makes
        // the corner radius 12 px.
        float screenDensity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mContext.getResources().getDisplayMetrics());
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(screenDensity * 4);
        // Tags from position 3 on get no background or text color here, so they keep what the view
        // already has.
        switch (position) {
            case 0: {
                // Eight-digit colors are ARGB, so each background is a translucent tint behind
                // fully opaque text.
                bgDrawable.setColor(Color.parseColor("#1F7C63FB"));
                tagTv.setBackground(bgDrawable);
                tagTv.setTextColor(Color.parseColor("#ff7011"));
                break;
            }
            case 1: {
                // The second tag picks between two color pairs depending on whether its text
                // contains a fixed word.
                if (tagName.contains("美女")) {
                    bgDrawable.setColor(Color.parseColor("#1AFF215D"));
                    tagTv.setBackground(bgDrawable);
                    tagTv.setTextColor(Color.parseColor("#FF215D"));
                } else {
                    bgDrawable.setColor(Color.parseColor("#1F4E80FE"));
                    tagTv.setBackground(bgDrawable);
                    tagTv.setTextColor(Color.parseColor("#4E80FE"));
                }
                break;
            }
            case 2: {
                bgDrawable.setColor(Color.parseColor("#8CC3EED7"));
                tagTv.setBackground(bgDrawable);
                tagTv.setTextColor(Color.parseColor("#219B5B"));
                break;
            }
        }
        tagTv.setText(tagName);
    }
}
