/*
 * Sends the params map, plus app and device fields, as a JSON body in a Request2 with caching off.
 * parseNetworkResponse decodes the reply as UTF-8. On HTTP 200 it schedules parsing the reply as
 * JSON and calling the listener's onSuccess through TaskScheduler; on other statuses or any
 * failure it calls onError. deliverResponse is empty, so results reach the caller only through the
 * listener.
 */
package com.milavex.sdk;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Post请求，发送的是json 格式的数据
 */
public class JsonPostRequest extends Request2<String> {
    /**
     * Used as a Response2.ResponseListener for onError, and called with the parsed JSONObject for
     * onSuccess.
     */
    private JsonTrackingRequest.TrackingListener listener;
    /**
     * The caller's own map; getBody writes extra keys into it.
     */
    private HashMap params;

    public JsonPostRequest(String url, HashMap params, JsonTrackingRequest.TrackingListener listener) {
        super(1, url, null);

        this.listener = listener;

        this.params = params;

        setRetryPolicy(new RetryPolicy(5000,0,0));

        setShouldCache(false);

    }


    @Override
    public String getBodyContentType() {
        return "application/octet-stream";
    }

    @Override
    public void deliverResponse(String response) {

    }

    @Override
    public Response2<String> parseNetworkResponse(NetworkResponse response) {
        try{
            final String responseBody = new String(response.data, StandardCharsets.UTF_8);
            Response2.ResponseListener listener = this.listener;
            if (listener != null) {
                // A non-200 status still returns a success Response2 with the raw body, after
                // calling onError.
                if (response.statusCode == HttpURLConnection.HTTP_OK) {
                    TaskScheduler.execute(new TaskScheduler.Callback2() {
                        @Override
                        public void callback(Exception e) {
                            try {
                                // If the body is not valid JSON, the exception is dropped here and
                                // neither onSuccess nor onError is called.
                                JsonPostRequest.this.listener.onSuccess(new JSONObject(new JSONTokener(responseBody)));
                            } catch (Exception e2) {
                            }
                        }
                    });
                } else {
                    listener.onError(new HttpException());
                }
            }
            return Response2.success(responseBody,
                    HttpHeaderParser.parseCacheHeaders(response));

        }catch (Throwable t){
            // A failure while decoding or parsing headers reports onError and returns an error
            // that wraps the Throwable.
            Response2.ResponseListener listener = this.listener;
            if (listener != null) {

                listener.onError(new HttpException());
            }

            return Response2.error(new MilavexSdkException(t));
        }



    }

    @Override
    public void deliverError(HttpException error) {
        Response2.ResponseListener listener = this.listener;
        if (listener != null) {
            listener.onError(error);
        }
    }



    @Override
    public byte[] getBody() {
        try{
            // Each call puts appVer, brand, facturer, osV and sdkV into the caller's map,
            // overwriting earlier values under those keys.
            if (this.params!= null){
                AppEnvironment env = AppEnvironment.getInstance();
                this.params.put("appVer", env.getAppVersion());
                this.params.put("brand",AppEnvironment.getBrand());
                this.params.put("facturer",AppEnvironment.getManufacturer());
                this.params.put("osV",AppEnvironment.getOsVersion());
                this.params.put("sdkV", MilaVexSdk.getVersionName());

            }
            JSONObject jsonObject = new JSONObject(params);
            Logger2.debug("-----Fb json " +jsonObject);
            // getBytes() uses the platform default charset; any exception while building the JSON
            // falls back to super.getBody().
            return jsonObject.toString().getBytes();
        }catch (Exception e){
            return super.getBody();
        }


    }
}
