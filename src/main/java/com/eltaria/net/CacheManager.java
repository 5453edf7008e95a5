/*
 * Lets callers read and write OkHttp's disk cache directly, including for POST form requests, by
 * keying each entry on a GET URL built from the request. initCache must run first: it creates a 50
 * MB cache and pulls OkHttp's internal cache out of it by reflection. Until both exist, getCache
 * returns null and wirteCache returns the response untouched. Keys are the request URL plus
 * attachString's form query. wirteCache returns a response whose body is copied into the cache
 * entry as the caller reads it.
 */
package com.eltaria.net;

import android.content.Context;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.cache.InternalCache;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;
import okio.Timeout;

/**
 * 缓存管理器
 */
public class CacheManager {
    private Context context;
    private Cache cache = null;
    /**
     * okhttp缓存通过反射获取
     */
    private InternalCache internalCache = null;

    private CacheManager() {
    }

    /**
     * The holder class loads only on the first getInstance call, so the single instance is created
     * lazily, and JVM class initialization makes that creation thread-safe.
     */
    public static class CacheManagerHolder {
        private static CacheManager instance = new CacheManager();

        private CacheManagerHolder() {
        }
    }

    public static CacheManager getInstance() {
        return CacheManagerHolder.instance;
    }

    /**
     * 初始化缓存
     */
    public void initCache(Context context) {
        this.context = context;
        // Only the first call creates the cache; later calls just replace the stored context. 1024
        // * 1024 * 50 is 52,428,800 bytes.
        if (cache == null) {
            cache = new Cache(context.getCacheDir(), 1024 * 1024 * 50);
            try {
                Field internalCacheField = cache.getClass().getDeclaredField("internalCache");
                internalCacheField.setAccessible(true);
                internalCache = (InternalCache) internalCacheField.get(cache);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取完整的get请求格式的url
     */
    public String attachString(Request request) {
        String string = "";
        if ("POST".equals(request.method())) {
            StringBuilder builder = new StringBuilder();
            // Only FormBody bodies are encoded; other POST bodies, such as multipart or JSON, give
            // an empty suffix, so such requests share one key per URL.
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    builder.append(body.encodedName(i) + "=" + body.encodedValue(i) + "&");
                }
                if (builder.length() > 0) {
                    // Drops the trailing &, e.g. fields page=1 and size=20 yield
                    // "?page=1&size=20".
                    builder.delete(builder.length() - 1, builder.length());
                    string = "?" + builder.toString();
                }
            }
        }
        return string;
    }

    /**
     * 按HOST_TYPE请求头替换协议、主机和端口
     */
    public String transformCacheURL(Request request) {
        HttpUrl originUrl = request.url();
        String rawHost = request.header("HOST_TYPE");
        if (rawHost == null || rawHost.isEmpty()) {
            return originUrl.toString();
        }
        // The header holds a label, not a URL; it maps to a base URL as CommonInterceptor maps it,
        // so the key matches the rewritten URL that wirteCache stores under.
        String baseUrl;
        switch (rawHost) {
            case "LOG":
                baseUrl = "https://log.service.example";
                break;
            case "SHOW_BASE_URL":
                baseUrl = NetContants.getShowBaseURL();
                break;
            case "COMMUNITY_URL":
                baseUrl = NetContants.getCommunityURL();
                break;
            case "APP_BASE_URL":
            default:
                baseUrl = NetContants.getAppBaseURL();
                break;
        }
        HttpUrl logHost = HttpUrl.parse(baseUrl);
        return originUrl.newBuilder().scheme(logHost.scheme()).host(logHost.host()).port(logHost.port()).build().toString();
    }

    /**
     * 获取okhttp缓存
     */
    public Response getCache(Request request) {
        if (cache != null && internalCache != null) {
            try {
                String url = transformCacheURL(request);
                url += attachString(request);
                // OkHttp looks entries up by URL, so a GET request with the combined URL finds
                // what wirteCache stored; any lookup failure is swallowed and yields null.
                Request.Builder requestBuilder = new Request.Builder().method("GET", null).url(url);
                return internalCache.get(requestBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 将缓存写入okhttp缓存
     */
    public Response wirteCache(Response response) {
        if (cache != null && internalCache != null) {
            Request request = response.request();
            HttpUrl httpUrl = HttpUrl.parse(request.url().toString() + attachString(request));
            Request.Builder requestBuilder = new Request.Builder().method("GET", null).url(httpUrl);
            // Expects a response that came from the network. Both its networkResponse and the
            // outer response get the GET request, since OkHttp's cache only stores GET responses.
            Response netResponse = response.networkResponse().newBuilder().request(requestBuilder.build()).build();
            Response newResponse = response.newBuilder().request(requestBuilder.build()).networkResponse(netResponse).build();
            try {
                CacheRequest cacheRequest = internalCache.put(newResponse);
                // The entry is committed only if the returned response is read to the end, and
                // callers must use it instead of the original because both share one body source.
                return cacheWritingResponse(cacheRequest, newResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }


    private Response cacheWritingResponse(final CacheRequest cacheRequest, Response response) throws IOException {
        // A null cache request means OkHttp did not open an entry for this response, so the
        // response passes through unchanged.
        if (cacheRequest == null) return response;
        Sink cacheBodyUnbuffered = cacheRequest.body();
        if (cacheBodyUnbuffered == null) return response;

        final BufferedSource source = response.body().source();
        final BufferedSink cacheBody = Okio.buffer(cacheBodyUnbuffered);

        Source cacheWritingSource = new Source() {
            boolean cacheRequestClosed;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead;
                try {
                    bytesRead = source.read(sink, byteCount);
                } catch (IOException e) {
                    if (!cacheRequestClosed) {
                        cacheRequestClosed = true;
                        cacheRequest.abort(); // Failed to write a complete cache response.
                    }
                    throw e;
                }

                if (bytesRead == -1) {
                    if (!cacheRequestClosed) {
                        cacheRequestClosed = true;
                        cacheBody.close(); // The cache response is complete!
                    }
                    return -1;
                }

                // The bytes just read sit at the end of sink, so the copy starts at its size minus
                // bytesRead; e.g. a sink of 100 bytes that gains 50 copies offsets 100 to 149 into
                // the cache buffer.
                sink.copyTo(cacheBody.buffer(), sink.size() - bytesRead, bytesRead);
                cacheBody.emitCompleteSegments();
                return bytesRead;
            }

            @Override
            public void close() throws IOException {
                // Closing before the end of the stream gives the rest of the body 100 ms to drain;
                // if it cannot be read fully, the entry is aborted so no truncated body is stored.
                if (!cacheRequestClosed
                        && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
                    cacheRequestClosed = true;
                    cacheRequest.abort();
                }
                source.close();
            }

            @Override
            public Timeout timeout() {
                return source.timeout();
            }
        };

        String contentType = response.header("Content-Type");
        long contentLength = response.body().contentLength();
        // Content type and length come from the original body, so the new body reports the same
        // metadata while reading through the cache-writing source.
        return response.newBuilder()
                .body(new RealResponseBody(contentType, contentLength, Okio.buffer(cacheWritingSource)))
                .build();
    }
}
