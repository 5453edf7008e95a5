/*
 * Declares the Retrofit payment and membership endpoints as POST calls that return raw response
 * bodies wrapped in RxJava Observables. Every method carries the HOST_TYPE label APP_BASE_URL,
 * which CommonInterceptor turns into the app base URL and strips before sending. Several paths
 * have two overloads: one takes a single typed field and the other takes an arbitrary field map
 * for the same form.
 */
package com.eltaria.net;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface BaseVipApi {
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v7/pay/feedback")
    @FormUrlEncoded
    Observable<ResponseBody> feedBack(@Field("orderNo") String orderNo, @Field("typeId") int typeId);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/pay/lists")
    @FormUrlEncoded
    Observable<ResponseBody> getBuyGold(@Field("isVipType") int isVipType);

    /**
     * Each map entry becomes one form field, so the caller builds the whole form, including
     * isVipType if it is wanted.
     */
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/pay/lists")
    @FormUrlEncoded
    Observable<ResponseBody> getBuyGold(@FieldMap Map<String, Object> params);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/pay/alipay-app")
    @FormUrlEncoded
    Observable<ResponseBody> getZfbPayDate(@Field("type") int type);

    /**
     * Unlike the others, this call has no form encoding and no fields, so Retrofit posts an empty
     * body.
     */
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/vip/trial")
    Observable<ResponseBody> getSvipOnePurchaseInfo();

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/pay/alipay-app")
    @FormUrlEncoded
    Observable<ResponseBody> getZfbPayDate(@FieldMap Map<String, Object> params);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/pay/wechat-app")
    @FormUrlEncoded
    Observable<ResponseBody> getWxPayDate(@Field("type") int type);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/pay/wechat-app")
    @FormUrlEncoded
    Observable<ResponseBody> getWxPayDate(@FieldMap Map<String, Object> params);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/pay/check-order")
    @FormUrlEncoded
    Observable<ResponseBody> checkOrder(@Field("orderNo") String orderNo);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v8/pay/wechat-pre-sign")
    @FormUrlEncoded
    Observable<ResponseBody> preSignPaymentAgreement(@FieldMap Map<String, Object> params);

    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v5/recharge/activity")
    @FormUrlEncoded
    Observable<ResponseBody> getRechargeActivity(@Field("from") int from);
}
