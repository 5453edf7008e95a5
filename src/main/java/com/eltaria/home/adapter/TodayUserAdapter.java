/*
 * Binds today's users in a list of cards. Each card shows the selected state, the first interest
 * tag with its color, the fan count, the nickname and the avatar. The type field has a getter and
 * setter and is stored on the adapter.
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
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class TodayUserAdapter extends ListBaseAdapter<TodayFateBean.TodayFateUserBean> {
    private int type = 0;

    public TodayUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_today_fate_user;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TodayFateBean.TodayFateUserBean user = mDataList.get(position);
        CircleImageView ivHead = (CircleImageView) holder.getView(R.id.ivHead);
        ImageView ivSelect = (ImageView) holder.getView(R.id.ivSelect);
        TextView tvName = (TextView) holder.getView(R.id.tvName);
        TextView tvTag = (TextView) holder.getView(R.id.tvTag);
        TextView tvFansCount = (TextView) holder.getView(R.id.tvFansCount);

        ivSelect.setSelected(user.isSelect());
        // The tag is removed from the layout entirely when the user has no interests. Otherwise it
        // is filled from the first interest only.
        tvTag.setVisibility((user.getInterest() == null || user.getInterest().size() <= 0) ? View.GONE : View.VISIBLE);
        if (user.getInterest() != null && user.getInterest().size() > 0) {
            tvTag.setText(user.getInterest().get(0).getName());
            tvTag.setTextColor(Color.parseColor(user.getInterest().get(0).getColor()));
            GradientDrawable drawable = (GradientDrawable) tvTag.getBackground();
            if (drawable != null) {
                drawable.mutate();
                // Builds an 8-digit color with alpha 1A from the interest's hex color, so
                // "#3388FF" becomes "#1A3388FF", a roughly 10 percent tint. mutate keeps the
                // change on this row's background.
                drawable.setColor(Color.parseColor("#1A" + user.getInterest().get(0).getColor().replace("#", "")));
            }
        }

        // Appends the fans suffix directly to the number with no space, so 120 fans show as
        // "120粉丝".
        tvFansCount.setText(user.getFans() + "粉丝");
        tvName.setText(user.getNickname());

        // Loads the avatar into the circular view, passing default_header_icon as the fallback
        // image.
        GlideUtil.loadImage(mContext, user.getAvatar(), ivHead, R.mipmap.default_header_icon);
    }
}
