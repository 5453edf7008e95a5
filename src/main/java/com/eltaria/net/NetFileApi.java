/*
 * Declares the Retrofit endpoints for file transfer: a streamed download from any URL, uploads of
 * a caller-built request body, saving file info and a unique-code check. Each form call comes as
 * an Observable for RxJava callers, and two also as a Call for blocking use.
 */
package com.eltaria.net;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The two upload methods post to the same path and differ only in the REQUEST_TYPE header value,
 * so anything that tells them apart must read that header.
 */
public interface NetFileApi {

    /**
     * 流式下载
     */
    @Streaming
    @GET
    @Headers("REQUEST_TYPE:download")
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * 通用文件上传接口
     */
    @POST("/album/v1/file")
    @Headers({"HOST_TYPE:COMMUNITY_URL", "REQUEST_TYPE:upload"})
    Observable<ResponseBody> uploadFileCommon(@Body RequestBody requestBody);

    /**
     * 保存文件信息
     */
    @FormUrlEncoded
    @POST("/album/v1/saveFileInfo")
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    Observable<ResponseBody> saveFileInfo(@FieldMap Map<String, Object> params);


    /**
     * 限时文件上传接口
     */
    @POST("/album/v1/file")
    @Headers({"HOST_TYPE:COMMUNITY_URL", "REQUEST_TYPE:upload_limit"})
    Observable<ResponseBody> uploadFileTimeLimit(@Body RequestBody requestBody);

    /**
     * 校验文件唯一码（秒传）
     */
    @FormUrlEncoded
    @POST("/album/v1/checkFileOnlyCode")
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    Observable<ResponseBody> checkFileOnlyCode(@FieldMap Map<String, Object> params);

    /**
     * Same request as checkFileOnlyCode, but returned as a Call so the caller can run execute() on
     * the current thread; each Call runs only once.
     */
    @FormUrlEncoded
    @POST("/album/v1/checkFileOnlyCode")
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    Call<ResponseBody> checkFileOnlyCodeSync(@FieldMap Map<String, Object> params);

    /**
     * Retrofit sends each map entry as a form field and rejects a null key or value.
     */
    @FormUrlEncoded
    @POST("/album/v1/saveFileInfo")
    @Headers({"HOST_TYPE:COMMUNITY_URL"})
    Call<ResponseBody> saveFileInfoSync(@FieldMap Map<String, Object> params);
}
