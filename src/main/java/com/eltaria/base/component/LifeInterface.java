package com.eltaria.base.component;

import android.view.View;

/**
 * The steps of a page (BaseActivity, BaseFragment), called in this order: initParams, layout,
 * initViews, loadData.
 */
public interface LifeInterface {

    /**
     * 初始化参数
     */
    void initParams();

    /**
     * 绘制布局
     *
     * @return 布局资源 id 或 View
     */
    Object layout();

    /**
     * 加载子布局
     */
    void initViews(View rootView);

    /**
     * 加载数据
     */
    void loadData();

    TitleBarHelper getTitleBarHelper();
}
