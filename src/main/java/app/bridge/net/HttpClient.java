package app.bridge.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Multipart uploads for the bridge actions (recorded voice, chosen images).
 */
public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Posts params as multipart form data: File values go as file parts, everything else as text.
     *
     * @param async   true to send on a background thread, false to send on the calling thread
     * @param headers request headers (for example the shop's Cookie)
     */
    public void upload(boolean async, final String url, final Map<String, Object> params,
                       final Map<String, String> headers, final UploadCallback callback) {
        Runnable task = () -> doUpload(url, params, headers, callback);
        if (async) {
            new Thread(task, "bridge-upload").start();
        } else {
            task.run();
        }
    }

    private void doUpload(String url, Map<String, Object> params, Map<String, String> headers, UploadCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File uploadFile = null;
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    uploadFile = file;
                    builder.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else if (value != null) {
                    builder.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
        }
        final File sentFile = uploadFile;
        RequestBody body = new ProgressBody(builder.build(), callback);
        Request.Builder request = new Request.Builder().url(url).post(body);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    request.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody responseBody = response.body();
            final String text = responseBody == null ? "" : responseBody.string();
            if (response.isSuccessful()) {
                post(() -> callback.onSuccess(sentFile, text));
            } else {
                final String message = response.code() + " " + response.message();
                post(() -> callback.onFailure(message));
            }
        } catch (IOException | RuntimeException e) {
            final String message = String.valueOf(e.getMessage());
            post(() -> callback.onFailure(message));
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Counts the bytes written and reports them to the callback.
     */
    private class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final UploadCallback callback;

        ProgressBody(RequestBody delegate, UploadCallback callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long current = written;
                    final String percent = total > 0 ? (current * 100 / total) + "%" : "";
                    post(() -> callback.onProgress(total, current, percent));
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
