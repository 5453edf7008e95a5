/*
 * Retrofit declarations for login, onboarding interests and groups, invitation binding, account
 * cancellation, phone and WeChat binding, and profile editing. Every method returns the raw
 * ResponseBody as an Observable and leaves parsing to the subscriber. All methods send a HOST_TYPE
 * header naming APP_BASE_URL, except getUserTipOffList, which names COMMUNITY_URL, and
 * getTipOffList, which sends none.
 */
package com.eltaria.login.net;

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

public interface ILoginApi {

    /**
     * No parameters; the request has an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/interest/hot-list")
    Observable<ResponseBody> getInterestList();

    /**
     * 激活：返回 IM 签名、各链接与版本配置（ActivateBean）
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/app/activate")
    Observable<ResponseBody> activate();

    /**
     * 激活并上报 ip（不带通知开关）
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/app/activate")
    Observable<ResponseBody> activate(@Field("ip") String ip);

    /**
     * A tag-based path, unlike the interest path above; both take no arguments.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/tag/register")
    Observable<ResponseBody> getInterestList2();

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/group/first-recommend")
    Observable<ResponseBody> getGroupList();

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/group/batch-join")
    Observable<ResponseBody> addGroups(@Body Map<String, Object> addGroupsParams);

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/interest/sets")
    Observable<ResponseBody> addRecommends(@Body Map<String, Object> interestsParams);

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/tag/add-register")
    Observable<ResponseBody> addRegister(@Body Map<String, Object> interestsParams);

    /**
     * Same endpoint name as addRegister under the v3 prefix, taking the same kind of map.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/tag/add-register")
    Observable<ResponseBody> addRegisterAB(@Body Map<String, Object> interestsParams);

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v3/tag/add-interest")
    Observable<ResponseBody> addInterest(@Body Map<String, Object> interestsParams);

    /**
     * Both tokens are sent as form fields, with no phone number.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/login/phone")
    Observable<ResponseBody> loginByOnePass(@Field("netToken") String netToken,
                                            @Field("accessToken") String accessToken);

    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/info")
    Observable<ResponseBody> getUserInfo(@Field("uid") String uid);

    /**
     * The timestamp and signature are passed in by the caller; this interface does not compute
     * them.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/sms/send")
    Observable<ResponseBody> sendShortMsg(@Field("phone") String phone,
                                          @Field("tel") String tel,
                                          @Field("time") long time,
                                          @Field("mid") String mid,
                                          @Field("sign") String sign);

    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/login/phone-code")
    Observable<ResponseBody> loginByVerifyCode(@Field("phone") String phone,
                                               @Field("code") String code);

    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/login/wechat")
    Observable<ResponseBody> loginByWX(@Field("code") String wxCode);


    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/home/once")
    Observable<ResponseBody> getWarnInfo();

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/app/install")
    Observable<ResponseBody> installApp();

    /**
     * The source is sent as an integer form field next to the uid.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/invite/bind-uid")
    Observable<ResponseBody> bindUid(@Field("uid") String uid, @Field("from") int from);


    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/bind-invited")
    Observable<ResponseBody> bindInvited(@Field("code") String code);


    /**
     * Shares the lid field with logoutAccount; only the path decides whether a cancellation is
     * undone or requested.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/undo-cancelled")
    Observable<ResponseBody> unLogoutAccount(@Field("lid") int lid);

    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/cancelled")
    Observable<ResponseBody> logoutAccount(@Field("lid") int lid);


    /**
     * Unlike every other method here, it carries no HOST_TYPE header.
     */
    @POST("/api/v1/complaint/list")
    Observable<ResponseBody> getTipOffList();

    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    @POST("/api/v1/reportTypeList")
    Observable<ResponseBody> getUserTipOffList(@Field("type") int type);

    /**
     * Changes the phone number with an SMS code; the overload below hits the same path using
     * quick-login tokens.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/edit-phone")
    Observable<ResponseBody> updateUserPhone(@Field("phone") String phone,
                                             @Field("code") String code);

    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/edit-phone")
    Observable<ResponseBody> updateUserPhoneByQuickLogin(@Field("netToken") String netToken,
                                                         @Field("accessToken") String accessToken,
                                                         @Field("phone") String phone);

    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/bind-wechat")
    Observable<ResponseBody> bindWeChat(@Field("code") String code);

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/level/sign-in")
    Observable<ResponseBody> gradeSignIn();


    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/member/save-condition")
    Observable<ResponseBody> saveCondition(@FieldMap HashMap<String, Object> requestParams);

    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v1/user/edit")
    Observable<ResponseBody> editUserInfo(@FieldMap Map<String, String> params);

    /**
     * No parameters; the request has an empty body.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v5/app/welcome")
    Observable<ResponseBody> praiseXqdUser();
    /**
     * 根据职业 AI 生成用户简介
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/user/ai-introduction")
    Observable<ResponseBody> generateAiIntroduction(@Field("profession") String professional);
    /**
     * Gender is sent as an integer form field.
     */
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/user/ai-nickname-recommend")
    Observable<ResponseBody> getAiNicknameRecommend(@Field("gender") int gender);
}
