package com.eltaria.found.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.found.entity.GroupCoverBean;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * Draws each group tag on a diagonal gradient built from the server's start and end colours.
 */
public class GroupTagAdapter extends ListBaseAdapter<GroupCoverBean.TagBean> {

    public GroupTagAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_tag;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GroupCoverBean.TagBean bean = getDataList().get(position);
        TextView tagTv = (TextView) holder.getView(R.id.groupTagTv);
        // A tag is only styled when the name and both colours are non-empty. Otherwise the view
        // keeps whatever an earlier bind set, because of recycling. Color.parseColor throws on
        // text that is not a colour, even after trimming; such a tag then gets its name but no
        // new background.
        if (!TextUtils.isEmpty(bean.getName()) && !TextUtils.isEmpty(bean.getColorStart()) && !TextUtils.isEmpty(bean.getColorEnd())) {
            tagTv.setText(bean.getName());

            int[] colors;
            try {
                colors = new int[]{
                        Color.parseColor(bean.getColorStart().trim()),
                        Color.parseColor(bean.getColorEnd().trim())};
            } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                return;
            }
            GradientDrawable gd = new GradientDrawable();//创建drawable
            gd.setOrientation(GradientDrawable.Orientation.TL_BR);
            gd.setColors(colors);
            // Sets a 3dp corner radius, scaled by the screen density. At density 2.0 this is 6px.
            gd.setCornerRadius(3 * DensityUtil.getScreenDendity(mContext));
            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            tagTv.setBackground(gd);
        }
    }
}
