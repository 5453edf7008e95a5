/*
 * Declares the Retrofit contract for the app's HTTP calls, with no code of its own: each method is
 * a POST whose annotations alone describe the request, and Retrofit builds the implementation from
 * them. Arguments become urlencoded form fields (@Field, @FieldMap), a converter-serialized @Body,
 * or nothing at all. Each call returns an RxJava Observable that sends its request only when
 * subscribed. Most results come back as a raw OkHttp ResponseBody that the caller parses and
 * closes, while three methods rely on a converter to build BaseResultEntity wrappers. Requests are
 * tagged with a HOST_TYPE header of APP_BASE_URL or COMMUNITY_URL, and one also sends ALLOW_CACHE.
 */
package com.eltaria.common.net;

import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.message.entity.MessageListEntity;
import com.eltaria.net.http.base.BaseResultEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit.create turns this interface into a proxy. Annotations are checked when a method is
 * first invoked, unless eager validation is on, so a malformed declaration fails at call time
 * rather than at compile time. Overloads with the same name are legal because each Method object
 * is parsed on its own.
 */
public interface IAppApi {

    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/info")
    Observable<ResponseBody> getUserInfo(@Field("uid") String uid);

    /**
     * 获取个人中心个人信息
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/personal/index")
    Observable<ResponseBody> getMineUserInfo();

    /**
     * uid is a primitive int, so it is always present. For example, 1024 is written as uid=1024 in
     * the urlencoded body.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/praise")
    Observable<ResponseBody> userPraise(@Field("uid") int uid);


    /**
     * 送花列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/flower-list")
    Observable<ResponseBody> getFlowers(@FieldMap Map<String, Object> options);

    /**
     * Each map entry becomes one form field through its value's toString(). Retrofit rejects a
     * null map, a null key or a null value with IllegalArgumentException while building the
     * request, which reaches the subscriber as onError.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/photos")
    Observable<ResponseBody> getPhotoWall(@FieldMap Map<String, Object> options);

    /**
     * 添加访客
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/guest/add")
    Observable<ResponseBody> addVisitor(@Field("uid") int uid);


    /**
     * 是否拉黑该用户
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/relation/check-black")
    Observable<ResponseBody> checkUserBlack(@Field("uid") String uid);


    /**
     * 礼物背包
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/gift/bag")
    Observable<ResponseBody> getGoldInfo(@Field("isSend") int isSend);

    /**
     * 获取商城列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/giftgoods/list")
    Observable<ResponseBody> getGiftGoosDate(@FieldMap Map<String, Object> options);

    /**
     * 发送礼物
     */
    @FormUrlEncoded
    @POST("/api/v1/gift/buy")
    Observable<ResponseBody> giftBuy(@Field("giftId") String giftId);

    /**
     * 发送礼物
     */
    @FormUrlEncoded
    @POST("/api/v1/gift/buy")
    Observable<ResponseBody> giftBuy(@Field("giftId") String giftId, @Field("from") int from);

