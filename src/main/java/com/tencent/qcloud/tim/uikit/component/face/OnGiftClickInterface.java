/*
 * Callbacks a gift panel uses to pass send, buy, lock and close actions to its host, covering
 * single and batch sends of gifts, flowers, dress items and props.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import com.tencent.bean.GiftPropBean;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.bean.Gift;
import com.eltaria.bean.UserSimple;

import java.util.List;

public interface OnGiftClickInterface {
    void onSendLiveProps(Gift gift, int giftGetType);

    void onGiftBuy(Gift gift);

    void onSendSpecialGift(Gift gift, List<UserSimple> receiverInfo);

    void onGiftLocked(Gift gift);

    //批量发礼物
    void onBatchSendGift(Gift gift, int giftGetType, int type, List<UserSimple> receiverInfo);

    //发送单个礼物
    void onGiftSend(Gift gift, int giftGetType, int type);

    /**
     * Flower sends carry the token, count and receiver uid and name as plain values rather than a
     * Gift object.
     */
    void onFlowerSend(String token, int count, int giftNum, int uid,String name);

    void onBatchSendFlow(String token, int tokenType, int amount, int giftNum, String type, List<UserSimple> receiver);

    //赠送装扮道具
    void onSendUserDressGift(DressDetailsBean bean, int giftNum);

    //赠送用户道具
    void onSendUserPropGift(GiftPropBean.ListBean.CarBean carBean, int giftNum);

    /**
     * 点击礼物，展示寻宝tag
     * @param gift 礼物
     * @param show 显示
     */
    void onShowTreasureHuntTag(Gift gift, boolean show);

    /**
     * 关闭弹窗
     */
    void onCloseDialog();
}
