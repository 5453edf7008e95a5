/*
 * Uploads and downloads files against an OSS bucket using short-lived STS credentials that the app
 * server hands out. Each upload path first sends two SHA-256 sample hashes of the file, built by
 * checkFileOnlyCode, to the server. The reply either says the file is already stored, and the
 * listener is completed at once, or it carries the endpoint, bucket and credentials, which
 * saveAliyunConfig copies into AliyunConfig and into the shared static OSS client. The file then
 * goes up as a single put or as a resumable multipart upload with checkpoints under the external
 * media directory. When the caller passes extra parameters, saveFileInfo then tells the server the
 * object key and the hashes.
 */
package com.eltaria.net.aliyun;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.alibaba.sdk.android.oss.signer.SignVersion;
import com.google.gson.Gson;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.eltaria.base.bean.CheckUploadFileBean;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.AlbumFile;
import com.eltaria.net.NetFileApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ServerException;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.net.progress.ProgressHandler;
import com.eltaria.net.progress.ProgressInfo;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommonUtils;
import com.eltaria.util.Sha256Utils;
import com.eltaria.util.StringUtil;
import com.eltaria.util.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.ClientException;

/**
 * Singleton whose client and context are static, so every caller shares one OSS client and one set
 * of credentials.
 */
public class AliyunManager {

    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance is the only
     * way to reach it.
     */
    private static AliyunManager INSTANCE = new AliyunManager();

    /**
     * Set by init and read by the static saveAliyunConfig to build the client, and by the error
     * consumers of the asynchronous check requests.
     */
    private static Context context;

    /**
     * Built by initializationOss on the first saveAliyunConfig call that carries an upload config,
     * then reused; later calls refresh its credential provider in place instead of replacing it.
     */
    private static OSS oss;

    /**
     * Download progress is posted to it with message what 0 and failures with what 2, each wrapped
     * in a ProgressContainer together with the listener; created in init.
     */
    private ProgressHandler progressHandler;
    /**
     * Running asynchronous uploads and downloads keyed by object key, so cancelTask can find them;
     * a second task with the same key replaces the earlier entry.
     */
    private HashMap<String, OSSAsyncTask> taskMap;
    /**
     * Holds the ResumableUploadRequest built by the blocking upload paths, keyed by its object
     * key.
     */
    private HashMap<String, ResumableUploadRequest> taskRequestMap;

    private String TAG = AliyunManager.class.getSimpleName();

    private AliyunManager() {

    }


    /**
     * Returns the eagerly created instance; init must still be called before the maps and the
     * progress handler exist.
     */
    public static AliyunManager getInstance() {
        return AliyunManager.INSTANCE;
    }

    /**
     * Must run before any upload, download or cancelTask, because those use taskMap,
     * taskRequestMap or progressHandler directly; cancelAllTask alone checks for a null map.
     */
    public void init(Context context) {
        // The static context is written through the instance, so the last context passed here is
        // the one used by every later client build.
        this.context = context;
        progressHandler = new ProgressHandler();
        taskMap = new HashMap<>();
        taskRequestMap = new HashMap<>();
    }

    /**
     * Cancels the task registered under the key and removes it from the map; an unknown key does
     * nothing. Uploads that finished without touching OSS, because the server already had the
     * file, are never registered.
     */
    public void cancelTask(String objectKey) {
        OSSAsyncTask task = taskMap.get(objectKey);
        if (task != null) {
            task.cancel();
            taskMap.remove(objectKey);
        }
    }

    /**
     * Calls cancel on every registered task; the entries stay in taskMap afterwards.
     */
    public void cancelAllTask() {
        if (taskMap != null && taskMap.size() > 0) {
            for (String key : taskMap.keySet()) {
                OSSAsyncTask task = taskMap.get(key);
                if (task != null) {
                    task.cancel();
                }
            }
        }
    }

