/*
 * Declares the Retrofit endpoints for the match-making screens: search and related-user lists,
 * flowers, favourites, match conditions, profile editing, exposure purchase, detail views and
 * unlocking. Every method returns an Observable of the raw ResponseBody, so callers parse the
 * payload themselves, and with the RxJava adapter the request is sent only when the Observable is
 * subscribed. Every method also sends a HOST_TYPE header whose value is COMMUNITY_URL or
 * APP_BASE_URL; saveBlindInfo and unlockBlindInfo use APP_BASE_URL. Nothing here holds state or
 * needs calls in a set order.
 */
package com.eltaria.matchmaking.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IMatchMakingApi {

    // <<匹配首页>>
    /**
     * 搜索
     */
    @FormUrlEncoded
    @POST("/api/v1/blindDate/search")
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    Observable<ResponseBody> searchBlindList(@Field("page") int page);

    /**
     * 相关用户列表
     */
    @FormUrlEncoded
    @POST("/api/v1/blindDate/relationUsers")
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    Observable<ResponseBody> getRelationUsers(
            @Field("page") int page,
            @Field("type") int type
    );

    /**
     * 发送花儿
     */
    @FormUrlEncoded
    @POST("/api/v1/blindDate/sendFlower")
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    Observable<ResponseBody> sendBlossom(@Field("toUid") String toUid);

    // <<更多用户接口>>
    /**
     * 填写资料推荐
     */
    @FormUrlEncoded
    @POST("/api/v1/blindDate/fillDataRecommend")
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    Observable<ResponseBody> fillDataRecommend(@Field("page") int page);

    /**
     * 创建聊天记录
     */
    @FormUrlEncoded
    @POST("/api/v1/child/chat/create")
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    Observable<ResponseBody> chatRecord(@Field("userId") String userId,
                                        @Field("childId") String childId);

    /**
     * 收藏或取消收藏
     */
    @FormUrlEncoded
    @POST("/api/v1/addToCollect")
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    Observable<ResponseBody> collectOrNot(@Field("type") String type,
                                          @Field("relationId") String relationId);


    // <<匹配相关>>
    /**
     * 保存匹配条件
     */
    @FormUrlEncoded
    @POST("api/v1/blindDate/saveCondition")
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    Observable<ResponseBody> saveBlindCondition(@FieldMap Map<String, Object> params);

    /**
     * 获取编辑信息
     */
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/blindDate/info")
    Observable<ResponseBody> getBlindEditInfo();

    /**
     * 保存用户资料
     */
    @POST("/api/v1/user/edit")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> saveBlindInfo(@Body  Map<String, Object> params);


    /**
     * 保存曝光设置
     */
    @FormUrlEncoded
    @POST("/api/v1/blindDate/exposure-edit")
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    Observable<ResponseBody> saveBlindExposure(@Field("ageStart") int ageStart,
                                               @Field("ageEnd") int ageEnd,
                                               @Field("districtType") int districtType);

    /**
     * 购买曝光前获取信息
     */
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/blindDate/before-buy-exposure")
    Observable<ResponseBody> getBuyBlindExposure();

    /**
     * 获取 配置
     */
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/blindDate/condition")
    Observable<ResponseBody> getBlindDateConfig();

    /**
     * 获取 匹配条件
     */
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/blindDate/getCondition")
    Observable<ResponseBody> getBlindCondition();

    /**
     * 购买曝光
     */
    @FormUrlEncoded
    @POST("/api/v1/blindDate/buy-exposure")
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    Observable<ResponseBody> buyBlindExposure(@FieldMap Map<String, Object> params);

    /**
     * 获取 配置
     */
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    @POST("/api/v1/blindDate/condition")
    Observable<ResponseBody> getBlindInterestList();

    // <<匹配详情>>

    /**
     * 对方为自己孩子填写的相亲资料（含性别）
     */
    @FormUrlEncoded
    @POST("/api/v1/blindDate/selfChildInfo")
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    Observable<ResponseBody> getSelfChildInfo(@Field("userId") String userId);

    /**
     * 查看相应用户详情
     */
    @FormUrlEncoded
    @POST("/api/v1/blindDate/detail")
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    Observable<ResponseBody> getBlindDateInfo(@Field("userId") String userId);

    // <<解锁talk>>
    /**
     * 详情解锁
     */
    @FormUrlEncoded
    @POST("/api/v6/blind-date/unlock")
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    Observable<ResponseBody> unlockBlindInfo(@Field("toUid") String uid);

}
