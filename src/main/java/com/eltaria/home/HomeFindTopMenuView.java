package com.eltaria.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.home.bean.HomeTopInfoBean;
import com.eltaria.util.DensityUtil;

import java.util.List;

/**
 * 首页顶部菜单: one entry per category of the home header data, named by its alias when it has
 * one; the row is hidden when the server sends no categories.
 */
public class HomeFindTopMenuView extends LinearLayout {

    public HomeFindTopMenuView(Context context) {
        this(context, null);
    }

    public HomeFindTopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void initData(HomeTopInfoBean bean) {
        removeAllViews();
        List<HomeTopInfoBean.CategoryBean> categories = bean == null ? null : bean.getCategory();
        if (categories == null || categories.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int padding = DensityUtil.dip2px(getContext(), 8);
        for (HomeTopInfoBean.CategoryBean category : categories) {
            TextView itemTv = new TextView(getContext());
            itemTv.setText(TextUtils.isEmpty(category.getAliasName()) ? category.getName() : category.getAliasName());
            itemTv.setPadding(padding, 0, padding, 0);
            addView(itemTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
