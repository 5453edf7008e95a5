package com.eltaria.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.base.R;
import com.eltaria.bean.InterestingBean;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * A user's interest tags in a row, see ViewFactory.bindRvTags: each tag shows its name on a rounded
 * background tinted with the tag's colour. layout is the gap after each tag in dp; tagState is the
 * tag style the caller asked for (ViewFactory only makes states 0 and 8 clickable).
 */
public class InterestTagAdapter extends ListBaseAdapter<InterestingBean> {

    private final int layout;
    private final int tagState;

    public InterestTagAdapter(Context context, int layout, int tagState) {
        super(context);
        this.layout = layout;
        this.tagState = tagState;
    }

    public int getTagState() {
        return tagState;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_interest_tag;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        InterestingBean bean = getDataList().get(position);
        TextView tagTv = holder.getView(R.id.tvTag);
        tagTv.setText(bean.getName());
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof RecyclerView.LayoutParams) {
            ((RecyclerView.LayoutParams) params).rightMargin = DensityUtil.dip2px(mContext, layout);
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(3 * DensityUtil.getScreenDendity(mContext));
        if (!TextUtils.isEmpty(bean.getColor())) {
            int color = Color.parseColor(bean.getColor().trim());
            tagTv.setTextColor(color);
            // The same colour at about 10% opacity fills the tag.
            gd.setColor(Color.argb(26, Color.red(color), Color.green(color), Color.blue(color)));
        } else {
            gd.setColor(Color.parseColor("#F5F5F5"));
        }
        tagTv.setBackground(gd);
    }
}
