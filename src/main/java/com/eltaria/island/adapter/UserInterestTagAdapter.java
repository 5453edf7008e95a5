/*
 * Shows a user's interest tags as text chips, each displaying the tag name over a rounded
 * background filled with the tag's own colour.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.island.bean.InviteGroupUserBean;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class UserInterestTagAdapter extends ListBaseAdapter<InviteGroupUserBean.ListBean.UserInterestBean> {

    public UserInterestTagAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_interest_tag;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException if the tag's colour string cannot be
        // parsed. The corner radius is three times the screen density, e.g. 9 px at 3.0. setColor
        // gives a single solid fill, so the TL_BR orientation does not change what is drawn.
        InviteGroupUserBean.ListBean.UserInterestBean data = getDataList().get(position);
        TextView view = (TextView)holder.getView(R.id.userInterestTv);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        int colorInt = Color.parseColor(data.getColor());
        gradientDrawable.setColor(colorInt);
        gradientDrawable.setCornerRadius(DensityUtil.getScreenDendity(mContext) * 3);
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        view.setBackground(gradientDrawable);
        view.setText(data.getName());
    }
}
