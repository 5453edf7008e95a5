/*
 * Extends the base builder with settings for a RecyclerView-backed list: item layout and binder,
 * data, preselected items, span and row limits, and the selection cap. The adapter is not built
 * here; it is passed in through setListAdapter(). dealListSelectResult() reads the adapter's
 * current selection when a view registered with confirmResultListener is clicked, so the adapter
 * must be set before such a click.
 */
package com.cyteno.dialog.base.builder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnConfirmResultListener;
import com.cyteno.dialog.base.ShowController;
import com.cyteno.dialog.base.list.DataBinder;
import com.cyteno.dialog.base.list.ListAdapter;
import com.cyteno.dialog.base.list.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表类对话框的Builder基类
 */
public abstract class ListBaseBuilder<D, B extends ListBaseBuilder<D, B, W>, W extends ShowController>
        extends BaseBuilder<D, B, W> implements ListBuilder<D, B, W> {


    private RecyclerView.ItemDecoration listDivider;
    private ListAdapter<D> listAdapter;
    private DataBinder<D> binder;
    private int layoutItemId;
    private List<D> datas;
    private List<D> selectedDatas;  //默认出现的选中数据列表

    private int rvId; //recyclerView id
    /**
     * 0 when never set.
     */
    private int maxRows;    //最大行数
    /**
     * Defaults to one column.
     */
    private int spanCount = 1; //列的个数
    /**
     * Public, and also settable through withOnItemClickListener(), which is not part of
     * ListBuilder.
     */
    public OnItemClickListener<D> onItemClickListener;

    /**
     * true by default, and no setter here changes it; it is read through isClickToDismiss().
     */
    private boolean clickToDismiss = true;  //点击item自动关闭对话框
    /**
     * Defaults to 1, allowing a single selected item.
     */
    private int maxSelectedCount = 1;    //最大可选数

    /**
     * 设置对话框的select的列表结果监听
     *
     * @param rootView
     * @param view
     * @param dismissController
     * @param confirmResultListener
     */
    @Override
    public void dealListSelectResult(View rootView, View view, DismissController dismissController,
                                     OnConfirmResultListener<D> confirmResultListener) {
        // Reports listAdapter.getSelectedDatas(), not the preselected list; listAdapter is
        // dereferenced without a null check, so it must have been set by then.
        if (confirmResultListener != null) {
            //设置SelectResultListener监听
            confirmResultListener.onClick(rootView, view, dismissController, listAdapter.getSelectedDatas());
        }
    }

    @Override
    /**
     * 设置item的布局和DataBinder
     *
     * @param layoutResId
     */
    public B bindItem(int layoutResId, DataBinder<D> binder) {
        this.layoutItemId = layoutResId;
        this.binder = binder;
        return (B) this;
    }

    /**
     * 设置对话框的select的列表结果监听
     */
    @Override
    public B confirmResultListener(int viewId, OnConfirmResultListener<D> listener) {
        ViewBean<D> viewBean = getViewBean(viewId);
        // The flag makes viewsLayout attach a click handler; at click time this listener takes
        // precedence over any plain or dismiss listener on the same id.
        viewBean.hasOnClickListener = true;
        viewBean.onConfirmResultListener = listener;
        return (B) this;
    }

    @Override
    public B fillDatas(List<D> datas) {
        // Keeps the caller's list reference as given.
        this.datas = datas;
        return (B) this;
    }


    @Override
    public B itemDecoration(RecyclerView.ItemDecoration decoration) {
        this.listDivider = decoration;
        return (B) this;
    }

    @Override
    public B maxRowsShow(int rows) {
        this.maxRows = rows;
        return (B) this;
    }


    @Override
    public B maxSelectedCount(int maxSelectedNum) {
        this.maxSelectedCount = maxSelectedNum;
        return (B) this;
    }

    @Override
    public B recyclerViewId(int rvId) {
        this.rvId = rvId;
        return (B) this;
    }


    @Override
    public B selectedData(D d) {
        if (selectedDatas == null) {
            // Created on first use; selectedData and selectedList calls accumulate and duplicates
            // are kept. Example: selectedData(a) then selectedList([a, b]) gives [a, a, b].
            selectedDatas = new ArrayList<>();
        }
        selectedDatas.add(d);
        return (B) this;
    }

    @Override
    public B selectedList(List<D> list) {
        if (selectedDatas == null) {
            selectedDatas = new ArrayList<>();
        }
        selectedDatas.addAll(list);
        return (B) this;
    }

    @Override
    public B spanCount(int spanCount) {
        this.spanCount = spanCount;
        return (B) this;
    }

    public DataBinder<D> getBinder() {
        return binder;
    }

    public List<D> getDatas() {
        return datas;
    }

    public int getLayoutItemId() {
        return layoutItemId;
    }

    public ListAdapter<D> getListAdapter() {
        return listAdapter;
    }

    public RecyclerView.ItemDecoration getListDivider() {
        return listDivider;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public int getMaxSelectedCount() {
        return maxSelectedCount;
    }

    public int getRvId() {
        return rvId;
    }

    public List<D> getSelectedDatas() {
        return selectedDatas;
    }

    public int getSpanCount() {
        return spanCount;
    }


    public boolean isClickToDismiss() {
        return clickToDismiss;
    }

    public void setListAdapter(ListAdapter<D> listAdapter) {
        this.listAdapter = listAdapter;
    }

    public B withOnItemClickListener(OnItemClickListener<D> listener) {
        this.onItemClickListener = listener;
        return (B) this;
    }
}
