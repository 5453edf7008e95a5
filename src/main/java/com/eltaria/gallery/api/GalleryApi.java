/*
 * Retrofit service declaring the gallery's HTTP calls, each one a POST. Every method tags its
 * request with a HOST_TYPE header naming COMMUNITY_URL or APP_BASE_URL, and colourizePhoto also
 * adds REQUEST_TYPE:upload. Form-encoded methods send their @Field or @FieldMap arguments as a
 * url-encoded body, while @Body methods hand the object to the registered converter. Each call
 * returns an RxJava Observable, so nothing is sent until a subscriber attaches.
 */
package com.eltaria.gallery.api;

import com.eltaria.gallery.bean.PushAlbumRequest;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 照片接口
 */

public interface GalleryApi {

    /**
     * Takes no parameters, so the request has no fields, and the raw ResponseBody is left for the
     * caller to parse.
     */
    @POST("/api/v2/veltatix/beauty-list")
    @Headers("HOST_TYPE:COMMUNITY_URL")
    Observable<ResponseBody> fetchBeautyData();

    /**
     * Returns String rather than ResponseBody, so the Retrofit instance needs a converter that can
     * produce a String; the int type goes out as a form field.
     */
    @POST("/api/v2/veltatix/material")
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    Observable<String> fetchMakeUpData(@Field("type") int type);

    @POST("/api/v1/ms/filter")
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    Observable<String> fetchFilterData(@Field("type") int type);

    /**
     * The request object is serialized by the converter into the body, not form-encoded.
     */
    @POST("/api/proxyalbum/api/v3/family-memory/mobile-pic-cate")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> pushAlbum(@Body PushAlbumRequest request);

    @POST("/api/v1/ms/beauty")
    @Headers("HOST_TYPE:COMMUNITY_URL")
    Observable<ResponseBody> getSkinCareList();

    @POST("/api/v2/veltatix/beauty_material")
    @Headers("HOST_TYPE:COMMUNITY_URL")
    Observable<ResponseBody> getSkinList();

    @POST("/api/v1/nice-image/praise-list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    Observable<ResponseBody> getPhotoPraiseList(@Field("id") int id);

    @POST("/api/v1/photowall/info")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getPhotoWallInfo(@Field("id") int id);

    @POST("/api/v1/photowall/praise")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> photoWallPraise(@Field("id") int id);

    @POST("/api/v1/user/del-photo")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> delPhotoWall(@Field("id") int id);

    /**
     * pic_id, content_id and home_id together identify the image, and tipOffImage posts the same
     * three fields to its own path.
     */
    @POST("/api/proxyalbum/api/v3/photo/photo-delete")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> deleteImage(@Field("pic_id") String pic_id, @Field("content_id") String content_id, @Field("home_id") String home_id);

    @POST("/api/proxyalbum/api/v3/photo/complaint")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> tipOffImage(@Field("pic_id") String pic_id, @Field("content_id") String content_id, @Field("home_id") String home_id);

    /**
     * Unlike upload, this option map is sent as one serialized body rather than as form fields, so
     * its values may be any Object the converter handles.
     */
    @POST("/api/proxyalbum/api/v3/content/save")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> publishPhoto(@Body Map<String, Object> options);

    @POST("/api/proxyalbum/api/v3/comments/add-comment")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> comment(@Field("content_id") String content_id, @Field("home_id") String home_id, @Field("com_detail") String com_detail, @Field("isBigViewMode") String isBigViewMode);

    /**
     * Overloaded by the map-based praise at the end; Java tells them apart by parameter types, and
     * they post to different paths with different HOST_TYPE values.
     */
    @POST("/api/proxyalbum/api/v3/like/like-add")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> praise(@Field("content_id") String content_id, @Field("home_id") String home_id, @Field("like_id") String like_id);

    @POST("/api/proxyalbum/api/v3/family-memory/cate-list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchSelectAlbums(@Field("familyId") String familyId, @Field("picId") String picId);

    @POST("/api/proxyalbum/api/v3/photograph/template")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getTemplateList();

    /**
     * page is passed through unchanged as a form field next to familyId.
     */
    @POST("/api/proxyalbum/api/v3/family-memory/pic-list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getPicList(@Field("familyId") String familyId, @Field("page") int page);

    /**
     * Carries an extra REQUEST_TYPE:upload header alongside the host tag, and every map entry
     * becomes a form field.
     */
    @POST("/album/v1/colourize")
    @FormUrlEncoded
    @Headers({"HOST_TYPE:COMMUNITY_URL", "REQUEST_TYPE:upload"})
    Observable<ResponseBody> colourizePhoto(@FieldMap Map<String, Object> options);

    @POST("/album/v1/addPicAlbumTplFieldNum")
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    Observable<ResponseBody> addPicAlbumTplFieldNum(@Field("id") String id, @Field("type") int type);

    /**
     * page and size are sent as form fields for paging the user's album list.
     */
    @POST("/album/v1/getPicAlbumList")
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    Observable<ResponseBody> getAlbumList(@Field("userId") String userId, @Field("page") int page, @Field("size") int size);

    @POST("/album/v1/getPicAlbumTplDetail")
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    Observable<ResponseBody> getAlbumModel(@Field("id") String id);

    @POST("/album/v1/getPicAlbumTplList")
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    Observable<ResponseBody> getAlbumModelList(@Field("page") int page, @Field("size") int size);

    @POST("/album/v1/oldDraft")
    @Headers("HOST_TYPE:COMMUNITY_URL")
    Observable<ResponseBody> getOldPhotoDrafts();

    @POST("/album/v1/oldDraftDel")
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    Observable<ResponseBody> deleteOldPhoto(@Field("id") String id);

    @POST("/api/v2/goods/photos")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getPhotoPrice();

    @POST("/api/v2/goods/order-photo")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getOrderPhtot(@Field("id") int id);

    /**
     * Each String entry of the map is sent as one form field.
     */
    @POST("/api/v1/feed/pub")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> upload(@FieldMap Map<String, String> param);

    @POST("/api/v1/praise")
    @FormUrlEncoded
    @Headers("HOST_TYPE:COMMUNITY_URL")
    Observable<ResponseBody> praise(@FieldMap Map<String, String> param);
}
