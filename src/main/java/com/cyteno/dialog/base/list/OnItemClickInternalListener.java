/*
 * Row click callback the adapter fires with the clicked view and its bound position.
 */
package com.cyteno.dialog.base.list;

import android.view.View;

public interface OnItemClickInternalListener {
    //单击事件
    void onItemClick(View view, int position);
}
