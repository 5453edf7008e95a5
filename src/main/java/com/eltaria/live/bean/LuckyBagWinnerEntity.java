/*
 * Serializable lucky bag winner list: the bag detail and one WinnerItem per winner, each with the
 * user's uid, nickname, avatar, an isBest flag and the won gifts. Unlike the items in
 * LuckyBagLogEntity, WinnerItem has no record id, so uid is the only key for a winner. The sample
 * detail carries bestId 10004, which equals the uid of the second winner row.
 */
package com.eltaria.live.bean;

import com.eltaria.bean.Gift;
import com.eltaria.bean.LiveDetailBean;

import java.io.Serializable;
import java.util.List;

public class LuckyBagWinnerEntity implements Serializable {

    /**
     * detail : {"id":3,"type":2,"openMinute":10,"participateWay":1,"quota":1,"participateContent":"","liveId":4812,"uid":100008,"createdAt":1600830420,"updatedAt":0,"status":1,"openTime":1600907585,"bestId":10004}
     * list : [{"uid":10005,"nickname":"user5","avatar":"avatar5.jpg","gifts":[{"id":8,"name":"10","isFullScreen":0,"type":0,"status":0,"price":10,"rotateSum":5,"viewSum":0,"bundleNumber":3,"isFan":0,"groupId":0,"groupBuy":0,"addition":49920,"openLuckyBag":0,"rotateLuckyBag":0,"guardian":0,"expireSecond":0,"created_at":"2020-09-29 20:54:17","updated_at":"0000-00-00 00:00:00","icon":"default-icon-1.png","proportion":10,"maxRappy":10,"rappyProbability":"10000201020205010501048015500","width":0,"height":0,"gifUrl":"default-icon.svg","minRappyTimes":0,"playerStartFreq":0,"animationName":"","svgStatus":0},{"id":9,"name":"20","isFullScreen":0,"type":0,"status":0,"price":20,"rotateSum":5,"viewSum":0,"bundleNumber":5,"isFan":0,"groupId":0,"groupBuy":0,"addition":6399,"openLuckyBag":0,"rotateLuckyBag":0,"guardian":0,"expireSecond":1,"created_at":"2020-09-29 20:54:17","updated_at":"0000-00-00 00:00:00","icon":"default-icon.png","proportion":10,"maxRappy":10,"rappyProbability":"10000301040406020602","width":0,"height":0,"gifUrl":"default-icon.svg","minRappyTimes":0,"playerStartFreq":0,"animationName":"","svgStatus":0}]},{"uid":10004,"nickname":"user4","avatar":"avatar4.jpg","gifts":[{"id":7,"name":"10","isFullScreen":0,"type":0,"status":0,"price":10,"rotateSum":5,"viewSum":0,"bundleNumber":2,"isFan":0,"groupId":0,"groupBuy":0,"addition":49920,"openLuckyBag":0,"rotateLuckyBag":0,"guardian":0,"expireSecond":0,"created_at":"2020-09-29 20:54:17","updated_at":"0000-00-00 00:00:00","icon":"default-icon.png","proportion":10,"maxRappy":10,"rappyProbability":"10000201020205010501048015500","width":0,"height":0,"gifUrl":"default-icon.svg","minRappyTimes":0,"playerStartFreq":0,"animationName":"","svgStatus":0}]},{"uid":100010,"nickname":"user2","avatar":"avatar.jpg","gifts":[{"id":6,"name":"1","isFullScreen":0,"type":0,"status":0,"price":1,"rotateSum":100,"viewSum":100,"bundleNumber":1,"isFan":0,"groupId":0,"groupBuy":0,"addition":0,"openLuckyBag":0,"rotateLuckyBag":0,"guardian":0,"expireSecond":0,"created_at":"2020-09-29 20:54:17","updated_at":"0000-00-00 00:00:00","icon":"default-icon.png","proportion":10,"maxRappy":10,"rappyProbability":"","width":0,"height":0,"gifUrl":"default-icon.svg","minRappyTimes":0,"playerStartFreq":0,"animationName":"","svgStatus":0},{"id":5,"name":"20","isFullScreen":0,"type":0,"status":0,"price":20,"rotateSum":5,"viewSum":0,"bundleNumber":4,"isFan":0,"groupId":0,"groupBuy":0,"addition":0,"openLuckyBag":0,"rotateLuckyBag":0,"guardian":0,"expireSecond":0,"created_at":"2020-09-29 20:54:16","updated_at":"0000-00-00 00:00:00","icon":"default-icon.png","proportion":10,"maxRappy":10,"rappyProbability":"10000200050505600900957021026025800203009006000","width":0,"height":0,"gifUrl":"default-icon.svg","minRappyTimes":0,"playerStartFreq":0,"animationName":"","svgStatus":0}]}]
     */

    public LiveDetailBean.LuckyBagInfo detail;
    /**
     * No initialiser, so it is null when the key is absent; the sample has three winners with uids
     * 10005, 10004 and 100010, holding two, one and two gifts.
     */
    public List<WinnerItem> list;

    /**
     * One winner row; isBest is a per-row flag, while the detail's bestId names a winner by uid,
     * and in the sample that bestId 10004 points at the second row.
     */
    public static class WinnerItem implements Serializable {
        /**
         * uid : 10005
         * nickname : user5
         * avatar : avatar5.jpg
         * gifts : [{"id":8,"name":"10","isFullScreen":0,"type":0,"status":0,"price":10,"rotateSum":5,"viewSum":0,"bundleNumber":3,"isFan":0,"groupId":0,"groupBuy":0,"addition":49920,"openLuckyBag":0,"rotateLuckyBag":0,"guardou":0,"expireSecond":0,"created_at":"2020-09-29 20:54:17","updated_at":"0000-00-00 00:00:00","icon":"default-icon-1.png","proportion":10,"maxRappy":10,"rappyProbability":"10000201020205010501048015500","width":0,"height":0,"gifUrl":"default-icon.svg","minRappyTimes":0,"playerStartFreq":0,"animationName":"","svgStatus":0},{"id":9,"name":"20","isFullScreen":0,"type":0,"status":0,"price":20,"rotateSum":5,"viewSum":0,"bundleNumber":5,"isFan":0,"groupId":0,"groupBuy":0,"addition":6399,"openLuckyBag":0,"rotateLuckyBag":0,"guardou":0,"expireSecond":1,"created_at":"2020-09-29 20:54:17","updated_at":"0000-00-00 00:00:00","icon":"default-icon.png","proportion":10,"maxRappy":10,"rappyProbability":"10000301040406020602","width":0,"height":0,"gifUrl":"default-icon.svg","minRappyTimes":0,"playerStartFreq":0,"animationName":"","svgStatus":0}]
         */
        public int uid;
        public String nickname;
        /**
         * May be a bare file name, such as avatar5.jpg in the sample, rather than a full URL.
         */
        public String avatar;
        /**
         * Not present in the sample rows, so it keeps the int default 0 unless the server sends
         * it.
         */
        public int isBest;
        /**
         * Full Gift objects; in the sample the third winner got gift ids 6 and 5 priced 1 and 20,
         * and the first got ids 8 and 9 priced 10 and 20.
         */
        public List<Gift> gifts;
    }
}
