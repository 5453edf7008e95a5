/*
 * Binds today's recommended users in a list. Each row shows the nickname, the avatar, a selected
 * state and the first interest tag, tinted with that interest's own color.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.TodayFateBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class TodayUser6310Adapter extends ListBaseAdapter<TodayFateBean.TodayFateUserBean> {
    public TodayUser6310Adapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_today_fate_6310_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TodayFateBean.TodayFateUserBean useItem = getDataList().get(position);
        RoundRectImageView ivHead = (RoundRectImageView) holder.getView(R.id.ivHead);
        ImageView ivSelect = (ImageView) holder.getView(R.id.ivSelect);
        TextView nickNameTv = (TextView) holder.getView(R.id.nickNameTv);
        TextView interestTv = (TextView) holder.getView(R.id.interestTv);
        nickNameTv.setText(useItem.getNickname());
        // INVISIBLE rather than GONE keeps the tag's space, so rows with and without an interest
        // keep the same height.
        interestTv.setVisibility((useItem.getInterest() == null || useItem.getInterest().isEmpty()) ? View.INVISIBLE : View.VISIBLE);
        GlideMediaUtil.loadIcon(mContext, useItem.getAvatar(), ivHead);
        // The selector image follows each item's isSelect flag on every bind, so recycled rows
        // never keep another user's selection.
        ivSelect.setSelected(useItem.isSelect());

        if (useItem.getInterest() != null && !useItem.getInterest().isEmpty()) {
            interestTv.setText(useItem.getInterest().get(0).getName());
            interestTv.setTextColor(Color.parseColor(useItem.getInterest().get(0).getColor()));
            GradientDrawable drawable = (GradientDrawable) interestTv.getBackground();
            if (drawable != null) {
                drawable.mutate();
                // Prefixes the interest color with alpha 1A (26 of 255, about 10 percent) to give
                // a faint fill. For example, "#FF6A00" becomes "#1AFF6A00". Mutating first keeps
                // that fill from reaching other rows that share the drawable.
                drawable.setColor(Color.parseColor("#1A" + useItem.getInterest().get(0).getColor().replace("#", "")));
            }
        }
    }
}
