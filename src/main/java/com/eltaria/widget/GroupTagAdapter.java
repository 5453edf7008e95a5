package com.eltaria.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * Island (group) tags in a row, see ViewFactory.bindGroupRvTags. By default each tag is filled with
 * its own start-to-end gradient; with loadStroke the tag is outlined in its start colour instead.
 * A tag background colour or text colour set here (non-zero) replaces the tag's own colours.
 */
public class GroupTagAdapter extends ListBaseAdapter<IslandBean.TagBean> {

    private int tagBgColor;
    private int tagTextColor;
    private boolean loadStroke;

    public GroupTagAdapter(Context context) {
        super(context);
    }

    public void setTagBgColor(int tagBgColor) {
        this.tagBgColor = tagBgColor;
    }

    public void setTagTextColor(int tagTextColor) {
        this.tagTextColor = tagTextColor;
    }

    public void setLoadStroke(boolean loadStroke) {
        this.loadStroke = loadStroke;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_tag;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IslandBean.TagBean bean = getDataList().get(position);
        TextView tagTv = holder.getView(R.id.groupTagTv);
        tagTv.setText(bean.getName());
        if (tagTextColor != 0) {
            tagTv.setTextColor(tagTextColor);
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(3 * DensityUtil.getScreenDendity(mContext));
        if (tagBgColor != 0) {
            gd.setColor(tagBgColor);
        } else if (!TextUtils.isEmpty(bean.getColorStart()) && !TextUtils.isEmpty(bean.getColorEnd())) {
            int start = Color.parseColor(bean.getColorStart().trim());
            if (loadStroke) {
                gd.setColor(Color.TRANSPARENT);
                gd.setStroke(Math.max(1, Math.round(DensityUtil.getScreenDendity(mContext))), start);
                if (tagTextColor == 0) {
                    tagTv.setTextColor(start);
                }
            } else {
                gd.setOrientation(GradientDrawable.Orientation.TL_BR);
                gd.setColors(new int[]{start, Color.parseColor(bean.getColorEnd().trim())});
                gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            }
        } else {
            tagTv.setBackground(null);
            return;
        }
        tagTv.setBackground(gd);
    }
}