    /**
     * On the first call this builds the client from the current AliyunConfig fields; on later
     * calls it swaps in a provider with the refreshed key, secret and token, so tasks started
     * after a refresh sign with the new token. If the update throws, the stack trace is printed
     * and the client keeps its previous credentials.
     */
    private static void initializationOss(Context context) {
        if (oss == null) {
            // The provider reads the access key, secret and security token exactly as
            // saveAliyunConfig last stored them.
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AliyunConfig.OSS_ACCESS_KEY, AliyunConfig.OSS_ACCESS_KEY_SECRET, AliyunConfig.OSS_SECURITY_TOKEN);
            // 客户端配置（未传给客户端）
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15000);
            conf.setSocketTimeout(15000);
            conf.setMaxErrorRetry(2);
            conf.setSignVersion(SignVersion.V4); // v4 签名
            // oss为全局变量，endpoint是一个OSS区域地址
            oss = new OSSClient(context, AliyunConfig.OSS_ENDPOINT, credentialProvider);
        } else {
            try {
                oss.updateCredentialProvider(new OSSStsTokenCredentialProvider(AliyunConfig.OSS_ACCESS_KEY, AliyunConfig.OSS_ACCESS_KEY_SECRET, AliyunConfig.OSS_SECURITY_TOKEN));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when the access key, token and expiry are all non-empty and the expiry lies more
     * than two minutes in the future. For example, with an expiry of 12:00:00Z, a check at
     * 11:57:59 passes and one at 11:58:00 fails, because the comparison is strict. The secret is
     * not checked here.
     */
    private static boolean isAliyunConfigValid() {
        if (TextUtils.isEmpty(AliyunConfig.OSS_ACCESS_KEY) || TextUtils.isEmpty(AliyunConfig.OSS_SECURITY_TOKEN)) {
            return false;
        }
        if (TextUtils.isEmpty(AliyunConfig.Expiration)) {
            return false;
        }

        //时间转换
        try {
            // The pattern expects a literal trailing 'Z', so an expiry written with a numeric
            // offset fails to parse and the config is treated as invalid through the
            // ParseException branch.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);//首先创建规则格式对象
            sdf.setTimeZone(TimeZone.getTimeZone("UTC")); // 转换时，设置为UTC时区
            Date parseObj = sdf.parse(AliyunConfig.Expiration);
            if (parseObj != null) {
                // Expiry in epoch milliseconds, compared below with currentTimeMillis minus a
                // 120000 ms margin.
                long arriverTime = parseObj.getTime();
                //距离过期时间大于两分钟则代表有效
                if ((System.currentTimeMillis() < (arriverTime - 2 * 60 * 1000))) {
                    return true;
                }
            }
            // Reached when parsing yields null or when less than two minutes remain; the caller
            // then fetches fresh credentials.
            return false;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }


    }

    /**
     * Builds user/u<uid>/<dir>/<md5>.<extension>, with the folder chosen from the file extension.
     * The MD5 is taken over the path plus the current millisecond, so two calls for the same file
     * give different keys. For example, "/sdcard/a.mp4" for uid 42 yields
     * "user/u42/videos/<md5>.mp4". An empty or null path returns null.
     */
    public String getObjectKey(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        String objectKey;

        // The folder choice uses getExtensionString, while the suffix appended to the key comes
        // from StringUtil.getExtension.
        String extensionString = StringUtil.getExtensionString(filePath);
        String dir;
        // Branches are tried top to bottom, so any extension that CommonUtils.isHaveMimeType
        // accepts lands in voices before the log, xlog and txt cases are reached.
        if (extensionString.equals("mp4")) {
            dir = "videos";
        } else if (CommonUtils.isHaveMimeType(extensionString)) {
            dir = "voices";
        } else if (extensionString.equals("log")) {
            dir = "rtc";
        } else if (extensionString.equals("xlog")) {
            dir = "chat";
        } else if (extensionString.equals("txt") && filePath.contains("xqd_error")) {
            dir = "error";
        } else if (extensionString.equals("txt")) {
            dir = "ktv";
        } else {
            // Every other extension, including an empty one, falls back to images.
            dir = "images";
        }
        // The uid comes from UserConfig at call time, so keys created before and after a user
        // switch land in different user folders.
        objectKey = "user/" + "u" + UserConfig.getInstance().getUid() + "/" + dir
                + "/" + StringUtil.getMD5String(filePath + System.currentTimeMillis()) + "." + StringUtil.getExtension(filePath);

        return objectKey;
    }

    /**
     * 异步分片上传。
     */
    public void resumableUpload(String filePath, @NonNull OnProgressListener listener, @Nullable Map<String, Object> paramsMap) {
        // Checkpoint directory shared by all resumable paths. The SDK can only resume when it sees
        // the same object key again, which happens only if paramsMap carries baseUrl, because
        // getObjectKey adds the current time to each new key.
        String dir = APPConfigs.getInstance().getAppContext().getExternalMediaDirs()[0].getAbsolutePath() + "/oss_record/";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // The check request carries code1 and code2. Everything in doOnNext runs on the io thread,
        // including the direct listener calls for the already-stored case and the start of the OSS
        // task. The final subscriber ignores the body; network errors and exceptions thrown inside
        // doOnNext, such as JSON parsing failures, reach the ThrowableConsumer, which reports a
        // generic error.
        RetrofitManager.getRetrofit().create(NetFileApi.class).checkFileOnlyCode(checkFileOnlyCode(filePath))
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // The body can be read only once, so it is parsed here and nowhere else in
                        // the chain.
                        org.json.JSONObject json = new JSONObject(responseBody.string());
                        int code = json.optInt("code");
                        final JSONObject data = json.optJSONObject("data");
                        // Only reply code 200 continues; a 200 reply without a data object makes
                        // data.toString throw, and that surfaces through the error consumer below.
                        if (code == 200) {
                            JSONObject responseBodyJSONObject = new JSONObject(data.toString());
                            // A true status means the server already holds a file with these
                            // hashes, so no bytes are sent.
                            boolean status = responseBodyJSONObject.optBoolean("status");
                            CheckUploadFileBean checkUploadFileBean = new Gson().fromJson(data.toString(), CheckUploadFileBean.class);
                            // Credentials are saved before branching, so even the already-stored
                            // case refreshes the shared client.
                            saveAliyunConfig(checkUploadFileBean);
                            if (status) {
                                if (listener != null) {
                                    // Reports full progress with a final argument of 1 and the
                                    // size from the server, while real transfer progress below
                                    // passes 0.
                                    listener.onProgress(100, checkUploadFileBean.getData().getSize(), 1);
                                    listener.onCompleted(checkUploadFileBean.getData());
                                }
                            } else {
                                // A null map is replaced with an empty one; an empty map later
                                // makes onSuccess take the plain SUCCESS branch, because its size
                                // is 0.
                                Map<String, Object> pm = paramsMap;
                                if (pm == null) {
                                    pm = new HashMap<>();
                                }
                                String objectKey;
                                // A caller-supplied baseUrl becomes the object key verbatim;
                                // otherwise a fresh key is generated.
                                if (pm.get("baseUrl") == null) {
                                    objectKey = getObjectKey(filePath);
                                } else {
                                    objectKey = pm.get("baseUrl").toString();
                                }
                                // 构造分片上传请求，dir为断点记录目录。
                                ResumableUploadRequest request = new ResumableUploadRequest(AliyunConfig.BUCKET_NAME, objectKey, filePath, dir);
                                // With this false, the SDK keeps the uploaded parts and the
                                // checkpoint on cancel, so a later upload with the same key can
                                // continue from them.
                                request.setDeleteUploadOnCancelling(false);
                                // 设置进度回调。
                                request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
                                    @Override
                                    public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                                        Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
                                        // Multiplying by 100L before dividing keeps the value in
                                        // long range and avoids truncating to zero, e.g. 3 MB of 8
                                        // MB gives 300/8 = 37. Unlike the blocking paths, this
                                        // callback is not posted to the main thread.
                                        int progress = (int) (100l * currentSize / totalSize);
                                        if (listener != null) {
                                            listener.onProgress(progress, totalSize, 0);
                                        }
                                    }
                                });
                                // Effectively final copies so the completion callback can capture
                                // the key and the map.
                                final String finalObjectKey = objectKey;

                                final Map<String, Object> finalPm = pm;

                                // 异步上传
                                OSSAsyncTask<ResumableUploadResult> task = oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                                    @Override
                                    public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                                        // 请求异常
                                        Log.d("resumableTask", "onFailure");

                                        // Only one exception reaches the listener; the service
                                        // exception wins when both are present.
                                        if (listener != null) {
                                            listener.onError(serviceException != null ? serviceException : clientException);
                                        }
                                        if (clientException != null) {
                                            clientException.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                                        Log.d("resumableTask", "onSuccess filePath: " + request.getUploadFilePath());
                                        // Server bookkeeping happens only when the caller supplied
                                        // parameters; this map is the caller's own map, so the
                                        // entries added here are visible to the caller.
                                        if (finalPm != null && finalPm.size() > 0) {
                                            // The hashes are recomputed at completion time, which
                                            // reads the file twice more, once for each call.
                                            finalPm.put("uniqueCodeO", checkFileOnlyCode(filePath).get("code1"));
                                            finalPm.put("uniqueCodeT", checkFileOnlyCode(filePath).get("code2"));
                                            if (!finalPm.containsKey("baseUrl")) {
                                                // Fills baseUrl with the generated key only when the
                                                // caller did not give one, so the server learns
                                                // where the object landed.
                                                finalPm.put("baseUrl", finalObjectKey);
                                            }
                                            // The save result is observed on the main thread, so
                                            // onCompleted with the response bean runs there.
                                            RetrofitManager.getRetrofit().create(NetFileApi.class).saveFileInfo(finalPm)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new JsonConsumer<UploadFileResponseBean>(APPConfigs.getInstance().getAppContext()) {
                                                        @Override
                                                        public void onSuccess(UploadFileResponseBean uploadFileResponseBean) throws Exception {

                                                            if (listener != null) {
                                                                listener.onCompleted(uploadFileResponseBean);
                                                            }
                                                        }
                                                    }, new ThrowableConsumer(APPConfigs.getInstance().getAppContext()) {

                                                        @Override
                                                        public boolean onErrorAll(int code, String message) throws Exception {
                                                            if (listener != null) {
                                                                listener.onError(new Exception("saveFileInfo error"));
                                                            }
                                                            return true;
                                                        }
                                                    });
                                        } else {
                                            if (listener != null) {
                                                listener.onCompleted("SUCCESS");
                                            }
                                        }

                                    }
                                });

                                // Registered only after asyncResumableUpload returns, under the
                                // same key used for the request, so cancelTask(objectKey) reaches
                                // it.
                                taskMap.put(objectKey, task);
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(new Exception("checkFileOnlyCode faile"));
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                               @Override
                               public void accept(ResponseBody responseBody) throws Exception {

                               }
                           }, new ThrowableConsumer(context) {
                               @Override
                               public boolean onErrorAll(int code, String message) throws Exception {
                                   // Runs for failures of the check request or of the doOnNext
                                   // body, then defers to the base consumer's handling.
                                   if (listener != null) {
                                       listener.onError(new Exception("checkFileOnlyCode faile"));
                                   }
                                   return super.onErrorAll(code, message);
                               }
                           }
                );
    }

    /**
     * 上传日志文件
     */
    public void resumableUploadLogFile(String filePath, @NonNull OnProgressListener listener, @Nullable Map<String, Object> paramsMap) {
        // When the cached credentials still have more than two minutes left, the server check is
        // skipped and the blocking upload runs directly on an io thread. Otherwise the check
        // request refreshes the credentials first and the upload runs inside doOnNext on the io
        // thread. The status flag is not read on this path, so the log file is sent even when the
        // server reports it as already stored.
        if (isAliyunConfigValid()) {
            //异步上传
            Observable.just(filePath)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            doResumableUploadLogFile(filePath, listener, paramsMap);
                        }
                    });

        } else {
            // Only the credentials in the reply matter here; any non-200 reply code is reported as
            // a check failure.
            RetrofitManager.getRetrofit().create(NetFileApi.class).checkFileOnlyCode(checkFileOnlyCode(filePath))
                    .doOnNext(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            org.json.JSONObject json = new JSONObject(responseBody.string());
                            int code = json.optInt("code");
                            final JSONObject data = json.optJSONObject("data");
                            if (code == 200) {
                                // CheckUploadFileBean is parsed only so that its upload config can
                                // be stored.
                                CheckUploadFileBean checkUploadFileBean = new Gson().fromJson(data.toString(), CheckUploadFileBean.class);
                                // The client must be refreshed before doResumableUploadLogFile
                                // runs, because that method uses the static oss field directly.
                                saveAliyunConfig(checkUploadFileBean);

                                //执行上传
                                doResumableUploadLogFile(filePath, listener, paramsMap);
                            } else {
                                if (listener != null) {
                                    listener.onError(new Exception("checkFileOnlyCode faile"));
                                }
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                                   @Override
                                   public void accept(ResponseBody responseBody) throws Exception {

                                   }
                               }, new ThrowableConsumer(context) {
                                   @Override
                                   public boolean onErrorAll(int code, String message) throws Exception {
                                       if (listener != null) {
                                           listener.onError(new Exception("checkFileOnlyCode faile"));
                                       }
                                       return super.onErrorAll(code, message);
                                   }
                               }
                    );
        }
    }

    /**
     * Blocks the calling thread for the whole upload, so callers run it on an io thread. Progress,
     * success and errors are all posted to the main looper with a new Handler each time. The key
     * comes from baseUrl when given, otherwise from getObjectKey.
     */
    private void doResumableUploadLogFile(String filePath, @NonNull OnProgressListener listener, @Nullable Map<String, Object> paramsMap) {
        // Same checkpoint directory as the other resumable paths, so checkpoints for equal keys
        // are shared between them.
        String dir = APPConfigs.getInstance().getAppContext().getExternalMediaDirs()[0].getAbsolutePath() + "/oss_record/";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // 构造分片上传请求。
        String objectKey;
        // Unlike resumableUpload, a null paramsMap is accepted and simply means a generated key.
        if (paramsMap != null && paramsMap.get("baseUrl") != null) {
            objectKey = paramsMap.get("baseUrl").toString();
        } else {
            objectKey = getObjectKey(filePath);
        }
        Log.d(TAG, "uploadResult log objectKey: " + objectKey + " bucket: " + AliyunConfig.BUCKET_NAME);
        ResumableUploadRequest request = new ResumableUploadRequest(AliyunConfig.BUCKET_NAME, objectKey, filePath, dir);
        request.setDeleteUploadOnCancelling(false);
        // 设置进度回调，在主线程通知。
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                // The SDK calls this on its worker thread; posting makes listener.onProgress run
                // on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "uploadResult currentSize: " + currentSize + " totalSize: " + totalSize);
                        int progress = (int) (100l * currentSize / totalSize);
                        if (listener != null) {
                            listener.onProgress(progress, totalSize, 0);
                        }
                    }
                });
            }
        });
        // Client errors, service errors and cancellation all arrive as exceptions from the
        // blocking call and are forwarded to onError on the main thread.
        try {
            //同步阻塞上传
            CompleteMultipartUploadResult uploadResult = oss.resumableUpload(request);
            // Only a status code of 200 leads to the SUCCESS callback below.
            Log.d(TAG, "uploadResult log code: " + uploadResult.getStatusCode());
            // 上传文件成功。
            if (uploadResult.getStatusCode() == 200) {
                // A fixed SUCCESS string is passed instead of a server response, because this path
                // never calls saveFileInfo.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCompleted("SUCCESS");
                        }
                    }
                });
            }
        } catch (Exception e) {
            // The caught exception is captured by the Runnable and delivered on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
            });
        }
    }

    /**
     * 分片上传后保存文件信息，返回保存结果。
     */
    public Observable<ResponseBody> resumableUploadRx(final String filePath, @NonNull OnProgressListener listener, @Nullable final Map<String, Object> paramsMap) {
        // Returns a cold Observable: nothing is read or uploaded until it is subscribed. The
        // upload then runs blocking on an io thread and emits its result; concatMap turns a 200
        // result into the saveFileInfo request and any other result into an error. paramsMap must
        // be non-null, because this method writes baseUrl and the two hashes into it before
        // uploading.
        Observable<ResponseBody> fileInfoObservable =
                Observable.create(new ObservableOnSubscribe<ResumableUploadResult>() {
                    @Override
                    public void subscribe(ObservableEmitter<ResumableUploadResult> emitter) throws Exception {
                        Log.d(TAG, " create Observable<ResumableUploadResult>");
                        String dir = APPConfigs.getInstance().getAppContext().getExternalMediaDirs()[0].getAbsolutePath() + "/oss_record/";
                        File dirFile = new File(dir);
                        if (!dirFile.exists()) {
                            dirFile.mkdirs();
                        }
                        // 构造分片上传请求。
                        String objectKey;
                        // A generated key is written back as baseUrl so the later saveFileInfo
                        // call reports it.
                        if (paramsMap.get("baseUrl") == null) {
                            objectKey = getObjectKey(filePath);
                            paramsMap.put("baseUrl", objectKey);
                        } else {
                            objectKey = paramsMap.get("baseUrl").toString();
                        }
                        // Each checkFileOnlyCode call reads the file again, so the two hashes cost
                        // two full samplings.
                        paramsMap.put("uniqueCodeO", checkFileOnlyCode(filePath).get("code1"));
                        paramsMap.put("uniqueCodeT", checkFileOnlyCode(filePath).get("code2"));

                        ResumableUploadRequest request = new ResumableUploadRequest(AliyunConfig.BUCKET_NAME, objectKey, filePath, dir);
                        request.setDeleteUploadOnCancelling(false);
                        // 设置进度回调，在主线程通知。
                        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
                            @Override
                            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize);
                                        int progress = (int) (100l * currentSize / totalSize);
                                        if (listener != null) {
                                            listener.onProgress(progress, totalSize, 0);
                                        }
                                    }
                                });
                            }
                        });
                        // Records the request under its key before the blocking call starts.
                        taskRequestMap.put(objectKey, request);
                        try {
                            //同步阻塞上传
                            ResumableUploadResult upload = oss.resumableUpload(request);
                            Log.d(TAG, " resumableUpload result");
                            // Emits exactly one result and then completes, so concatMap maps a
                            // single item.
                            emitter.onNext(upload);
                            emitter.onComplete();
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                })
                        .concatMap(new Function<ResumableUploadResult, Observable<ResponseBody>>() {
                            @Override
                            public Observable<ResponseBody> apply(ResumableUploadResult uploadRxResult) throws Exception {
                                Log.d(TAG, " concatMap Observable<ResponseBody>");
                                // A null result or a status other than 200 skips saveFileInfo and
                                // fails the stream.
                                if (uploadRxResult != null && uploadRxResult.getStatusCode() == 200) {
                                    Log.d(TAG, " saveFileInfo ");
                                    // The saved-info response is observed on the main thread; the
                                    // outer subscribeOn still keeps the upload itself on io.
                                    return RetrofitManager.getRetrofit().create(NetFileApi.class)
                                            .saveFileInfo(paramsMap).observeOn(AndroidSchedulers.mainThread());
                                } else {
                                    Log.d(TAG, " return empty  Observable");
                                    // A hand-made Observable that on subscription calls
                                    // onSubscribe and then immediately onError on the observer,
                                    // through EmptyDisposable.error.
                                    return new Observable<ResponseBody>() {
                                        @Override
                                        protected void subscribeActual(Observer<? super ResponseBody> observer) {
                                            Log.d(TAG, " return empty  Observable subscribeActual error");
                                            EmptyDisposable.error(new Exception("网络失败"), observer);
                                        }
                                    };
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io());
        return fileInfoObservable;
    }


    /**
     * 同步分片上传。
     */
    public void resumableUploadSync(String filePath, @NonNull OnProgressListener listener, @Nullable Map<String, Object> paramsMap) {
        // Every network step blocks the calling thread: the check request, the multipart upload
        // and the saveFileInfoSync call. Only progress is posted to the main thread; onCompleted
        // and onError run on the caller's thread. The caller's map is copied first, so the entries
        // added later never change it.
        Map<String, Object> params = new HashMap<>();
        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
                params.put(key, paramsMap.get(key));
            }
        }
        try {
            //第一步，校验文件唯一码
            final Response<ResponseBody> onlyCodeSync = RetrofitManager.getRetrofit().create(NetFileApi.class).checkFileOnlyCodeSync(checkFileOnlyCode(filePath)).execute();
            // Requires both an HTTP 200 and a body before the JSON reply code is checked; either
            // failure reports a check error.
            if (onlyCodeSync.code() == 200 && onlyCodeSync.body() != null) {
                JSONObject json = new JSONObject(onlyCodeSync.body().string());
                int code = json.optInt("code");
                final JSONObject data = json.optJSONObject("data");
                // Same decision as the asynchronous path: reply code 200, then a status telling
                // whether the file is already stored.
                if (code == 200) {
                    JSONObject responseBodyJSONObject = new JSONObject(data.toString());
                    boolean status = responseBodyJSONObject.optBoolean("status");
                    CheckUploadFileBean checkUploadFileBean = new Gson().fromJson(data.toString(), CheckUploadFileBean.class);
                    saveAliyunConfig(checkUploadFileBean);
                    // Already stored: full progress with a final argument of 1, then completion
                    // with the server's data, all on the calling thread.
                    if (status) {
                        if (listener != null) {
                            listener.onProgress(100, checkUploadFileBean.getData().getSize(), 1);
                            listener.onCompleted(checkUploadFileBean.getData());
                        }
                    } else {
                        String dir = APPConfigs.getInstance().getAppContext().getExternalMediaDirs()[0].getAbsolutePath() + "/oss_record/";
                        File dirFile = new File(dir);
                        if (!dirFile.exists()) {
                            dirFile.mkdirs();
                        }
                        // 构造分片上传请求。
                        String objectKey;
                        if (params.get("baseUrl") == null) {
                            objectKey = getObjectKey(filePath);
                        } else {
                            objectKey = params.get("baseUrl").toString();
                        }
                        ResumableUploadRequest request = new ResumableUploadRequest(AliyunConfig.BUCKET_NAME, objectKey, filePath, dir);
                        request.setDeleteUploadOnCancelling(false);
                        // 设置进度回调，在主线程通知。
                        final String finalObjectKey = objectKey;
                        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
                            @Override
                            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize);
                                        int progress = (int) (100l * currentSize / totalSize);
                                        if (listener != null) {
                                            listener.onProgress(progress, totalSize, 0);
                                        }
                                    }
                                });
                            }
                        });
                        // Recorded before the blocking upload, like the Rx path.
                        taskRequestMap.put(objectKey, request);

                        try {
                            //阻塞上传
                            CompleteMultipartUploadResult uploadResult = oss.resumableUpload(request);
                            // A null result or a non-200 status is reported as an upload failure
                            // rather than as success.
                            if (uploadResult != null && uploadResult.getStatusCode() == 200) {
                                // Size refers to the copied caller parameters, so a null or empty
                                // map completes with SUCCESS and saves nothing on the server.
                                if (params.size() > 0) {
                                    params.put("uniqueCodeO", checkFileOnlyCode(filePath).get("code1"));
                                    params.put("uniqueCodeT", checkFileOnlyCode(filePath).get("code2"));
                                    if (!params.containsKey("baseUrl")) {
                                        params.put("baseUrl", finalObjectKey);
                                    }
                                    // Adds both hashes and, when missing, the generated key before
                                    // the blocking save request.
                                    final Response<ResponseBody> saveFileInfo = RetrofitManager.getRetrofit().create(NetFileApi.class).saveFileInfoSync(params).execute();
                                    if (saveFileInfo.code() == 200 && saveFileInfo.body() != null) {
                                        if (listener != null) {
                                            // Passes the raw ResponseBody, whereas the
                                            // asynchronous paths pass a parsed
                                            // UploadFileResponseBean.
                                            listener.onCompleted(saveFileInfo.body());
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.onError(new Exception("saveFileInfoSync faile"));
                                        }
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onCompleted("SUCCESS");
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    listener.onError(new Exception("oss resumableUpload faile"));
                                }
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(new Exception("checkFileOnlyCode faile"));
                    }
                }
            } else {
                if (listener != null) {
                    listener.onError(new Exception("checkFileOnlyCode faile"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(e);
            }
        }
    }


    /**
     * 异步上传。
     */
    public void upload(String filePath, @NonNull OnProgressListener listener, @Nullable Map<String, Object> paramsMap) {
        // Single-request upload with PutObject instead of multipart and without a checkpoint
        // directory. The object key is always generated, even when paramsMap has baseUrl, which
        // then only sets what saveFileInfo reports. The flow otherwise matches resumableUpload:
        // check on io, refresh credentials, then complete at once or send the file.
        RetrofitManager.getRetrofit().create(NetFileApi.class).checkFileOnlyCode(checkFileOnlyCode(filePath))
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        org.json.JSONObject json = new JSONObject(responseBody.string());
                        int code = json.optInt("code");
                        final JSONObject data = json.optJSONObject("data");
                        // Any reply code other than 200 is reported as a generic check failure.
                        if (code == 200) {
                            JSONObject responseBodyJSONObject = new JSONObject(data.toString());
                            boolean status = responseBodyJSONObject.optBoolean("status");
                            CheckUploadFileBean checkUploadFileBean = new Gson().fromJson(data.toString(), CheckUploadFileBean.class);
                            saveAliyunConfig(checkUploadFileBean);
                            // When the file is already stored, nothing is uploaded and no task is
                            // registered.
                            if (status) {//文件存在
                                if (listener != null) {
                                    // A check type of 3 is reported as a ServerException carrying
                                    // the reply code, instead of completing with the existing
                                    // file's data.
                                    if (checkUploadFileBean.getData().getCheckType() == 3) {
                                        listener.onError(new ServerException(code, "save album file error"));
                                    } else {
                                        listener.onProgress(100, checkUploadFileBean.getData().getSize(), 1);
                                        listener.onCompleted(checkUploadFileBean.getData());
                                    }
                                }
                            } else {
                                //文件不存在 上传oss
                                final String filePathFinal = getObjectKey(filePath);
                                // 构造上传请求。
                                PutObjectRequest put = new PutObjectRequest(AliyunConfig.BUCKET_NAME, filePathFinal, filePath);
                                // 设置进度回调。
                                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                                    @Override
                                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                                        // Same percentage formula as the resumable path; called on
                                        // the SDK's worker thread.
                                        int progress = (int) (100l * currentSize / totalSize);
                                        if (listener != null) {
                                            listener.onProgress(progress, totalSize, 0);
                                        }
                                    }
                                });
                                // 上传文件。
                                OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                    @Override
                                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                        // This is the caller's map and is changed in place; a null
                                        // or empty map means plain SUCCESS.
                                        if (paramsMap != null && paramsMap.size() > 0) {
                                            // A caller-supplied baseUrl is kept as is; only a
                                            // missing one is filled with the generated key.
                                            if (!paramsMap.containsKey("baseUrl")) {
                                                paramsMap.put("baseUrl", filePathFinal);
                                            }
                                            RetrofitManager.getRetrofit().create(NetFileApi.class).saveFileInfo(paramsMap)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new JsonConsumer<UploadFileResponseBean>(APPConfigs.getInstance().getAppContext()) {
                                                                   @Override
                                                                   public void onSuccess(UploadFileResponseBean uploadFileResponseBean) throws Exception {
                                                                       if (listener != null) {
                                                                           listener.onCompleted(uploadFileResponseBean);
                                                                       }
                                                                   }
                                                               }
                                                            , new ThrowableConsumer(APPConfigs.getInstance().getAppContext()) {
                                                                @Override
                                                                public boolean onErrorAll(int code, String message) throws Exception {
                                                                    if (listener != null) {
                                                                        listener.onError(new ServerException(code, "save album file error"));
                                                                    }
                                                                    return true;
                                                                }
                                                            });
                                        } else {
                                            if (listener != null) {
                                                listener.onCompleted("SUCCESS");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                        // Both exceptions are checked separately, so when both are
                                        // present the listener receives two onError calls.
                                        if (clientException != null) {
                                            if (listener != null) {
                                                listener.onError(clientException);
                                            }
                                            clientException.printStackTrace();
                                        }
                                        // Besides notifying the listener, the service error's
                                        // code, request id, host id and raw message are logged for
                                        // diagnosis.
                                        if (serviceException != null) {
                                            if (listener != null) {
                                                listener.onError(serviceException);
                                            }
                                            LogUtil.e(serviceException.getErrorCode());
                                            LogUtil.e(serviceException.getRequestId());
                                            LogUtil.e(serviceException.getHostId());
                                            LogUtil.e(serviceException.getRawMessage());
                                        }
                                    }
                                });

                                // Registered under the generated key, so cancelling it requires
                                // that key.
                                taskMap.put(filePathFinal, task);
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(new Exception("checkFileOnlyCode faile"));
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                               @Override
                               public void accept(ResponseBody responseBody) throws Exception {

                               }
                           }, new ThrowableConsumer(context) {
                               @Override
                               public boolean onErrorAll(int code, String message) throws Exception {
                                   if (listener != null) {
                                       listener.onError(new Exception("checkFileOnlyCode faile"));
                                   }
                                   return super.onErrorAll(code, message);
                               }
                           }

                );
    }

    /**
     * Starts an asynchronous get of the object and returns at once. Progress and failures travel
     * through progressHandler. On success the stream is copied into outputFile on the SDK callback
     * thread, and onCompleted or onError is called directly there. The task is registered in
     * taskMap so cancelTask(objectKey) can stop it.
     */
    public void download(final String objectKey, final OnProgressListener listener, File outputFile) {
        // 构造下载请求
        final ProgressInfo progressInfo = new ProgressInfo();
        // Reads from whatever bucket AliyunConfig holds at call time, so credentials and bucket
        // must already be set by an earlier check reply.
        GetObjectRequest get = new GetObjectRequest(AliyunConfig.BUCKET_NAME, objectKey); //获取ObjectKey下载
        // 设置进度回调
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            // Per-request state starting at 0, so a message is sent only when the integer
            // percentage changes and 0% itself is never sent. With 1000 bytes in total, 5 bytes
            // read gives 0 and sends nothing, 10 bytes gives 1 and sends one message.
            private int lastProgress = 0;

            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                // currentSize is a long, so 100 * currentSize is computed in long before the
                // division.
                int progress = (int) (100 * currentSize / totalSize);
                if (lastProgress != progress) {
                    lastProgress = progress;
                    progressInfo.setProgress(progress);
                    // Speed is always reported as 0; only percentage and size are filled.
                    progressInfo.setSpeed(0);
                    progressInfo.setFileSize(totalSize);

                    // The same ProgressInfo object is changed before each message, so every queued
                    // message refers to one shared instance.
                    progressHandler.obtainMessage(0, new ProgressHandler.ProgressContainer(progressInfo, listener)).sendToTarget();
                }
            }
        });

        // Completion callbacks run on an SDK worker thread, not on the main thread.
        OSSAsyncTask<GetObjectResult> task = oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                InputStream inputStream = result.getObjectContent();

                // Copies the object in 2048-byte chunks until read returns -1.
                byte[] buffer = new byte[2048];
                int len;
                BufferedOutputStream output;
                try {
                    output = new BufferedOutputStream(new FileOutputStream(outputFile));
                    // The whole object is written before any completion callback, so a large
                    // download holds this worker thread for the full copy.
                    while ((len = inputStream.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                    }
                    output.close();
                    inputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(e);
                    }
                    return;
                }
                // Completion is reported only when writing the file succeeded.
                if (listener != null) {
                    listener.onCompleted("下载成功");
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // Failures go through the handler with what 2; when both exceptions are
                    // present, two messages are sent.
                    progressHandler.obtainMessage(2, new ProgressHandler.ProgressContainer(clientException, listener)).sendToTarget();
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    progressHandler.obtainMessage(2, new ProgressHandler.ProgressContainer(serviceException, listener)).sendToTarget();
                    LogUtil.e(serviceException.getErrorCode());
                    LogUtil.e(serviceException.getRequestId());
                    LogUtil.e(serviceException.getHostId());
                    LogUtil.e(serviceException.getRawMessage());
                }
            }
        });
        // Shares taskMap with the uploads, so a download and an upload registered under the same
        // key overwrite each other's entry.
        taskMap.put(objectKey, task);
    }

    /**
     * Builds the public address by prefixing the object key with a fixed base; the key is appended
     * as is, without any encoding.
     */
    public String getDownloadUrl(String objectKey) {
        //文件地址
        return "https://media-bucket.example/" + objectKey;

    }


    /**
     * Copies the six upload-config fields into the static AliyunConfig and then builds or
     * refreshes the shared client. A null bean or a missing upload config leaves everything
     * unchanged. The upload paths call it from io threads.
     */
    public static void saveAliyunConfig(CheckUploadFileBean checkUploadFileBean) {
        if (checkUploadFileBean == null || checkUploadFileBean.getUploadConfig() == null) {
            return;
        }

        // Endpoint and bucket take effect only for requests created after this point; the client's
        // endpoint is fixed when it is first built.
        AliyunConfig.OSS_ENDPOINT = checkUploadFileBean.getUploadConfig().endpoint;
        AliyunConfig.BUCKET_NAME = checkUploadFileBean.getUploadConfig().bucket;
        AliyunConfig.OSS_ACCESS_KEY = checkUploadFileBean.getUploadConfig().AccessKeyId;
        AliyunConfig.OSS_ACCESS_KEY_SECRET = checkUploadFileBean.getUploadConfig().AccessKeySecret;
        AliyunConfig.OSS_SECURITY_TOKEN = checkUploadFileBean.getUploadConfig().SecurityToken;
        AliyunConfig.Expiration = checkUploadFileBean.getUploadConfig().Expiration;
        // Uses the static context set by init; the first call builds the client, later calls only
        // replace its credentials.
        initializationOss(context);
    }

    /**
     * Shows a fixed text through AppToast.showCustomText1 and returns.
     */
    public static void showViolationDialog(final Context context, OnClickDismissListener listener) {
        AppToast.showCustomText1(context, "图片不合规，请重新上传");
    }

    /**
     * Returns silently for a null or empty list; otherwise shows the same fixed text as
     * showViolationDialog.
     */
    public static void showViolationListDialog(final Context context, List<AlbumFile> albumFiles, OnClickDismissListener listener) {
        if (albumFiles == null || albumFiles.size() == 0) {
            return;
        }
        AppToast.showCustomText1(context, "图片不合规，请重新上传");
    }

    /**
     * Returns the raw check request scheduled on io, leaving parsing to the caller; unlike the
     * upload paths it does not store the credentials from the reply.
     */
    public Observable<ResponseBody> checkFileExistForServer(String filePath) {
        Observable<ResponseBody> checkFileExistObservable =
                RetrofitManager.getRetrofit().create(NetFileApi.class)
                        .checkFileOnlyCode(checkFileOnlyCode(filePath))
                        .subscribeOn(Schedulers.io());
        return checkFileExistObservable;
    }

    /**
     * Returns code1 and code2, the SHA-256 of the text form of two 10000-byte samples: one from
     * the middle and one from near the end. Small files use a single sample from the start for
     * both codes. A sample that can't be read, a missing file or an exception falls back to a hash
     * of uid, a label and the current time, which differs on every call.
     */
    public Map<String, Object> checkFileOnlyCode(String path) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // 路径为空时返回空参数
            if (TextUtils.isEmpty(path)) {
                // Returns a fresh empty map; the finally block still runs but fills the other map,
                // so an empty path yields no codes at all.
                return new HashMap<>();
            }

            // A missing file skips sampling, and the finally block then sets both codes to the
            // same time-based hash.
            File file = new File(path);
            if (file.exists()) {
                // Sample size for the two samples; randomRed reads the same 10000-byte length on
                // its own.
                int middeleLength = 10000;// 定义一个样本数据长度

                // One less than the length, i.e. the index of the last byte.
                long fileSize1 = file.length() - 1;
                // Two samples need a last-byte index of at least 20000; smaller files take the
                // single-sample branch below.
                if (fileSize1 >= middeleLength * 2) {
                    // With a length of 50001, fileSize1 is 50000, so the middle sample starts at
                    // 25000 - 10000 = 15000 and covers bytes 15000 to 24999.
                    int middleSk = (int) (fileSize1 / 2) - middeleLength;// 文件中部的采样起点
                    byte[] data = randomRed(file, middleSk);
                    if (data != null && data.length > 0) {
                        // The hash is taken over Arrays.toString of the bytes, i.e. text such as
                        // "[1, -2, ...]", not over the raw bytes, so the server must compute it
                        // the same way.
                        map.put("code1", Sha256Utils.getSHA256Str(Arrays.toString(data)));
                    } else {
                        map.put("code1", Sha256Utils.getSHA256Str(UserConfig.getInstance().getUid() + "code1" + System.currentTimeMillis()));
                    }

                    // For the same 50001-byte file this starts at 40000 and reads bytes 40000 to
                    // 49999, so the very last byte is not sampled.
                    data = randomRed(file, (int) (fileSize1 - middeleLength));
                    if (data != null && data.length > 0) {
                        map.put("code2", Sha256Utils.getSHA256Str(Arrays.toString(data)));
                    } else {
                        map.put("code2", Sha256Utils.getSHA256Str(UserConfig.getInstance().getUid() + "code2" + System.currentTimeMillis()));
                    }
                } else {
                    // Small files hash up to 10000 bytes from offset 0, and both codes get the
                    // same value.
                    byte[] data = randomRed(file, 0);
                    if (data != null && data.length > 0) {
                        String code = Sha256Utils.getSHA256Str(Arrays.toString(data));
                        map.put("code1", code);
                        map.put("code2", code);
                    } else {
                        String code = Sha256Utils.getSHA256Str(UserConfig.getInstance().getUid() + "code" + System.currentTimeMillis());
                        map.put("code1", code);
                        map.put("code2", code);
                    }

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ensures both keys exist after a missing file or an exception; when code1 is absent
            // or empty, both codes are replaced with one shared time-based hash.
            if (!map.containsKey("code1") || map.get("code1") == null || TextUtils.isEmpty(map.get("code1").toString())) {
                String code = (Sha256Utils.getSHA256Str(UserConfig.getInstance().getUid() + "code" + System.currentTimeMillis()));
                map.put("code1", code);
                map.put("code2", code);
            }
        }

        return map;
    }

    /**
     * Reads up to 10000 bytes starting at offset sime and returns them, or null when nothing could
     * be read or an exception occurred. A read shorter than the file's length is trimmed to the
     * bytes actually read.
     */
    public static byte[] randomRed(File file, int sime) {
        RandomAccessFile randomAccessFile = null;
        // Fixed read length, the same value checkFileOnlyCode uses for its sample size.
        int avilSime = 10000;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            //把指针移动到指定位置
            randomAccessFile.seek(sime);
            byte[] tmpByte = new byte[avilSime];
            int readSize = randomAccessFile.read(tmpByte, 0, tmpByte.length);
            Log.d("randomRed", "randomRed readSize: " + readSize + " fileSize: " + file.length());
            // Zero or -1 bytes means no usable sample, which sends checkFileOnlyCode to its
            // time-based fallback.
            if (readSize <= 0) {//读取数据长度不对
                randomAccessFile.close();
                return null;
            } else if (readSize < file.length()) {
                // Copies only the bytes that were read, so the hash never covers unfilled buffer
                // slots in this branch.
                byte[] outByte = new byte[readSize];
                System.arraycopy(tmpByte, 0, outByte, 0, readSize);
                randomAccessFile.close();
                return outByte;
            } else {
                randomAccessFile.close();
                return tmpByte;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
