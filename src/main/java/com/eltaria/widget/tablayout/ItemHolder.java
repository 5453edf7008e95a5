/*
 * Binds item data to a tab's views and restyles the tab on selection changes.
 */
package com.eltaria.widget.tablayout;

/**
 * 数据绑定器 即ItemView数据绑定以及样式转换
 */
public interface ItemHolder<T> {

    void refreshItem(SuperViewHolder holder, int position, boolean isSelect);

    void bindItem(SuperViewHolder holder, int position, T item);
}
