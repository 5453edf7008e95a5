/*
 * Callbacks from the gift grid fragments to a parent fragment that implements them. In this code,
 * the dress grid calls onGiftDressClickCallBack and the prop grid calls onGiftPropClickCallBack.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import com.tencent.bean.GiftPropBean;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.bean.Gift;

public interface GiftClickInterface {
    void onGiftClick(Gift gift, int count);
    void onGiftDressClickCallBack(DressDetailsBean giftDressClickCallBack, int count);
    void onGiftPropClickCallBack(GiftPropBean.ListBean.CarBean carBean, int Count);
    void onShowTreasureHuntTag(Gift gift, boolean isRemove);
    void onSendSpecialGift(Gift gift, int count);
    void onLoadMoneySavingCard(int type);
}
