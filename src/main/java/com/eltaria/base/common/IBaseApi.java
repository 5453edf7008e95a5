/*
 * Declares the HTTP calls the app makes through Retrofit, one abstract method per request, and
 * every method returns an RxJava Observable of the raw OkHttp ResponseBody, so no method decodes a
 * response. A caller subscribes to the Observable to issue the request. Method annotations choose
 * the verb and path. Parameter annotations choose whether arguments become form fields, URL query
 * parameters or a body serialized by the Retrofit converter. Most methods also attach a HOST_TYPE
 * header whose value (APP_BASE_URL, COMMUNITY_URL or LOG) names a host group. A few attach no such
 * header, and the interface holds no state between calls.
 */
package com.eltaria.base.common;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Because every method returns the raw ResponseBody, the subscriber must read the body and close
 * it, which is an OkHttp requirement. With Retrofit's RxJava adapter, each subscription sends a
 * fresh copy of the call, so a retry or a second subscriber repeats the POST on the server.
 */
public interface IBaseApi {
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/home/block-recommend-group")
        //拉黑推荐群
    Observable<ResponseBody> blockRecommendIsland(@Field("gid") String groupId, @Field("from") int from);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v2/risk-control/text-check")
        //文本安全检查
    Observable<ResponseBody> checkEditText(@Field("text") String content);

