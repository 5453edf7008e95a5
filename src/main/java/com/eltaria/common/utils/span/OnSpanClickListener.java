package com.eltaria.common.utils.span;

import android.view.View;

/**
 * description : 标签类型【覆盖TextView本身的点击事件】
 */
public interface OnSpanClickListener {
    /* 点击事件
     * @param v   TextView
     * @param extraData 额外的文本数据
     */
    void onClick(View v, String extraData);
}
