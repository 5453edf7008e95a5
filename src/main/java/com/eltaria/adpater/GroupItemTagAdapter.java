/*
 * Renders each group tag as a text label on a rounded gradient background built from the tag's
 * start and end colours.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.bean.RecommendGroupBean;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 公会＞列表的标签，适配器
 */
public class GroupItemTagAdapter extends ListBaseAdapter<RecommendGroupBean.ListBean.TagBean> {

    public GroupItemTagAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_tag;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final RecommendGroupBean.ListBean.TagBean tagBean = getDataList().get(position);
        TextView groupTagTv = holder.getView(R.id.groupTagTv);

        // A tag missing its name or either colour gets no text and no background at this bind.
        if (!TextUtils.isEmpty(tagBean.getName()) && !TextUtils.isEmpty(tagBean.getColorStart())
                && !TextUtils.isEmpty(tagBean.getColorEnd())) {
            groupTagTv.setText(tagBean.getName());

            //设置 渐变色
            int[] colors = new int[]{
                    Color.parseColor(tagBean.getColorStart().trim()),
                    Color.parseColor(tagBean.getColorEnd().trim())};
            // The colours are trimmed first, because Color.parseColor throws
            // IllegalArgumentException on text it cannot read, such as a hex value without its
            // leading #.
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The gradient runs from the top-left corner to the bottom-right.
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
            gradientDrawable.setColors(colors);
            // Screen density times 3 gives a 3dp radius in pixels, for example 9px at density 3.0.
            gradientDrawable.setCornerRadius(DensityUtil.getScreenDendity(mContext) * 3f);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            groupTagTv.setBackground(gradientDrawable);
        }
    }
}
