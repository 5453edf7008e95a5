package com.eltaria.widget.listener;

import android.view.View;

public interface OnItemClickListener {
    //单击事件
    void onItemClick(View view, int position);
}
