package com.eltaria.base.component;

import android.view.View;

/**
 * Called by V2BaseActivity.onCreate in this order: initParams, layout, initViews, loadData.
 */
public interface V2LifeInterface {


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
    void initViews(View root);

    /**
     * 加载数据
     */
    void loadData();

    V2TitleBarHelper getTitleBarHelper();
}
