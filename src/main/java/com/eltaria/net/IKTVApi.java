/*
 * A Retrofit service for room, song and mic calls. Each method POSTs to a fixed path and carries
 * the same HOST_TYPE header. Methods marked @FormUrlEncoded send their @Field and @FieldMap
 * arguments as a form body. Every method returns an RxJava Observable of the raw ResponseBody, so
 * callers parse the result themselves, and the request is sent only when the Observable is
 * subscribed. Several paths are shared by more than one method, for example "/api/v2/ktv/edit" by
 * three.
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

/**
 * @Description: ktv type interface
 */
public interface IKTVApi {

    /**
     * Map entries are sent as form fields exactly as given. Retrofit rejects a null key or value
     * in a FieldMap when the call is built.
     */
    @FormUrlEncoded
    @POST("/api/v2/ktv/create")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> createKTVRoom(@FieldMap Map<String, String> map);

    /**
     * The pageSize argument goes out under the field name "number".
     */
    @FormUrlEncoded
    @POST("/api/v2/ktv/lists")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchKtvList(@Field("page") int page, @Field("number") int pageSize);

    /**
     * Shares its path with the map overload below. This one always sends page, number and
     * recommend, while the map form lets the caller pick which fields go.
     */
    @FormUrlEncoded
    @POST("/api/v3/square/ktv-list")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchNewKtvList(@Field("page") int page, @Field("number") int pageSize,@Field("recommend") int recommend);

    /**
     * Values are Objects, so each is turned into a string by Retrofit's string conversion before
     * being sent.
     */
    @FormUrlEncoded
    @POST("/api/v3/square/ktv-list")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchNewKtvList(@FieldMap Map<String, Object> maps);

    @FormUrlEncoded
    @POST("/api/v2/ktv/detail")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchKTVRoomInfo(@Field("id") String id);

    /**
     * 点歌相关请求
     */
    @FormUrlEncoded
    @POST("/api/v2/song/search")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> searchSongList(@Field("ktv_id") String ktvId, @Field("keyword") String keyword, @Field("page") int page);

    /**
     * Field names mix ktv_id here with ktvId elsewhere. The server matches names exactly, so a new
     * method should copy the name used by its own path.
     */
    @FormUrlEncoded
    @POST("/api/v2/song/my-song")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getOrderSongList(@Field("ktv_id") String ktvId);

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/song/my-song-num")
    Observable<ResponseBody> getOrderSongCount();

    @FormUrlEncoded
    @POST("/api/v2/song/my-song-del")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> deleteOrderSong(@Field("id") String id, @Field("ktv_id") String ktvId);

    @FormUrlEncoded
    @POST("/api/v2/song/playlist")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchPlayTypeList(@Field("ktv_id") String ktvId);

    @FormUrlEncoded
    @POST("/api/v2/song/playinfo")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchPlayList(@Field("playlistId") String playlistId, @Field("page") int page, @Field("ktv_id") String ktvId);

    @FormUrlEncoded
    @POST("/api/v2/song/search-tips")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> searchTips(@Field("keyword") String keyword);

    /**
     * The songId argument is sent as "songsId".
     */
    @FormUrlEncoded
    @POST("/api/v2/song/info")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getSongInfo(@Field("songsId") String songId, @Field("ktv_id") String ktvId);

    /**
     * The token argument is sent as "krc_token". The int channel is always sent, even when it is
     * 0.
     */
    @FormUrlEncoded
    @POST("/api/v2/song/my-song-add")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> orderSong(@Field("ktv_id") String ktvId, @Field("songsId") String songId, @Field("share_token") String share_token,
                                       @Field("krc_token") String token, @Field("channel") int channel);

    /**
     * sing_duration is a long and is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("/api/v2/song/up-song-status")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> setPlaySongStatus(@Field("id") String id, @Field("status") int status,
                                               @Field("sing_duration") long sing_duration, @Field("ktv_id") String ktvId);

    /**
     * 购买功能相关接口
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v2/song/buy-song-info")
    Observable<ResponseBody> buySongInfo();

    /**
     * The argument named ktvId is sent under the field name "id".
     */
    @FormUrlEncoded
    @POST("/api/v2/song/buy-song")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> buySong(@Field("id") String ktvId);

    /**
     * 邀请用户进入ktv
     */
    @FormUrlEncoded
    @POST("/api/v4/ktv/apply-enter")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> inviteToKtv(@Field("id") String id);