    /**
     * Int fields are written as decimal text: configChannelReport(15, 3) sends id=15&type=3.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v2/works/channel-report")
        //举报作品
    Observable<ResponseBody> configChannelReport(@Field("id") int id, @Field("type") int type);

    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v2/risk-control/text-feedback")
        //文本反馈
    Observable<ResponseBody> feedbackText(@Body Map<String, Object> params);

    /**
     * The header annotation is split over two lines but yields the same single HOST_TYPE value as
     * the one-line form.
     */
    @Headers({
            "HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/group/batch-join")
    Observable<ResponseBody> addGroups(@Body Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/v4/group/handle-owner-rotate")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> acceptGroup(@Field("id") String id, @Field("status") int status);

    @FormUrlEncoded
    @POST("/api/v1/group/detail")
        //获取群详情
    Observable<ResponseBody> getIslandDetail(@Field("gid") String groupId);

    /**
     * Each map entry becomes one form field, in the map's iteration order. Retrofit rejects a null
     * map, a null key or a null value with IllegalArgumentException, so callers must remove empty
     * entries before the call.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/user/edit")
        //修改用户信息
    Observable<ResponseBody> editUserInfo(@FieldMap Map<String, String> userParams);

    /**
     * A POST with no parameters still sends a request, and Retrofit supplies an empty body for it.
     */
    @Headers({
            "HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v4/user/profession-list")
        //获取职业
    Observable<ResponseBody> getJobList();

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/sys/app-config")
    Observable<ResponseBody> fetchHotfixPatch();

    /**
     * Non-String map values are turned into text by the Retrofit string converter, which by
     * default calls toString(), so an Integer 3 becomes "3" and a collection becomes its
     * toString() form.
     */
    @FormUrlEncoded
    @POST("/api/v1/gift/buy")
        //购买礼物
    Observable<ResponseBody> giftBuy(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/v1/gift/send")
        //赠送礼物
    Observable<ResponseBody> giftSend(@FieldMap HashMap<String, Object> params);

    /**
     * The uid is sent as text here, while addVisitor takes it as an int. On the wire "42" and 42
     * both produce uid=42.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/user/info")
        //获取用户信息
    Observable<ResponseBody> getUserInfo(@Field("uid") String uid);

    /**
     * The COMMUNITY_URL header value puts this call in a different host group from the
     * APP_BASE_URL calls, even though the path prefix looks the same.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/detailDynamic")
        //动态详情
    Observable<ResponseBody> fetchDynamicDetail(@Field("id") int id, @Field("type") int type);

    @FormUrlEncoded
    @POST("/api/v1/group/quit")
        //退出群岛
    Observable<ResponseBody> leaveIsland(@Field("gid") String groupId);

    /**
     * One switch is changed per request: editConfig(name, 0) sends that name with value=0.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/user/edit-config")
        //设置开关
    Observable<ResponseBody> editConfig(@Field("name") String name, @Field("value") int value);

    @FormUrlEncoded
    @POST("/api/v1/group/join")
        //加入群岛
    Observable<ResponseBody> joinIsland(@Field("gid") String groupId);

    /**
     * This method has neither form encoding nor a HOST_TYPE header, so it is an empty POST with no
     * routing header.
     */
    @POST("/api/v4/idiom/is-open")
        //获取是否有群游戏权限成员
    Observable<ResponseBody> getGroupGameOpenStatus();

    //添加上传的log
    @GET("/pb.gif")
    @Headers({"HOST_TYPE:LOG"})
    Observable<ResponseBody> sendLog(@QueryMap Map<String, String> params);

    /**
     * gid is an int here but a String in other group calls. Both encode to the same decimal text,
     * so callers convert to match each signature.
     */
    @FormUrlEncoded
    @POST("/api/v6/group/buy-flow")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> buyGroupTrafficCard(@Field("gid") int gid, @Field("typeId") int typeId);

    /**
     * Only the annotation value reaches the wire: the Java parameter roomType is sent as the form
     * field type.
     */
    @FormUrlEncoded
    @POST("/api/v4/group/detail-relevant")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupShowName(@Field("gid") String gid, @Field("type") int roomType);

    @FormUrlEncoded
    @POST("/api/v3/gift/scenes")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGiftScenes(@Field("source") int source);

    /**
     * Paging or filter values for this call come entirely from the caller's map, so the method
     * itself adds no fields.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/group/tag-recommend")
    Observable<ResponseBody> getRecommendedGroup(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/level/task-info")
    Observable<ResponseBody> fetchTaskInfo(@Field("taskId") int taskId);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/app/day-recommend")
    Observable<ResponseBody> fetchDayRecommendUser();

    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/activity/sign/find/author")
    Observable<ResponseBody> findActivityStatus();

    /**
     * The Java parameter type is sent under the form name class_if, so changing the annotation
     * changes the server contract.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v2/index/banners")
        //获取banner
    Observable<ResponseBody> getBaseBanner(@Field("class_if") int type);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/app/config")
        //app配置数据
    Observable<ResponseBody> getAppConfigData();

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/im-notice/bonus-list")
        //红包消息列表
    Observable<ResponseBody> fetchGroupBonusMsgList(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/im-notice/at-message-list")
        //@消息列表
    Observable<ResponseBody> fetchGroupAtMsgList(@FieldMap HashMap<String, Object> params);

    /**
     * The user id is sent as toUid, not uid.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v4/photowallapply/apply")
        //申请查看照片墙
    Observable<ResponseBody> applyPhotoWallScan(@Field("toUid") String uid);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v4/treasure/buy")
        //购买礼物
    Observable<ResponseBody> buyTreasure(@Field("id") int id);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/treasure/home")
        //获取仓库列表
    Observable<ResponseBody> fetchTreasureHome();

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v4/treasure/mall")
        //获取商城仓库列表
    Observable<ResponseBody> fetchStockTreasure(@FieldMap HashMap<String, Object> params);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/gift/special-animation")
        //获取礼物动画数据
    Observable<ResponseBody> fetchGiftSpecialData();

    /**
     * This overload and completeProTask(int) share a name but hit different paths. Java picks the
     * overload from the argument list: completeProTask("12", 3) posts gid=12&taskId=3 to the group
     * path, and completeProTask(3) posts taskId=3 to the level path.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/group/task-process-census")
        //完成任务进度上传
    Observable<ResponseBody> completeProTask(@Field("gid") String gid, @Field("taskId") int taskId);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/level/done-status")
        //完成任务的状态
    Observable<ResponseBody> fetchDoneGradleTask();

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/level/check-task")
        //打开任务检查
    Observable<ResponseBody> checkTask(@Field("taskId") int taskId);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v3/gifttasksendlog/task-get")
    Observable<ResponseBody> receiveFreeGift(@Field("id") int id);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v4/treasure/cancel")
        //关闭订单
    Observable<ResponseBody> cancelOrder(@Field("id") int id);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v4/treasure/sell")
        //出售商品
    Observable<ResponseBody> sellGift(@FieldMap HashMap<String, Object> params);

    /**
     * The form encoder escapes reserved characters such as '/' and ':' in the url value, so the
     * server must decode the field. For example, addPhotoWall(u, 9, 1) sends annexId=9&isAvatar=1
     * after the escaped url.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/user/add-photo")
        //添加照片墙
    Observable<ResponseBody> addPhotoWall(@Field("url") String url, @Field("annexId") int annexId, @Field("isAvatar") int isAvatar);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v4/photowall/list")
        //获取照片墙数据
    Observable<ResponseBody> getUserPhotoWallData(@Field("uid") String uid);

    /**
     * uid is an int here, and from is passed through unchanged. addVisitor(42, 1) sends
     * uid=42&from=1.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/guest/add")
        //添加看过我回调
    Observable<ResponseBody> addVisitor(@Field("uid") int uid, @Field("from") int from);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/pet/detail")
    Observable<ResponseBody> getPetDetail();

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/pet/status")
    Observable<ResponseBody> fetchPetStatus(@Field("userId") String uid);

    @FormUrlEncoded
    @POST("/api/v6/popularity/pay")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> cashBuyPopularityCard(@Field("type") int type, @Field("plat") int plat);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/popularity/info")
    Observable<ResponseBody> fetchPopularityInfo();

    /**
     * Both values are sent exactly as given: getPetLogs(0, 20) sends index=0&number=20.
     */
    @FormUrlEncoded
    @POST("/api/v8/pet/logs")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getPetLogs(@Field("index") int index, @Field("number") int number);

    // offline-info(离线详情)

    @FormUrlEncoded
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/offline/info")
    Observable<ResponseBody> getExtensionDetail(@Field("id") int id);

    /**
     * The ip value is form-encoded like any other text, so characters such as ':' in the address
     * arrive percent-encoded.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/home/ip-check")
        //ip上传接口
    Observable<ResponseBody> reportIPAddress(@Field("ip") String ip);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/memberrealauth/live-apply")
        //邀请
    Observable<ResponseBody> inviteLiveAnchor();

    /**
     * Like giftBuy, every map value is sent through toString(), and a null value aborts the call
     * before any request is made.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v3/wallet/buy-decoration")
        //购买装扮
    Observable<ResponseBody> buyDecoration(@FieldMap Map<String, Object> params);

    /**
     * Retrofit omits either field when its argument is null, and the request is still sent.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/relation/read-feed")
        //阅读心情
    Observable<ResponseBody> readFeed(@Field("uid") String uid, @Field("contentId") String contentId);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/vip/info")
    Observable<ResponseBody> getVipPrivilegeInfo();

    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v2/index/vip-banner")
        //新开通会员Banner
    Observable<ResponseBody> getVipBanner();

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/user/account")
        //获取钻石和装备券数量
    Observable<ResponseBody> getGoldPoints();

    /**
     * This call carries no HOST_TYPE header.
     */
    @FormUrlEncoded
    @POST("/api/v4/groupbanner/is-read")
        //上传关闭弹窗
    Observable<ResponseBody> closeGroupAdsBanner(@Field("gid") String gid, @Field("bannerId") int bannerId);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/chat/close-vip-tips")
        //不再提示(消息免打扰）
    Observable<ResponseBody> closeVipTip(@Field("type") int type, @Field("uid") int uid);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v3/charm/info-list")
        //获取魅力变更记录
    Observable<ResponseBody> getCharmRecordList(@FieldMap Map<String, Object> params);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/treasure/gifts")
        //打开筛选礼物界面
    Observable<ResponseBody> fetchFilterGift();

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/vip/edit")
        //设置vip设置 vip 信息
    Observable<ResponseBody> setVipSettingInfo(@FieldMap Map<String, Object> params);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/user/offline-unread")
        // {"uids": [1, 2, 3]}
    Observable<ResponseBody> fetchUnReadUids(@Body Map<String, Object> platformBody);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/vip/close-pop")
        //关闭弹窗推荐
    Observable<ResponseBody> closeDialogPop(@Field("type") int type);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/live/power")
        // 即将开播
    Observable<ResponseBody> fetchWillLive();

    //用于Avatar变化的时候上传
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/home/done-update-avatar")
    Observable<ResponseBody> fetchUpdateAvatarAvatarSuccess();

    // 幸运箱混合
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/treasure/gift-mix")
    Observable<ResponseBody> boxMix(@Field("id") int id);

    // 幸运箱抽奖
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/treasure/gift-bind-box")
    Observable<ResponseBody> lotteryBox(@Field("id") int id);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v4/treasure/hide")
        //隐藏名字
    Observable<ResponseBody> hideUserName(@Field("is_hide") int is_hide);

    /**
     * gid is an int, and reason is free text. A null reason drops the field while the request
     * still goes out.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/group/apply-lively")
        //申请群活跃
    Observable<ResponseBody> applyLively(@Field("gid") int gid, @Field("reason") String reason);

    /**
     * The four health calls in this group share the APP_BASE_URL host. Only this one sends a
     * field, total, as decimal text.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/health/morning-enroll")
        //健康早起上报 用于保存信息， 下次进来时不在展示
    Observable<ResponseBody> morningEnroll(@Field("total") int total);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/health/morning-config")
        //获取配置
    Observable<ResponseBody> getMorningConfig();

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/health/morning")
        //健康早起每日上报
    Observable<ResponseBody> clockMorning();

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/health/is-pop")
        //健康早起弹窗状态获取
    Observable<ResponseBody> fetchHealthPopStatus();

    /**
     * The whole payment request comes from the caller's HashMap, with no fixed fields added here.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v4/grouporders/pay")
        //装扮
    Observable<ResponseBody> payGroupDress(@FieldMap HashMap<String, Object> params);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v4/home/promotion-list")
        //推广数据
    Observable<ResponseBody> getPromotionList();

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v3/user/set-member-config")
        //设置会员配置
    Observable<ResponseBody> setMemberConfig(@Field("type") int type, @Field("status") int status);

    /**
     * The id list travels in the serialized body for the same reason as fetchUnReadUids: a list
     * cannot be sent as a plain form field.
     */
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/im-notice/clear-recent")
        //{"atIds":[1,2]}
    Observable<ResponseBody> reportAtMsg(@Body Map<String, Object> idsBody);

    /**
     * The Java parameter activityId is sent as the form field id. pickFreeMarketingReward uses the
     * same mapping.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/eventmarketing/get-reward")
        //独立页面抽奖
    Observable<ResponseBody> getMarketingReward(@Field("id") int activityId);

    /**
     * Both arguments are sent as decimal text: petAdopt(1, 2) sends type=1&gender=2.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/pet/adopt")
        //开启宠物
    Observable<ResponseBody> petAdopt(@Field("type") int type, @Field("gender") int gender);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/eventmarketing/receive-reward")
        //领取免费抽奖次数
    Observable<ResponseBody> pickFreeMarketingReward(@Field("id") int activityId);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/live/detail")
    Observable<ResponseBody> fetchLiveDetail(@Field("liveId") int liveId);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/app/hello-logs")
    Observable<ResponseBody> fetchHelloLogs();

    /**
     * type is a String and the call carries no HOST_TYPE header.
     */
    @FormUrlEncoded
    @POST("/api/v6/home/pop")
    Observable<ResponseBody> popHomeGuide(@Field("type") String type);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/group/flow-census")
    Observable<ResponseBody> getFlowCensus(@Field("gid") int gid);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v3/user/sub-answer")
    Observable<ResponseBody> subAnswer(@Field("id") int id, @Field("answer") String answer);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/fate-box/gift")
    Observable<ResponseBody> fetchHomeBoxGift();

    /**
     * All paging and filter fields come from the caller's map.
     */
    @FormUrlEncoded
    @POST("/api/v6/group/flow-log")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupCardFlowLog(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/group/coin-contribute-rank")
        //群金币贡献排行
    Observable<ResponseBody> getGroupSponsorRank(@FieldMap Map<String, Object> params);

    /**
     * Both module and id are Strings, so a numeric id must be formatted by the caller before the
     * call.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/home/feed-exposure")
        //Feed流展示上报
    Observable<ResponseBody> douFlowExposure(@Field("module") String module, @Field("id") String id);

    /**
     * status is passed through unchecked, so values outside the ones the server expects reach it
     * as-is.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/heart-meet/choose")
        //择偶谈笔友心动匹配选择：don't:0,like:1,super like:2
    Observable<ResponseBody> chooseHeartMeet(@Field("id") int id, @Field("status") int status);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/heart-meet/special-choose")
        //择偶谈笔友特殊心动匹配选择:don't:0,like:1
    Observable<ResponseBody> checkSpecialHeartMeet(@Body Map<String, Object> params);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/heart-meet/special-user")
        //特殊心动匹配用户
    Observable<ResponseBody> fetchHeartMeetSpecialUser();

    /**
     * otherUid is always sent as decimal text, including 0.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/heart-meet/user-list")
        //从首页开始的系统推荐
    Observable<ResponseBody> fetchHeartMeetUser(@Field("otherUid") int otherUid);//当从主页左滑或右滑的时候，otherUid传上一个的id

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/confession/news")
        //表白新消息数量
    Observable<ResponseBody> fetchConfessionInfo();

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/vip/upgrade")
        //会员庄园升级
    Observable<ResponseBody> upgradeVip();

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/vip/upgrade-info")
        //会员庄园当前等级信息
    Observable<ResponseBody> vipUpgradeInfo();

    /**
     * uid is text and method is decimal text: petClickAd(u, 2) sends method=2 after the uid.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/pet/click")
        //点宠物的广告按钮上报
    Observable<ResponseBody> petClickAd(@Field("uid") String uid, @Field("method") int method);

    /**
     * reason is an int code and is sent as decimal text.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/group/quit-recommend")
        //退群后的推荐群数据
    Observable<ResponseBody> getQuitRecommendGroupData(@Field("reason") int reason);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/pet/loosen-soil")
        //宠物种子松土操作
    Observable<ResponseBody> petLoosenSoil();

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/pet/water")
        //宠物种子浇水操作
    Observable<ResponseBody> petWater();

    /**
     * Both ints go out as decimal form fields. The call returns the raw body, which the caller
     * decodes.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v9/live/third-activity-live-url")
        //汇买开播跳转
    Observable<ResponseBody> fetchHuiMaiLiveUrl(@Field("func") int func, @Field("liveId") int liveId);

    /**
     * The Java parameter remarks is sent as the form field remark.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v3/chat/remark")
        //设置私聊备注
    Observable<ResponseBody> setC2cRemarks(@Field("uid") String uid, @Field("remark") String remarks);

    /**
     * The secretKey argument is sent as the form field secret in the request body, and this call
     * carries no HOST_TYPE header.
     */
    @FormUrlEncoded
    @POST("/api/v6/home/get-ad-reward")
        //首页气泡免费礼物的广告奖励
    Observable<ResponseBody> getFreeGiftAdReward(@Field("secret") String secretKey);

    /**
     * lockType is sent as decimal text beside the uid.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/chat/ad")
        //看广告解锁聊天
    Observable<ResponseBody> unlockChatAd(@Field("uid") String uid, @Field("lockType") int lockType);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/level/ad-task")
        //看广告任务状态（日常任务、新人任务）
    Observable<ResponseBody> completeAdTask(@Field("taskId") int taskId);

    /**
     * A single int field, type, is posted.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/level/double-done")
        //完成双倍奖励
    Observable<ResponseBody> completeDoubleAwardV8400(@Field("type") int type);

    /**
     * The Java parameter contractId is sent as the form field id.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/pay/wechat-unsign")
    Observable<ResponseBody> unsignWechatAuto(@Field("id") int contractId);

    /**
     * This is the single-argument overload of completeProTask. It posts only taskId, to the level
     * path rather than the group path.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/level/task-process-census")
        //完成任务进度上传
    Observable<ResponseBody> completeProTask(@Field("taskId") int taskId);

    // 群广告的Banner
    @FormUrlEncoded
    @POST("/api/v4/groupbanner/detail")
    Observable<ResponseBody> getGroupAdsBanner(@Field("gid") String gid);

    // 便捷问候
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v1/home/oneclick-greet")
    Observable<ResponseBody> greetFriendOneKey(@Body Map<String, Object> body);

    // 直播快捷礼物
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/gift/quick-gift")
    Observable<ResponseBody> fetchLiveQuickGiftData(@Field("source") int source);

    /**
     * liveId is an int here, while exposeGame's gameId is a String. Each is sent as given.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/home/exposure-live")
        //上报直播广告位打开数量
    Observable<ResponseBody> exposeLive(@Field("liveId") int liveId);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/home/exposure-game")
        //上报游戏广告位打开数量
    Observable<ResponseBody> exposeGame(@Field("gameId") String gameId);

    /**
     * uid is text and from is an int, so exposeFriendStyle(u, 3) sends from=3 after the uid.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/home/exposure-census")
        //上报用户曝光
    Observable<ResponseBody> exposeFriendStyle(@Field("uid") String uid, @Field("from") int from);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/eventmarketing/home")
        //首页营销活动配置
    Observable<ResponseBody> fetchHomeMarketing();

    /**
     * type is the only field and is sent as decimal text.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v9/member-real-check/close-riche-risk")
        //关闭财富风险提示
    Observable<ResponseBody> closeRicheRisk(@Field("type") int type);

    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v6/gift/wall")
        //分享礼物墙数据
    Observable<ResponseBody> getShareGiftWallData(@Field("uid") String uid);

    /**
     * This call sends no arguments and is routed with the COMMUNITY_URL header.
     */
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v2/index/gift-banner")
        //礼物Banner
    Observable<ResponseBody> giftBanner();

    /**
     * This call has no HOST_TYPE header. id and status are sent as decimal text.
     */
    @FormUrlEncoded
    @POST("/api/v4/live/set-hide-status")
        //设置直播隐藏状态
    Observable<ResponseBody> hideLive(@Field("id") int id, @Field("status") int status);

    /**
     * content goes in the form body rather than the URL, so long log text is not bound by URL
     * length. A null content drops only that field.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/app/client/log")
        //客户端日志上报
    Observable<ResponseBody> log(@Field("code") int code, @Field("bugCode") int bugCode, @Field("content") String content);

    /**
     * Both the uid and the type are sent as text, without conversion.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/user/violation-record")
        //记录违规
    Observable<ResponseBody> recordViolation(@Field("uid") String uid, @Field("type") String type);

    /**
     * The date is sent exactly as the caller formats it. Nothing here checks or reformats it.
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/fate-box/send")
        //发送每日神秘盒子礼物
    Observable<ResponseBody> sendDailyMysteryBoxGift(@Field("date") String date);
}