    /**
     * 积分明细(金币) 和 积分明细(积分)
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/points/newlogs")
    Observable<ResponseBody> getGoldRecord(@FieldMap Map<String, Object> options);

    /**
     * 积分明细类型
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/points/types")
    Observable<ResponseBody> getGoldRecordType();

    /**
     * 粉丝列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/relation/fans")
    Observable<ResponseBody> getFans(@FieldMap Map<String, Object> options);


    /**
     * Uses the same map encoding as the other list calls. A map holding page=2 and number=20 goes
     * out as page=2&number=20, with pairs in the map's own iteration order.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/points/lists")
    Observable<ResponseBody> getCreditRecord(@FieldMap Map<String, Object> options);

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/points/home")
    Observable<ResponseBody> getCreditInfo();


    /**
     * 搜索用户
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/search/lists")
    Observable<ResponseBody> searchUserList(@FieldMap Map<String, Object> options);


    /**
     * 关注用户
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/relation/follow")
    Observable<ResponseBody> follow(@Field("uid") int uid);


    /**
     * Posts to the same path as follow(int) but takes arbitrary fields. Java picks between the two
     * by argument type, so an int or Integer argument always resolves to the single-field version.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/relation/follow")
    Observable<ResponseBody> follow(@FieldMap Map<String, Object> options);

    /**
     * A third route to the follow path with fixed fields: uid and liveId are ints and always sent,
     * while a null from is dropped from the body.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/relation/follow")
    Observable<ResponseBody> followWithLive(@Field("uid") int uid, @Field("from") String from, @Field("liveId") int liveId);


    /**
     * The path has no leading slash, so Retrofit resolves it against the whole base URL including
     * any path segment, whereas the slash-rooted paths here resolve against the host root.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("api/v2/group/create-activity")
    Observable<ResponseBody> createExercise(@Field("gid") int gid, @Field("content") String content);

    /**
     * Shares the relative path of the two-argument overload and adds topicId. Because topicId is a
     * primitive it can't be left out, so callers without a topic use the shorter overload.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("api/v2/group/create-activity")
    Observable<ResponseBody> createExercise(@Field("gid") int gid, @Field("content") String content, @Field("topicId") int topicId);

    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/offline/edit")
    Observable<ResponseBody> publishOrEditExercise(@FieldMap Map<String, Object> options);


    /**
     * Uses COMMUNITY_URL. A null value in options fails the request before anything is sent, so
     * callers must omit absent filters instead of passing null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/offline/list")
    Observable<ResponseBody> getExerciseList(@FieldMap Map<String, Object> options);

    /**
     * Differs from getExerciseList only by the trailing /my segment and sends an empty body.
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/offline/list/my")
    Observable<ResponseBody> getMyExerciseData();

    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/offline/category-type")
    Observable<ResponseBody> getExerciseTypeData();

    /**
     * category is an int, so it is always sent. For example, category=3 is the entire form body.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/offline/wonderful")
    Observable<ResponseBody> getWonderful(@Field("category") int category);

    /**
     * The single int id is the only input, so this call cannot be issued without a concrete id
     * value.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/offline/info")
    Observable<ResponseBody> getExtensionDetail(@Field("id") int id);

    /**
     * Sends an empty-bodied POST with the COMMUNITY_URL tag, so the response can depend only on
     * what the headers carry.
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/child/query")
    Observable<ResponseBody> getEngagementInfo();


    /**
     * 上传文件
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/album/v1/file")
    Observable<BaseResultEntity<UploadFileResponseBean>> uploadFile(@Field("file") String file, @Field("extension") String suffix);

    /**
     * 族群首页
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/activity/group-activity/group-index")
    Observable<ResponseBody> getEntryGroupData(@FieldMap Map<String, Object> options);

    /**
     * Sends voteId as the only field under COMMUNITY_URL.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/activity/group-activity/vote")
    Observable<ResponseBody> vote(@Field("voteId") int voteId);

    /**
     * phone and code are Strings and each is dropped when null, so a null code sends phone alone
     * and nothing on the client prevents that.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/user-lists")
    Observable<ResponseBody> getBindUserList(@Field("phone") String phone, @Field("code") String code);

    /**
     * uid is a primitive, so a merge request always names a uid, even 0 when the caller has no
     * real value.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/user-merge")
    Observable<ResponseBody> mergeBindUser(@Field("uid") int uid);

    /**
     * Fields are written in declaration order: selectToken, selectUid, cancelUid, cancelToken.
     * Swapping the two int arguments, or the two String arguments, still compiles, so the argument
     * order at call sites is the only guard.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/bind/choose")
    Observable<ResponseBody> confimChangeAccount(@Field("selectToken") String selectToken,
                                                 @Field("selectUid") int selectUid,
                                                 @Field("cancelUid") int cancelUid,
                                                 @Field("cancelToken") String cancelToken);

    /**
     * Takes no input and posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/bind/un-wechat")
    Observable<ResponseBody> unbindWechat();

    /**
     * Posts an empty body to the v6 group list path.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/group/list")
    Observable<ResponseBody> fetchV6500IsLandData();

    /**
     * The map here is named map, but it is encoded exactly like the options maps: toString per
     * value, with null entries rejected.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/group/my-list")
    Observable<ResponseBody> getMyGroups(@FieldMap Map<String, Object> map);

    /**
     * Sends no fields, so any filtering of the group follow list can't come from this request's
     * body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/group/follow")
    Observable<ResponseBody> getGroupFollow();

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/group/official-join-success")
    Observable<ResponseBody> getOfficialJoin();


    /**
     * Shares its path with getMainGroupNewList. This variant sends an empty body, while that one
     * posts a from field.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/officialnews/list")
    Observable<ResponseBody> getOfficialNewsList();

    /**
     * Unlike most methods here, the converter decodes the body into
     * BaseResultEntity<MessageListEntity>, so a mismatched body surfaces as onError from the
     * converter instead of raw bytes. The map is typed String to String, so callers stringify
     * numbers themselves.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/message/in-site-list")
    Observable<BaseResultEntity<MessageListEntity>> getMessageList(@FieldMap Map<String, String> options);

    /**
     * 获取消息未读数
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/message/unread-count")
    Observable<ResponseBody> getMessageUnreadCount(@Field("homeId") String homeId, @Field("client") int client);


    /**
     * liveId is always sent. For example, liveId=7 is the whole body.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/live/detail")
    Observable<ResponseBody> getLiveDetail(@Field("liveId") int liveId);

    /**
     * isSub is an int rather than a boolean, so the caller chooses the number that is encoded. For
     * example, liveId=7 with isSub=1 sends liveId=7&isSub=1.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/live/sub")
    Observable<ResponseBody> getSubLive(@Field("liveId") int liveId, @Field("isSub") int isSub);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/live/get-online-num")
    Observable<ResponseBody> getLiveOnlineNum();


    /**
     * 查询进行中的活动
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/activity/business/onGoingActivity")
    Observable<ResponseBody> getGoldActivity();

    /**
     * type is always sent, while oidStr and cause are Strings and disappear from the body when
     * null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/offlog/add")
    Observable<ResponseBody> commitOfflog(@Field("type") int type,
                                          @Field("oidStr") String oidStr,
                                          @Field("cause") String cause);

    /**
     * Reads from the offlog list path and shares the type field name with commitOfflog.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/offlog/list")
    Observable<ResponseBody> getOfflogList(@Field("type") int type);


    /**
     * page is the only field. A page of 0 is still sent, as page=0, since primitives are never
     * skipped.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/activity/lottery/list")
    Observable<ResponseBody> getGoldLotterySize(@Field("page") int page);


    /**
     * 开屏广告
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/index/first/screen-ad")
    Observable<ResponseBody> getSplashAds();


    /**
     * Options are form-encoded, and each value is turned into text with toString().
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/search/city-lists")
    Observable<ResponseBody> getCityLists(@FieldMap Map<String, Object> options);


    /**
     * Same path as fetchDiscoveryConfigData, but this variant posts an empty body instead of a
     * position field.
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/index/activity/position")
    Observable<ResponseBody> getMineActivity();

    /**
     * Uses the COMMUNITY_URL tag and no body.
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/index/my_info_page")
    Observable<ResponseBody> getMainActivityInfo();

    /**
     * The map is form-encoded. A null value in it raises IllegalArgumentException on subscription
     * rather than sending a partial request.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/money/check-name-card")
    Observable<ResponseBody> checkWithNameCard(@FieldMap Map<String, Object> options);

    /**
     * 提现账户绑定
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/money/bind-alipay")
    Observable<ResponseBody> bindAliAccount(@FieldMap Map<String, Object> options);

    /**
     * 提现账户绑定
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/money/bind-wechat")
    Observable<ResponseBody> bindWeChatAccount(@FieldMap Map<String, Object> options);


    /**
     * 提现密码修改
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/money/edit-pay-password")
    Observable<ResponseBody> bindWithdrawPassword(@FieldMap Map<String, Object> options);

    /**
     * Shares the member-real-check prefix with livingCheck, avatarRealCheck and buyAliveCheck, and
     * sends an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/member-real-check/living-check-decide")
    Observable<ResponseBody> aliveCheckLimit();


    /**
     * Shares /api/v2/vip/info with getVipPrivilegeInfo. This one is form-encoded with a map, while
     * the other posts nothing.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/vip/info")
    Observable<ResponseBody> getVipSettingInfo(@FieldMap Map<String, Object> options);

    /**
     * Form-encodes the options map. Entry order in the body follows the map's iteration order,
     * which a HashMap doesn't fix.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/charm-record")
    Observable<ResponseBody> getCharmRecord(@FieldMap Map<String, Object> options);

    /**
     * 删除访客
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/guest/visit-del")
    Observable<ResponseBody> delVisit(@Field("id") int id, @Field("visitorUid") int visitorUid);

    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/guest/history-list")
    Observable<ResponseBody> getMySeenList(@FieldMap Map<String, Object> options);


    /**
     * 设置谁看过我私密
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/guest/set-private")
    Observable<ResponseBody> setPeivate(@FieldMap Map<String, Object> options);

    /**
     * uid and type are both ints, so both always appear. For example, uid=5 with type=2 sends
     * uid=5&type=2.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/chat/chum-del")
    Observable<ResponseBody> unbindChum(@Field("uid") int uid, @Field("type") int type);

    /**
     * The Java parameter goodId goes out under the field name id, so the wire name differs from
     * the argument name.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/wallet/ad-free-decoration")
    Observable<ResponseBody> freeDress(@Field("id") int goodId);

    /**
     * 会话
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/message/tidings")
    Observable<ResponseBody> getTidings(@Field("type") int type,
                                        @Field("number") int number,
                                        @Field("page") int page,
                                        @Field("lastId") int lastId);


    /**
     * 清空会话
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/message/empty")
    Observable<BaseResultEntity<String>> clearMessage(@Field("homeId") String homeId, @Field("client") int client);


    /**
     * 创建相册
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/proxyalbum/api/v3/cate/add")
    Observable<ResponseBody> createTheme(@Field("home_id") int userId, @Field("name") String name);

    /**
     * Posts one id to use-decoration. Cancelling uses cancelDress, which takes a type rather than
     * an id.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/wallet/use-decoration")
    Observable<ResponseBody> applyDecoration(@Field("id") int id);

    /**
     * Takes a type, not an id, so the request names a kind of decoration and not a specific item.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/cancel-decoration")
    Observable<ResponseBody> cancelDress(@Field("type") int type);

    /**
     * Posts only a type to experience/clear. Additions and edits go through addOrEdit with a map
     * instead.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/experience/clear")
    Observable<ResponseBody> clearExperience(@Field("type") int type);

    /**
     * 照片墙扩容
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/photowall/expansion")
    Observable<ResponseBody> expansionPhotoWall(@Field("id") int id);

    /**
     * 报名列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/offline/member-list")
    Observable<ResponseBody> getExerciseUserList(@FieldMap Map<String, Object> options);

    /**
     * 报名中心取消报名
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/offline/apply/cancel")
    Observable<ResponseBody> cancelRegistery(@Field("id") int id);

    /**
     * 报名
     */

    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/offline/apply")
    Observable<ResponseBody> applyExerciseData(@Field("id") int id);

