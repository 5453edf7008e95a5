/*
 * Builds multipart upload bodies whose write progress is reported on the main thread.
 * convertToBody and convertToPart create the OkHttp body. wrapperBody then wraps it in an
 * UploadBody with its length and, when a callback is given, an adapter that routes each progress
 * call through updateOnUI onto the main-thread executor.
 */
package com.eltaria.net;

import android.text.TextUtils;

import com.eltaria.util.AppExecutors;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BodyUtil {
    public static RequestBody convertToBody(Map<String, Object> map, ProgressCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // String arrays add one part per element under the same key, null values are skipped, and
        // any other object is sent as its toString().
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value instanceof String) {
                builder.addFormDataPart(key, (String) value);
            } else if (value instanceof String[]) {
                for (String part : (String[]) value) {
                    builder.addFormDataPart(key, part);
                }
            } else if (value instanceof File) {
                File file = (File) value;
                // File values are added under the field name file rather than their map key, with
                // whitespace removed from the file name.
                builder.addFormDataPart("file", trim(file.getName()), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else if (value != null) {
                builder.addFormDataPart(key, value.toString());
            }
        }
        RequestBody body = builder.build();
        return wrapperBody(body, getContentLength(body), "", callback);
    }

    public static MultipartBody.Part convertToPart(File file, ProgressCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return MultipartBody.Part.createFormData("file", trim(file.getName()), wrapperBody(body, getContentLength(body), "", callback));
    }

    private static long getContentLength(RequestBody body) {
        long length;
        // On IOException the length becomes -1, which is OkHttp's convention for an unknown
        // length.
        try {
            length = body.contentLength();
        } catch (IOException e) {
            length = -1;
        }
        return length;
    }

    private static String trim(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return filename;
        }
        // Removes every whitespace character, e.g. "my photo 1.jpg" becomes "myphoto1.jpg"; null
        // and empty names are returned unchanged.
        return filename.replaceAll("\\s", "");
    }

    public static void updateOnUI(String name, final ProgressCallback callback, final long current, final long total, final int progress, final long speed, final String inSpeed) {
        if (callback != null) {
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                public void run() {
                    callback.onProgress(name, current, total, progress, speed, inSpeed);
                }
            });
        }
    }

    private static RequestBody wrapperBody(RequestBody body, long f, final String name, final ProgressCallback callback) {
        // With no callback, UploadBody gets null. Otherwise the adapter passes name in place of
        // the url argument, and both callers pass an empty string.
        RequestBody wrap = new UploadBody(body, f, callback == null ? null : new ProgressCallback() {
            public void onProgress(String url, long current, long total, int progress, long netSpeed, String inSpeed) {
                BodyUtil.updateOnUI(name, callback, current, total, progress, netSpeed, inSpeed);
            }
        });
        return wrap;
    }
}
