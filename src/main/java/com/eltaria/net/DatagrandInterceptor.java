/*
 * Reports a behavior code to RecAgentUtils after successful calls to certain endpoints, matched by
 * substring of the full URL, and returns the response unchanged.
 */
package com.eltaria.net;

import com.eltaria.base.common.RecAgentUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DatagrandInterceptor implements Interceptor {
    private String TAG = DatagrandInterceptor.class.getSimpleName();

    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        Response response = chain.proceed(request);
        // Only status 200 triggers a report, and the first matching branch wins, so one response
        // sends at most one code.
        if (response.code() == 200) {
            if (url.contains("/relation/add-black")) {
                RecAgentUtils.pushFriendDatagrandBhv(4, "", "");
            } else if (url.contains("/api/v1/report")) {
                RecAgentUtils.pushFriendDatagrandBhv(7, "", "");
            } else if (url.contains("/api/v1/group/send-flower") || url.contains("/api/v1/gift/send")) {
                RecAgentUtils.pushFriendDatagrandBhv(6, "", "");
            }
        }
        return response;
    }
}