    /**
     * The uid argument is written as the field mid, not uid. id, mid and status are all primitives
     * and always sent.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/offline/check-member")
    Observable<ResponseBody> exerciseUserOperateData(@Field("id") int id,
                                                     @Field("mid") int uid,
                                                     @Field("status") int status);

    /**
     * Form-encodes the options map and sends it to the wealth-list path.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/wealth-list")
    Observable<ResponseBody> getWealthRecordData(@FieldMap Map<String, Object> options);


    /**
     * 取消活动
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/offline/cancel")
    Observable<ResponseBody> cancelExerciseData(@Field("id") int id,
                                                @Field("content") String content);

    /**
     * 勋章总览
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/medal/home")
    Observable<ResponseBody> getMedalHome(@FieldMap Map<String, Object> options);


    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/home/square")
    Observable<ResponseBody> getFoundHome();

    /**
     * Both counts are ints and always sent. For example, liveNum=4 with groupNum=6 encodes as
     * liveNum=4&groupNum=6.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/square/aggregation-data")
    Observable<ResponseBody> getFoundRandomData(@Field("liveNum") int liveNum, @Field("groupNum") int groupNum);

    /**
     * 首页推荐群组
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/home/recommend-groups")
    Observable<ResponseBody> getInterestedGroupData(@FieldMap Map<String, Object> options);

    /**
     * 首页推荐用户
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/home/recommend-users")
    Observable<ResponseBody> getInterestedUserData(@FieldMap Map<String, Object> options);

    /**
     * 广场-族群列表
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/group/category-square")
    Observable<ResponseBody> getFoundGroupDetailData(@Field("category") int category);

    /**
     * 绑定手机
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/bind/phone")
    Observable<ResponseBody> bindUserPhone(@Field("phone") String phone,
                                           @Field("code") String code,
                                           @Field("tel") String areaCode);

    /**
     * uid is always present, and 0 is sent as uid=0 rather than skipped.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/group/member-list")
    Observable<ResponseBody> getOtherGroups(@Field("uid") int uid);


    /**
     * level is the only input.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/level/grade-right")
    Observable<ResponseBody> fetchGradeRights(@Field("level") int level);

    /**
     * Takes no arguments and sends an empty POST body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/group/red")
    Observable<ResponseBody> fetchRedGroupData();


    /**
     * number is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/user/recommend-talent-card-list")
    Observable<ResponseBody> searchRecommendData(@Field("number") int number);


    /**
     * Sends an empty body, so nothing in the request body says what is bought.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/memberrealauth/buy-auth")
    Observable<ResponseBody> purchaseTalentCount();

    /**
     * Values in the options map are stringified and form-encoded; null values abort the request.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/memberrealauth/check")
    Observable<ResponseBody> realAutchCheck(@FieldMap Map<String, Object> options);


    /**
     * Posts an empty body to the business-total path.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/business-total")
    Observable<ResponseBody> getMyAlbumCount();

    /**
     * 认证中心
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/memberrealauth/auth-check")
    Observable<ResponseBody> checkVerifyRealName(@Field("cardNo") String cardNo);

    /**
     * 礼物动画SVGA
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/gift/animation")
    Observable<ResponseBody> fetchSvgaList();

    /**
     * 获取我的拜访记录
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/visitor/msg-list")
    Observable<ResponseBody> getMyVisitorList();

    /**
     * 背景切换
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/chat/set-private-bg-img")
    Observable<ResponseBody> uploadChumBg(@Field("url") String url, @Field("uid") String uid);

    /**
     * 获取提现相关数据
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/money/home")
    Observable<ResponseBody> getWithdrawInfo();

    /**
     * 获取提现账户
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/money/account")
    Observable<ResponseBody> getWithdrawAccount();

    /**
     * Same path and parameter shape as setVipSettingInfo, so both methods send identical requests
     * for the same map.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/vip/edit")
    Observable<ResponseBody> setMemberSetUp(@FieldMap Map<String, Object> options);

    /**
     * Posts the options map as form fields.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/points/withdraw-lists")
    Observable<ResponseBody> getCashOutRecord(@FieldMap Map<String, Object> options);

    /**
     * 收益记录
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/money/logs")
    Observable<ResponseBody> getEarningsRecordData(@FieldMap Map<String, Object> options);

    /**
     * 兑换金币
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/money/exchange")
    Observable<ResponseBody> exchangeGold(@Field("money") int money);

    /**
     * 商城数据请求
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/coinmall/goods-list")
    Observable<ResponseBody> getCommodityList(@FieldMap Map<String, Object> options);

    /**
     * 提现先验证旧密码
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/money/check-password")
    Observable<ResponseBody> checkOldPassword(@Field("password") String price);

    /**
     * Targets /api/v1/points/withdraw-data with no body. withDraw(int) targets
     * /api/v1/points/withdraw, a different path.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/points/withdraw-data")
    Observable<ResponseBody> getWithDraw();

    /**
     * 权益使用情况
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/vip/info")
    Observable<ResponseBody> getVipPrivilegeInfo();

    /**
     * 获取验证码
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/money/sms-code")
    Observable<ResponseBody> sendPhoneCodeFromPassword();

    /**
     * 验证码验证
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/money/check-code")
    Observable<ResponseBody> checkPhoneCodeFromPassword(@Field("code") String code);

    /**
     * 签约协议内容
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/money/contract")
    Observable<ResponseBody> fetchAgreementContent();

    /**
     * 计算税费url
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/money/calculation-tax")
    Observable<ResponseBody> getTaxAgreementUrl();

    /**
     * 签约协议
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/money/user-sign")
    Observable<ResponseBody> signAgreement(@Field("name") String name, @Field("idcard") String idCard);

    /**
     * Posts to /api/v3/money/withdraw, which is separate from the v1 points withDraw call despite
     * the similar names.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/money/withdraw")
    Observable<ResponseBody> withdraw(@FieldMap Map<String, Object> options);

    /**
     * 查看提现历史记录
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/money/withdraw-logs")
    Observable<ResponseBody> withdrawlog(@FieldMap Map<String, Object> options);


    /**
     * Options are form-encoded, and each value is written with toString().
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/user/score-head")
    Observable<ResponseBody> charmAndWealthTopData(@FieldMap Map<String, Object> options);

    /**
     * 特权
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/user/score-privilege")
    Observable<ResponseBody> charmAndWealthPrivilege(@FieldMap Map<String, Object> options);

    /**
     * 勋章
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/medal/set")
    Observable<ResponseBody> addMedal(@Body RequestBody body);

    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/talent-list")
    Observable<ResponseBody> fetchInviteTalent(@FieldMap Map<String, Object> options);

    /**
     * 邀请记录
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/invite-list")
    Observable<ResponseBody> getInviteList(@FieldMap Map<String, Object> options);


    /**
     * Sends an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/user/recommend-tips")
    Observable<ResponseBody> fetchRecommendTipsList();

    /**
     * 等级记录
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/level/lists")
    Observable<ResponseBody> getGradeRecord(@FieldMap Map<String, Object> options);

    /**
     * uid is a primitive int and is always included.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/group/history-lists")
    Observable<ResponseBody> getHistoryJoinGroup(@Field("uid") int uid);

    /**
     * gid and uid are Strings here, unlike the int gid of most group calls, and each is omitted
     * when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/group/change-owner")
    Observable<ResponseBody> transferGroup(@Field("gid") String gid, @Field("uid") String uid);


    /**
     * Same String gid and uid pair as transferGroup, with the same null-omission rule.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/group/delete-member")
    Observable<ResponseBody> deleteGroupMember(@Field("gid") String gid, @Field("uid") String uid);


    /**
     * taskId is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/level/done-task")
    Observable<ResponseBody> gradeDoneTask(@Field("taskId") int taskId);


    /**
     * 我的-等级成就
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/level/home")
    Observable<ResponseBody> gradeHome();

    /**
     * 等级签到
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/level/sign-in")
    Observable<ResponseBody> gradeSignIn();


    /**
     * 用户权益介绍
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/level/powers")
    Observable<ResponseBody> getLevelPowers();

    /**
     * The parameter is declared as HashMap rather than Map, so callers must pass a HashMap or a
     * subclass such as LinkedHashMap; a TreeMap won't compile.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/group/apply-lists")
    Observable<ResponseBody> getGroupInviteList(@FieldMap HashMap<String, Object> options);


    /**
     * All four fields are primitives, so each request carries applyId, uid, gid and status even
     * when some are 0.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/group/handle-apply")
    Observable<ResponseBody> commitInvite(@Field("applyId") int applyId,
                                          @Field("uid") int uid,
                                          @Field("gid") int gid,
                                          @Field("status") int status);


    /**
     * 等级重置
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/level/resetting")
    Observable<ResponseBody> gradeRest();

    /**
     * toUid is a String and is dropped if null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/group/send-flower")
    Observable<ResponseBody> sendFlower(@Field("toUid") String toUid);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/once")
    Observable<ResponseBody> getWarnInfo();

    /**
     * Uses the proxyalbum prefix shared with getThemeList, createTheme and publishPhoto, and sends
     * no body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/proxyalbum/api/v3/user/location")
    Observable<ResponseBody> getUsualLocation();

    /**
     * The only request here with two headers: ALLOW_CACHE:true is sent alongside HOST_TYPE.
     * home_id is a String here, while createTheme sends it from an int.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL", "ALLOW_CACHE:true"})
    @POST("/api/proxyalbum/api/v3/cate/list")
    Observable<ResponseBody> getThemeList(@Field("home_id") String home_id);


    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/proxyalbum/api/v3/content/save")
    Observable<ResponseBody> publishPhoto(@Body Map<String, Object> options);


    /**
     * 校验青少年密码
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/member/check-teenager-pwd")
    Observable<ResponseBody> checkNonAgePwd(@Field("pwd") String pwd);

    /**
     * 未成年人密码
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/member/set-teenager-pwd")
    Observable<ResponseBody> setNonAgePwd(@Field("pwd") String pwd);

    /**
     * avatar is a String and is omitted if null. isPay is an int and is always sent.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/member-real-check/avatar-real")
    Observable<ResponseBody> avatarRealCheck(@Field("avatar") String avatar, @Field("isPay") int isPay);

    /**
     * checkToken and avatar are both Strings, so either can vanish from the body when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/member-real-check/living-check")
    Observable<ResponseBody> livingCheck(@Field("checkToken") String checkToken, @Field("avatar") String avatar);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/member-real-check/buy-check")
    Observable<ResponseBody> buyAliveCheck();


    /**
     * toUid is a String and is skipped when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/home/invite-update-avatar")
    Observable<ResponseBody> inviteUpdateAvatar(@Field("toUid") String toUid);

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/sms/tel-lists")
    Observable<ResponseBody> getPhoneList();

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/districtInfo")
    Observable<ResponseBody> downAddressFile();

    /**
     * Sends the map as a converter-serialized body rather than as form fields.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/user/unread-uid")
    Observable<ResponseBody> getUnreadMsgUids(@Body Map<String, Object> options);

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/gift/edit-wall")
    Observable<ResponseBody> saveUserGiftWallConfig(@Body Map<String, Object> options);

    /**
     * 幸运名牌列表
     */

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/member-name-tag/list")
    Observable<ResponseBody> getMyGiftLuckyList();


