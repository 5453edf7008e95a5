package com.eltaria.widget.listener;

import android.view.View;

public interface OnItemChildClickListener {
    //条目内子view的单击事件, viewType tells which child was clicked
    void onItemClick(View view, int position, int viewType);
}
