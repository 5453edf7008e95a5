/*
 * Holds one process-wide Retrofit instance, built eagerly with a shared OkHttp client, and sends
 * file downloads and multipart uploads through the NetFileApi service. Each call creates the
 * service proxy and runs the request on an RxJava scheduler. Results are delivered on the Android
 * main thread, either to a ProgressObserver driven by a listener or to a JsonConsumer plus an
 * error Consumer. Upload methods build the body with BodyUtil from a map the caller supplies, and
 * some of them first add fixed fields to that same map.
 */
package com.eltaria.net;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.eltaria.base.bean.QuardPointBean;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.download.DownloadOnSubscribe;
import com.eltaria.net.http.fastjsonconvert.FastJsonConverterFactory;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.net.progress.ProgressInfo;
import com.eltaria.net.progress.ProgressObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class RetrofitManagerUD {

    /**
     * Created during class initialisation, so the client and Retrofit exist before getInstance is
     * first called and no locking is needed.
     */
    private static RetrofitManagerUD INSTANCE = new RetrofitManagerUD();
    private Retrofit retrofit;

    private RetrofitManagerUD() {
        // Keeps at most 4 idle connections, each evicted after 3 idle minutes, and every request
        // made by this manager shares the pool.
        ConnectionPool connectionPool = new ConnectionPool(4, 3, TimeUnit.MINUTES);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                // 使用 SafeDns：优先系统 DNS，检测污染后自动用 HTTPDNS 兜底
                .dns(new SafeDns())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .connectionPool(connectionPool)
                .addInterceptor(new CommonInterceptor())
                .build();

        // The base URL is read once, here, so a value NetContants returns later does not reach
        // this Retrofit.
        retrofit = new Retrofit.Builder()
                .baseUrl(NetContants.getAppBaseURL())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }

    public static RetrofitManagerUD getInstance() {
        return INSTANCE;
    }


    /**
     * 下载文件
     *
     * @param url
     * @param destFile
     * @param onProgressListener
     */
    public void donwloadFile(String url, final File destFile, final OnProgressListener onProgressListener) {
        // The response body is handed to DownloadOnSubscribe inside flatMap, so writing destFile
        // happens off the main thread while each ProgressInfo it emits reaches the listener on the
        // main thread through ProgressObserver.
        this.retrofit.create(NetFileApi.class)
                .downloadFile(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<ProgressInfo>>() {
                    @Override
                    public ObservableSource<ProgressInfo> apply(final ResponseBody responseBody) throws Exception {
                        return Observable.create(new DownloadOnSubscribe(responseBody, destFile, new ProgressInfo()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver(onProgressListener));
    }

    public void quardImage(Map<String, Object> params, JsonConsumer<QuardPointBean> jsonConsumer, Consumer<Throwable> onError) {
        // These puts overwrite any origin, type or position already in the caller's map, and the
        // map keeps them after the call; among the fields set here, position 5 against 4 in
        // repairedOldPhoto is the only difference between the two requests.
        params.put("origin", 1);
        params.put("type", 2);
        params.put("position", 5);
        // Uses uploadFileTimeLimit with a null progress callback, whereas uploadFileCommon goes
        // through a different service method.
        retrofit.create(NetFileApi.class)
                .uploadFileTimeLimit(BodyUtil.convertToBody(params, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonConsumer, onError);
    }

    /**
     * 老照片修复参数
     */
    public void repairedOldPhoto(Map<String, Object> params, JsonConsumer<UploadFileResponseBean> jsonConsumer, Consumer<Throwable> onError) {
        // Same fixed fields as quardImage except position 4, and the caller's map is modified in
        // the same way.
        params.put("origin", 1);
        params.put("type", 2);
        params.put("position", 4);
        retrofit.create(NetFileApi.class)
                .uploadFileTimeLimit(BodyUtil.convertToBody(params, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonConsumer, onError);
    }


    /**
     * 上传文件,可能包括单个文件上传及多个文件上传
     *
     * @param params      上传需要的参数
     * @param jsonConsumer 处理请求结果的接口
     */

    public void uploadFileCommon(Map<String, Object> params, JsonConsumer<UploadFileResponseBean> jsonConsumer, Consumer<Throwable> onError) {
        // Passes a null ProgressCallback to the four-argument overload, which also supplies origin
        // when it is missing.
        uploadFileCommon(params,null,jsonConsumer,onError);
    }


    public Observable<ResponseBody> uploadSingleFileCommon(Map<String, Object> params, ProgressCallback progressCallback) {
        // Returns the Observable without schedulers or a subscriber, so nothing is sent until the
        // caller subscribes, and the caller chooses the threads; no origin default is added here.
        return retrofit.create(NetFileApi.class)
                .uploadFileCommon(BodyUtil.convertToBody(params,progressCallback));
    }

    /**
     * 单个文件或者多个文件上传
     *
     * @param params         上传需要的参数
     * @param progressCallback 回调
     * @param jsonConsumer    消费json的接口
     */
    public void uploadFileCommon(Map<String, Object> params, ProgressCallback progressCallback, JsonConsumer<UploadFileResponseBean> jsonConsumer, Consumer<Throwable> onError) {
        // Fills origin only when it is absent, so a caller may override it, unlike the photo
        // methods, which force their values.
        if (!params.containsKey("origin")){
            params.put("origin", 1);
        }
        retrofit.create(NetFileApi.class)
                .uploadFileCommon(BodyUtil.convertToBody(params,progressCallback))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonConsumer, onError);
    }


    /**
     * 下载文件
     *
     * @param url
     * @param destFile
     * @param onProgressListener
     */
    public void donwloadFile(String url, final File destFile, Scheduler scheduler, final OnProgressListener onProgressListener) {
        // Differs from the three-argument donwloadFile by taking the subscribe scheduler from the
        // caller and by leaving out unsubscribeOn, so disposal runs on whatever thread disposes.
        this.retrofit.create(NetFileApi.class)
                .downloadFile(url)
                .subscribeOn(scheduler)
                .flatMap(new Function<ResponseBody, ObservableSource<ProgressInfo>>() {
                    @Override
                    public ObservableSource<ProgressInfo> apply(final ResponseBody responseBody) throws Exception {
                        return Observable.create(new DownloadOnSubscribe(responseBody, destFile, new ProgressInfo()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver(onProgressListener));
    }
}
