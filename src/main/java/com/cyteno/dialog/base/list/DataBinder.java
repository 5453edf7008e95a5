/*
 * Callback the list adapter uses to fill one row's views from its data item.
 */
package com.cyteno.dialog.base.list;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 数据绑定器
 */
public interface DataBinder<D> {
    void bind(RecyclerView.ViewHolder holder, D data);
}
