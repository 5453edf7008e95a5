/*
 * Callback contract through which dress views reset a preview, preview a worn item and pass
 * clicked item data upward.
 */
package com.eltaria.mine;

import com.eltaria.bean.DressDetailsBean;

public interface DressClickInterface {
    /**恢复预览效果*/
    void defaultPreView(int dressType, int maxCount);

    /**佩戴的预览效果*/
    void inDressPreview(int dressType, int mPosition);

    /**点击数据传下去*/
    void dressClickData(int viewType, DressDetailsBean dressBean);

}
