/*
 * Serializable lists of broadcasters who are live, for PK: one list of all live users and one of
 * followed users, both built from the same LivingUser type. Each LivingUser carries uid, nickname,
 * avatar, live room id, gender, a display popularity, a type flag and an avatar decoration. The
 * sample gives five users in each list.
 */
package com.eltaria.live.bean;

import com.eltaria.bean.AvatarDecoration;

import java.io.Serializable;
import java.util.List;

public class LivePkLivingEntity implements Serializable {

    /**
     * living : [{"uid":100008,"nickname":"user8","avatar":"http://test-cdn.example/avatar/9c04d6a88c5d0ef82d68dcfa703484ad.png","liveId":5303,"gender":2,"popularity":"1433.1万","avatarDecoration":{"type":2,"code":0,"credit":0,"decorations":[{"id":1,"iconType":null,"icon":null}],"icon":null}},{"uid":500010,"nickname":"user8","avatar":"http://test-cdn.example/avatar/9c04d6a88c5d0ef82d68dcfa703484ad.png","liveId":5305,"gender":2,"popularity":"1433.1万","avatarDecoration":{}},{"uid":500011,"nickname":"user8","avatar":"http://test-cdn.example/avatar/9c04d6a88c5d0ef82d68dcfa703484ad.png","liveId":5304,"gender":2,"popularity":"1433.1万","avatarDecoration":{},"type":1},{"uid":500012,"nickname":"user8","avatar":"http://test-cdn.example/avatar/9c04d6a88c5d0ef82d68dcfa703484ad.png","liveId":5306,"gender":2,"popularity":"1433.1万","avatarDecoration":{}},{"uid":500013,"nickname":"user8","avatar":"http://test-cdn.example/avatar/9c04d6a88c5d0ef82d68dcfa703484ad.png","liveId":5307,"gender":2,"popularity":"1433.1万","avatarDecoration":{}}]
     * followLiving : [{"uid":100008,"nickname":"user8","avatar":"http://test-cdn.example/avatar/9c04d6a88c5d0ef82d68dcfa703484ad.png","liveId":5303,"gender":2,"popularity":"1433.1万","avatarDecoration":{"type":2,"code":0,"credit":0,"decorations":[{"id":1,"iconType":null,"icon":null}],"icon":null}},{"uid":500010,"nickname":"user8","avatar":"http://test-cdn.example/avatar/9c04d6a88c5d0ef82d68dcfa703484ad.png","liveId":5305,"gender":2,"popularity":"1433.1万","avatarDecoration":{}},{"uid":500011,"nickname":"user8","avatar":"http://test-cdn.example/avatar/9c04d6a88c5d0ef82d68dcfa703484ad.png","liveId":5304,"gender":2,"popularity":"1433.1万","avatarDecoration":{},"type":1},{"uid":500012,"nickname":"user8","avatar":"http://test-cdn.example/avatar/9c04d6a88c5d0ef82d68dcfa703484ad.png","liveId":5306,"gender":2,"popularity":"1433.1万","avatarDecoration":{}},{"uid":500013,"nickname":"user8","avatar":"http://test-cdn.example/avatar/9c04d6a88c5d0ef82d68dcfa703484ad.png","liveId":5307,"gender":2,"popularity":"1433.1万","avatarDecoration":{}}]
     */

    public List<LivingUser> living;
    /**
     * Shares the LivingUser element type with living; both have no initialiser and stay null if
     * the payload omits them.
     */
    public List<LivingUser> followLiving;

    /**
     * One live broadcaster; in the sample, entries without a type key keep the int default 0 and
     * count as normal, while the entry with type 1 is in a PK.
     */
    public static class LivingUser implements Serializable {
        public int uid;
        public String nickname;
        public String avatar;
        /**
         * Live room id, separate from uid; the sample pairs uid 100008 with liveId 5303.
         */
        public int liveId;
        public int gender;
        /**
         * Kept as a string because the sample sends preformatted text with a unit, such as 1433.1
         * followed by the character for ten thousand, which is not a plain number.
         */
        public String popularity;
        /**
         * type
         * 1:pk状态   其他则为正常
         */
        public int type;
        /**
         * avatarDecoration : {"type":0,"code":0,"credit":0}
         */
        public AvatarDecoration avatarDecoration; // 头像装饰
    }
}
