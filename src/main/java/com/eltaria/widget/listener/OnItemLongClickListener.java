package com.eltaria.widget.listener;

import android.view.View;

public interface OnItemLongClickListener {
    //长按事件, true when the long click was consumed
    boolean onItemLongClick(View view, int position);
}
