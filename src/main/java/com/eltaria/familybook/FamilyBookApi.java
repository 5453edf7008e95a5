/*
 * Declares the Retrofit endpoints for family books: category tags, tutorial images, text checks,
 * drafts, publishing, the category home page and paged book lists. Every call is a POST that
 * returns the raw ResponseBody wrapped in an RxJava Observable, which leaves JSON parsing to the
 * subscriber. Every call also carries a HOST_TYPE header.
 */
package com.eltaria.familybook;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface FamilyBookApi {

    @POST("/api/proxyalbum/api/v3/homebook/cate-auth")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getTags(@Field("id") int cateId);

    /**
     * Takes no arguments, so it sends an empty POST without form encoding.
     */
    @POST("/api/proxyalbum/api/v3/homebook/tutorial")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getHelpPics();

    @POST("/api/proxyalbum/api/v3/homebook/text-check")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> textCheck(@Field("text") String text);

    //文本安全检查

    @POST("/api/proxyalbum/api/v3/homebook/query-draft")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getDraft(@Field("id") int id);

    //得到草稿信息

    @POST("/api/proxyalbum/api/v3/homebook/del-draft")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> deleteDraft(@Field("id") int id);

    //删除草稿

    @POST("/api/proxyalbum/api/v3/homebook/save")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> publish(@FieldMap Map<String, Object> params);

    /**
     * This is the only endpoint that also adds an ALLOW_CACHE header.
     */
    @POST("/api/proxyalbum/api/v3/homebook/home")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL", "ALLOW_CACHE:true"})
    Observable<ResponseBody> getFamilyBookTypeInfos(@Field("familyId") String familyId);


    /**
     * Retrofit rejects a FieldMap that holds a null value, so callers must fill every entry they
     * put. The same holds for publish above.
     */
    @POST("/api/proxyalbum/api/v3/homebook/save-draft")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> saveDraft(@FieldMap Map<String, Object> params);

    /**
     * cateId is sent as text here, while getTags takes an int. page is passed through as given.
     */
    @POST("/api/proxyalbum/api/v3/homebook/home-cate")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getFamilyBooks(@Field("familyId") String familyId, @Field("cateId") String cateId, @Field("page") int page);

}
