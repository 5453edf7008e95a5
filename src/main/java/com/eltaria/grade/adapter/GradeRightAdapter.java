/*
 * Binds a list of GradeRightsEntity rows into item_grade_right views and picks each row's left
 * icon from one of two lookup tables, chosen by the entity's status flag and keyed by its icon
 * number. The constructor fills both tables with keys 1 to 11 before any binding happens, and
 * onBindItemHolder only reads them. Icon numbers outside 1 to the table size fall back to a
 * placeholder. The first and last rows get extra outer margin, and the keyword line is shown only
 * when it has text.
 */
package com.eltaria.grade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.grade.bean.GradeRightsEntity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashMap;

public class GradeRightAdapter extends ListBaseAdapter<GradeRightsEntity> {

    public GradeRightAdapter(Context context) {
        super(context);
        // Fills the table used when the entity's status is true; the key is the entity's icon
        // number and the value is a drawable resource id.
        imgMap.put(1, R.mipmap.icon_grade_vip1);
        imgMap.put(2, R.mipmap.icon_grade_vip2);
        imgMap.put(3, R.mipmap.icon_gold_yellow_140);
        imgMap.put(4, R.mipmap.icon_grade_vip4);
        imgMap.put(5, R.mipmap.icon_grade_vip5);
        imgMap.put(6, R.mipmap.icon_grade_vip7);
        imgMap.put(7, R.mipmap.icon_grade_vip6);
        imgMap.put(8, R.mipmap.icon_grade_vip8);
        imgMap.put(9, R.mipmap.icon_grade_vip9);
        imgMap.put(10, R.mipmap.icon_grade_vip10);
        imgMap.put(11, R.mipmap.icon_grade_vip11);


        // Fills the table used when the entity's status is false, with the same 1 to 11 keys as
        // imgMap so the same range check works for both.
        defaultImgMap.put(1, R.mipmap.icon_grade_default_vip1);
        defaultImgMap.put(2, R.mipmap.icon_grade_default_vip2);
        defaultImgMap.put(3, R.mipmap.icon_grade_default_vip3);
        defaultImgMap.put(4, R.mipmap.icon_grade_default_vip4);
        defaultImgMap.put(5, R.mipmap.icon_grade_default_vip5);
        defaultImgMap.put(6, R.mipmap.icon_grade_default_vip7);
        defaultImgMap.put(7, R.mipmap.icon_grade_default_vip6);
        defaultImgMap.put(8, R.mipmap.icon_grade_default_vip8);
        defaultImgMap.put(9, R.mipmap.icon_grade_default_vip9);
        defaultImgMap.put(10, R.mipmap.icon_grade_default_vip10);
        defaultImgMap.put(11, R.mipmap.icon_grade_default_vip11);

    }

    /**
     * These initializers run before the constructor body, so both maps already exist when the
     * constructor fills them.
     */
    public HashMap<Integer, Integer> imgMap = new HashMap<>();
    public HashMap<Integer, Integer> defaultImgMap = new HashMap<>();


    @Override
    public int getLayoutId() {
        return R.layout.item_grade_right;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GradeRightsEntity e = getDataList().get(position);
        LinearLayout rootLl = (LinearLayout) holder.getView(R.id.rootLl);
        ImageView leftIconIv = (ImageView) holder.getView(R.id.leftIconIv);
        TextView exposureTitleTV = (TextView) holder.getView(R.id.exposureTitleTV);
        TextView exposureScoreTV = (TextView) holder.getView(R.id.exposureScoreTV);
        TextView exposureContentTV = (TextView) holder.getView(R.id.exposureContentTV);

        // The root's parent is a FrameLayout, so its params can be cast and edited in place. 15 is
        // scaled by scaledDensity; for example, a factor of 3.0 gives 45 px. A list with one item
        // gets both the top and the bottom margin.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootLl.getLayoutParams();
        if (position == 0) {
            lp.topMargin = (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity);
        }
        if (position == getDataList().size() - 1) {
            lp.bottomMargin = (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity);
        }
        if (e.status) {
            // The bounds test relies on the keys being the contiguous run 1 to size. With 11
            // entries, icon 12 or icon 0 fails the test and goes to the placeholder branch, so get
            // never returns null here.
            if (e.icon > 0 && e.icon <= imgMap.size()) {
                GlideUtil.loadIcon(mContext, imgMap.get(e.icon), leftIconIv);
            } else {
                // Passes an empty source together with the default_icon resource, so the view
                // shows the placeholder.
                GlideUtil.loadIcon(mContext, "", leftIconIv, R.mipmap.default_icon);
            }
        } else {
            if (e.icon > 0 && e.icon <= defaultImgMap.size()) {
                GlideUtil.loadIcon(mContext, defaultImgMap.get(e.icon), leftIconIv);
            } else {
                GlideUtil.loadIcon(mContext, "", leftIconIv, R.mipmap.default_icon);
            }
        }
        exposureTitleTV.setText(e.title);

        // Both branches set visibility, so a recycled row that once showed a keyword is hidden
        // again when the new entity has none.
        if (!TextUtils.isEmpty(e.keyword)) {
            exposureScoreTV.setVisibility(View.VISIBLE);
            exposureScoreTV.setText(e.keyword);
        } else {
            exposureScoreTV.setVisibility(View.GONE);
        }
        exposureContentTV.setText(e.desc);
    }
}
