package com.cyteno.dialog.base.builder;

import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.OnConfirmResultListener;
import com.cyteno.dialog.base.ShowController;
import com.cyteno.dialog.base.list.DataBinder;

import java.util.List;

/**
 * 有设置item的子布局LayId、数据的时候
 * !!!BUG-》子类继承该类，同时必须得设置 this.listAdapter = adapter;
 */
public interface ListBuilder<D, B extends ListBuilder, W extends ShowController> extends Builder<B, W> {

    /**
     * 设置item的布局和DataBinder
     */
    B bindItem(int layoutResId, DataBinder<D> binder);

    /**
     * 设置对话框的select的列表结果监听
     */
    B confirmResultListener(int viewId, OnConfirmResultListener<D> listener);

    /**
     * 传入数据
     */
    B fillDatas(List<D> datas);

    /**
     * 设置itemDecoration
     */
    B itemDecoration(RecyclerView.ItemDecoration decoration);

    /**
     * 设置最多展示的行数
     */
    B maxRowsShow(int max);

    /**
     * 设置最大可选数
     */
    B maxSelectedCount(int maxSelectedNum);

    /**
     * 设置recyclerView的Id
     */
    B recyclerViewId(int rvId);

    /**
     * 设置选中的数据
     */
    B selectedData(D d);


    /**
     * 设置列表视图选中的所有数据
     */
    B selectedList(List<D> list);

    /**
     * 设置列表展示的列数
     */
    B spanCount(int spanCount);
}
