package com.tencent.liteav.trtcvoiceroom;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Server calls of the voice rooms (语聊房): categories, room list and room creation.
 */
public interface IVoiceRoomApi {

    /**
     * 语聊房分类
     */
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/voiceroom/category")
    Observable<ResponseBody> getLiveRoomCategory();

    /**
     * 某分类下的语聊房列表，categoryId 为 0 时是全部
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/voiceroom/list")
    Observable<ResponseBody> getLiveRoomList(@Field("categoryId") String categoryId, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * 创建语聊房
     */
    @FormUrlEncoded
    @Headers({"HOST_TYPE:APP_BASE_URL"})
    @POST("/api/v2/voiceroom/create")
    Observable<ResponseBody> createRtcRoom(@Field("categoryId") String categoryId, @Field("title") String title);
}
