/*
 * Wraps an OkHttp RequestBody so that writing it reports upload progress to a ProgressCallback.
 * writeTo passes the delegate's bytes through a counting ForwardingSink, which turns the running
 * total into a whole-number percentage and a bytes-per-second speed, then calls updateProgress.
 * Reports are throttled to one per MIN_INTERVAL milliseconds, except at 100 percent. The content
 * type comes from the delegate, and the length is fixed at construction.
 */
package com.eltaria.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadBody extends RequestBody{
    //最小更新间隔(毫秒)
    public static final int MIN_INTERVAL = 50;
    private final RequestBody requestBody;
    private final ProgressCallback callback;

    private long contentLength = -1L;
    private BufferedSink bufferedSink;

    public UploadBody(RequestBody requestBody, ProgressCallback callback) {
        this(requestBody, -1, callback);
    }


    public UploadBody(RequestBody requestBody,long contentLength, ProgressCallback callback) {
        this.requestBody = requestBody;
        this.callback = callback;
        this.contentLength = contentLength;
        // A negative length asks the delegate for its own; if that throws, the value stays
        // negative, progress stays 0, and only the start report is ever sent.
        if (this.contentLength<0){
            try {
                this.contentLength = requestBody.contentLength();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override public long contentLength() throws IOException {
        return contentLength;
    }

    @Override public MediaType contentType() {
        return requestBody.contentType();
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    @Override public void writeTo(BufferedSink sink) throws IOException {
        if (sink instanceof Buffer){
            //目标为Buffer时直接跳过
            return;
        }
        // Each writeTo (a retry or a redirect passes a new sink) gets its own counting sink around
        // the sink it was given, with its byte and progress counters starting from zero.
        //包装完成的BufferedSink
        bufferedSink = Okio.buffer(sink(sink));
        requestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    /**
     * 写入，回调进度接口
     *
     * @param sink Sink
     * @return Sink
     */
    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWrittenTotal = 0L;
            long bytesWrittenOnce = 0L;
            int lastProgress = 0;
            long lastTime;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // The start report fires before the first chunk is forwarded, with progress 0 and
                // speed 0.
                if (bytesWrittenTotal == 0L){
                    //开始上传
                    updateProgress(0, contentLength, 0, 0);
                }
                super.write(source, byteCount);

                bytesWrittenTotal += byteCount;
                bytesWrittenOnce += byteCount;
                try {
                    // Example: a contentLength of 2000 with 500 bytes written so far gives 500 *
                    // 100 / 2000 = 25.
                    int progress = (int) (contentLength<=0 ? 0:(bytesWrittenTotal * 100 / contentLength));
                    // Reports only when the integer percentage rises, so many small writes within
                    // one percent produce no callback.
                    if (progress<=lastProgress){
                        return;
                    }
                    long thisTime = System.currentTimeMillis();
                    // The 100 percent report skips the interval check, so completion is not
                    // throttled away.
                    if (progress<100 && (thisTime-lastTime)<MIN_INTERVAL){
                        return;
                    }
                    // Two reports in the same millisecond would divide by zero, so moving lastTime
                    // back by one gives a 1 ms interval instead.
                    if (thisTime == lastTime){
                        lastTime --;
                    }
                    // Speed is the bytes written since the last report per elapsed second, for
                    // example 8192 bytes over 64 ms gives 8192 * 1000 / 64 = 128000.
                    updateProgress(bytesWrittenTotal, contentLength, progress, bytesWrittenOnce*1000/(thisTime-lastTime));    //计算速度
                    lastProgress = progress;
                    lastTime = thisTime;
                    bytesWrittenOnce = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    private void updateProgress(final long current, final long total, final int progress, final long speed) {
        try {
            if (callback == null) {
                return;
            }
            // The tag argument is empty, and the status text is the starting label for progress 0
            // and the in-progress label otherwise.
            callback.onProgress("", current, total, progress, speed, progress ==0 ? "开始上传":"上传中");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