    /**
     * 保存用户名牌数据
     */

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/member-name-tag/update")
    Observable<ResponseBody> saveUserGiftGoodLuckyConfig(@Body Map<String, Object> options);

    /**
     * Takes no input and posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/gift/unlock-gift-wall-num")
    Observable<ResponseBody> unlockGiftWallNum();

    /**
     * sortType is always written as an integer field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/gift/get-wall-config")
    Observable<ResponseBody> getGiftWallConfig(@Field("sortType") int sortType);

    /**
     * uid is an int here, while getUserGiftWallData sends uid as a String.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/gift/wall-census")
    Observable<ResponseBody> getGiftWallHeader(@Field("uid") int uid);


    /**
     * 检测是否已经支付
     */

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/pay/be-pay-order")
    Observable<ResponseBody> getUserUnpaidOrden(@Body Map<String, Object> body);

    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/gift/wall-list")
    Observable<ResponseBody> getGiftWallList(@FieldMap Map<String, Object> body);

    /**
     * 头条消息
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/officialnotice/top")
    Observable<ResponseBody> getTopNotice();

    /**
     * status is the only field and is always present.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/edit-land-show")
    Observable<ResponseBody> updateLand(@Field("status") int status);

    /**
     * Sends the map as a serialized request body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/relation/one-follow")
    Observable<ResponseBody> destinyOnekeyFollow(@Body Map<String, Object> body);

    /**
     * gid is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/group/pop-relevant")
    Observable<ResponseBody> getGroupRelevantData(@Field("gid") int gid);

    /**
     * gid and type are ints. For example, gid=9 with type=1 encodes as gid=9&type=1.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/group/close-pop")
    Observable<ResponseBody> groupRelevantClose(@Field("gid") int gid, @Field("type") int type);

    /**
     * type selects the request's sole field value.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/pop/info")
    Observable<ResponseBody> getPopInfo(@Field("type") int type);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/live/home")
    Observable<ResponseBody> getParkHomeLiveRankData();

    /**
     * Posts an empty body to the lohas/park path.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/lohas/park")
    Observable<ResponseBody> getParkHomeData();


    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/birthday/followers-birthday-notice")
    Observable<ResponseBody> fetchFollowersBirthday();

    /**
     * page is always sent, while mark is a String that is dropped when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/birthday/followers-birthday-user-list")
    Observable<ResponseBody> fetchBirthdayUserList(@Field("page") int page, @Field("mark") String mark);

    /**
     * orderNo is a String and is omitted if null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/pay/cancel")
    Observable<ResponseBody> getPayCancel(@Field("orderNo") String orderNo);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/birthday/persons")
    Observable<ResponseBody> getPersons();

    /**
     * giftId is an int here. giftBuy sends giftId as a String.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/birthday/claim-gift")
    Observable<ResponseBody> drawGift(@Field("giftId") int giftId);

    /**
     * 健康首页数据
     **/
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/health/home")
    Observable<ResponseBody> fetchHealthHome();

    /**
     * 喝水
     **/
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/health/drink")
    Observable<ResponseBody> drinkWater();

    /**
     * 健康-早起打卡
     **/
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/health/morning-enroll-info")
    Observable<ResponseBody> fetchMorningHome();

    /**
     * 健康-早起打卡-我的打卡
     **/
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/health/morning-list")
    Observable<ResponseBody> getMorningRecord(@Field("page") int page, @Field("number") int number);


    /**
     * 查询健康小卡片首页
     **/
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/health/card-page")
    Observable<ResponseBody> fetchHealthSingHome();

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/health/card")
    Observable<ResponseBody> shareHealthSing();

    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/health/walk-rank")
    Observable<ResponseBody> fetchStepRank();

    /**
     * Both dates are plain Strings whose format the caller chooses; either one disappears from the
     * body when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/health/walk-page")
    Observable<ResponseBody> stepHome(@Field("startDate") String startDate, @Field("endDate") String endDate);

    /**
     * Posts an empty body to the sleep-page path.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/health/sleep-page")
    Observable<ResponseBody> fetchHealthSleep();

    /**
     * Posts an empty body to the sleep path.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/health/sleep")
    Observable<ResponseBody> signHealthSleep();

    /**
     * number is always sent, and sign is a String omitted when null. For example, number=3500 with
     * sign=abc encodes as number=3500&sign=abc.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/health/walk")
    Observable<ResponseBody> walkReporting(@Field("number") int number, @Field("sign") String sign);

    /**
     * uid is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/health/walk-invite")
    Observable<ResponseBody> walkInvite(@Field("uid") int uid);

    /**
     * logId and uid are primitives and always sent.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/health/walk-praise")
    Observable<ResponseBody> prrWalkPraise(@Field("logId") int logId, @Field("uid") int uid);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/user/send-charm")
    Observable<ResponseBody> getSendGiftRankCharm();

    /**
     * month is a long and is written as its decimal digits without conversion. For example,
     * month=12345 with page=1 and number=20 sends page=1&number=20&month=12345.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/charm/send-list")
    Observable<ResponseBody> getSendGiftRecord(@Field("page") int page, @Field("number") int number, @Field("month") long month);


    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/user/receive-charm")
    Observable<ResponseBody> getReceiveGiftRankCharm();


    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/charm/receive-list")
    Observable<ResponseBody> getReceiveGiftRecord(@Field("page") int page, @Field("number") int number,@Field("month") long month);

    /**
     * Form-encodes the options map.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/live/lists")
    Observable<ResponseBody> getMyLiveData(@FieldMap Map<String, Object> options);

    /**
     * 领取打赏金额
     */

    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/user/get-charm-money")
    Observable<ResponseBody> receiveCharmBonus(@Field("id") int id);

