package com.eltaria.discovery.listener;

import android.view.View;

/**
 * Click callback for a child view inside a RecyclerView item; the clicked child is told apart by
 * view.getId().
 */
public interface ItemBtnClickListener {
    /**
     * recyclerView item 上 对应子view 的点击事件
     * 可通过 view.getId() 去判断哪个子view被点击了
     *
     * @param position 外层 item position
     * @param childPosition 内层tag position
     * @param data 给个入参，以便区分需不需要其他参数的时候，走data去取数据
     */
    void onBtnClick(View view, int position,int childPosition,Object data);
}
