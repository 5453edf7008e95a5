/*
 * Shows a mixed list of interest hints. String entries render as plain text tips, and every other
 * entry is drawn as an InterestingBean tag on a rounded, colored background. getItemViewType picks
 * a type from each entry's runtime class, and onCreateViewHolder inflates the matching layout and
 * holder class. onBindItemHolder tells the two apart by holder class, so all three methods must
 * keep the same mapping.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltaria.base.R;
import com.eltaria.bean.InterestingBean;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 兴趣标签adapter
 * 提示语\标签
 */
public class InterestTipAdapter extends ListBaseAdapter<Object> {

    /**
     * View type codes: 1 for tag entries and 0 for String entries.
     */
    public static int TAG_TIP = 1;
    public static int STR_TIP = 0;


    public InterestTipAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every non-String entry maps to TAG_TIP and is cast to InterestingBean when it is bound.
        if (getDataList().get(position) instanceof String) {
            return STR_TIP;
        } else {
            return TAG_TIP;
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        if (holder instanceof StrViewHolder) {
            String tip = (String) getDataList().get(position);
            TextView tipStrTv = holder.getView(R.id.tipStrTv);
            tipStrTv.setText(tip);
        } else {
            InterestingBean bean = (InterestingBean) getDataList().get(position);
            TextView tipTagTv = (TextView) holder.getView(R.id.tipTagTv);
            // Name and color must both be non-empty, or the text and background are left as they
            // are. The color goes through Color.parseColor, so it must be in a form that method
            // accepts, such as "#RRGGBB".
            if (!TextUtils.isEmpty(bean.getName()) && !TextUtils.isEmpty(bean.getColor())) {
                tipTagTv.setText(bean.getName());
                GradientDrawable tagBg = new GradientDrawable();
                tagBg.setOrientation(GradientDrawable.Orientation.TL_BR);
                tagBg.setColor(Color.parseColor(bean.getColor()));
                // The corner radius is 3 times the value from DensityUtil.getScreenDendity. For
                // example, a value of 2.0 gives a 6 px radius.
                tagBg.setCornerRadius(3 * DensityUtil.getScreenDendity(mContext));
                tagBg.setGradientType(GradientDrawable.RECTANGLE);
                tipTagTv.setBackground(tagBg);
            }

        }
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == STR_TIP) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_interest_tip_str, parent, false);
            return new StrViewHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_interest_tip_tag, parent, false);
            return new TagViewHolder(inflate);
        }

    }

    /**
     * Adds nothing to SuperViewHolder. onBindItemHolder checks for this class and StrViewHolder to
     * tell the two layouts apart.
     */
    public class TagViewHolder extends SuperViewHolder {

        public TagViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class StrViewHolder extends SuperViewHolder {

        public StrViewHolder(View itemView) {
            super(itemView);
        }
    }
}
