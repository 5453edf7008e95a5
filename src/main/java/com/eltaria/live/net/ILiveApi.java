/*
 * Declares the HTTP calls a live-streaming client makes against its backend: room creation, start
 * and stop, mic seats, PK battles, lucky-draw wheels, wish pools, fan clubs, goods, bonuses and
 * stream tokens. Retrofit turns each abstract method into a POST request, and callers subscribe to
 * the returned RxJava Observable to run it. Every response comes back as a raw ResponseBody, so
 * parsing and error-code handling happen wherever the Observable is consumed. Each request carries
 * a HOST_TYPE header that names a base-URL key: APP_BASE_URL on every method except
 * findActivityStatus, which sends COMMUNITY_URL.
 */
package com.eltaria.live.net;

import com.eltaria.base.bean.LiveWishStartRequest;
import com.eltaria.live.bean.LiveGoodsRequestBean;
import com.eltaria.live.bean.LuckyBagCreateRequest;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ILiveApi {
    /**
     * 直播间停留弹窗
     *
     * @param lid
     * @param type
     * @return
     */
    @POST("/api/v8/live/stay-pop")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveStayPop(@Field("lid") int lid, @Field("type") int type);

    /**
     * 开播首页PK
     *
     * @return
     */
    @POST("/api/v9/live-pk/get-config")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchPkConfig();

    /**
     * 开播是否显示PK
     *
     * @return
     */
    @POST("/api/v9/live-pk/set-config")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> setPkConfig(@Field("minute") int minute, @Field("status") int status);

    /**
     * 获取开播消耗配置
     *
     * @param config
     * @return
     */
    @POST("/api/v9/live/get-set-config")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchConsumeConfig(@Field("config") String config);

    /**
     * 设置开播消耗配置
     *
     * @param config
     * @return
     */
    @POST("/api/v9/live/set-config")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> setConsumeConfig(@Field("config") String config, @Field("val") int val);

    /**
     * 幸运转盘配置
     *
     * @return
     */
    @POST("/api/v9/live/lucky-config")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLuckyBagConfig();

    /**
     * 幸运转盘(礼物)
     *
     * @param source
     * @return
     */
    @POST("/api/v9/gift/lucky-bag")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLuckyBagGiftList(@Field("source") int source);

    /**
     * 创建幸运转盘
     *
     * @param request
     * @return
     */
    @POST("/api/v9/live/create-lucky")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> createLuckyBag(@Body LuckyBagCreateRequest request);

    /**
     * 取消转盘
     *
     * @return
     */
    @POST("/api/v9/live/lucky-cancel")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> cancelLuckyBag(@Field("id") int id);

    /**
     * 转盘记录
     *
     * @return
     */
    @POST("/api/v9/live/lucky-list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLuckyBagRecordList(@Field("page") int page, @Field("number") int number);

    /**
     * 记录详情
     *
     * @param id
     * @return
     */
    @POST("/api/v9/live/lucky-detail")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLuckyBagDetail(@Field("id") int id);

    /**
     * 退出抽奖
     *
     * @param luckyId
     * @return
     */
    @POST("/api/v9/live/lucky-quit")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> liveQuitLuckyBag(@Field("luckyId") int luckyId, @Field("liveId") int liveId);

    /**
     * 记录参与人
     *
     * @param luckyId
     * @return
     */
    @POST("/api/v9/live/lucky-log-list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLuckyBagLogList(@Field("page") int page, @Field("number") int number, @Field("luckyId") int luckyId);

    /**
     * 邀请PK
     *
     * @param fromLiveId
     * @param toLiveId
     * @param type
     * @return
     */
    @POST("/api/v9/live-pk/invite-pk")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> invitePk(@Field("fromLiveId") int fromLiveId, @Field("toLiveId") int toLiveId,
                                      @Field("type") int type);

    /**
     * PK结束
     *
     * @param pkId
     * @return
     */
    @POST("/api/v9/live-pk/pk-stop")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> roundPkEnd(@Field("pkId") String pkId);

    /**
     * PK状态
     *
     * @param pkId
     * @param status
     * @return
     */
    @POST("/api/v9/live-pk/pk-status")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> pkStatus(@Field("pkId") String pkId, @Field("status") int status);

    /**
     * 用户数据
     *
     * @return
     */
    @POST("/api/v9/live-pk/living-pk-data")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLivingPkData(@Field("liveId") int liveId);

    /**
     * 关闭pk
     *
     * @return
     */
    @POST("/api/v9/live-pk/pk-close")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> pkClose(@Field("pkId") String pkId);

    /**
     * pk排名
     *
     * @param jsonObject
     * @return
     */
    @POST("/api/v9/live-pk/pk-ranking")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchPkRanking(@Body Map<String, Object> jsonObject);

    /**
     * 惩罚配置
     *
     * @return
     */
    @POST("/api/v9/live-pk/send-punish")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> sendPunish(@Field("pkId") String pkId, @Field("title") String title,
                                        @Field("liveId") int liveId);

    /**
     * PK列表
     *
     * @return
     */
    @POST("/api/v9/live-pk/living-list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchPkLivingList(@Field("page") int page, @Field("number") int number);

    /**
     * 最近的一场PK
     *
     * @param liveId
     * @return
     */
    @POST("/api/v9/live-pk/lately-pk")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchPkResult(@Field("liveId") int liveId);

    /**
     * 道具购买记录
     *
     * @param liveId
     * @param page
     * @return
     */
    @POST("/api/v8/live/program-buy-logs")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchProgramLogList(@Field("liveId") int liveId, @Field("lastId") int page);

    /**
     * 直播结束-致谢
     *
     * @param liveId
     * @param message
     * @return
     */
    @POST("/api/v8/live/thanks")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> liveThanks(@Field("liveId") int liveId, @Field("message") String message);

    /**
     * 购买道具
     *
     * @param data
     * @return
     */
    @POST("/api/v8/live/buy-program")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> buyProgram(@Body HashMap<String, Object> data);

    /**
     * 直播间添加道具
     *
     * @param data
     * @return
     */
    @POST("/api/v8/live/set-program")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> setLiveProgramList(@Body HashMap<String, Object> data);

    /**
     * 直播间展示道具
     *
     * @param liveId
     * @return
     */
    @POST("/api/v8/live/program-list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveProgramList(@Field("liveId") int liveId);

    /**
     * 推荐直播间列表
     *
     * @param page
     * @param number
     * @param status
     * @return
     */
    @POST("/api/v3/square/live-list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchNewLiveList(@Field("page") int page, @Field("number") int number,
                                              @Field("recommend") int status);

    /**
     * 直播间列表
     *
     * @param data
     * @return
     */
    @POST("/api/v3/square/live-list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchNewLiveList(@FieldMap HashMap<String, Object> data);

    /**
     * 回卖直播首页情况
     *
     * @return
     */
    @POST("/api/v9/live/third-activity-live-list")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchHuiMaiLiveList();

    /**
     * 禁言和踢出房间
     *
     * @param operateType
     * @param liveId
     * @param userId
     * @return
     */
    @POST("/api/v4/live/forbidden-talk")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> muteLiveMember(@Field("userId") String userId, @Field("liveId") int liveId,
                                            @Field("operateType") int operateType);

    /**
     * 踢出房间
     *
     * @return
     */
    @POST("/api/v4/live/kick-out")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> kickUserOut(@Field("userId") int userId, @Field("liveId") int liveId,
                                         @Field("forbiddenEnter") int forbiddenEnter);

    /**
     * 设置场控
     *
     * @param jsonObject
     * @return
     */
    @POST("/api/v4/live/set-manager")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> setLiveManager(@FieldMap HashMap<String, Object> jsonObject);

    /**
     * 直播间开播准备数据
     *
     * @return
     */
    @POST("/api/v6/live/before-start")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveBeforeStart();


    /**
     * 查询直播详情
     *
     * @param liveId
     * @return
     */
    @POST("/api/v2/live/detail")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveDetail(@Field("liveId") int liveId);


    /**
     * 幸运礼物列表
     *
     * @return
     */
    @POST("/api/v6/live/lucky-gift")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchGoodLuckGift();

    /**
     * 购买幸运礼物
     *
     * @return
     */
    @POST("/api/v6/live/buy-lucky-gift")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> buyGoodLuckGift(@FieldMap HashMap<String, Object> hashMap);

    /**
     * 开播检查Status
     *
     * @return
     */
    @POST("/api/v8/live/check-lecturer")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> checkLiveAllowedStatus();

    /**
     * 背景圖
     *
     * @return
     */
    @POST("/api/v4/live/bg-list")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveBgList();


    /**
     * 直播礼物购买
     *
     * @param gid
     * @return
     */
    @POST("/api/v2/giftgoods/buy")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> buyLiveGoods(@Field("gid") int gid, @Field("source") int source,
                                          @Field("source_id") int sourceId);


    /**
     * 查询直播间主播是否绑定课程
     *
     * @param page
     * @param size
     * @return
     */
    @POST("/api/v8/live/course-list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveAllowedCourseList(@Field("page") int page, @Field("size") int size);

    /**
     * 查询行业组
     *
     * @return
     */
    @POST("/api/v8/group/live-groups")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveAllowedGroupList();


    /**
     * 随机直播标题
     *
     * @return
     */
    @POST("/api/v8/live/rand-title")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveTitleList();


    /**
     * 创建直播间
     *
     * @param request
     * @return
     */
    @POST("/api/v2/live/create")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> createLive(@Body Map<String, Object> request);

    /**
     * 直播间通知
     *
     * @param id
     * @param uid
     * @param content
     * @return
     */
    @POST("/api/v4/live/notice")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> noticeLiveMsg(@Field("id") String id, @Field("uid") String uid, @Field("content") String content);

    /**
     * 编辑直播间信息
     *
     * @param jsonObject
     * @return
     */
    @POST("/api/v4/live/edit")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> editLive(@FieldMap Map<String, Object> jsonObject);

    /**
     * 编辑直播流信息
     *
     * @param jsonObject
     * @return
     */
    @POST("/api/v8/live/edit-stream")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> editLiveStreamInfo(@FieldMap Map<String, Object> jsonObject);

    /**
     * 扣费检查麦
     *
     * @param liveId
     * @return
     */
    @POST("/api/v4/live/check-mic")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> checkMicMinutes(@Field("live_id") int liveId);

    /**
     * 获取直播间麦列表
     *
     * @return
     */
    @POST("/api/v4/live/mic-minutes-list")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchMicMinutesList();

    /**
     * 开通麦
     *
     * @param id
     * @return
     */
    @POST("/api/v4/live/buy-mic")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> buyMicMinutes(@Field("id") int id);

    /**
     * 直播间广告
     *
     * @param liveId
     * @return
     */
    @POST("/api/v5/live/ad-pop")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveAdData(@Field("liveId") int liveId);

    /**
     * 下麦
     *
     * @param liveId
     * @param uid
     * @return
     */
    @POST("/api/v4/live/down-mic")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> downMic(@Field("liveId") int liveId, @Field("uid") String uid);

    /**
     * 上麦
     *
     * @param liveId
     * @param uid
     * @param position
     * @return
     */
    @POST("/api/v4/live/up-mic")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> upMic(@Field("liveId") int liveId, @Field("uid") String uid, @Field("type") int position);

    /**
     * 调整麦（是否静音/下麦）
     *
     * @param liveId
     * @param uid
     * @param position
     * @return
     */
    @POST("/api/v4/live/edit-mic")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> editMic(@Field("liveId") int liveId, @Field("uid") String uid,
                                     @Field("type") int position);

    /**
     * 更新麦状态
     *
     * @param liveId
     * @param uid
     * @param type   状态
     * @return
     */
    @POST("/api/v5/live/mic-status")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> updateMic(@Field("liveId") int liveId, @Field("uid") String uid, @Field("status") int type);

    /**
     * 直播间贵宾席
     *
     * @param liveId
     * @return
     */
    @POST("/api/v7/fandom/list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveFandomList(@Field("live_uid") int liveId);

    /**
     * 直播间余额礼物赠送
     *
     * @param toUid
     * @param source
     * @return
     */
    @POST("/api/v5/gift/friend-gift")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getFriendGift(@Field("uid") String toUid, @Field("source") int source);

    /**
     * 直播商品列表
     *
     * @param liveId
     * @return
     */
    @POST("/api/v5/live/goods-list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveGoodsList(@Field("liveId") int liveId, @Field("page") int page);


    /**
     * 直播间列表页
     *
     * @return
     */
    @POST("/api/v2/live/power")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchWillLive();

    /**
     * 设置直播间商品
     *
     * @param goodBean
     * @return
     */
    @POST("/api/v5/live/set-goods")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> setLiveGoods(@Body LiveGoodsRequestBean goodBean);

    /**
     * 直播间购买商品订单
     *
     * @param liveId
     * @return
     */
    @POST("/api/v2/live/goods-orders")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchGoodOrders(@Field("liveId") String liveId, @Field("page") int page, @Field("number") int number);

    /**
     * 删除直播间商品
     *
     * @param liveId
     * @param gId
     * @return
     */
    @POST("/api/v8/live/del-goods")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> deleteLiveGoods(@Field("liveId") int liveId, @Field("goodsId") int gId);

    /**
     * 点赞
     *
     * @param liveId
     * @param nuber
     * @return
     */
    @POST("/api/v2/live/praise")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> praiseLive(@Field("liveId") int liveId, @Field("number") int nuber);

    /**
     * 设置直播间讲解
     *
     * @param goodsId
     * @return
     */
    @POST("/api/v5/live/set-explain-goods")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> setExplainGoods(@Field("liveId") int liveId, @Field("goodsId") int goodsId);

    /**
     * 开播
     *
     * @param liveId
     * @param agoraToken
     * @return
     */
    @POST("/api/v2/live/start")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> startLive(@Field("liveId") int liveId, @Field("agoraToken") String agoraToken);

    /**
     * 关播
     *
     * @param liveId
     * @return
     */
    @POST("/api/v2/live/stop")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> stopLive(@Field("liveId") int liveId);

    /**
     * 发送弹幕
     *
     * @param liveId
     * @param content
     * @return
     */
    @POST("/api/v4/live/barrage")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> sendLiveBarrage(@Field("live_id") int liveId, @Field("content") String content);

    /**
     * 直播套装装饰品
     *
     * @param isOwn
     * @param type
     * @return
     */
    @POST("/api/v3/wallet/decoration")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchDecorationList(@Field("isOwn") int isOwn, @Field("type") int type);

    /**
     * 直播间背景
     *
     * @param type
     * @return
     */
    @POST("/api/v4/decoration/list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchDecorationList(@Field("type") int type);

    /**
     * 加入粉丝团
     *
     * @param userId
     * @return
     */
    @POST("/api/v7/fandom/join")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> joinFanClub(@Field("userId") int userId);

    /**
     * 退出粉丝团
     *
     * @return
     */
    @POST("/api/v7/fandom/exit")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> exitFanClub(@Field("userId") int userId);

    /**
     * 设置粉丝团名称
     *
     * @param name
     * @return
     */
    @POST("/api/v7/fandom/apply-name")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> applyFanclubName(@Field("name") String name);

    /**
     * 设置展示的粉丝团
     *
     * @param userId
     * @return
     */
    @POST("/api/v7/fandom/set-show")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> saveLiveFandom(@Field("ownerUid") int userId);

    /**
     * 粉丝团排行
     *
     * @param userId
     * @param type
     * @param page
     * @param dateType
     * @return
     */
    @POST("/api/v7/fandom/user-list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchFanClubUsers(@Field("userId") String userId, @Field("type") int type, @Field("page") int page, @Field("date") String dateType, @Field("lastId") int lastId);

    /**
     * 粉丝团数据
     *
     * @param userId
     * @return
     */
    @POST("/api/v7/fandom/count-data")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchFanClubData(@Field("userId") int userId);

    /**
     * 粉丝团列表
     *
     * @param page
     * @param lastId
     * @return
     */
    @POST("/api/v7/fandom/joined-fandom-list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchFanClubList(@Field("page") int page, @Field("lastId") int lastId);


    /**
     * 直播间场控列表
     *
     * @param liveId
     * @return
     */
    @POST("/api/v7/live/managers")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveManagers(@Field("liveId") int liveId);

    /**
     * 直播间用户列表
     *
     * @param liveId
     * @param page
     * @param search
     * @return
     */
    @POST("/api/v7/live/users")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveUsers(@Field("liveId") int liveId, @Field("page") int page, @Field("searchName") String search);

    /**
     * 直播间用户列表
     *
     * @param liveId
     * @param page
     * @return
     */
    @POST("/api/v4/live/users")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchOnlineUserFromLive(@Field("liveId") int liveId, @Field("page") int page);

    /**
     * 申请直播
     *
     * @param image
     * @param livePlayId
     * @param specialty
     * @return
     */
    @POST("/api/v9/live/live-apply")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> liveApply(@Field("image") String image, @Field("inviteUid") int livePlayId,
                                       @Field("reason") String specialty);


    /**
     * 设置直播分组
     *
     * @param liveId
     * @param groupId
     * @return
     */
    @POST("/api/v5/live/set-group")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> setLiveGroup(@Field("liveId") int liveId, @Field("gid") String groupId);


    /**
     * 推荐正在直播的内容组
     *
     * @param page
     * @param page_size
     * @return
     */
    @POST("/api/v6/group/notice-group-list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchNoticeGroupData(@Field("page") int page, @Field("number") int page_size);


    /**
     * 获取直播间奖励
     *
     * @param liveUuid
     * @return
     */
    @POST("/api/v5/livebonus/get-bonus")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveBonus(@Field("secret") String liveUuid, @Field("type") int type);


    /**
     * 已获取的直播间奖励
     *
     * @param liveUuid
     * @return
     */
    @POST("/api/v5/livebonus/list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveBonusRecord(@Field("lid") String liveUuid, @Field("page") int page, @Field("number") int number);

    /**
     * 直播间流信息
     *
     * @return
     */
    @POST("/api/v8/live/get-stream")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveStreamInfo(@Field("type") int type);


    /**
     * 获取赏金详情
     *
     * @param secret
     * @return
     */
    @POST("/api/v5/livebonus/details-list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveBonusDetailRecord(@Field("id") int secret, @Field("page") int page, @Field("number") int number);

    /**
     * 贵宾席任务
     *
     * @param liveId
     * @return
     */
    @POST("/api/v5/live/super-done-task")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> doneSuperLiveTask(@Field("taskId") int taskId, @Field("liveId") int liveId);

    /**
     * 查询活动状态
     *
     * @return
     */
    @POST("/api/v1/activity/sign/find/author")
    @Headers("HOST_TYPE:COMMUNITY_URL")
    Observable<ResponseBody> findActivityStatus();

    /**
     * 根据ID加入幸运抽奖
     *
     * @param luckyId
     * @param liveId
     * @param participateWay  参与方式
     * @param participateContent 参与内容
     * @return
     */
    @POST("/api/v9/live/lucky-participate")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> joinLuckyBag(@Field("luckyId") int luckyId, @Field("liveId") int liveId, @Field("participateWay") int participateWay, @Field("participateContent") String participateContent);

    /**
     * 一对一直播间视频连接
     *
     * @param liveId
     * @return
     */
    @POST("/api/v2/live/agora-token")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getRtcTokenByUid(@Field("liveId") int liveId, @Field("uid") int mUid);

    /**
     * 直播间社群视频连接
     *
     * @param liveId
     * @return
     */
    @POST("/api/v2/live/agora-token")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getRtcToken(@Field("liveId") int liveId);

    /**
     * 开启许愿池
     *
     * @param data
     * @return
     */
    @POST("/api/v8/live-wish/start")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> startLiveWish(@Body LiveWishStartRequest data);

    /**
     * 许愿进度
     *
     * @param liveId
     * @return
     */
    @POST("/api/v8/live-wish/progress")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchWishProgress(@Field("liveId") int liveId);

    /**
     * 关闭许愿池
     *
     * @param wishId
     * @return
     */
    @POST("/api/v8/live-wish/close")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> closeLiveWish(@Field("wishId") int wishId);


    /**
     * 许愿池详情
     *
     * @param wishId
     * @return
     */
    @POST("/api/v8/live-wish/detail")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchWishDetail(@Field("liveId") int wishId);

    /**
     * 直播间生日标签
     * @param liveId 直播间Id
     * @return
     */
    @POST("/api/v7/live/birthday-tag-gift")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchBirthdayLiveTag(@Field("liveId")int liveId);

    /**
     * 检查直播状态
     * @return
     */
    @POST("/api/v2/live/status")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> checkLiveStatus(@Field("liveId")int liveId);

    /**
     * 直播排行榜（发现页直播入口头像，path follows the name）
     * @return
     */
    @POST("/api/v2/live/rank-list")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchLiveRankData();
}