    /**
     * 获取打赏详情
     */

    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/charm/detail-list")
    Observable<ResponseBody> getCharmDetailed(@Field("monthTime") long date);

    /**
     * The fixed-field overload of searchUsers. keyword is omitted when null, while page and number
     * are always sent.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/search/users")
    Observable<ResponseBody> searchUsers(@Field("keyword") String keyword, @Field("page") int page, @Field("number") int number);


    /**
     * The map overload posts to the same path, for callers that need fields beyond keyword, page
     * and number.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/search/users")
    Observable<ResponseBody> searchUsers(@FieldMap Map<String, Object> options);

    /**
     * Map values are form-encoded with toString().
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/search/groups")
    Observable<ResponseBody> searchGroups(@FieldMap Map<String, Object> options);


    /**
     * Posts to /api/v3/user/edit. editUserInfo uses /api/v1/user/edit and editnlyUserBirthday uses
     * /api/v4/user/edit.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/edit")
    Observable<ResponseBody> editnlyUserInfo(@FieldMap Map<String, Object> options);

    /**
     * birthday is a String dropped when null, while ageSecrecy is always sent.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/user/edit")
    Observable<ResponseBody> editnlyUserBirthday(@Field("birthday") String birthday, @Field("ageSecrecy") int ageSecrecy);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/my/home")
    Observable<ResponseBody> getMyValue();

    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/mood/mood-list")
    Observable<ResponseBody> fetchMoodData();

    /**
     * Same field names as bindUserPhone, with areaCode sent as tel, but it posts to edit-phone.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/edit-phone")
    Observable<ResponseBody> editUserPhone(@Field("phone") String phone,
                                           @Field("code") String code,
                                           @Field("tel") String areaCode);

    /**
     * 单身宝典-热门回帖
     **/
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/rank-list/comment-list")
    Observable<ResponseBody> fetchDynamicHot(@FieldMap Map<String, Object> body);

