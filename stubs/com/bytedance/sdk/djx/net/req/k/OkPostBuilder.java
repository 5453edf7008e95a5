// Stand-in for the form POST builder of the ByteDance DJX short-drama/novel SDK (com.bytedance.sdk.djx.net.req.k.OkPostBuilder), which no registry here serves.
package com.bytedance.sdk.djx.net.req.k;

import com.bytedance.sdk.djx.net.api.ErrCode;
import com.bytedance.sdk.djx.net.cb.NetCallback;
import com.bytedance.sdk.djx.net.req.NetBuilder;
import com.bytedance.sdk.djx.net.req.NetResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** Sends the collected parameters as a url-encoded form POST on a background thread. */
public class OkPostBuilder extends NetBuilder<OkPostBuilder> {

    @Override
    public void go(NetCallback<String> callback) {
        new Thread(() -> execute(callback), "djx-net").start();
    }

    private void execute(NetCallback<String> callback) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    mResponseHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            if (status < 200 || status >= 300) {
                if (callback != null) {
                    callback.onNetError(this, ErrCode.ERR_NET_HTTP, "http status " + status, null);
                }
                return;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[4096];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
            }
            NetResponse<String> response = new NetResponse<>();
            response.code = status;
            response.data = buffer.toString("UTF-8");
            response.headers = mResponseHeaders;
            if (callback != null) {
                callback.onNetSuccess(this, response);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onNetError(this, ErrCode.ERR_NET, e.getMessage(), e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
