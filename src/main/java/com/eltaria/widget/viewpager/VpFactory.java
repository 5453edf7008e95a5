/*
 * Supplies pages to the fragment adapters here: a view per shown position, the total count, an
 * optional title and whether paging loops.
 */
package com.eltaria.widget.viewpager;

public abstract class VpFactory<T> {

    /**
     * 创建对应索引位置的view
     */
    public abstract T createView(int position);

    /**
     * view的总数
     */
    public abstract int totalCount();

    /**
     * 标题
     */
    public String getTitle(int position) {
        return "";
    }

    /**
     * 是否无限轮播
     */
    public boolean loopInfinitly() {
        return false;
    }
}
