package com.eltaria.mine.net;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit service for the "mine" part: the fit-answer (契合度测试) question, answers and answer
 * lists. Like the other services, every call is a cold Observable sending the request on each
 * subscription; the raw body goes to a JsonConsumer, which reads "code" and "data".
 */
public interface IMineApi {

    /**
     * 获取用户设置的契合度问题（含选项、答题人数、匹配人数、当前用户的答案）
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/fit-answer/config-info")
    Observable<ResponseBody> getFitAnswerConfigInfo(@Field("uid") int uid);

    /**
     * 契合度问题库分页列表；tagId 为 null 时不带该字段（不按标签过滤）
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/fit-answer/config-list")
    Observable<ResponseBody> getFitAnswerConfigList(@Field("page") int page, @Field("size") int size,
                                                    @Field("tagId") Integer tagId);

    /**
     * 设置自己的契合度问题及自己的答案
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/fit-answer/set-config")
    Observable<ResponseBody> setFitAnswerConfig(@Field("configId") int configId, @Field("answer") String answer);

    /**
     * 回答他人的契合度问题
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/fit-answer/answer")
    Observable<ResponseBody> submitFitAnswer(@Field("otherUid") int otherUid, @Field("answer") String answer,
                                             @Field("configId") int configId);

    /**
     * 回答过我的问题的用户列表；sortType 1 按契合度，2 按时间
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/fit-answer/answer-list")
    Observable<ResponseBody> getFitAnswerAnswerList(@Field("page") int page, @Field("size") int size,
                                                    @Field("configId") int configId, @Field("sortType") int sortType);
}
