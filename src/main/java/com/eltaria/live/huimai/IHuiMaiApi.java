package com.eltaria.live.huimai;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * HuiMai H5 integration API
 *
 * Methods:
 *   getPageUrl        — get H5 page URL
 *   bonusWithdraw     — server-side withdrawal fallback
 */
public interface IHuiMaiApi {

    /**
     * Get HuiMai H5 page URL
     * POST /api/huimai/url
     */
    @POST("/api/huimai/url")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> getPageUrl(@Field("type") String type);

    /**
     * Server-side bonus withdrawal (fallback when WeChat native flow unavailable)
     * POST /api/v9/live/bonus-withdraw
     */
    @POST("/api/v9/live/bonus-withdraw")
    @FormUrlEncoded
    @Headers("HOST_TYPE:APP_BASE_URL")
    Observable<ResponseBody> bonusWithdraw(@Field("money") String money);
}
