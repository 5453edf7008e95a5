package com.eltaria.net;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * @Description: 斗地主汪汪队类型接口
 */
public interface IGameApi {

    /**
     * 获取游戏首页数据
     */
    @FormUrlEncoded
    @POST("/api/v6/doudizhu/index")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchGameHome(@Field("page") int page,@Field("lastId") int lastId);

    /**
     * 创建房间接口
     */
    @POST("/api/v6/doudizhu/create-room")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> createRoom();

    /**
     * 可否进入房间
     */
    @FormUrlEncoded
    @POST("/api/v6/doudizhu/enter-room")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> enterRoom(@Field("roomId") String roomId);

    /**
     * 取消匹配
     */
    @FormUrlEncoded
    @POST("/api/v6/doudizhu/cancel-match")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> cancelMatch(@Field("roomId") String roomId);

    /**
     * 开始游戏请求
     */
    @FormUrlEncoded
    @POST("/api/v6/doudizhu/start-game")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> startGame(@Field("roomId") String roomId);

    /**
     * 踢人
     */
    @FormUrlEncoded
    @POST("/api/v6/doudizhu/kick-out")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> kickOut(@Field("roomId") String roomId,@Field("userId") String userId);

    /**
     * game exception over
     */
    @FormUrlEncoded
    @POST("/api/v6/doudizhu/exception-over")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> gameExceptionOver(@Field("roomId") String roomId);

    /**
     * game over
     */
    @FormUrlEncoded
    @POST("/api/v6/doudizhu/game-over")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> gameOver(@Field("roomId") String roomId);

    /**
     * game get ad diamonds
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v6/doudizhu/get-ad-diamonds")
    Observable<ResponseBody> getAdDiamonds();

    /**
     * game get daily diamond
     */
    @FormUrlEncoded
    @POST("/api/v6/doudizhu/get-daily-diamond")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getDailyDiamond(@Field("roomId") String roomId);

    /**
     * game leave room
     */
    @FormUrlEncoded
    @POST("/api/v6/doudizhu/leave-room")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> leaveRoom(@Field("roomId") String roomId);

    /**
     * notify all user while game is begin
     */
    @FormUrlEncoded
    @POST("/api/v6/doudizhu/start-game-notify")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> notifyGame(@Field("roomId") String roomId);


    /**
     * 获取游戏详情
     */
    @FormUrlEncoded
    @POST("/api/v6/doudizhu/detail")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getGameDetail(@Field("id") String gameId);

    /**
     * 兑换宝石
     */
    @FormUrlEncoded
    @POST("/api/v6/doudizhu/exchange-diamond")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> exchangeDiamond(@Field("roomId") String roomId);

    /**
     * 获取汪汪队的token
     */
    @POST("/api/v6/doudizhu/get-token")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getZGGameToken();

    /**
     * 下单
     */
    @FormUrlEncoded
    @POST("/api/v7/app-game/create-order")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> createGameOrder(@FieldMap Map<String, Object> body);

    /**
     * 发送消息
     */
    @FormUrlEncoded
    @POST("/api/v7/app-game/send-msg")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> sendGameMsg(@FieldMap Map<String, Object> body);

    /**
     * 匹配游戏用户
     */
    @FormUrlEncoded
    @POST("/api/v7/app-game/match")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> matchSudGameUser(@Field("gameId") String gameId);

    /**
     * 上报游戏错误
     */
    @FormUrlEncoded
    @POST("/api/v7/app-game/error")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> reportSUDGameError(@Field("gameId") String gameId,@Field("roomId") String roomId,@Field("errorCode") String errorCode);


    /**
     * 取消匹配
     */
    @FormUrlEncoded
    @POST("/api/v7/app-game/cancel-match")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> cancelMatchSudGameUser(@Field("gameId") String gameId,@Field("roomId") String roomId);

    /**
     *  获取声网rtc用的token
     */
    @FormUrlEncoded
    @POST("/api/v7/app-game/agora-token")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getSUDRtcToken(@Field("roomId") String roomId);
}
