/*
 * Callback contract delivering a gift wall item list and header box data to a listener.
 */
package com.eltaria.mine;

import com.eltaria.mine.entity.UserGiftWallInfoBean;

import java.util.List;

public interface GiftWallListInterface {
    /**获取数据*/
    void getGiftListCallBack(List<UserGiftWallInfoBean.ListBean> list);

    /**头部盒子数据*/
    void onBoxDataChanged(UserGiftWallInfoBean.BoxBean data);
}