    /**
     * Form-encodes a String-to-String map under the COMMUNITY_URL tag.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/blindDate/editHeadImg")
    Observable<ResponseBody> editBlindImg(@FieldMap Map<String, String> body);

    /**
     * Sends a String-to-String map as form fields.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/blindDate/delMyInfo")
    Observable<ResponseBody> deleteBlindData(@FieldMap Map<String, String> body);

    /**
     * The uid argument is written as the field userId.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/works/latest/three/news")
    Observable<ResponseBody> getUserNewDynamics(@Field("userId") int uid);

    /**
     * All three ints are always sent. For example, categoryId=2, page=1 and number=20 give
     * categoryId=2&page=1&number=20.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/group/category-group-list")
    Observable<ResponseBody> getCategoryGroupList(@Field("categoryId") int categoryId, @Field("page") int page, @Field("number") int number);

    /**
     * categoryId and page are the only fields.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/group/category-recommend")
    Observable<ResponseBody> getCategoryRecommend(@Field("categoryId") int categoryId, @Field("page") int page);

    /**
     * Adds number to the categoryId and page pair.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/group/category-new")
    Observable<ResponseBody> getCategoryNew(@Field("categoryId") int categoryId, @Field("page") int page,@Field("number") int number);

    /**
     * Same path and field as getGroupCategoryRankTop, so the two methods send identical requests.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/group/category-top")
    Observable<ResponseBody> getCategoryTop(@Field("categoryId") int categoryId);

    /**
     * Duplicates getCategoryTop's request exactly.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/group/category-top")
    Observable<ResponseBody> getGroupCategoryRankTop(@Field("categoryId") int categoryId);

    /**
     * gid is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/group/cover")
    Observable<ResponseBody> getGroupCover(@Field("gid") int gid);

    /**
     * gid and page are always present.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/group/activity-list")
    Observable<ResponseBody> getGroupExerciseList(@Field("gid") int gid, @Field("page") int page);

    /**
     * id is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/group/activity-detail")
    Observable<ResponseBody> getGroupExerciseDetail(@Field("id") int id);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/group/reception-new")
    Observable<ResponseBody> getNewReceptionData();

    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/chat/assistant-info")
    Observable<ResponseBody> getAssistantInfo();

    /**
     * Posts an empty body under the COMMUNITY_URL tag.
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/topic/inspiration")
    Observable<ResponseBody> getUserInspiration();

    /**
     * Posts an empty body under the COMMUNITY_URL tag.
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/rankingList/firstUser")
    Observable<ResponseBody> getRankFirstUser();

    /**
     * Form-encodes the options map to the assistant-up path.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/chat/assistant-up")
    Observable<ResponseBody> updateAssistantInfo(@FieldMap Map<String, Object> options);

    /**
     * The path lacks a leading slash, so it is resolved relative to the base URL's full path
     * rather than its host root.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("api/v1/home/tag-icon")
    Observable<ResponseBody> getHomeCharmRanking();


    /**
     * type is a String here and is skipped when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/fandom/rank")
    Observable<ResponseBody> getFandomRank(@Field("type") String type);

    /**
     * Posts to visitor-del, a different path from delVisit's visit-del, though both send id and
     * visitorUid.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/guest/visitor-del")
    Observable<ResponseBody> delVisitor(@Field("id") int id, @Field("visitorUid") int visitorUid);


    /**
     * Same path as getFans and getOneselfFans, with an identical signature, so any difference in
     * results comes from the map contents alone.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/relation/fans")
    Observable<ResponseBody> getOtherFans(@FieldMap Map<String, Object> options);

    /**
     * Identical request shape to getFans and getOtherFans.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/relation/fans")
    Observable<ResponseBody> getOneselfFans(@FieldMap Map<String, Object> options);

    /**
     * Posts the options map to the follows path.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/relation/follows")
    Observable<ResponseBody> getFollows(@FieldMap Map<String, Object> options);


    /**
     * uid is a String and is dropped when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/photowall/list")
    Observable<ResponseBody> getUserPhotoWallData(@Field("uid") String uid);


    /**
     * uid is a String and is omitted if null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/photo-life/life")
    Observable<ResponseBody> selectUserLiftPhoto(@Field("uid") String uid);

    /**
     * Marks the mood feed of uid as read by the viewer; same endpoint as IBaseApi.readFeed, with no
     * contentId.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/relation/read-feed")
    Observable<ResponseBody> readFeed(@Field("uid") String uid);

    /**
     * page and number are always sent, while uid is a String that can drop out when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/gifts/wall")
    Observable<ResponseBody> getUserGiftWallData(@Field("page") int page, @Field("number") int number, @Field("uid") String uid);

    /**
     * uid is the only field and is skipped when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/gift/wall")
    Observable<ResponseBody> getMineGiftWallData(@Field("uid") String uid);


    /**
     * id is a primitive and is always included.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/photo-life/del-photo")
    Observable<ResponseBody> deleteUserLiftPhoto(@Field("id") int id);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/relation/del-corpse-fans")
    Observable<ResponseBody> deleteCorpseFans();

    /**
     * url is a String omitted when null, while annexId is always sent.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/photo-life/add-photo")
    Observable<ResponseBody> addUserPhoto(@Field("url") String url, @Field("annexId") int annexId);

    /**
     * Posts gid to the group ban-chat path; gid is a String and is omitted when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/group/ban-chat")
    Observable<ResponseBody> deleteGroup(@Field("gid") String gid);

    /**
     * id is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/group/close-activity")
    Observable<ResponseBody> closeGroupExercise(@Field("id") int id);


    /**
     * Form-encodes the options map to the feed comment path.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/feed/comment")
    Observable<ResponseBody> comment(@FieldMap Map<String, Object> options);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/gift/card-gift")
    Observable<ResponseBody> fetchCardGiftData();

    /**
     * The guideType argument goes out under the field name guide_type.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/home/done-guide")
    Observable<ResponseBody> doneKtvRoomGuide(@Field("guide_type") int guideType);

    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/doudizhu/user-game-info")
    Observable<ResponseBody> fetchGameUserInfo();

    /**
     * roomId is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/doudizhu/leave-room")
    Observable<ResponseBody> leaveGameRoom(@Field("roomId") int roomId);

    /**
     * Shares the roomId field with leaveGameRoom.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/doudizhu/start-game")
    Observable<ResponseBody> startGame(@Field("roomId") int roomId);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/doudizhu/config")
    Observable<ResponseBody> loadGameConfig();

    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/group/dynamic")
    Observable<ResponseBody> getGroupDynamicData();

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/group/category")
    Observable<ResponseBody> getGroupCategory();

    /**
     * typeId is always sent, while describe is dropped when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/mood/set-mood")
    Observable<ResponseBody> setMood(@Field("typeId") int typeId, @Field("describe") String describe);


    /**
     * Four fields go out in order: gid as a String, then type, status and mapId as ints.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/group-world/close")
    Observable<ResponseBody> switchBannerStatus(@Field("gid") String gid, @Field("type") int type, @Field("status") int status, @Field("mapId") int mapId);

    /**
     * id and type are always present.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/group/recommend-position-pv")
    Observable<ResponseBody> recommendPositionPv(@Field("id") int id, @Field("type") int type);


    /**
     * id, page and number are all primitives and are all sent.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/group/recommend-position-groups")
    Observable<ResponseBody> getRecommendPositionGroups(@Field("id") int id,
                                                        @Field("page") int page,
                                                        @Field("number") int number);


    /**
     * uid is a String and is omitted if null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/invite/bind-uid")
    Observable<ResponseBody> bindUid(@Field("uid") String uid);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/photowall/expansion-config")
    Observable<ResponseBody> fetchPhotoWallExpansion();


    /**
     * Uses the COMMUNITY_URL tag and takes no input.
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/banner/index")
    Observable<ResponseBody> fetchHomeBanner();

    /**
     * The v4, v8 and v9 home/top calls use separate paths; none of them falls back to another.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/home/top")
    Observable<ResponseBody> fetchHomeTopInfo();


    /**
     * Posts an empty body to /api/v8/home/top.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/home/top")
    Observable<ResponseBody> fetchHomeTopDataV8300();

    /**
     * Posts an empty body to /api/v9/home/top.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/home/top")
    Observable<ResponseBody> fetchHomeTopRank();


    /**
     * page is the only field, sent under the COMMUNITY_URL tag.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/works/recommend")
    Observable<ResponseBody> fetchHomeFeedDynamic(@Field("page") int page);


    /**
     * gid, page and number are all ints. For example, gid=5, page=1 and number=20 encode as
     * gid=5&page=1&number=20.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/group/honor-list")
    Observable<ResponseBody> getGroupHonorList(@Field("gid") int gid, @Field("page") int page, @Field("number") int number);

    /**
     * Same three-field shape as getGroupHonorList, on the honor-owner-list path.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/group/honor-owner-list")
    Observable<ResponseBody> getGroupOwnerHonorList(@Field("gid") int gid, @Field("page") int page, @Field("number") int number);

    /**
     * Same three-field shape, on the honor-year-list path.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/group/honor-year-list")
    Observable<ResponseBody> getAnnualHonorList(@Field("gid") int gid, @Field("page") int page, @Field("number") int number);



    /**
     * gid is always sent, while gameId is a String that disappears when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/group/games-census")
    Observable<ResponseBody> gameCensus(@Field("gid") int gid, @Field("gameId") String gameId);

    /**
     * content is the only field and is omitted if null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/live-bonus-comment/create")
    Observable<ResponseBody> createLiveComment(@Field("content") String content);

    /**
     * content and id are sent together; a null content leaves only id.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/live-bonus-comment/edit")
    Observable<ResponseBody> editLiveComment(@Field("content") String content, @Field("id") int id);


    /**
     * liveId is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/live-bonus-comment/list")
    Observable<ResponseBody> getLiveCommentList(@Field("liveId") int liveId);

    /**
     * id is always present.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/live-bonus-comment/del")
    Observable<ResponseBody> deleteLiveComment(@Field("id") int id);


    /**
     * Sends the map as a serialized body, unlike the form-encoded create and edit calls on the
     * same comment prefix.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/live-bonus-comment/use")
    Observable<ResponseBody> saveLiveComment(@Body Map<String, Object> body);


    /**
     * Form-encodes the options map.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/experience/addOrEdit")
    Observable<ResponseBody> addOrEdit(@FieldMap Map<String, Object> options);


    /**
     * url is the only field, sent under the COMMUNITY_URL tag.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/album/v1/image/detect")
    Observable<ResponseBody> faceDetect(@Field("url") String url);

    /**
     * The two fields are named url and uri, one letter apart, and each is dropped when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/album/v1/image/match")
    Observable<ResponseBody> faceIdentify(@Field("url") String url, @Field("uri") String uri);


    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/group/chat-pop-list")
    Observable<ResponseBody> fetchChatFeaturedGroupData();


    /**
     * parentId is a String and is omitted when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/discussgroup/create")
    Observable<ResponseBody> createDiscussGroup(@Field("parentId") String parentId);

    /**
     * uids is a single String field, so several ids must be joined into one value by the caller.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/discussgroup/invite")
    Observable<ResponseBody> inviteMemberToDiscuss(@Field("gid") String gid, @Field("uids") String uids);


    /**
     * gid is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/discussgroup/dismiss")
    Observable<ResponseBody> destroyDiscuss(@Field("gid") String gid);


    /**
     * userId is an int and is always sent, under the COMMUNITY_URL tag.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/festival/2021/mid-autumn/myWish")
    Observable<ResponseBody> myWish(@Field("userId") int userId);


    /**
     * id is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/wallet/buy-decoration")
    Observable<ResponseBody> buyDecoration(@Field("id") int id);

    /**
     * id is always present.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/pay/wechat-unsign")
    Observable<ResponseBody> unsignWechatAuto(@Field("id") int id);


    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/pay/wechat-auto-list")
    Observable<ResponseBody> fetchWechatAutoList();

    /**
     * page and number are always sent.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/pay/vip-orders")
    Observable<ResponseBody> getVipOrders(@Field("page") int page, @Field("number") int number);

    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/user/new-people-report")
    Observable<ResponseBody> newPeopleReport();

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/get-xqd-score")
    Observable<ResponseBody> checkShowScoreDialog();

    /**
     * The isScore argument is written as the field is_score.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/set-xqd-score")
    Observable<ResponseBody> setAppScore(@Field("is_score") int isScore);

    /**
     * type and status are ints and always sent.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/set-member-config")
    Observable<ResponseBody> setMemberConfig(@Field("type") int type, @Field("status") int status);

    /**
     * All three fields are primitives. For example, type=1, total=100 and number=10 encode as
     * type=1&total=100&number=10.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/bonus/create-trends-bonus")
    Observable<ResponseBody> createBonusFromDiscovery(@Field("type") int type, @Field("total") int total, @Field("number") int number);


    /**
     * bid is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/bonus/trends-list")
    Observable<ResponseBody> getBonusTrendsListFromDiscovery(@Field("bid") int bid);


    /**
     * Posts an empty body under the COMMUNITY_URL tag.
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v3/topic-goods/zero-list")
    Observable<ResponseBody> fetchGoodsLit();

    /**
     * Shares its path with getMineActivity but adds a position field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/index/activity/position")
    Observable<ResponseBody> fetchDiscoveryConfigData(@Field("position") int position);

    /**
     * id, chooseUid and status are always sent.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/heart/choose")
    Observable<ResponseBody> chooseHeart(@Field("id") int id, @Field("chooseUid") int chooseUid, @Field("status") int status);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/heart/choose-census")
    Observable<ResponseBody> getChooseCensus();


    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/heart/choose-info")
    Observable<ResponseBody> getHeartChoiceInfo();

    /**
     * page and number are always present.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/heart/be-select-list")
    Observable<ResponseBody> fetchLikedMeList(@Field("page") int page, @Field("number") int number);

    /**
     * Same page and number shape as fetchLikedMeList, on the select-list path.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/heart/select-list")
    Observable<ResponseBody> fetchMyCrushList(@Field("page") int page, @Field("number") int number);


    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/work-pk/secure-gift")
    Observable<ResponseBody> getRescueGift();

    /**
     * otherUid is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/work-pk/release")
    Observable<ResponseBody> pkRelease(@Field("otherUid") int otherUid);


    /**
     * Posts an empty body to the change-read path.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/work-pk/change-read")
    Observable<ResponseBody> followerRelationLogRead();

    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/work-pk/change-log")
    Observable<ResponseBody> getFollowerRelationLog();

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/charm/receive-list")
    Observable<ResponseBody> getFollowerGiftRecord(@Body Map<String, Object> body);

    /**
     * Sends the map as a serialized request body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/work-pk/work-census")
    Observable<ResponseBody> getFollowerCensus(@Body Map<String, Object> body);

    /**
     * Form-encodes the options map.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/group/recommends")
    Observable<ResponseBody> getFoundRecommendGroup(@FieldMap Map<String, Object> options);


    /**
     * channel and page are always sent.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/coinmall/category-list")
    Observable<ResponseBody> getMallTab(@Field("channel") int channel, @Field("page") int page);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/guest/quietly")
    Observable<ResponseBody> getQuietlyFollow();


    /**
     * phaseNumber and id are primitives and always included.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/popularity/barrage-close")
    Observable<ResponseBody> barrageClose(@Field("phaseNumber") int phaseNumber,@Field("id") int id);

    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/health/drink-page")
    Observable<ResponseBody> fetchDrinkHome();

    /**
     * Same url and annexId fields as addUserPhoto, but posts to /api/v1/user/add-photo.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/add-photo")
    Observable<ResponseBody> addPhotoWall(@Field("url") String url,@Field("annexId") int annexId);

    /**
     * id is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/del-photo")
    Observable<ResponseBody> delPhotoWall(@Field("id") int id);


    /**
     * The ids argument is written as the field pids in one String, so the caller decides how
     * several ids are joined.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/photowall/set-sort")
    Observable<ResponseBody> photoWallSort(@Field("pids") String ids);

    /**
     * Sends the same pids field as photoWallSort, to the pub path.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/photowall/pub")
    Observable<ResponseBody> pubPhotoWall(@Field("pids") String ids);

    /**
     * Posts to /api/v4/lohas/top, which is distinct from fetchHomeTopInfo's /api/v4/home/top.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/lohas/top")
    Observable<ResponseBody> getHomeTopData();

    /**
     * Posts an empty body to points/sign-in, a different path from gradeSignIn.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/points/sign-in")
    Observable<ResponseBody> signIn();


    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/get-answer")
    Observable<ResponseBody> getAnswer();

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/wallet/home")
    Observable<ResponseBody> getNewGoldHome();

    /**
     * Posts to invite-list-new, separate from getInviteList's invite-list.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/invite-list-new")
    Observable<ResponseBody> getNewInviteList(@FieldMap Map<String, Object> options);


    /**
     * uid is a String and is dropped when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/chat/private-info")
    Observable<ResponseBody> getUserChumInfo(@Field("uid") String uid);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/get-game-status")
    Observable<ResponseBody> getGameStatus();

    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/popularity/home")
    Observable<ResponseBody> fetchPopularityHomeData();

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/popularity/barrage-list")
    Observable<ResponseBody> fetchPopularityMarqueeData();


    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/user/data-guide")
    Observable<ResponseBody> fetchPopularityInfoGuide();


    /**
     * Posts an empty body, so the request itself carries nothing to save beyond its headers.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/user/data-guide-save")
    Observable<ResponseBody> savePopularityInfo();

    /**
     * Form-encodes the options map.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/chat/friends")
    Observable<ResponseBody> getUserPartner(@FieldMap Map<String, Object> options);

    /**
     * All three ints are always sent. For example, page=1, number=20 and adCode=0 still include
     * adCode=0.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/home/roam-users")
    Observable<ResponseBody> fetchRoamUsers(@Field("page") int page, @Field("number") int number, @Field("adCode") int adCode);

    /**
     * One of three feed-flow calls, on v7, v8 and v9. This one sends no body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/home/feed-flow")
    Observable<ResponseBody> fetchHomeFlowFeed();

    /**
     * The v9 variant is the only feed-flow call with fields: type is a String omitted when null,
     * while number and position are always sent.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/home/feed-flow")
    Observable<ResponseBody> fetchV9200HomeFlowFeed(@Field("type") String type,
                                                    @Field("number") int number,
                                                    @Field("position") int position);

    /**
     * Posts an empty body to the v8 feed-flow path.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/home/feed-flow")
    Observable<ResponseBody> fetchV8200HomeFlowFeed();

    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/home/feed-recommend")
    Observable<ResponseBody> fetchRecommendFeedList();

    /**
     * avatar is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/user/ai-avatar")
    Observable<ResponseBody> updateAIAvatar(@Field("avatar") String avatar);

    /**
     * page and number are always present.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/user/ai-avatar-log")
    Observable<ResponseBody> fetchAIAvatarList(@Field("page") int page, @Field("number") int number);

    /**
     * type is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/popularity/buy")
    Observable<ResponseBody> buyPopularity(@Field("type") int type);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/ai-agent/pick")
    Observable<ResponseBody> fetchAIPickList();

    /**
     * page and number are always sent.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/activity-offline/my-list")
    Observable<ResponseBody> getOfflineActivityMyList(@Field("page") int page, @Field("number") int number);

    /**
     * Same page and number shape on the list path.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/activity-offline/list")
    Observable<ResponseBody> getOfflineActivityList(@Field("page") int page, @Field("number") int number);

    /**
     * The activityId argument goes out as the field id.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/activity-offline/detail")
    Observable<ResponseBody> fetchOffLineDetail(@Field("id") int activityId);

    /**
     * Sends the map as a serialized body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/activity-offline/edit")
    Observable<ResponseBody> editOffLine(@Body Map<String, Object> options);

    /**
     * Sends the map as a serialized body to the create path.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/activity-offline/create")
    Observable<ResponseBody> publishOffLine(@Body Map<String, Object> options);

    /**
     * activityId is written as id.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/activity-offline/cancel")
    Observable<ResponseBody> cancelOffline(@Field("id") int activityId);

    /**
     * page is always sent, while mark and lastPageWorkIds are Strings and are omitted when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/square/works")
    Observable<ResponseBody> getHomeHighlightsData(@Field("page") int page, @Field("mark") String mark,@Field("lastPageWorkIds") String lastPageWorkIds);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/home/hot-live-talk")
    Observable<ResponseBody> getHomeHotLiveTalk();

    /**
     * The uid argument is written as the field frontUid.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/home/elegant-page")
    Observable<ResponseBody> fetchFriendStyleDetail(@Field("frontUid") String uid);

    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/home/rank-page")
    Observable<ResponseBody> getHomeRankList();

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/doudizhu/exchange-diamond")
    Observable<ResponseBody> exchangeDiamond();

    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/doudizhu/get-daily-diamond")
    Observable<ResponseBody> claimDailyDiamond();

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/doudizhu/get-ad-diamond")
    Observable<ResponseBody> claimDiamondByAd();

    /**
     * otherUid is always sent, while orderNo is dropped when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/home/agent-vip-msg")
    Observable<ResponseBody> agentVipMsg(@Field("otherUid") int otherUid, @Field("orderNo") String orderNo);

    /**
     * code is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/bind-invited")
    Observable<ResponseBody> bindInvited(@Field("code") String code);

    /**
     * typeId is always included.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/member-gift-money-card/pay")
    Observable<ResponseBody> buyMoneySavingCard(@Field("typeId") int typeId);

    /**
     * phone is a String omitted when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/home/check-change-phone")
    Observable<ResponseBody> checkChangePhone(@Field("phone") String phone);

    /**
     * Posts an empty body to /api/v4/user/is-free-edit. updateIsFree uses the v3 path.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/user/is-free-edit")
    Observable<ResponseBody> checkIsFreeBirthday();

    /**
     * uid is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/view-ad")
    Observable<ResponseBody> checkUserInfoAdRecord(@Field("uid") int uid);

    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/is-free-edit-perfect")
    Observable<ResponseBody> checkUserInfoToll();

    /**
     * type is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/vip/close-pop")
    Observable<ResponseBody> closeDialogPop(@Field("type") int type);

    /**
     * uid is always sent.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/relation/del-fans")
    Observable<ResponseBody> deleteFan(@Field("uid") int uid);

    /**
     * id and status are both always present.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/nameplate/status")
    Observable<ResponseBody> dressUse(@Field("id") int id, @Field("status") int status);

    /**
     * id is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/message/thank")
    Observable<ResponseBody> dynamicThank(@Field("id") int id);

    /**
     * name is a String omitted when null, while value is an int and always sent.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/edit-config")
    Observable<ResponseBody> editConfig(@Field("name") String name, @Field("value") int value);

    /**
     * Form-encodes a String-to-String map to /api/v1/user/edit.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/edit")
    Observable<ResponseBody> editUserInfo(@FieldMap Map<String, String> options);

    /**
     * Form-encodes a String-to-String map to the edit-perfect path.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/edit-perfect")
    Observable<ResponseBody> editUserInfoToll(@FieldMap Map<String, String> options);

    /**
     * role is the only field, sent under the COMMUNITY_URL tag.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v2/editor/apply")
    Observable<ResponseBody> editorApply(@Field("role") int role);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/user/rebate-check")
    Observable<ResponseBody> fetchAdRandomCoinCount();

    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/ad/data")
    Observable<ResponseBody> fetchAdsDetail();

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/home/chatrooms")
    Observable<ResponseBody> fetchChatRooms();

    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/group-recruit/bonus")
    Observable<ResponseBody> fetchHomeBonus();

    /**
     * type is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/nameplate/plate-list")
    Observable<ResponseBody> fetchHomePlate(@Field("type") int type);

    /**
     * page, number and recommend are all ints and always sent.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/square/group-list")
    Observable<ResponseBody> fetchNewGroupList(@Field("page") int page, @Field("number") int number, @Field("recommend") int recommend);

    /**
     * from is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/app-game/games")
    Observable<ResponseBody> fetchParkGames(@Field("from") int from);

    /**
     * page, number and isAll are always included. For example, isAll=0 is still written as
     * isAll=0.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/member/nears")
    Observable<ResponseBody> fetchSameCityUser(@Field("page") int page, @Field("number") int number, @Field("isAll") int isAll);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/group/city-chat-rooms")
    Observable<ResponseBody> getCityChatRoom();

    /**
     * Takes no input.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/memberrealauth/iso-country")
    Observable<ResponseBody> getCountryData();

    /**
     * isOwn is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/wallet/decoration")
    Observable<ResponseBody> getDecorationList(@Field("isOwn") int isOwn);

    /**
     * monthTime is a long written as decimal digits.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/giftsendrecord/list")
    Observable<ResponseBody> getGiftRecordList(@Field("page") int page, @Field("number") int number, @Field("monthTime") long monthTime);

    /**
     * page, number and type are always sent.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/member/new-list")
    Observable<ResponseBody> getGradeNewUserData(@Field("page") int page, @Field("number") int number, @Field("type") int type);

    /**
     * The resourceId argument is sent as the field xiaoe_resource_id.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/course/info")
    Observable<ResponseBody> getLiveDetailInfo(@Field("xiaoe_resource_id") String resourceId);

    /**
     * Form-encodes the options map.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/anchor-list")
    Observable<ResponseBody> getLiveTeachers(@FieldMap Map<String, Object> options);

    /**
     * Shares the officialnews/list path with getOfficialNewsList but adds a from field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/officialnews/list")
    Observable<ResponseBody> getMainGroupNewList(@Field("from") int from);

    /**
     * Form-encodes the options map.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/experience/getMatchUsers")
    Observable<ResponseBody> getMatchUsers(@FieldMap Map<String, Object> options);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v7/heart/message-avatar")
    Observable<ResponseBody> getMessageHeartAvatatr();

    /**
     * type is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/level/day-task-process")
    Observable<ResponseBody> getMineTodayTask(@Field("type") int type);

    /**
     * Form-encodes the options map.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/talent-lists")
    Observable<ResponseBody> getTalentList(@FieldMap Map<String, Object> options);

    /**
     * type and page are always present.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/message/horn/history-list")
    Observable<ResponseBody> getTrumpetHistory(@Field("type") int type, @Field("page") int page);

    /**
     * The single-field overload posts only page to horn/type-list.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/message/horn/type-list")
    Observable<ResponseBody> getTrumpetList(@Field("page") int page);

    /**
     * Adds from to the same path; callers choose between the overloads by passing one or two ints.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/message/horn/type-list")
    Observable<ResponseBody> getTrumpetList(@Field("page") int page, @Field("from") int from);

    /**
     * type is the only field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/home/ad")
    Observable<ResponseBody> getUserShieldOpenScreenAdStatus(@Field("type") int type);

    /**
     * code is a String and is omitted when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/money/get-openid")
    Observable<ResponseBody> getUserWeChatOpenId(@Field("code") String code);

    /**
     * Form-encodes the options map.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/guest/list")
    Observable<ResponseBody> getVisitor(@FieldMap Map<String, Object> options);

    /**
     * type and uid are both Strings here, and each is dropped when null.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/wealth-head")
    Observable<ResponseBody> getWealthTopInfoData(@Field("type") String type, @Field("uid") String uid);

    /**
     * Sends the map as a serialized request body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/relation/search-follows")
    Observable<ResponseBody> searchFollows(@Body Map<String, Object> body);

    /**
     * Form-encodes the options map.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/message/horn/send")
    Observable<ResponseBody> sendTrumpet(@FieldMap Map<String, Object> options);

    /**
     * Same path and shape as setMemberSetUp.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/vip/edit")
    Observable<ResponseBody> setVipSettingInfo(@FieldMap Map<String, Object> options);

    /**
     * Posts an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v9/home/share-caption")
    Observable<ResponseBody> shareCaption();

    /**
     * Form-encodes the options map to /api/v3/user/is-free-edit, the same final segment as the v4
     * path of checkIsFreeBirthday.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/user/is-free-edit")
    Observable<ResponseBody> updateIsFree(@FieldMap Map<String, Object> options);

    /**
     * type is the only field, on /api/v1/points/withdraw.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/points/withdraw")
    Observable<ResponseBody> withDraw(@Field("type") int type);

    /**
     * Posts an empty body to the xiaoe-login path.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/xiaoe-login")
    Observable<ResponseBody> xiaoELogin();
}
