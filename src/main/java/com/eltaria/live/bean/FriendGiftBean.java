/*
 * Serializable record pairing a gift with its send status; per the existing comment, sendStatus 1
 * is not yet received, 2 is received and 3 is expired.
 */
package com.eltaria.live.bean;

import com.eltaria.bean.Gift;

import java.io.Serializable;

public class FriendGiftBean implements Serializable {

    /**
     * gift : {"id":1,"name":"156","isFullScreen":0,"type":0,"status":0,"price":10,"rotateSum":156,"viewSum":15,"bundleNumber":1,"isFan":0,"groupId":0,"groupBuy":0,"addition":61508,"openLuckyBag":0,"rotateLuckyBag":0,"guardian":0,"expireSecond":1,"icon":"http://cdn.example/icon/54caec7c8e4dc302f6758e5dcc2976a6.png","proportion":10,"maxRappy":1,"rappyProbability":"15000250","width":0,"height":0,"gifUrl":"","minRappyTimes":0,"playerStartFreq":3,"minIcon":"http://cdn.example/icon/93459e81d1755c945b01ba19fcb3f11d.png","animationName":"3423123","svgStatus":1}
     * sendStatus : 1   isPop is just showview 值是代表 1 是未接收，     2 已接收     3过期
     */

    public int sendStatus;

    /**
     * Full gift details, shaped like the sample JSON above; it has no initialiser, so it stays
     * null when the payload omits it.
     */
    public Gift gift;


}
