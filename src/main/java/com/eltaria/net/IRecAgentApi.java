package com.eltaria.net;

import com.eltaria.bean.DatagrandBean;
import com.eltaria.bean.RecBatchHeat;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit service for recommendation reports (heat and behaviour), tracking, tasks and a few
 * shared lookups. Like the other services, each method returns a cold Observable of the raw body,
 * which JsonConsumer parses.
 */
public interface IRecAgentApi {

    /**
     * 热度上报：id 为文章/圈子/活动 id，type 为行为类型（101 点击、102 曝光 ...）
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/rec/heat")
    Observable<ResponseBody> pushHeat(@Field("id") String id, @Field("type") int type);

    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/rec/heat")
    Observable<ResponseBody> pushHeat(@Field("id") String id, @Field("type") int type, @Field("keyword") String keyword);

    /**
     * 批量热度上报
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/rec/batch-heat")
    Observable<ResponseBody> pushBatchHeat(@Body RecBatchHeat datas);

    /**
     * 好友运营位行为上报
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/rec/friend-operation")
    Observable<ResponseBody> pushFriendOperationBhv(@Field("datagrandId") String datagrandId, @Field("action") int action);

    /**
     * 动态行为上报
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/rec/dynamic-behavior")
    Observable<ResponseBody> pushDynamicBehavior(@Body DatagrandBean.Datagrand datagrand);

    /**
     * 埋点上报，body 为 JSON
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/track")
    Observable<ResponseBody> trackV2(@Body RequestBody body);

    /**
     * 激活上报：ip 与通知开关（1 开 0 关）
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/app/activate")
    Observable<ResponseBody> activate(@Field("ip") String ip, @Field("push") int push);

    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/bind-wechat")
    Observable<ResponseBody> bindWeChat(@Field("code") String code);

    /**
     * 即将开播
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/live/power")
    Observable<ResponseBody> fetchWillLive();

    /**
     * 话题信息
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/topic/info")
    Observable<ResponseBody> getTopicInfo(@Field("id") int id);

    /**
     * 分享统计
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/shareAdd")
    Observable<ResponseBody> shareAdd(@Field("id") String id, @Field("type") String type, @Field("shareWay") int shareWay);

    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/shareAdd")
    Observable<ResponseBody> shareAdd(@Field("id") String id, @Field("type") String type, @Field("shareWay") int shareWay,
                                      @Field("toId") String toId, @Field("formId") String formId);

    /**
     * 直播任务列表
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/live/task-list")
    Observable<ResponseBody> getLiveTaskList();

    /**
     * 我的-等级成就
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/level/home")
    Observable<ResponseBody> gradeHome();

    /**
     * 完成任务
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/level/done-task")
    Observable<ResponseBody> doneTask(@Field("taskId") int taskId);

    /**
     * 领取任务金币
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/level/fetch-coins")
    Observable<ResponseBody> fetchTaskCoins(@Field("taskId") int taskId);

    /**
     * 老照片修复价格
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/goods/photos")
    Observable<ResponseBody> getPhotoPrice();

    /**
     * 购买老照片修复
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/goods/order-photo")
    Observable<ResponseBody> getOrderPhtot(@Field("id") int id);
}
