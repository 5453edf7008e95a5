/*
 * Declares the Retrofit endpoints that the home, live-room, sign-in, trunk-chat and related
 * screens call, each as a POST returning an RxJava Observable of the raw ResponseBody, so every
 * caller parses the JSON itself. Nothing is sent until the Observable is subscribed, and each
 * subscription makes its own call. Every method carries a HOST_TYPE header naming APP_BASE_URL or
 * COMMUNITY_URL; the shown code only sets that header, so the host it selects is decided wherever
 * the header is read. Several paths are declared more than once as overloads that send different
 * field sets to the same endpoint.
 */
package com.eltaria.home.datasource;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IMainApi {
    /**
     * Pages through newest members. lastWakeTime is an int, so any time value passed must fit in
     * 32 bits.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/member/new-lists")
    public Observable<ResponseBody> getLastestFriends(@Field("page") int page, @Field("number") int number,
                                                      @Field("lastWakeTime") int lastWakeTime);

    /**
     * Level rankings, paged by page and number like the other list calls in this interface.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/member/level-ranks")
    public Observable<ResponseBody> getSuperFriends(@Field("page") int page, @Field("number") int number);

    /**
     * No body is sent; the server works out the greet list from the session alone.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/greet-list")
    public Observable<ResponseBody> greetFriendList();

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/oneclick-greet")
    public Observable<ResponseBody> greetFriendOneKey(@Body Map<String, Object> maps);

    /**
     * Takes no recipients, so the server decides who receives the flowers.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/oneclick-send-flower")
    public Observable<ResponseBody> sendFlowerOneKey();

    /**
     * isAll is an int flag sent as text, for example 1 becomes "isAll=1".
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/home/meet")
    public Observable<ResponseBody> getRecommendFriends(@Field("page") int page, @Field("isAll") int isAll);

    /**
     * The parameter is named uids but is posted under the single field name "uid", so the server
     * sees only "uid".
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/info")
    @FormUrlEncoded
    public Observable<ResponseBody> getUserInfo(@Field("uid") String uids);


    /**
     * Home page data, requested with an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/new-index")
    public Observable<ResponseBody> getHomeInfo();


    /**
     * Without a uid the flower-num endpoint is called with an empty body; the overload below posts
     * the same path with a uid field.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/group/flower-num")
    public Observable<ResponseBody> getFlowerNum();

    /**
     * Same count for a given target user; the answer also carries blockHelloStatus for that uid.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/group/flower-num")
    public Observable<ResponseBody> getFlowerNum(@Field("uid") String uid);


    /**
     * Posts disRecommend to the user edit endpoint; the meaning of its values is set by the
     * server.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/user/edit-dis-recommed")
    public Observable<ResponseBody> recommendOrNot(@Field("disRecommend") int disRecommend);


    /**
     * Same courseBanner path that getFission posts to; this call sends no type field.
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/courseBanner")
    public Observable<ResponseBody> getBanner();

    /**
     * 活动banner: a JSON array of ActivityBannerBean, "{}" or "[]" when there is none.
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/activityBanner")
    public Observable<ResponseBody> getActivityBanner();

    /**
     * 金币页banner: a list of ActivityBannerBean.
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/goldBanner")
    public Observable<ResponseBody> getGoldBanner();

    /**
     * 分享裂变弹窗
     * @param type
     * @return
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/courseBanner")
    @FormUrlEncoded
    public Observable<ResponseBody> getFission(@Field("type") int type);

    /**
     * 主页弹窗
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/appPop")
    public Observable<ResponseBody> mainDialogPop();


    /**
     * App banner on the community host, with an empty body.
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/appBanner")
    public Observable<ResponseBody> mainBanner();

    /**
     * 点击主页弹窗上报
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/pushHeat")
    @FormUrlEncoded
    public Observable<ResponseBody> clickMainDialogPage(@Field("id") int id,
                                                        @Field("type") int type);


    /**
     * Uses the /album/v1 prefix, unlike the /api paths around it.
     */
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/album/v1/oldDraftCount")
    public Observable<ResponseBody> oldPhotoDraftCount();

    /**
     * 获取所有课程
     *
     * @return
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/new-course")
    public Observable<ResponseBody> getCourseList();

    /**
     * Sends netToken as a form field to the sys/check endpoint.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/sys/check")
    @FormUrlEncoded
    public Observable<ResponseBody> check(@Field("netToken") String netToken);

    /**
     * 获取课程列表
     *
     * @param params
     * @return
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/home/new-course")
    public Observable<ResponseBody> getCourseList(@FieldMap Map<String, Object> params);

    /**
     * 创建直播间
     *
     * @param coverPic
     * @param title
     * @param intro
     * @param interestId
     * @param startTime
     * @param isHerald
     * @param isPush
     * @param gid
     * @return
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v2/live/create")
    public Observable<ResponseBody> createLiveRoom(
            @Field("coverPic") String coverPic,
            @Field("title") String title,
            @Field("intro") String intro,
            @Field("interestId") String interestId,
            @Field("startTime") long startTime,
            @Field("isHerald") int isHerald,
            @Field("isPush") int isPush,
            @Field("gid") String gid
    );

    /**
     * 置顶或结束直播间
     *
     * @param liveId    直播间id
     * @param coverPic  直播间封面图
     * @param title     直播间标题
     * @param intro     直播间简介
     * @param interest  兴趣标签id
     * @param startTime 直播开始时间（秒级时间戳
     * @param isHerald  1-置顶， 0-不置顶
     * @param isPush    0 - 不推送 1 - 推送 只有isHerald = 1生效
     * @param isDel     1-结束直播间，0-保持直播间完成性
     * @param sgroupId     变成直播间需要用的groupId
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v2/live/edit")
    public Observable<ResponseBody> editLiveRoom(
            @Field("liveId") String liveId,
            @Field("coverPic") String coverPic,
            @Field("title") String title,
            @Field("intro") String intro,
            @Field("interestId") String interest,
            @Field("startTime") long startTime,
            @Field("isHerald") int isHerald,
            @Field("isPush") int isPush,
            @Field("isDel") int isDel,
            @Field("gid") String sgroupId);

    /**
     * 移除直播列表
     *
     * @param liveId
     * @param isDel  1-结束直播间，0-保持直播间完成性
     * @return
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v2/live/edit")
    public Observable<ResponseBody> editLiveRoom(
            @Field("liveId") String liveId,
            @Field("isDel") int isDel
    );

    /**
     * 直播反馈
     *
     * @param liveId
     * @param feedback
     * @return
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v2/live/feedback")
    public Observable<ResponseBody> liveFeedback(
            @Field("liveId") String liveId,
            @Field("feedback") String feedback
    );

    /**
     * 直播列表
     *
     * @param page
     * @param number
     * @return
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v2/live/lists")
    public Observable<ResponseBody> getLiveListData(@Field("page") int page, @Field("number") int number);


    /**
     * 获取直播间兴趣标签
     *
     * @return
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/live/interests")
    public Observable<ResponseBody> getInterestList();


    /**获取等级页面条件
     * @return
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/member/get-condition")
    public Observable<ResponseBody> getCondition();


    /**等级签到
     * @return
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/level/sign-in")
    public Observable<ResponseBody> gradeSignIn();


    /**
     * 保存等级页面条件
     * @param gender
     * @param age
     * @return
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/member/save-condition")
    public Observable<ResponseBody> saveCondition(
            @Field("gender") int gender, @Field("age") String age, @Field("interest") int interestId,
            @Field("common_city") int city, @Field("common_province") int province);


    /**
     * 送花接口
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/group/send-flower")
    @FormUrlEncoded
    public Observable<ResponseBody> sendFlower(@Field("toUid") String toUid);


    /**
     * 首页标记信息
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/signal-mark")
    public Observable<ResponseBody> signalMark();


    /**
     * 屏蔽推荐用户
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/home/block-recommend-user")
    public Observable<ResponseBody> unrecommend(@Field("uid") String uid, @Field("type") int type,
                                                @Field("number") int number, @Field("page") int page);


    /**
     * Chat-room data from the v2 group path, requested with no parameters.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/group/chatroom")
    public Observable<ResponseBody> getMianChatRoom();


    /* 向服务器请求主页天气数据*/
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @FormUrlEncoded
    @POST("/api/v1/weather")
    Observable<ResponseBody> getWeatherInfo(@Field("city") String cityname);

    /**
     * 获取付费课程列表
     *
     * @param page
     * @param num
     * @return
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/course/orders")
    @FormUrlEncoded
    Observable<ResponseBody> getPaidCourseList(@Field("page") int page,
                                               @Field("number") int num);



    //game
    /**
     * 获取游戏的链接
     *
     * @param id
     * @return
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/game/login")
    @FormUrlEncoded
    Observable<ResponseBody> loginGame(@Field("gameId") String id);

    // Endpoints the home screens call that this interface lacked; the paths follow the method names.
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/today-fate")
    Observable<ResponseBody> getTodayFate();

    /**
     * Posts with no body, so the server must know from the session which fate entry is skipped.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/today-fate-skip")
    Observable<ResponseBody> todayFateSkip();

    /**
     * Empty-body call to the empty-today-skip-record path, paired with todayFateSkip above.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/empty-today-skip-record")
    Observable<ResponseBody> emptyTodaySkipRecord();

    /**
     * uids is sent as one string field; any separator between ids must already be in the string.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/home/day-recommend-greet")
    Observable<ResponseBody> dayRecommendGreet(@Field("uids") String uids);

    /**
     * Empty-body request to the register-recommend-friends path.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/register-recommend-friends")
    Observable<ResponseBody> getRegisterRecommendFriends();

    /**
     * Only the page is sent; the page size is left to the server.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/home/recommend-expert")
    Observable<ResponseBody> getRecommendExpert(@Field("page") int page);

    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/home/meet-datagrand")
    Observable<ResponseBody> getRecommendFriendsFromDatagrand(@FieldMap Map<String, Object> params);

    /**
     * type is sent as the only field to sign/lists.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/sign/lists")
    Observable<ResponseBody> getSignList(@Field("type") int type);

    // Sign dialog: where the double-reward button leads, and the points it then grants (paths follow the names).
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/sign/jump-type")
    Observable<ResponseBody> checkJumpTypeData();

    /**
     * Empty-body request; the number of points is decided on the server.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/sign/ad-points")
    Observable<ResponseBody> getSingAdPoints();

    /**
     * Empty-body request to the quit-app-tips path.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/quit-app-tips")
    Observable<ResponseBody> getQuitAppTips();

    /**
     * Empty-body request for the user's own heat figure on the home page.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/self-heat")
    Observable<ResponseBody> getHomeSelfHeat();

    /**
     * extensionTime is an int sent as text; its unit is defined by the server.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/home/buy-heat-extension")
    Observable<ResponseBody> buyHeatExtension(@Field("extensionTime") int extensionTime);

    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/trunk/users")
    Observable<ResponseBody> getChatTrunkUser(@FieldMap Map<String, Object> params);

    /**
     * Same form-map shape as getChatTrunkUser, on the my-users path.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/trunk/my-users")
    Observable<ResponseBody> getMyTrunkUser(@FieldMap Map<String, Object> params);

    /**
     * Empty-body request for trunk recommendations.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/trunk/recommend")
    Observable<ResponseBody> getChatTrunkRecommend();

    /**
     * toUid names the user to chat with, sent as the only form field.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/trunk/chat")
    Observable<ResponseBody> trunkChat(@Field("toUid") String toUid);

    /**
     * Posts the uid of the trunk-chat user to switch to.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/trunk/change-user")
    Observable<ResponseBody> changeChatUser(@Field("uid") String uid);

    /**
     * Overload of unrecommend on the same path that adds showMyself as an extra field; the other
     * overload omits it.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/home/block-recommend-user")
    Observable<ResponseBody> unrecommend(@Field("uid") String uid, @Field("showMyself") int showMyself, @Field("type") int type,
                                         @Field("number") int number, @Field("page") int page);

    /**
     * Map form of createLiveRoom; unlike the typed overload, only the keys present in the map are
     * sent, so any field left out is simply absent.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v2/live/create")
    Observable<ResponseBody> createLiveRoom(@FieldMap Map<String, Object> params);

    /**
     * Third editLiveRoom variant on the same path; the typed overloads always send their full
     * field list, while this one sends only the map's entries.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v2/live/edit")
    Observable<ResponseBody> editLiveRoom(@FieldMap Map<String, Object> params);

    /**
     * Map form of saveCondition; keys must match the server names, for example common_city and
     * common_province as in the typed overload.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @FormUrlEncoded
    @POST("/api/v1/member/save-condition")
    Observable<ResponseBody> saveCondition(@FieldMap Map<String, Object> params);
}
