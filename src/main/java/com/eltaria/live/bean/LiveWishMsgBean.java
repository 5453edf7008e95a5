/*
 * Serializable wish event message naming the user, live room, wish and gift, with a finish count
 * and a finish flag.
 */
package com.eltaria.live.bean;

import java.io.Serializable;

public class LiveWishMsgBean implements Serializable {

    public int finishPeopleNum;
    public String avatar;
    public String nickname;
    public String uid;
    public String liveId;
    public int wishId;
    public int giftId;
    public int giftMoney;
    public String giftName;
    public int isFinishUid;
}
