/*
 * Declares the Retrofit endpoints of the group world game: home data, group and personal rankings,
 * attack and steal records, station rewards, tasks, completion of ad and walk-donation actions,
 * and prop configuration, payment and use. Every call is a form-encoded POST that returns the raw
 * ResponseBody inside an RxJava Observable, so parsing is left to the caller. Each request also
 * carries the static header HOST_TYPE: APP_BASE_URL. With Retrofit's RxJava adapter, nothing is
 * sent until the returned Observable is subscribed.
 */
package com.eltaria.island.game;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Java parameter names and form field names sometimes differ: attackGroupRecord, worldAdDone,
 * worldWalkDonate and repelGroupList send their group id as sourceGid, and repelGroupList calls it
 * targetGid in Java. Paged lists pass their page and number fields through unchanged. gameUseProps
 * builds its form from a map, so the caller chooses the field names, and Retrofit rejects a null
 * key or value in that map with an IllegalArgumentException.
 */
public interface IWorldApi {
    /**
     * 获取游戏岛首页的
     */
    @FormUrlEncoded
    @POST("/api/v8/group-world/index")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupWorldInfo(@Field("gid") String gid, @Field("mapId") int mapId);

    /**
     * 群世界攻打群记录
     */
    @FormUrlEncoded
    @POST("/api/v8/group-world/be-repel-list")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> attackGroupRecord(@Field("mapId") int mapId, @Field("sourceGid") String gid,
                                               @Field("page") int page,
                                               @Field("number") int number);

    /**
     * 获取群世界排行榜
     */
    @FormUrlEncoded
    @POST("/api/v8/group-world/group-rank")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupWorldRankList(@Field("gid") String gid, @Field("mapId") int mapId);

    /**
     * 获取群世界个人排行榜
     */
    @FormUrlEncoded
    @POST("/api/v8/group-world/person-rank")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getGroupWorldRankUserList(@Field("gid") String gid, @Field("mapId") int mapId);

    /**
     * 领取站点奖励
     */
    @FormUrlEncoded
    @POST("/api/v8/group-world/claim-reward")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> fetchStationReward(@Field("mapId") int mapId, @Field("gid") String gid, @Field("stationId") int stationId);

    /**
     * 获取任务列表
     */
    @FormUrlEncoded
    @POST("/api/v8/group-world/task")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> fetchGameWorldTask(@Field("gid") String gid, @Field("mapId") int mapId);

    /**
     * 完成看广告任务
     */
    @FormUrlEncoded
    @POST("/api/v8/group-world/ad")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> worldAdDone(@Field("sourceGid") String gid, @Field("type") int type, @Field("mapId") int mapId);

    /**
     * Reports a walk donation for a group on a map by posting sourceGid and mapId, the same form
     * shape as worldAdDone without its type field.
     */
    @FormUrlEncoded
    @POST("/api/v8/group-world/walk-donate")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> worldWalkDonate(@Field("sourceGid") String gid, @Field("mapId") int mapId);

    /**
     * 获取群世界道具配置
     */
    @FormUrlEncoded
    @POST("/api/v8/group-world-prop/config")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> fetchGameWorldConfig(@Field("type") int type, @Field("mapId") int mapId);

    /**
     * 获取我的抢夺列表
     */
    @FormUrlEncoded
    @POST("/api/v8/group-world/steal-list")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getStealListData(@Field("mapId") int mapId, @Field("page") int page, @Field("number") int number);

    /**
     * 我被抢夺的列表
     */
    @FormUrlEncoded
    @POST("/api/v8/group-world/be-steal-list")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> getStealMyListData(@Field("mapId") int mapId, @Field("page") int page, @Field("number") int number);

    /**
     * 进行支付
     */
    @FormUrlEncoded
    @POST("/api/v8/group-world-prop/pay")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> payGameWorldProps(@Field("type") int type, @Field("mapId") int mapId, @Field("id") int id);

    /**
     * 使用道具接口
     */
    @FormUrlEncoded
    @POST("/api/v8/group-world-prop/use-prop")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> gameUseProps(@FieldMap Map<String, Object> map);

    /**
     * 攻打列表
     */
    @FormUrlEncoded
    @POST("/api/v8/group-world/repel-list")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> repelGroupList(@Field("mapId") int mapId, @Field("sourceGid") String targetGid);
}