    /**
     * 处理用户进入申请
     */
    @FormUrlEncoded
    @POST("/api/v4/ktv/handle-enter-apply")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> agreeUserEnter(@Field("ktvId") String ktvId, @Field("userId") String userId, @Field("status") int status);

    /**
     * 用户拒绝受邀进入ktv
     */
    @FormUrlEncoded
    @POST("/api/v4/ktv/refuse-comein")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> refuseToKtv(@Field("id") int id);

    /**
     * 踢掉房间中的用户
     */
    @FormUrlEncoded
    @POST("/api/v4/ktv/kick-out")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> kickUserOut(@Field("ktvId") String ktvId, @Field("userId") int userId,
                                         @Field("forbiddenEnter") int kicktype);

    /**
     * 掉线重连
     */
    @FormUrlEncoded
    @POST("/api/v2/ktv/reconnection")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> reconnection(@Field("id") String ktvId);

    /**
     * 房间设置 start
     */
    @FormUrlEncoded
    @POST("/api/v2/ktv/edit-mic")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> ktvMicEdit(@Field("id") String id, @Field("position") int position, @Field("openStatus") int openStatus, @Field("voiceStatus") int voiceStatus);

    @FormUrlEncoded
    @POST("/api/v2/ktv/edit")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> updateRoomInfo(@Field("id") String id, @Field("gid") String gid, @Field("title") String title, @Field("enterCheck") int enterCheck);

    /**
     * Map form of the same edit path, for sending only a chosen subset of fields.
     */
    @FormUrlEncoded
    @POST("/api/v2/ktv/edit")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> updateRoomInfo(@FieldMap Map<String, String> map);

    /**
     * 请求我关注的人的房间
     */
    @FormUrlEncoded
    @POST("/api/v6/ktv/follower-watching-room")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchMyFollowerKtvList(@Field("page") int page);

    @FormUrlEncoded
    @POST("/api/v2/ktv/bg-list")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> fetchKtvBgList(@Field("sonType") int sonType);

    /**
     * A third method on the edit path that sends just id and gid.
     */
    @FormUrlEncoded
    @POST("/api/v2/ktv/edit")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> bindGroupFromKtv(@Field("id") String id, @Field("gid") String gid);

    @FormUrlEncoded
    @POST("/api/v2/ktv/stop")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> ktvHouseClose(@Field("id") String ktvId);

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/ktv/recommend-room")
    Observable<ResponseBody> fetchRandomKtvList();

    /**
     * The new owner's uid is a long here, while other methods pass user ids as int or String.
     */
    @FormUrlEncoded
    @POST("/api/v2/ktv/change-owner")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> ktvHouseTranslate(@Field("id") String id, @Field("uid") long uid);

    @FormUrlEncoded
    @POST("/api/v2/ktv/feedback")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> ktvFeedBack(@FieldMap Map<String, String> params);

    /**
     * 房间设置-结束
     */
    @FormUrlEncoded
    @POST("/api/v2/ktv/members")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> ktvMembersList(@Field("id") String ktvId, @Field("page") int page, @Field("number") int number);

    @FormUrlEncoded
    @POST("/api/v2/ktv/up-mic")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> ktvMicUp(@FieldMap Map<String, String> params);

    /**
     * Fixed-field counterpart to the map-based ktvMicUp. The uid is sent as a long.
     */
    @FormUrlEncoded
    @POST("/api/v2/ktv/down-mic")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> ktvMicDown(@Field("id") String ktvId, @Field("uid") long uid, @Field("position") int position);

    /**
     * Here uid is a String, unlike the long uid in ktvMicDown.
     */
    @FormUrlEncoded
    @POST("/api/v2/ktv/notice")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> ktvNotice(@Field("id") String ktvId, @Field("uid") String userId, @Field("content") String content);

    /**
     * Uses a member path, not a ktv path, though it takes the same kind of map as the other limit
     * call.
     */
    @FormUrlEncoded
    @POST("/api/v2/member/limit-behavior")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> ktvLimitMember(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/v2/ktv/limit-mic")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> ktvLimitMicUp(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/v2/ktv/praise")
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> praiseLive(@Field("id") String ktvId, @Field("number") int number);

    /**
     * Takes no arguments, so it sends an empty POST body, as does getKtvFromHost.
     */
    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v8/ktv/type-list")
    Observable<ResponseBody> fetchKtvTypeList();

    @Headers("HOST_TYPE:APP_BASE_URL")
    @POST("/api/v4/ktv/my")
    Observable<ResponseBody> getKtvFromHost();
}
