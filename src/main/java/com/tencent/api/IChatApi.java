/*
 * Declares a Retrofit service in which every method maps to one HTTP POST on a fixed path and
 * returns the raw OkHttp ResponseBody wrapped in an RxJava 2 Observable, so parsing is left to the
 * caller. Most methods send form-encoded fields, some send a map through @Body, and some send
 * nothing at all. Many methods attach a HOST_TYPE header whose value is APP_BASE_URL or
 * COMMUNITY_URL; methods without that annotation send no such header. No state is shared between
 * methods: each request is built from its arguments alone, and nothing is sent until the returned
 * Observable is subscribed to.
 */
package com.tencent.api;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IChatApi {

    @POST("/api/v1/user/info")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getUserInfo(@Field("uid") String uid);

    /**
     * No HOST_TYPE header is declared here. Because setting is a primitive int it can never be
     * left out; it is sent as its decimal text, so 1 goes out as setting=1.
     */
    @POST("/api/v1/user/edit-im-setting")
    @FormUrlEncoded
    Observable<ResponseBody> chatSetting(@Field("setting") int setting);

    /**
     * Both fields are Strings, so passing null for either one removes that field and the server
     * sees only the other.
     */
    @POST("/api/v1/complaint/submit")
    @FormUrlEncoded
    Observable<ResponseBody> tipOffIsland(@Field("complaintId") String complaintId, @Field("relatedId") String relatedId);

    @POST("/api/v1/group/detail")
    @FormUrlEncoded
    Observable<ResponseBody> getIslandDetail(@Field("gid") String gid);

    /**
     * All four ints are always present and go out in parameter order. For gid "g", page 1, number
     * 20 and lastTime 0 the body is gid=g&page=1&number=20&lastTime=0.
     */
    @POST("/api/v1/group/users")
    @FormUrlEncoded
    Observable<ResponseBody> getIslandMemberList(@Field("gid") String gid, @Field("page") int page, @Field("number") int number, @Field("lastTime") int lastTime);

    /**
     * This overload shares its path with the three-argument joinIsland. There shareTime is a
     * primitive long and is therefore always sent, so this overload is the only way to post a join
     * that has no shareTime field.
     */
    @POST("/api/v1/group/join")
    @FormUrlEncoded
    Observable<ResponseBody> joinIsland(@Field("gid") String gid, @Field("invitedUid") String invitedUid);

    @POST("/api/v1/group/join")
    @FormUrlEncoded
    Observable<ResponseBody> joinIsland(@Field("gid") String gid, @Field("invitedUid") String invitedUid, @Field("shareTime") long shareTime);

    /**
     * Posts to a v4 path with no HOST_TYPE header. transferGroup, further down, posts gid and uid
     * to /api/v2/group/change-owner and does carry the header.
     */
    @POST("/api/v4/group/owner-rotate")
    @FormUrlEncoded
    Observable<ResponseBody> giveGroup(@Field("gid") String gid, @Field("toUid") String toUid);

    @POST("/api/v2/group/operate-list")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getRecommendGroupList();

    /**
     * The three sendFlower overloads share one path and one header. Each map entry becomes a field
     * through the value's string form. A null map, a null key or a null value makes Retrofit fail
     * with IllegalArgumentException instead of sending the request.
     */
    @POST("/api/v1/group/send-flower")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> sendFlower(@FieldMap Map<String, Object> params);

    /**
     * Sends only toUid. On the wire this is the same as calling the two-String overload below with
     * a null gid.
     */
    @POST("/api/v1/group/send-flower")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> sendFlower(@Field("toUid") String toUid);

    @POST("/api/v1/group/send-flower")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> sendFlower(@Field("gid") String gid, @Field("toUid") String toUid);

    @POST("/api/v3/group/group-msg")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupChatMsg();

    @POST("/api/v1/group/flower-num")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getFlowerNum();

    /**
     * A map overload shares this path. This form always sends number and sceneId because they are
     * primitives, while the map form sends only the keys put into it. Neither form declares a
     * HOST_TYPE header.
     */
    @POST("/api/v1/gift/buy")
    @FormUrlEncoded
    Observable<ResponseBody> giftBuy(@Field("giftId") String giftId, @Field("number") int number, @Field("sceneId") int sceneId);

    @POST("/api/v1/gift/buy")
    @FormUrlEncoded
    Observable<ResponseBody> giftBuy(@FieldMap Map<String, Object> params);

    /**
     * The parameter is declared as a HashMap, so callers must pass one, although Retrofit only
     * needs a Map and encodes both alike. Fields go out in the map's iteration order, and for
     * HashMap that order is unspecified.
     */
    @POST("/api/v1/gift/send")
    @FormUrlEncoded
    Observable<ResponseBody> giftSend(@FieldMap HashMap<String, Object> params);

    /**
     * Both giftList overloads post to the v1 bag path without a header. The getGiftList overloads
     * post to /api/v3/gift/bag with the header, so the two families reach different paths.
     */
    @POST("/api/v1/gift/bag")
    @FormUrlEncoded
    Observable<ResponseBody> giftList(@Field("isSend") int isSend);

    @POST("/api/v1/gift/bag")
    @FormUrlEncoded
    Observable<ResponseBody> giftList(@Field("isSend") int isSend, @Field("source") int source);

    /**
     * Four methods post to this same follow path, and this is the only one of them with no
     * HOST_TYPE header. followUser("42") and follow(42) produce the same body, uid=42, because the
     * int is encoded as its decimal text.
     */
    @POST("/api/v1/relation/follow")
    @FormUrlEncoded
    Observable<ResponseBody> followUser(@Field("uid") String uid);

    @POST("/api/v1/relation/follow")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> follow(@FieldMap Map<String, Object> params);

    @POST("/api/v1/relation/follow")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> follow(@Field("uid") int uid);

    /**
     * Posts to the same path as the follow methods and adds a status field. Since status is an
     * int, it is present on every call.
     */
    @POST("/api/v1/relation/follow")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> followAddOrCancel(@Field("uid") String uid, @Field("status") int status);

    /**
     * This method posts to del-black, while blackIt below posts to add-black. Only the path
     * separates the two, and both send a single uid field.
     */
    @POST("/api/v1/relation/del-black")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> blackItOut(@Field("uid") String uid);

    @POST("/api/v1/relation/add-black")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> blackIt(@Field("uid") String uid);

    /**
     * All three ints are always sent in declaration order, e.g. index=0&lastSequence=0&number=20
     * for arguments 0, 0 and 20.
     */
    @POST("/api/v1/relation/blacks")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getBlackList(@Field("index") int index, @Field("lastSequence") int lastSequence, @Field("number") int number);

    @POST("/api/v2/relation/check-black")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> checkBlack(@Field("uid") String uid);

    @POST("/api/v1/bonus/get-bonus")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getBonus(@Field("secret") String secret, @Field("type") String type, @Field("keyword") String keyword);

    @POST("/api/v1/bonus/get-bonus")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getBonus(@Field("secret") String secret, @Field("type") String type, @Field("keyword") String keyword, @Field("answer") String answer);

    @POST("/api/v1/bonus/get-only")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getBonusOnly(@Field("secret") String secret);

    @POST("/api/v1/bonus/create-only")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> createBonusOnly(@FieldMap Map<String, Object> params);

    /**
     * The returned Observable is cold, and each subscription executes a fresh POST. Subscribing
     * twice, say once for the UI and once for logging, therefore posts this map twice.
     */
    @POST("/api/v1/bonus/create-bonus")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> createBonus(@FieldMap Map<String, Object> params);

    /**
     * Unlike the other bonus paths around it, this one declares no HOST_TYPE header.
     */
    @POST("/api/v1/bonus/check-get-bonus")
    @FormUrlEncoded
    Observable<ResponseBody> fetchBonusStatus(@Field("secret") String secret);

    @POST("/api/v2/points/census")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> bonusTotal(@Field("pointsType") int pointsType);

    /**
     * monthTime is a long and goes out unchanged as its decimal text, so a value such as
     * 1700000000000 is not cut down to int range.
     */
    @POST("/api/v2/points/newlogs")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> bonusRecord(@Field("pointsType") int pointsType, @Field("page") int page, @Field("number") int number, @Field("monthTime") long monthTime);

    @POST("/api/v2/relation/friends")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getFriends(@Field("page") int page, @Field("number") int number);

    /**
     * This map overload takes Map<String, String>, not the Object maps used elsewhere. To match
     * what the typed overload sends, page and number must be put in as strings, e.g. "1" and "20".
     */
    @POST("/api/v2/relation/friends")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getFriends(@FieldMap Map<String, String> params);

    @POST("/api/v2/relation/fans")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getFans(@FieldMap Map<String, String> params);

    @POST("/api/v2/points/user-points")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGoldCount(@Field("bonusType") int bonusType);

    @POST("/api/v2/group/welcome")
    @FormUrlEncoded
    Observable<ResponseBody> getWelcomeWords(@Field("gid") String gid, @Field("toUid") String toUid);

    /**
     * The name search sends scene, page and number. The code search below sends scene but has no
     * paging fields, so it cannot be paged by field.
     */
    @POST("/api/v2/group/search-nickname")
    @FormUrlEncoded
    Observable<ResponseBody> getSearchAtListByName(@Field("gid") String gid, @Field("keyword") String keyword, @Field("scene") int scene, @Field("page") int page, @Field("number") int number);

    @POST("/api/v2/group/search-uid")
    @FormUrlEncoded
    Observable<ResponseBody> getSearchAtListByCode(@Field("gid") String gid, @Field("keyword") String keyword, @Field("scene") int scene);

    /**
     * No header. msgSeq is a String, so the caller must format any numeric sequence into text
     * before the call.
     */
    @POST("/api/v2/group/del-msg")
    @FormUrlEncoded
    Observable<ResponseBody> deleteMessage(@Field("gid") String gid, @Field("msgSeq") String msgSeq);

    /**
     * operate is an int and is always sent. The same gid, uid and operate shape is used by
     * setGroupMemberJiabin on the change-guest path.
     */
    @POST("/api/v2/group/change-manager")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> changeManager(@Field("gid") String gid, @Field("uid") String uid, @Field("operate") int operate);

    @POST("/api/v2/group/delete-member")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> deleteGroupMember(@Field("gid") String gid, @Field("uid") String uid);

    @POST("/api/v2/group/change-owner")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> transferGroup(@Field("gid") String gid, @Field("uid") String uid);

    @POST("/api/v2/group/member-list")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getOtherGroups(@Field("uid") String uid);

    @POST("/api/v3/ambassador/recommend-list")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getAmbassadorMember();

    @POST("/api/v3/ambassador/set-chat-txt")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> changeAmbassadorWord(@Field("chat_txt") String chatTxt);

    @POST("/api/v3/ambassador/set-status")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> changeAmbassadorSetting(@Field("status") int status);

    @POST("/api/v3/ambassador/set-helper")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> changeAmbassadorSeeNew(@Field("status") int status);

    /**
     * Both id and ids are single string fields, not repeated ones. Any list of ids has to be
     * joined into one string by the caller before the call.
     */
    @POST("/api/v3/ambassador/change")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> exchangeAmbassadorMember(@Field("id") String id, @Field("ids") String ids);

    /**
     * type, page and number are ints, so all three are always present on this request.
     */
    @POST("/api/v3/ambassador/new-chat-list")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getChatedMemberList(@Field("type") int type, @Field("page") int page, @Field("number") int number);

    @POST("/api/v3/ambassador/get-reward")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getFriendReward(@Field("id") String id);

    @POST("/api/v3/ambassador/get-thanks-reward")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getThanksReward(@Field("id") String id);

    @POST("/api/v3/ambassador/uids")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getMyAmbassadorChatMember();

    @POST("/api/v3/ambassador/hello")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> doHello(@Field("id") String id);

    @POST("/api/v3/money/withdraw-verification")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> checkWithdrawalQualification();

    @POST("/api/v3/flower/census")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> groupFlowerTotal();

    @POST("/api/v3/flower/logs")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> groupFlowerRecord(@Field("page") int page, @Field("number") int number);

    /**
     * Shares /api/v3/group/member-identity with getMyCosplayRole. This one takes uid as an int and
     * that one takes it as a String, but for the same id both produce the same uid field.
     */
    @POST("/api/v3/group/member-identity")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getUserRole(@Field("gid") String gid, @Field("uid") int uid);

    @POST("/api/v3/group/sign")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> groupSign(@Field("gid") String gid);

    @POST("/api/v3/group/glory")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupHonorInfo(@Field("gid") String gid);

    /**
     * block is an int, so it is present on every call and sent as its decimal text.
     */
    @POST("/api/v1/chat/set-block")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> refuseChat(@Field("uid") String uid, @Field("block") int block);

    @POST("/api/v3/chat/greet")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> chatGreet(@Field("uid") String uid);

    @POST("/api/v3/chat/remark")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> setC2cRemarks(@Field("uid") String uid, @Field("remark") String remark);

    /**
     * The two getGiftList overloads share this v3 path: the map form sends only the keys supplied,
     * and the typed form always sends id, isOwn and style.
     */
    @POST("/api/v3/gift/bag")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGiftList(@FieldMap HashMap<String, Object> params);

    @POST("/api/v3/gift/bag")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGiftList(@Field("id") int id, @Field("isOwn") int isOwn, @Field("style") int style);

    @POST("/api/v3/gift/clear-received")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> resetUnReadCount(@FieldMap HashMap<String, Object> params);

    @POST("/api/v3/gift/scenes")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGiftScenes(@FieldMap HashMap<String, Object> params);

    /**
     * Shares a path with the map overload above. Here source is a primitive and is always sent.
     */
    @POST("/api/v3/gift/scenes")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGiftScenes(@Field("source") int source);

    @POST("/api/v3/gift/bag-all")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getPurchasedGiftList(@Field("source") int source);

    @POST("/api/v3/gift/received-list-v2")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getUnReadGiftList(@FieldMap HashMap<String, Object> params);

    @POST("/api/v3/gift/thank-agent-vip")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> sendFlowerForVipCharge(@Field("uid") String uid);

    /**
     * point is a long, so large values keep their full precision when encoded as text.
     */
    @POST("/api/v3/bonus/cover-list")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getBonusCoverList(@Field("type") int type, @Field("point") long point);

    @POST("/api/v3/bonus/received-list")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getUnReadBonusList(@FieldMap HashMap<String, Object> params);

    @POST("/api/v3/bonus/cover-info")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getMyCoverSetting(@Field("type") int type);

    @POST("/api/v3/bonus/cover-set")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> setMyVipBonusCover(@Field("type") int type, @Field("coverId") String coverId);

    @POST("/api/v3/discussgroup/is-discuss")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupType(@Field("gid") String gid);

    @POST("/api/v3/discussgroup/lately")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getMyDiscussList(@Field("parentId") String parentId);

    /**
     * shareTime is a primitive long and is therefore always sent. A caller with no share time
     * still has to supply a value such as 0.
     */
    @POST("/api/v3/discussgroup/join")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> joinDiscuss(@Field("gid") String gid, @Field("shareTime") long shareTime);

    @POST("/api/v3/group/member-identity-list")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupManagerList(@Field("gid") String gid);

    /**
     * Same path and fields as getUserRole, except that uid arrives here as a String. A null uid is
     * dropped, leaving gid as the only field.
     */
    @POST("/api/v3/group/member-identity")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getMyCosplayRole(@Field("gid") String gid, @Field("uid") String uid);

    @POST("/api/v3/group/change-guest")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> setGroupMemberJiabin(@Field("gid") String gid, @Field("uid") String uid, @Field("operate") int operate);

    @POST("/api/v3/group/recommend")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> obtainRecommendGroupCard();

    @POST("/api/v3/group/ban-chat-member")
    @FormUrlEncoded
    Observable<ResponseBody> muteGroupMember(@FieldMap Map<String, Object> params);

    @POST("/api/v3/user/set-member-config")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> setMemberConfig(@Field("type") int type, @Field("status") int status);

    @POST("/api/v3/user/up-invisible-create-group")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> changeInvisiableGroup(@Field("status") int status);

    @POST("/api/v3/chatbelllogs/chat-bell-list")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getChatBellList();

    @POST("/api/v3/chatbelllogs/add-chat-bell")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> addChatBell(@Field("ids") String ids, @Field("type") int type);

    /**
     * uids and gids are each a single string field. Either one may be null to leave it out, and if
     * both are null the form body has no fields.
     */
    @POST("/api/v3/chat/session-style")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getUserDress(@Field("uids") String uids, @Field("gids") String gids);

    /**
     * Here type is a String, unlike the int type fields on most other paths, so it is sent exactly
     * as the caller formats it.
     */
    @POST("/api/v3/chat/received-total")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getUnreadBonusGiftCount(@Field("otherId") String otherId, @Field("type") String type);

    @POST("/api/v3/chat/back-image")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> fetchChatBgList(@Field("uid") String uid);

    @POST("/api/v3/wallet/use-decoration")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> useDress(@Field("id") int id);

    @POST("/api/v4/decoration/list")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGiftDressData();

    @POST("/api/v4/decoration/props")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGiftPropData();

    @POST("/api/v4/decoration/get")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> requireDress(@Field("logId") String logId);

    /**
     * As with every HashMap parameter, the entries become form fields in unspecified order, and
     * each subscription posts the map again.
     */
    @POST("/api/v4/decoration/send")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> sendDress(@FieldMap HashMap<String, Object> params);

    @POST("/api/v4/decoration/log-info")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getDressReceiveStatus(@Field("logId") String logId);

    /**
     * All three fields are ints or Strings in the order status, applyId, days; only applyId can be
     * removed by passing null.
     */
    @POST("/api/v4/photowallapply/examine")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> handlePhotoWallApply(@Field("status") int status, @Field("applyId") String applyId, @Field("days") int days);

    @POST("/api/v4/bonus/check-only-bonus")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getHelloBonusStatus(@Field("secret") String secret);

    @POST("/api/v4/bonus/create-welcome")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> sendNewGuysBonus(@Field("gid") String gid);

    @POST("/api/v4/group/sign-list")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getMySignDate(@Field("gid") String gid);

    @POST("/api/v4/group/sign-card")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getMySignCardNum();

    @POST("/api/v4/group-hot-talk/list")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupHotTalkList(@Field("gid") String gid, @Field("change") int change);

    @POST("/api/v4/group-hot-talk/create")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> createGroupHotTalk(@Field("gid") String gid, @Field("name") String name);

    @POST("/api/v4/group/ranking-top-img")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupRankHeadList(@Field("gid") String gid);

    @POST("/api/v4/group-hot-talk/now-info")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> fetchGroupHotTalkDetail(@Field("gid") String gid);

    @POST("/api/v4/group-hot-talk/change")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> updateGroupHotTalk(@Field("gid") String gid, @Field("tid") int tid);

    @POST("/api/v4/group/adcode-pop-info")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupCityRight(@Field("gid") String gid);

    @POST("/api/v4/group/adcode-pop-close")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> cancelGroupNotifyForever(@Field("gid") String gid);

    @POST("/api/v4/group/my")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getMyGroup(@Field("type") int type);

    @POST("/api/v4/group/extension-status")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> changeGroupSpreadStatus(@Field("gid") String gid, @Field("status") int status);

    @POST("/api/v4/group/edit-topic")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> editGroupNotice(@FieldMap HashMap<String, Object> params);

    /**
     * Each list element becomes its own field named date[], and the brackets are form-encoded. For
     * gid "g" and dates ["a", "b"] the body is gid=g&date%5B%5D=a&date%5B%5D=b. An empty list
     * sends only gid, and null elements are skipped.
     */
    @POST("/api/v4/group/repair-sign")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> fixGroupSign(@Field("gid") String gid, @Field("date[]") ArrayList<String> dates);

    @POST("/api/v4/group/new-join-pop-status")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> recordEmojiStatus(@Field("gid") String gid, @Field("status") int status);

    @POST("/api/v4/group-recruit/check")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupExtensionStatus(@Field("gid") String gid);

    @POST("/api/v4/group-recruit/report")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupReport(@FieldMap HashMap<String, Object> params);

    @POST("/api/v4/group-recruit/config")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupExtensionInfo();

    @POST("/api/v4/group-recruit/user-list")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getNewlyAddExtensionUserList(@FieldMap HashMap<String, Object> params);

    @POST("/api/v4/group-recruit/bonus-info")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getExtensionBonusInfo(@Field("gid") String gid);

    @POST("/api/v4/group-recruit/get-bonus")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getJoinIslandBonus(@Field("recruitId") String recruitId);

    /**
     * number is an int and total a long, so both always go out. total keeps its full range as
     * decimal text.
     */
    @POST("/api/v4/group-recruit/recruit")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> buyGroupExtension(@Field("gid") String gid, @Field("number") int number, @Field("total") long total);

    @POST("/api/v4/scratchcard/config")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGuaGuaInfo(@Field("type") int type);

    @POST("/api/v4/scratchcard/roll-list")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGuaGuaRollList();

    /**
     * Each of the create-only and create-card map posts is sent again on every subscription to its
     * Observable.
     */
    @POST("/api/v4/scratchcard/create-only")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> buyGuaGuaCardOnly(@FieldMap HashMap<String, Object> params);

    @POST("/api/v4/scratchcard/create-card")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> buyGuaGuaCard(@FieldMap HashMap<String, Object> params);

    @POST("/api/v4/scratchcard/card-process")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getLotteryCardInfo(@Field("secret") String secret);

    @POST("/api/v4/scratchcard/get-only")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> fetchLotteryCardOnly(@FieldMap HashMap<String, Object> params);

    @POST("/api/v4/scratchcard/get-card")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> fetchLotteryCard(@FieldMap HashMap<String, Object> params);

    @POST("/api/v4/sincere-words/rand")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getHonestQuestion(@Field("page") int page);

    /**
     * sid and toUid are both Strings and each can be left out by passing null.
     */
    @POST("/api/v4/sincere-words/send")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> sendHonest(@Field("sid") String sid, @Field("toUid") String toUid);

    @POST("/api/v4/giftbonus/config-list")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getBigGiftInfo(@Field("type") int type);

    @POST("/api/v4/giftbonus/create-bonus")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> sendBigGift(@FieldMap HashMap<String, Object> params);

    @POST("/api/v4/giftbonus/get-bonus")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getBigGift(@Field("secret") String secret);

    @POST("/api/v4/home/recommend-group-message")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getRecommendGroup();

    /**
     * otherUid is an int here, while the chat and match endpoints below take otherUid as a String.
     * Callers holding a String id must parse it first.
     */
    @POST("/api/v4/home/agent-vip-msg")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> agentVipMsg(@Field("otherUid") int otherUid, @Field("orderNo") String orderNo);

    /**
     * No header. Each list element becomes a repeated uids[] field. An empty list gives a form
     * with no fields, and so does a null list, because the whole parameter is then skipped.
     */
    @POST("/api/v4/home/send-surplus-flower")
    @FormUrlEncoded
    Observable<ResponseBody> sendLeftFlower(@Field("uids[]") List<String> uids);

    @POST("/api/v4/user/group-user-info")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupUserInfo(@Field("gid") String gid, @Field("uid") String uid);

    @POST("/api/v4/user/share-user-card")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> sendUserRecommendCard(@Field("shareUid") String shareUid, @Field("toUid") String toUid);

    @POST("/api/v6/chat/get-gift")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getIntimacyGift(@Field("gid") String gid, @Field("uid") String uid);

    @POST("/api/v6/chat/intimacy-gifts")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getIntimacyGiftData(@Field("uid") String uid);

    @POST("/api/v6/chat/set-chum")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> setIntimacyChum(@Field("status") int status, @Field("uid") String uid);

    @POST("/api/v6/chat/set-intimacy-style")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> setIntimacyStyle(@Field("status") int status, @Field("uid") String uid);

    /**
     * The Java parameter decorationId is sent under the snake_case field name decoration_id.
     */
    @POST("/api/v6/chat/set-msg-decoration")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> setIntimacyChatBubble(@Field("uid") String uid, @Field("decoration_id") int decorationId);

    @POST("/api/v6/chat/intimacy-info")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getIntimacyHomeInfo(@Field("uid") String uid);

    /**
     * This idiom endpoint and the five after it, down to the is-open check, declare no HOST_TYPE
     * header.
     */
    @POST("/api/v4/idiom/submit")
    @FormUrlEncoded
    Observable<ResponseBody> commitGroupIdiom(@Field("gid") String gid, @Field("id") String id, @Field("idiom") String idiom);

    @POST("/api/v4/idiom/info")
    @FormUrlEncoded
    Observable<ResponseBody> getCurIdiomChapter(@Field("gid") String gid);

    @POST("/api/v4/idiom/status")
    @FormUrlEncoded
    Observable<ResponseBody> getGroupGameStatus(@Field("gid") String gid);

    /**
     * The Java parameter idiomId is sent under the field name idiom_id.
     */
    @POST("/api/v4/idiom/select")
    @FormUrlEncoded
    Observable<ResponseBody> reportGroupIdiom(@Field("gid") String gid, @Field("idiom_id") String idiomId);

    @POST("/api/v4/idiom/list")
    @FormUrlEncoded
    Observable<ResponseBody> getIdiomReportDetail(@Field("gid") String gid);

    /**
     * No parameters, no header and no form annotation, so an empty-bodied POST is sent.
     */
    @POST("/api/v4/idiom/is-open")
    Observable<ResponseBody> getGroupGameOpenStatus();

    @POST("/api/v4/points/receive-support")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupSupportReward(@Field("id") String id);

    @POST("/api/v4/group-points/donate")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> donateGold(@FieldMap HashMap<String, Object> params);

    @POST("/api/v4/group-points/donate-config")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupDonateItem();

    @POST("/api/v4/grouporders/identity-config")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupRecommendRoleList();

    @POST("/api/v4/grouporders/config")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupDressItem(@Field("type") int type);

    /**
     * Both payGroupDress overloads share this path. The typed form always sends type, and the map
     * form sends it only if the caller puts it in.
     */
    @POST("/api/v4/grouporders/pay")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> payGroupDress(@Field("gid") String gid, @Field("typeId") String typeId, @Field("type") int type);

    @POST("/api/v4/grouporders/pay")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> payGroupDress(@FieldMap HashMap<String, Object> params);

    @POST("/api/v4/grouporders/identity-change")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> changeRole(@Field("gid") String gid, @Field("identity") String identity);

    /**
     * Retrofit encodes each list on its own, so uids and nicknames are matched only by position
     * and lists of unequal length are sent as given. For type 1, typeId "t", gid "g", toUids [7,
     * 9] and toNicknames ["a", "b"] the fields go out as type, typeId, gid, toUids[]=7,
     * toUids[]=9, toNicknames[]=a, toNicknames[]=b.
     */
    @POST("/api/v4/grouporders/give-prop")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> giveGroupCar(@Field("type") int type, @Field("typeId") String typeId, @Field("gid") String gid, @Field("toUids[]") List<Integer> toUids, @Field("toNicknames[]") List<String> toNicknames);

    @POST("/api/v4/grouporders/get-prop")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> receiveCar(@Field("oid") String oid);

    @POST("/api/v4/grouporders/use-car")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> useGroupCar(@Field("typeId") String typeId);

    @POST("/api/v4/grouporders/close-car")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> closeGroupCar(@Field("typeId") String typeId, @Field("uid") String uid);

    @POST("/api/v4/grouptaskluck/config")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupDrawList();

    /**
     * luckSecret and typeId are Strings; passing null for either drops that field.
     */
    @POST("/api/v4/grouptaskluck/luck-draw")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> doGroupDraw(@Field("luckSecret") String luckSecret, @Field("typeId") String typeId);

    @POST("/api/v4/flower/ad-get")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getAdFlowers();

    @POST("/api/v4/flower/ad-info")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getAdInfo();

    /**
     * uids is one string field, not a repeated uids[] field as in sendLeftFlower, so multiple ids
     * must be joined by the caller.
     */
    @POST("/api/v5/app/del-hello")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> deleteConversation(@Field("uids") String uids);

    @POST("/api/v5/app/auto-send-flower")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> autoSendFlower();

    /**
     * This v4 path takes no parameters. closeGroupUserBirthday posts gid and uid to a separate v7
     * path.
     */
    @POST("/api/v4/group/close-birthday-wishes")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> closeGroupBirth();

    @POST("/api/v5/livebonus/create-bonus")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> createLiveBonus(@FieldMap Map<String, Object> params);

    @POST("/api/v5/group/welcome-new-list")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> fetchAtWelcomeList(@Field("gid") String gid, @Field("toUid") String toUid, @Field("page") int page, @Field("number") int number);

    @POST("/api/v5/group/welcome-new")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> welcomeNewGroupPeople(@Field("gid") String gid, @Field("toUid") String toUid);

    @POST("/api/v5/group/task")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupTask(@Field("gid") String gid);

    @POST("/api/v5/home/recommend-card")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> obtainRecommendKtvLiveCard();

    /**
     * gid is an int here, while most group endpoints take it as a String, so a String id must be
     * parsed before the call. shareTime is a long and is always sent.
     */
    @POST("/api/v5/group/invite-link-check")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> checkGroupLinkState(@Field("gid") int gid, @Field("shareTime") long shareTime);

    /**
     * Same int gid as checkGroupLinkState. secret is a String and may be left out by passing null.
     */
    @POST("/api/v5/bonus/check-limit-pop")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> checkLimitPop(@Field("gid") int gid, @Field("secret") String secret);

    @POST("/api/v5/chatbox/get")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> openTrunkReward(@Field("uid") int uid);

    @POST("/api/v5/gift/treasure-activity")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> preciousGiftSchedule(@Field("giftId") int giftId);

    @POST("/api/v5/im-notice/clear")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> resetUnReadCountV2(@Body HashMap<String, Object> params);

    @POST("/api/v5/chatbox/session-info")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> convertChatboxSessionInfo();

    @POST("/api/v6/group/interest-group-list")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> fetchConversationGroupList();

    /**
     * The map is sent as a converted request body, not as form fields, so the server receives
     * whatever format that converter produces.
     */
    @POST("/api/v6/group/active-member-list")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getAtList(@Body HashMap<String, Object> params);

    @POST("/api/v6/group/star-status")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> setGroupRankMemberStar(@Field("gid") String gid, @Field("uid") String uid, @Field("status") int status);

    @POST("/api/v6/group/close-lately")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> closeLatelyC2CGroup(@Field("uid") String uid);

    @POST("/api/v6/group/praise-check")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> checkKuakua(@Field("uid") String uid);

    @POST("/api/v6/group/praise-config")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> fetchPraiseConfig(@Field("gid") String gid, @Field("uid") String uid);

    @POST("/api/v6/group/custom-list")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getIslandCustomList(@Field("gid") String gid, @Field("type") int type);

    @POST("/api/v6/group/star-show-close")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> closeGroupStar(@Field("gid") String gid);

    @POST("/api/v6/member/filter-by-version")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> filterChatByVersion(@Body HashMap<String, Object> params);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/brave-words/look-answer")
    Observable<ResponseBody> lookAnswer(@Field("id") String id);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/brave-words/answer")
    Observable<ResponseBody> answerTruth(@Field("gid") String gid, @Field("answer") String answer, @Field("bid") String bid);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/brave-words/create-brave")
    Observable<ResponseBody> publishTruthQuestion(@Body HashMap<String, Object> params);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/brave-words/answer-list")
    Observable<ResponseBody> fetchTruthDetail(@Field("bid") String bid);

    /**
     * typeId is a String here, while several typeId fields elsewhere are ints.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/brave-words/words-list")
    Observable<ResponseBody> fetchTruthQuestionList(@Field("typeId") String typeId, @Field("page") int page, @Field("number") int number);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/brave-words/words-config")
    Observable<ResponseBody> fetchTruthConfig();

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/work-pk/pk-relation")
    Observable<ResponseBody> getGroupMemberInfo(@Field("gid") String gid, @Field("otherUid") String otherUid);

    /**
     * otherUid is an int here, while getGroupMemberInfo just above takes it as a String.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/work-pk/pk-check")
    Observable<ResponseBody> checkPkQualification(@Field("otherUid") int otherUid);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/work-pk/pk")
    Observable<ResponseBody> startUserPk(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/work-pk/buy-pk")
    Observable<ResponseBody> buyPkNumber(@Field("typeId") int typeId);

    /**
     * The refuse and accept endpoints take the same chumLock and uid fields and differ only in
     * path.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/chat/chum-del-refuse")
    Observable<ResponseBody> refuseChumDel(@Field("chumLock") String chumLock, @Field("uid") String uid);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/chat/chum-del-accept")
    Observable<ResponseBody> acceptChumDel(@Field("chumLock") String chumLock, @Field("uid") String uid);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/chat/set-bg-img")
    Observable<ResponseBody> setChatBgImg(@Field("url") String url, @Field("uid") String uid);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/gift/buy-box")
    Observable<ResponseBody> buyBlindBoxGift(@FieldMap HashMap<String, Object> params);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/gift/treasure-hunt-gift-list")
    Observable<ResponseBody> fetchQuickGiftData();

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/gift/box-list")
    Observable<ResponseBody> getBlindBoxList();

    /**
     * The Java parameter uid is sent under the field name otherUid, and pointType is always
     * present.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/chat-freely/buy")
    Observable<ResponseBody> buyChatFreely(@Field("pointType") int pointType, @Field("otherUid") String uid);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/chat/close-tips")
    Observable<ResponseBody> userChatTipsClose(@Field("uid") String uid);

    /**
     * The parameter source is sent as the field from.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/chat/info")
    Observable<ResponseBody> userChatTipsCheck(@Field("uid") String uid, @Field("from") int source);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/chat/close-vip-tips")
    Observable<ResponseBody> closeVipTip(@Field("type") int type, @Field("uid") String uid);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/chat/read")
    Observable<ResponseBody> updateChatRead(@Field("uid") String uid);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/chat/recommend")
    Observable<ResponseBody> obtainRecommendChatUser();

    /**
     * Declares neither a header nor a form annotation, so an empty-bodied POST is sent with no
     * HOST_TYPE header.
     */
    @POST("/api/v1/officialnews/has-new")
    Observable<ResponseBody> promotionNew();

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/bonus/rain-only-points")
    Observable<ResponseBody> getRainGoldCount();

    /**
     * The parameter named type is sent as the field status.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/user/chat-config")
    Observable<ResponseBody> setChatState(@Field("status") int type);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/group/can-create")
    Observable<ResponseBody> canCreateGroup();

    /**
     * No header. uid is sent as toUid and type as forms. getV2GuideInfo uses the same fields on a
     * v2 path, also with no header, while hideTopicGuide does carry the header.
     */
    @FormUrlEncoded
    @POST("/api/v1/message/topic-guide")
    Observable<ResponseBody> getGuideInfo(@Field("toUid") String uid, @Field("forms") String type);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/message/hide-topic-guide")
    Observable<ResponseBody> hideTopicGuide(@Field("toUid") String uid);

    @FormUrlEncoded
    @POST("/api/v1/message/topic-guide-v2")
    Observable<ResponseBody> getV2GuideInfo(@Field("toUid") String uid, @Field("forms") String type);

    /**
     * audioBuy and videoBuy send the same single int type field to their voicecall and videocall
     * paths.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/voicecall/buy")
    Observable<ResponseBody> audioBuy(@Field("type") int type);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/videocall/buy")
    Observable<ResponseBody> videoBuy(@Field("type") int type);

    /**
     * This path and its videocall twin use underscores, pay_option, unlike the hyphenated paths
     * around them, and both send an empty POST body.
     */
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/voicecall/pay_option")
    Observable<ResponseBody> payAudioOption();

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/videocall/pay_option")
    Observable<ResponseBody> payVideoOption();

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/voicecall/check")
    Observable<ResponseBody> checkCall(@Field("otherUid") String otherUid);

    /**
     * otherUid is sent as the field uid. stopAudioCall then identifies the call by roomId and
     * callId instead of a user.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/voicecall/start")
    Observable<ResponseBody> startAudioCall(@Field("roomId") String roomId, @Field("uid") String otherUid);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/voicecall/stop")
    Observable<ResponseBody> stopAudioCall(@Field("roomId") String roomId, @Field("callId") String callId);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/videocall/check")
    Observable<ResponseBody> checkVideoCall(@Field("otherUid") String otherUid);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/videocall/start")
    Observable<ResponseBody> startVideoCall(@Field("roomId") String roomId, @Field("uid") String otherUid);

    /**
     * groupId is sent as gid and otherUid as uid.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/group_topic/is_read")
    Observable<ResponseBody> readGroupTopic(@Field("gid") String groupId, @Field("uid") String otherUid);

    /**
     * COMMUNITY_URL is the header value here. fileType is sent as id, path as url and expiredTime
     * as lastModify.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/tools/is-modified")
    Observable<ResponseBody> isFileExpired(@Field("id") int fileType, @Field("url") String path, @Field("lastModify") String expiredTime);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v2/notice/report")
    Observable<ResponseBody> noticeReport(@Field("id") int id, @Field("type") int type);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/tools/getIdByUrl")
    Observable<ResponseBody> getIdByUrl(@Field("url") String url);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/addToCollect")
    Observable<ResponseBody> addToCollect(@Field("type") String type, @Field("relationId") String relationId);

    /**
     * ids is a single string field, so several ids must be joined by the caller.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/batchCancelCollect")
    Observable<ResponseBody> batchRemoveCollectEmoji(@Field("ids") String ids, @Field("type") String type);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/updateBrowse")
    Observable<ResponseBody> browseTopic(@Field("id") String id);

    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/collectStickerList")
    Observable<ResponseBody> getCollectEmojiList();

    @FormUrlEncoded
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/recentWork")
    Observable<ResponseBody> getLastDynamicFromUid(@Field("userId") String userId);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/chat/hasWorkUsers")
    Observable<ResponseBody> getUserListHasDynamic(@Field("gid") String gid);

    /**
     * type is always present, while content_id and report_id, which use snake_case names, are
     * dropped when null.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/report")
    Observable<ResponseBody> tipOffUser(@Field("type") int type, @Field("content_id") String contentId, @Field("report_id") String reportId);

    @POST("/api/v1/praise")
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    Observable<ResponseBody> praise(@Body Map<String, Object> params);

    @POST("/api/v4/live/get-role")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getLiveUserInfo(@Field("userId") String userId, @Field("liveId") String liveId);

    @POST("/api/v4/live/send-prop")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> sendLiveProp(@FieldMap HashMap<String, Object> params);

    /**
     * Although it is grouped with the live endpoints, this one carries COMMUNITY_URL, not
     * APP_BASE_URL, and sends an empty body.
     */
    @POST("/api/v2/veltatix/prop-list")
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    Observable<ResponseBody> getLivePropGift();

    @POST("/api/v8/group/member-relation")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupMemberRelationData(@Field("gid") String gid, @Field("otherUid") String otherUid);

    @POST("/api/v8/home/yidun-risk")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> reportContent(@Body Map<String, Object> params);

    @POST("/api/v9/rps-game/question")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getRPSQuestions();

    @POST("/api/v9/rps-game/start")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> startRPSGame(@Field("otherUid") String otherUid);

    @POST("/api/v9/rps-game/invite")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> inviteRPSGame(@Field("otherUid") String otherUid);

    /**
     * rpsId is an int here, while submitRPSAnswer takes rpsId as a String. Both encode the same
     * way for the same numeric id.
     */
    @POST("/api/v9/rps-game/receive")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> receiveRPSGame(@Field("rpsId") int rpsId, @Field("msgId") String msgId);

    @POST("/api/v9/rps-game/interaction")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> submitRPSAnswer(@Field("rpsId") String rpsId, @Field("question") String question);

    @POST("/api/v5/chat/invite-follow")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> inviteFollow(@Field("uid") String uid);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/match/start")
    Observable<ResponseBody> fetchMatchFriendStart();

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/match/home")
    Observable<ResponseBody> fetchMatchFriendHomeData();

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/match/info")
    Observable<ResponseBody> fetchMatchInfo(@Field("uid") String uid);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/match/apply-pub")
    Observable<ResponseBody> applyMatchPub(@Field("uid") String otherUid, @Field("matchId") String matchId, @Field("noticeMsgId") String noticeMsgId);

    /**
     * otherUid is sent as uid and matchStatus as status. matchId is a String here but an int in
     * stopMatch.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/match/handle-match")
    Observable<ResponseBody> applyMatch(@Field("uid") String otherUid, @Field("matchId") String matchId, @Field("status") int matchStatus);

    /**
     * Five fields in order: uid, matchId, is_pub, noticeMsgId, msgId. isPub is always present,
     * while the String fields drop out when null.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/match/handle-pub")
    Observable<ResponseBody> handlePub(@Field("uid") String otherUid, @Field("matchId") String matchId, @Field("is_pub") int isPub, @Field("noticeMsgId") String noticeMsgId, @Field("msgId") String msgId);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/match/stop")
    Observable<ResponseBody> stopMatch(@Field("matchId") int matchId);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/group/question")
    Observable<ResponseBody> fetchGroupQuestion(@Field("uid") String uid);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/group/close-birthday")
    Observable<ResponseBody> closeGroupUserBirthday(@Field("gid") String groupId, @Field("uid") String uid);

    /**
     * topicId is sent as the field id.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/group/close-top-topic")
    Observable<ResponseBody> closeGroupTopicTopInfo(@Field("id") int topicId);

    /**
     * pointType is sent as type and payWay as plat. Both are ints and always present.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/chat-vip/pay")
    Observable<ResponseBody> chatInterceptPay(@Field("type") int pointType, @Field("plat") int payWay);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/prop/scenes")
    Observable<ResponseBody> fetchSpecialGiftScenes(@Field("source") int source);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/prop/send")
    Observable<ResponseBody> sendSpecialGift(@FieldMap HashMap<String, Object> params);

    /**
     * propId is sent as id and hideZero as zeroHide.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/prop/bag")
    Observable<ResponseBody> getSpecialGiftList(@Field("id") int propId, @Field("zeroHide") int hideZero);

    /**
     * groupId is sent as gid.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/group/topic-mark")
    Observable<ResponseBody> exposeGroupAnnounce(@Field("gid") String groupId);

    /**
     * Sends a single url field. As with every method here, the raw ResponseBody is handed to the
     * subscriber, who must read and close it.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v9/home/sound-trans")
    Observable<ResponseBody> soundTrans(@Field("url") String url);
}
