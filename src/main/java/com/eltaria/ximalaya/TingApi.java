package com.eltaria.ximalaya;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for the audio albums. The app server proxies the audio platform's open API,
 * so the answers carry its JSON names (album_title, current_page, tracks ...) inside "data".
 */
public interface TingApi {

    /** Tags of one category; type 0 asks for album tags. */
    @POST("/api/proxyting/v2/tags/list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getTagList(@Field("category_id") int categoryId, @Field("type") int type);

    /** One page of the albums of a category and tag. */
    @POST("/api/proxyting/v2/albums/list")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getAlbumList(@Field("category_id") int categoryId, @Field("tag_name") String tagName,
                                          @Field("page") int page, @Field("count") int count);

    /** Album detail, with the user's last listened track (lastListenVoiceId). */
    @POST("/api/proxyting/v2/albums/detail")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getAlbumDetail(@Field("album_id") int albumId);

    /** One page of an album's tracks. */
    @POST("/api/proxyting/v2/albums/browse")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getAlbumTracks(@Field("album_id") int albumId, @Field("page") int page,
                                            @Field("count") int count);

    /** The page of an album's tracks that holds the given track. */
    @POST("/api/proxyting/v2/tracks/get_last_played")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getTracksFromTrack(@Field("album_id") int albumId, @Field("track_id") long trackId,
                                                @Field("count") int count);

    /** Remembers the last track the user listened to in an album. */
    @POST("/api/proxyting/v2/tracks/last-listen")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> pushLastTrack(@Field("album_id") int albumId, @Field("track_id") long trackId);
}
