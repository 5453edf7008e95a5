/*
 * Click callback that also hands over the current list of selected items.
 */
package com.cyteno.dialog.base.list;

import android.view.View;

import java.util.List;

public interface OnItemClickListener<D> {
    //单击事件
    void onItemClick(View view, int position, List<D> selectedDatas);
}
