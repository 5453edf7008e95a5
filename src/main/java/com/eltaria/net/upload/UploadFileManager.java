/*
 * Uploads local media files and reports progress and results to a shared listener. Batch uploads
 * run through an RxJava chain in uploadMultiFiles that drops duplicate ids, compresses images
 * (optionally watermarking them) and builds one parameter map per file. uploadMultiFileActually
 * then uploads those files one by one and combines their progress into one percentage. Single
 * uploads build a parameter map and go through uploadSingleFileActually, which sends types 1, 2, 3
 * and 6 to the Aliyun uploader and anything else through RetrofitManagerUD. Unfinished entries
 * wait in uploadFilesMap and uploadMultiFilesMap, leave them on success, are resent by retryUpload
 * and forgotten by cancelUpload.
 */
package com.eltaria.net.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.bean.AlbumFile;
import com.eltaria.net.ProgressCallback;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressImpl;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.net.progress.ProgressInfo;
import com.eltaria.repo.entity.UploadEntity;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.CommonUtils;
import com.eltaria.util.DateUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.util.WaterUtils;
import com.eltaria.util.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 上传管理
 */
public class UploadFileManager {
    private String TAG = UploadFileManager.class.getSimpleName();
    /**
     * Runs the RetrofitManagerUD uploads of uploadSingleFileActually, so those uploads execute one
     * at a time in the order they were subscribed.
     */
    private ExecutorService singleExecutorService = Executors.newSingleThreadExecutor();

    /**
     * Sum in bytes of every batch file's upload size, set in the compression stage of
     * uploadMultiFiles; it is the denominator of the combined batch percentage.
     */
    private volatile int totalFileLength;
    /**
     * The listener every upload path except uploadSingleMusicConverFile and uploadAvatar reports
     * to. Each public upload method overwrites it, so callbacks of an upload still running go to
     * whichever listener was set last.
     */
    private volatile OnUploadListener uploadListener;
    /**
     * Single uploads not yet finished, keyed by local id; an entry is added before the upload
     * starts and removed once a response bean is delivered, so retryUpload resends only what is
     * left.
     */
    private ConcurrentHashMap<String, Map<String, Object>> uploadFilesMap = new ConcurrentHashMap<>();
    /**
     * Batch files not yet finished, keyed by entity id. It is refilled with every file when a
     * batch is prepared and loses one key per completed upload, so an empty map after the upload
     * loop means the whole batch succeeded.
     */
    private ConcurrentHashMap<String, Map<String, Object>> uploadMultiFilesMap = new ConcurrentHashMap<>();
    /**
     * Bytes uploaded so far across the batch, rebuilt from zero on every progress event.
     */
    float currentTotalSize = 0;
    //上传图片的位置
    public int uploadImgPosition = 2;
    //水印位置
    private int waterPosition = 0;

    /**
     * Collects the image position and watermark position before a manager is created; both default
     * to the same values as the manager's own fields (2 and 0).
     */
    public static class Builder {
        private int uploadImgPosition = 2;
        private int waterPosition = 0;

        /**
         * Each call returns a new manager with its own empty pending maps and executor, so
         * managers built from one builder share no upload state.
         */
        public UploadFileManager build() {
            UploadFileManager manager = new UploadFileManager();
            manager.uploadImgPosition = this.uploadImgPosition;
            manager.waterPosition = this.waterPosition;
            return manager;
        }

        public Builder setUploadImgPos(int pos) {
            this.uploadImgPosition = pos;
            return this;
        }

        /**
         * Sets the watermark placement that uploadAvatar passes to WaterUtils.
         */
        public Builder setWaterPosition(int pos) {
            this.waterPosition = pos;
            return this;
        }
    }

    /**
     * 图片上传
     */
    private Map<String, Object> convertImgParams(UploadEntity entity) {
        // Builds the upload parameters for an image. The size is read from the file at this point,
        // so after compression it is the size of the compressed or watermarked file whose path the
        // entity now holds. The mime is image/jpeg whatever the extension, and localPath carries
        // the entity id, which becomes the result key for OnExUploadListener.
        String extension = StringUtil.getExtension(entity.getPath());
        Map<String, Object> fileParams = new HashMap<>();
        fileParams.put("extension", extension);
        fileParams.put("file", new File(entity.getPath()));
        File file = new File(entity.getPath());
        fileParams.put("name", file.getName());
        fileParams.put("size", file.length());
        fileParams.put("lat", entity.getLatitude());
        fileParams.put("log", entity.getLongitude());
        fileParams.put("width", entity.getWidth());
        fileParams.put("height", entity.getHeight());
        fileParams.put("duration", entity.getDuration());
        fileParams.put("origin", 1);
        fileParams.put("localPath", String.valueOf(entity.getId()));
        fileParams.put("type", 2);
        fileParams.put("position", uploadImgPosition);
        // baseUrl is the object key the Aliyun uploader derives from the local path.
        fileParams.put("baseUrl", AliyunManager.getInstance().getObjectKey(entity.getPath()));
        fileParams.put("mime", "image/jpeg");
        return fileParams;
    }

    /**
     * 视频上传
     */
    private Map<String, Object> convertVideoParams(UploadEntity entity) {
        // Same fields as an image, but with type 1, a fixed position of 2 and mime video/mp4;
        // uploadSingleVideo and uploadVideo also use it, while chat videos use position 15 through
        // convertChatVideoParams.
        String extension = StringUtil.getExtension(entity.getPath());
        Map<String, Object> fileParams = new HashMap<>();
        fileParams.put("extension", extension);
        fileParams.put("file", new File(entity.getPath()));
        File file = new File(entity.getPath());
        fileParams.put("name", file.getName());
        fileParams.put("size", file.length());
        fileParams.put("lat", entity.getLatitude());
        fileParams.put("log", entity.getLongitude());
        fileParams.put("width", entity.getWidth());
        fileParams.put("height", entity.getHeight());
        fileParams.put("duration", entity.getDuration());
        fileParams.put("origin", 1);
        fileParams.put("localPath", String.valueOf(entity.getId()));
        fileParams.put("type", 1);
        fileParams.put("position", 2);
        fileParams.put("baseUrl", AliyunManager.getInstance().getObjectKey(entity.getPath()));
        fileParams.put("mime", "video/mp4");
        return fileParams;
    }

    /**
     * 音频上传
     */
    private Map<String, Object> convertMusicParams(UploadEntity entity) {
        // Audio parameters carry no location or pixel size. author is added only when non-empty,
        // and the mime is fixed to audio/mpeg, unlike uploadSingleMusicFile, which derives it from
        // the extension.
        String extension = StringUtil.getExtension(entity.getPath());
        Map<String, Object> fileParams = new HashMap<>();
        File file = new File(entity.getPath());
        fileParams.put("name", file.getName());
        fileParams.put("size", file.length());
        fileParams.put("extension", extension);
        fileParams.put("duration", entity.getDuration());
        fileParams.put("file", file);
        fileParams.put("origin", 1);
        fileParams.put("localPath", String.valueOf(entity.getId()));
        if (!TextUtils.isEmpty(entity.getAuthor()))
            fileParams.put("author", entity.getAuthor());
        fileParams.put("type", 6);
        fileParams.put("position", 2);
        fileParams.put("baseUrl", AliyunManager.getInstance().getObjectKey(entity.getPath()));
        fileParams.put("mime", "audio/mpeg");
        return fileParams;
    }

    /**
     * Uploads each file of the map in insertion order, then decides success by whether every key
     * has left uploadMultiFilesMap. It therefore relies on each onCompleted having run before
     * resumableUploadSync returns. A missing file stops the loop at once with one failure report,
     * leaving that and later keys pending for retryUpload. A retry does not clear responseBodies
     * or responseMap, so files finished on an earlier attempt still appear in the final success.
     */
    private void uploadMultiFileActually(final LinkedHashMap<String, Map<String, Object>> map) {
        // Last reported percentage and file size per key, used to combine per-file progress into a
        // batch total; it is local, so a retry starts from zero for the files it resends.
        final HashMap<String, ProgressInfo> progressMap = new HashMap<>();
        for (String key : map.keySet()) {
            final String mapKey = key;
            final Map<String, Object> value = map.get(mapKey);

            // An entry with no file, such as the empty map built for an unknown media type, takes
            // the failure branch as well.
            File uploadFile = (File) value.get("file");
            if (null != uploadFile && uploadFile.exists()) {
                AliyunManager.getInstance().resumableUploadSync(uploadFile.getPath(), new OnProgressListener() {
                    @Override
                    public void onError(Throwable e) {
                        // Reports failure but does not stop the loop; the failed key stays in
                        // uploadMultiFilesMap, so the check after the loop reports failure as
                        // well.
                        uploadListener.onFail(new ArrayList<UploadFileResponseBean>());
                    }

                    @Override
                    public void onProgress(int progress, long fileSize, long size) {
                        // A negative progress value is only logged and leaves the totals
                        // unchanged.
                        if (progress < 0) {
                            LogUtil.d(TAG + " upload file onError");
                            return;
                        }
                        // The file size is stored only on the first event for a key; later events
                        // update the percentage alone.
                        if (progressMap.containsKey(mapKey)) {
                            ProgressInfo progressInfo = progressMap.get(mapKey);
                            progressInfo.setProgress(progress);
                        } else {
                            ProgressInfo progressInfo = new ProgressInfo();
                            progressInfo.setProgress(progress);
                            progressInfo.setFileSize(fileSize);
                            progressMap.put(mapKey, progressInfo);
                        }

                        // Worked example: files of 1000 and 3000 bytes with totalFileLength 4000,
                        // at 50% and 20%, give 500 + 600 = 1100 bytes, and 1100 / 4000 * 100 =
                        // 27.5, reported as 27.
                        currentTotalSize = 0;
                        for (String key : progressMap.keySet()) {
                            ProgressInfo progressInfo = progressMap.get(key);
                            float currentSize = progressInfo.getFileSize() * progressInfo.getProgress() * 1.0f / 100;
                            currentTotalSize += currentSize;
                        }
                        LogUtil.d(TAG + " key: " + mapKey + " upload img progress: " + progress + " currentTotalSize: " + currentTotalSize + "  totalFileLength: " + totalFileLength);
                        uploadListener.onProgress((int) (currentTotalSize / totalFileLength * 100));
                    }

                    @Override
                    public void onCompleted(Object o) {
                        // responseBodies keeps completion order for plain listeners, responseMap
                        // keys by localPath (the entity id) for OnExUploadListener, and removing
                        // the key marks the file as done.
                        responseBodies.add(o);
                        responseMap.put((String) value.get("localPath"), o);
                        uploadMultiFilesMap.remove(mapKey);
                    }
                }, value);

            } else {
                uploadListener.onFail(new ArrayList<UploadFileResponseBean>());
                AppToast.showCustomText1(APPConfigs.getInstance().getAppContext(), "上传的文件不存在");
                LogUtil.d(TAG + "上传的文件不存在");
                return;
            }
        }
        try {
            // Empty means every file's onCompleted ran; otherwise at least one upload failed or
            // was never attempted.
            if (uploadMultiFilesMap.size() == 0) {
                LogUtil.d(TAG + " upload img success");
                // OnExUploadListener receives results keyed by local id; any other listener gets a
                // list in completion order.
                if (uploadListener instanceof OnExUploadListener) {
                    HashMap<String, UploadFileResponseBean> uploadResponses = new HashMap<>();
                    for (String key : responseMap.keySet()) {
                        Object body = responseMap.get(key);
                        // A result may be a raw ResponseBody, whose JSON data object is parsed
                        // into the bean, or a bean already; other types are dropped. Reading the
                        // body consumes it, so each body can be parsed only once.
                        if (body instanceof ResponseBody) {
                            String responseBody = ((ResponseBody) body).string();
                            JSONObject jsonObj = new JSONObject(responseBody);
                            UploadFileResponseBean bean = JSON.parseObject(jsonObj.optJSONObject("data").toString(), UploadFileResponseBean.class);
                            uploadResponses.put(key, bean);
                        } else if (body instanceof UploadFileResponseBean) {
                            uploadResponses.put(key, (UploadFileResponseBean) body);
                        }
                    }
                    ((OnExUploadListener) uploadListener).onSuccess(uploadResponses);
                } else {
                    List<UploadFileResponseBean> list = new ArrayList<>();
                    for (Object body : responseBodies) {
                        if (body instanceof ResponseBody) {
                            String responseBody = ((ResponseBody) body).string();
                            JSONObject jsonObj = new JSONObject(responseBody);
                            UploadFileResponseBean bean = JSON.parseObject(jsonObj.optJSONObject("data").toString(), UploadFileResponseBean.class);
                            list.add(bean);
                        } else if (body instanceof UploadFileResponseBean) {
                            list.add((UploadFileResponseBean) body);
                        }
                    }
                    uploadListener.onSuccess(list);
                }
                // Only the list is emptied here; responseMap stays until the next batch or
                // cancelUpload.
                responseBodies.clear();

            } else {
                LogUtil.d(TAG + " upload img fail");
                uploadListener.onFail(new ArrayList<UploadFileResponseBean>());
            }
        } catch (Exception e) {
            e.printStackTrace();
            uploadListener.onFail(new ArrayList<UploadFileResponseBean>());
        }
    }

    /**
     * Results of finished batch uploads, filled by uploadMultiFileActually and reset by
     * uploadMultiFiles and cancelUpload.
     */
    List<Object> responseBodies = new ArrayList<>();
    /**
     * Batch results keyed by localPath, read only for OnExUploadListener.
     */
    HashMap<String,Object> responseMap = new HashMap<>();

    @SuppressLint("CheckResult")
    public void uploadMultiFiles(final ArrayList<AlbumFile> files, @NonNull final OnUploadListener uploadListener) {
        // Batch upload without watermarking.
        uploadMultiFiles(files, uploadListener, false);
    }

    @SuppressLint("CheckResult")
    public void uploadMultiFiles(final ArrayList<AlbumFile> files, @NonNull final OnUploadListener uploadListener,final boolean isAddWater) {
        // Overwrites the shared listener before any stage of the chain runs.
        this.uploadListener = uploadListener;
        // Every stage below runs on an io thread because the chain subscribes on Schedulers.io().
        Observable.just(files).map(new Function<ArrayList<AlbumFile>, ArrayList<UploadEntity>>() {
            @Override
            public ArrayList<UploadEntity> apply(ArrayList<AlbumFile> albumFiles) throws Exception {
                // Turns album files into upload entities, keeping only the first file of each id.
                // Images and videos (media types 1 and 2) carry pixel sizes; other types carry
                // zero sizes and the artist.
                ArrayList<UploadEntity> entityList = new ArrayList<>();
                Set<String> idSet = new HashSet<>();
                for (AlbumFile file : albumFiles) {
                    if (idSet.contains(String.valueOf(file.getId()))) {
                        continue;
                    }
                    idSet.add(String.valueOf(file.getId()));

                    // The location array is read at indexes 0 and 1 as latitude and longitude.
                    double[] larLon = file.getLocation();
                    if (file.getMediaType() == 2 || file.getMediaType() == 1) {
                        entityList.add(new UploadEntity(file.getId(), file.getPath(), file.getMediaType(), larLon[0]
                                , larLon[1], file.getPxSize()[0], file.getPxSize()[1], file.getDuration(), 0));
                    } else {
                        entityList.add(new UploadEntity(file.getId(), file.getPath(), file.getMediaType(), larLon[0]
                                , larLon[1], 0, 0, file.getDuration(), 0, file.getArtist()));
                    }
                }
                return entityList;
            }
        }).map(new Function<ArrayList<UploadEntity>, ArrayList<UploadEntity>>() {
            @Override
            public ArrayList<UploadEntity> apply(ArrayList<UploadEntity> uploadEntities) throws Exception {
                // The copy list is what the next stage receives; image paths are rewritten on its
                // elements below.
                ArrayList<UploadEntity> compressUEs = new ArrayList<>();
                compressUEs.addAll(uploadEntities);
                // Reset before summing so a second batch on the same manager does not add to the
                // first.
                totalFileLength = 0;
                for (UploadEntity entity : uploadEntities) {
                    // Missing files stay in the list but add nothing to the total; the upload
                    // stage reports them as a failure.
                    if (TextUtils.isEmpty(entity.getPath()) || !new File(entity.getPath()).exists()) {
                        continue;
                    }
                    // Only media type 1 is compressed, synchronously with Luban, and optionally
                    // watermarked; its size counts after these steps. Other types count their
                    // original size.
                    if (entity.getMediaType() == 1) {
                        try {
                            File compressFile = Luban.with(APPConfigs.getInstance().getAppContext()).load(entity.getPath()).get(entity.getPath());
                            if (isAddWater){
                                File newFile = WaterUtils.createWaterFile(compressFile.getPath());
                                totalFileLength += newFile.length();
                                compressUEs.get(uploadEntities.indexOf(entity)).setPath(newFile.getPath());
                            }else {
                                totalFileLength += compressFile.length();
                                compressUEs.get(uploadEntities.indexOf(entity)).setPath(compressFile.getPath());
                            }
                        } catch (Exception e) {
                            // If compression or watermarking fails, the entity keeps its original
                            // path and its size is not added to the total.
                            e.printStackTrace();
                        }
                    } else {
                        totalFileLength += new File(entity.getPath()).length();
                    }
                }
                return compressUEs;
            }
        }).map(new Function<ArrayList<UploadEntity>, LinkedHashMap<String, Map<String, Object>>>() {
            @Override
            public LinkedHashMap<String, Map<String, Object>> apply(ArrayList<UploadEntity> entityList) throws Exception {
                LinkedHashMap<String, Map<String, Object>> paramsMap = new LinkedHashMap<>();
                // The pending batch map is rebuilt here from all entities, replacing any entries
                // left over from an earlier batch.
                uploadMultiFilesMap.clear();
                for (UploadEntity entity : entityList) {
                    Map<String, Object> value;
                    // Media types 1, 2 and 4 map to image, video and audio parameters; any other
                    // type gets an empty map, which uploadMultiFileActually treats as a missing
                    // file.
                    if (entity.getMediaType() == 1) {
                        value = convertImgParams(entity);
                    } else if (entity.getMediaType() == 2) {
                        value = convertVideoParams(entity);
                    } else if (entity.getMediaType() == 4) {
                        value = convertMusicParams(entity);
                    } else {
                        value = new HashMap<>();
                    }
                    // Keys are entity ids as strings; the LinkedHashMap keeps the album order for
                    // the upload loop.
                    paramsMap.put(String.valueOf(entity.getId()), value);
                    uploadMultiFilesMap.put(String.valueOf(entity.getId()), value);
                }
                return paramsMap;
            }
        }).doOnNext(new Consumer<LinkedHashMap<String, Map<String, Object>>>() {
            @Override
            public void accept(LinkedHashMap<String, Map<String, Object>> paramsMap) throws Exception {
                // Results of an earlier batch are dropped before uploading, unlike a retry, which
                // keeps them.
                responseBodies.clear();
                responseMap.clear();
                uploadMultiFileActually(paramsMap);

            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<LinkedHashMap<String, Map<String, Object>>>() {
            @Override
            public void accept(LinkedHashMap<String, Map<String, Object>> multipartBodyParts) throws Exception {

            }
        }, new Consumer<Throwable>() {
            // The error consumer is empty, so an exception thrown by a stage ends the chain
            // without any listener callback.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }


    /**
     * 上传音频封面
     */
    public void uploadSingleMusicConverFile(final Context context, File file, final OnUploadListener onUploadListener) {
        // The cover goes straight to RetrofitManagerUD with no progress callback and no entry in
        // the pending maps, so retryUpload never resends it. It fixes the size at 150 by 150, type
        // 2 and position 15, and adds the drive and filming_time fields the other uploads do not
        // send.
        String extension = StringUtil.getExtension(file.getAbsolutePath());
        Map<String, Object> fileParams = new HashMap<>();
        fileParams.put("extension", extension);
        fileParams.put("drive", "oss");
        fileParams.put("file", file);
        fileParams.put("filming_time", DateUtil.getCurrentDateWithTime());
        fileParams.put("width", 150);
        fileParams.put("height", 150);
        fileParams.put("origin", 1);
        fileParams.put("type", 2);
        fileParams.put("position", 15);

        RetrofitManagerUD.getInstance().uploadSingleFileCommon(fileParams, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UploadFileResponseBean>(APPConfigs.getInstance().getAppContext()) {
                    @Override
                    public void onSuccess(UploadFileResponseBean bean) throws Exception {
                        // Success reaches the listener only when both the bean and the listener
                        // are non-null; results arrive on the main thread.
                        if (null != bean && null != onUploadListener) {
                            List<UploadFileResponseBean> list = new ArrayList<>();
                            list.add(bean);
                            onUploadListener.onSuccess(list);
                        }
                    }
                }, throwable -> {
                    // A failure reports an empty list and shows a network toast on the given
                    // context.
                    onUploadListener.onFail(new ArrayList<UploadFileResponseBean>());
                    throwable.printStackTrace();
                    AppToast.showCustomText1(context, "网络异常");
                });
    }


    /**
     * Routes by the type value: 1, 2, 3 and 6 go to the resumable Aliyun upload, any other value
     * to RetrofitManagerUD. The type must be present as an Integer, since it is unboxed for the
     * comparison. On success the entry under fileId leaves uploadFilesMap, so retryUpload skips
     * it.
     */
    private void uploadSingleFileActually(final String fileId, final Map<String, Object> params) {
        if ((Integer) params.get("type") == 1 || (Integer) params.get("type") == 2 || (Integer) params.get("type") == 3 || (Integer) params.get("type") == 6) {
            File uploadFile = (File) params.get("file");
            if (null != uploadFile && uploadFile.exists()) {
                AliyunManager.getInstance().resumableUpload(uploadFile.getAbsolutePath(), new OnProgressListener() {
                    @Override
                    public void onCompleted(Object o) {
                        // Only a response bean counts as success; any other object is ignored and
                        // the entry stays pending.
                        if (o instanceof UploadFileResponseBean) {
                            List<UploadFileResponseBean> list = new ArrayList<>();
                            try {
                                if (uploadListener instanceof OnExUploadListener) {
                                    String localPath = (String) params.get("localPath");
                                    HashMap<String, UploadFileResponseBean> uploadResponses = new HashMap<>();
                                    uploadResponses.put(localPath, (UploadFileResponseBean) o);
                                    ((OnExUploadListener) uploadListener).onSuccess(uploadResponses);
                                } else {
                                    list.add((UploadFileResponseBean) o);
                                    uploadListener.onSuccess(list);
                                }
                                if (uploadFilesMap.containsKey(fileId)) {
                                    uploadFilesMap.remove(fileId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        uploadListener.onFail(new ArrayList<UploadFileResponseBean>());
                    }

                    @Override
                    public void onProgress(int progress, long fileSize, long size) {
                        // Aliyun progress is passed through unchanged as the percentage.
                        uploadListener.onProgress(progress);
                    }
                }, params);
            } else {
                // A missing file fails at once, but its entry stays in uploadFilesMap.
                uploadListener.onFail(new ArrayList<UploadFileResponseBean>());
                AppToast.showCustomText1(APPConfigs.getInstance().getAppContext(), "上传的文件不存在");
                LogUtil.d(TAG + "上传的文件不存在");
                return;
            }
        } else {
            // This path runs on singleExecutorService and delivers results on the main thread.
            RetrofitManagerUD.getInstance().uploadSingleFileCommon(params, new ProgressCallback() {
                @Override
                public void onProgress(String s, long l, long l1, int i, long l2, String s1) {
                    LogUtil.d(TAG + " upload file progress: " + i);
                    // Only the int argument, the percentage, is forwarded.
                    uploadListener.onProgress(i);
                }
            })
                    .subscribeOn(Schedulers.from(singleExecutorService))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<UploadFileResponseBean>(APPConfigs.getInstance().getAppContext()) {
                        @Override
                        public void onSuccess(UploadFileResponseBean bean) throws Exception {
                            List<UploadFileResponseBean> list = new ArrayList<>();
                            try {
                                if (uploadListener instanceof OnExUploadListener) {
                                    String localPath = (String) params.get("localPath");
                                    HashMap<String, UploadFileResponseBean> uploadResponses = new HashMap<>();
                                    uploadResponses.put(localPath, bean);
                                    ((OnExUploadListener) uploadListener).onSuccess(uploadResponses);
                                } else {
                                    list.add(bean);
                                    uploadListener.onSuccess(list);
                                }
                                if (uploadFilesMap.containsKey(fileId)) {
                                    uploadFilesMap.remove(fileId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }, throwable -> uploadListener.onFail(new ArrayList<UploadFileResponseBean>()));
        }
    }

    /**
     * 聊天内容上传视频
     */
    public void uploadChatVideo(@NonNull AlbumFile file, @NonNull OnUploadListener onUploadListener) {
        // The entity id is both the pending-map key and the localPath returned to
        // OnExUploadListener.
        uploadListener = onUploadListener;
        double[] larLon = file.getLocation();
        UploadEntity uploadEntity = new UploadEntity(file.getId(), file.getPath(), file.getMediaType(), larLon[0], larLon[1], file.getPxSize()[0], file.getPxSize()[1], file.getDuration(), 0);
        Map<String, Object> params = convertChatVideoParams(uploadEntity);
        uploadFilesMap.put(String.valueOf(uploadEntity.getId()), params);
        uploadSingleFileActually(String.valueOf(uploadEntity.getId()), params);
    }

    /**
     * 上传单个视频
     */
    public void uploadSingleVideo(@NonNull AlbumFile file, @NonNull OnUploadListener onUploadListener) {
        // Same flow as uploadChatVideo but with convertVideoParams, which sends position 2 instead
        // of 15.
        uploadListener = onUploadListener;
        double[] larLon = file.getLocation();
        UploadEntity uploadEntity = new UploadEntity(file.getId(), file.getPath(), file.getMediaType(), larLon[0], larLon[1], file.getPxSize()[0], file.getPxSize()[1], file.getDuration(), 0);
        Map<String, Object> params = convertVideoParams(uploadEntity);
        uploadFilesMap.put(String.valueOf(uploadEntity.getId()), params);
        uploadSingleFileActually(String.valueOf(uploadEntity.getId()), params);
    }

    /**
     * 上传视频文件：宽高和时长从文件读取
     */
    public void uploadVideo(@NonNull File file, @NonNull OnUploadListener onUploadListener) {
        uploadListener = onUploadListener;
        // Each value stays 0 unless it is read; a failure partway keeps the values already parsed.
        int width = 0;
        int height = 0;
        int duration = 0;
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            // parseInt throws NumberFormatException, a RuntimeException, when a key has no value,
            // so the catch below covers missing metadata as well as a file that cannot be opened.
            retriever.setDataSource(file.getPath());
            width = Integer.parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            duration = Integer.parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException ignored) {
            // Unreadable metadata is sent as 0.
        } finally {
            try {
                // Frees the native retriever whether or not reading succeeded.
                retriever.release();
            } catch (Exception ignored) {
                // Nothing more to free.
            }
        }
        // With no album id, the path's hash code serves as the id, so uploading the same path
        // twice reuses one key and replaces the pending entry. Media type 2 and a location of 0,0
        // are used.
        UploadEntity uploadEntity = new UploadEntity(file.getPath().hashCode(), file.getPath(), 2, 0, 0, width, height, duration, 0);
        Map<String, Object> params = convertVideoParams(uploadEntity);
        uploadFilesMap.put(String.valueOf(uploadEntity.getId()), params);
        uploadSingleFileActually(String.valueOf(uploadEntity.getId()), params);
    }

    /**
     * 上传单个音频
     */
    public void uploadSingleMusicFile(String localId, String filePath, long duration, String author, @NonNull OnUploadListener onUploadListener) {
        uploadListener = onUploadListener;
        // Built here instead of with convertMusicParams so the caller's localId is both the key
        // and localPath, and the mime follows the extension through CommonUtils; author is stored
        // even when null or empty.
        String extension = StringUtil.getExtension(filePath);
        Map<String, Object> fileParams = new HashMap<>();
        File file = new File(filePath);
        fileParams.put("name", file.getName());
        fileParams.put("size", file.length());
        fileParams.put("extension", extension);
        fileParams.put("duration", duration);
        fileParams.put("file", file);
        fileParams.put("origin", 1);
        fileParams.put("localPath", localId);
        fileParams.put("author", author);
        fileParams.put("type", 6);
        fileParams.put("position", 2);
        fileParams.put("baseUrl", AliyunManager.getInstance().getObjectKey(filePath));
        fileParams.put("mime", CommonUtils.getAudioMimeType(extension));
        uploadFilesMap.put(localId, fileParams);
        uploadSingleFileActually(localId, fileParams);
    }

    /**
     * 上传单个语音音频
     */
    public void uploadSingleVoiceAudio(String localId, String voicePath, int duration, @NonNull OnUploadListener onUploadListener) {
        uploadListener = onUploadListener;
        // Voice recordings use type 3, position 2 and a fixed audio/mpeg mime, with no author;
        // localId is both the pending key and the localPath.
        String extension = StringUtil.getExtension(voicePath);
        Map<String, Object> fileParams = new HashMap<>();
        File file = new File(voicePath);
        fileParams.put("name", file.getName());
        fileParams.put("size", file.length());
        fileParams.put("extension", extension);
        fileParams.put("duration", duration);
        fileParams.put("file", file);
        fileParams.put("type", 3);
        fileParams.put("origin", 1);
        fileParams.put("position", 2);
        fileParams.put("localPath", localId);
        fileParams.put("baseUrl", AliyunManager.getInstance().getObjectKey(voicePath));
        fileParams.put("mime", "audio/mpeg");
        uploadFilesMap.put(String.valueOf(localId), fileParams);
        uploadSingleFileActually(localId, fileParams);
    }

    /**
     * Chat video parameters match convertVideoParams except for position 15.
     */
    private Map<String, Object> convertChatVideoParams(UploadEntity entity) {
        String extension = StringUtil.getExtension(entity.getPath());
        Map<String, Object> fileParams = new HashMap<>();
        fileParams.put("extension", extension);
        fileParams.put("file", new File(entity.getPath()));
        File file = new File(entity.getPath());
        fileParams.put("name", file.getName());
        fileParams.put("size", file.length());
        fileParams.put("lat", entity.getLatitude());
        fileParams.put("log", entity.getLongitude());
        fileParams.put("width", entity.getWidth());
        fileParams.put("height", entity.getHeight());
        fileParams.put("duration", entity.getDuration());
        fileParams.put("origin", 1);
        fileParams.put("localPath", String.valueOf(entity.getId()));
        fileParams.put("type", 1);
        fileParams.put("position", 15);
        fileParams.put("baseUrl", AliyunManager.getInstance().getObjectKey(entity.getPath()));
        fileParams.put("mime", "video/mp4");
        return fileParams;
    }

    /**
     * Only forgets pending entries and collected results, making no call to the uploaders;
     * retryUpload afterwards finds nothing to resend.
     */
    public void cancelUpload() {
        LogUtil.d(TAG + " cancelUpload");
        uploadFilesMap.clear();
        uploadMultiFilesMap.clear();
        responseBodies.clear();
        responseMap.clear();
    }

    public void retryUpload() {
        LogUtil.d(TAG + " retryUpload");
        // Batch retry takes precedence; pending single uploads are resent only when no batch
        // entries remain.
        if (uploadMultiFilesMap.size() > 0) {
            // The pending keys are copied into a new map, so the upload order follows the
            // ConcurrentHashMap rather than the album order.
            final LinkedHashMap<String, Map<String, Object>> params = new LinkedHashMap<>();
            for (String key : uploadMultiFilesMap.keySet()) {
                params.put(key, uploadMultiFilesMap.get(key));
            }
            // The batch loop runs on the disk executor instead of the calling thread;
            // responseBodies and responseMap are not cleared, so results from the earlier attempt
            // join the new ones.
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    uploadMultiFileActually(params);
                }
            });
        } else if (uploadFilesMap.size() > 0) {
            // Each pending single upload is restarted on the calling thread with its stored
            // parameters.
            for (String key : uploadFilesMap.keySet()) {
                uploadSingleFileActually(key, uploadFilesMap.get(key));
            }
        }
    }

    /**
     * 关闭上传
     */
    public void shutDownUpload() {
        // Reports failure only while batch entries are pending; it clears nothing, so retryUpload
        // can still resend them.
        if (uploadMultiFilesMap.size() > 0) {
            uploadListener.onFail(new ArrayList<UploadFileResponseBean>());
        }
    }

    /**
     * 文件压缩后上传
     */
    public void uploadAvatar(Context context, final String path, final OnProgressImpl callback) {
        // Compresses, watermarks at waterPosition, then uploads with the non-resumable Aliyun
        // upload. The result goes to callback, not to the shared listener, and nothing is stored
        // for retry.
        BitmapUtil.compressImage(context, path, new OnCompressListener() {
            @Override
            public void onStart() {
                LogUtil.d("开始压缩：" + path);
            }

            @Override
            public void onSuccess(File file) {
                String compressPath = file.getAbsolutePath();
                Map<String, Object> params = new HashMap<>();
                String extension = StringUtil.getExtension(compressPath);
                // The compressed file is watermarked; name and size are sent only when WaterUtils
                // returns a file.
                File waterFile = WaterUtils.createWaterFile(compressPath, waterPosition);
                if (waterFile != null) {
                    params.put("name", waterFile.getName());
                    params.put("size", waterFile.length());
                }
                params.put("extension", extension);
                params.put("origin", 1);
                params.put("type", 2);
                // Type 2 with position 1, unlike batch images, which use uploadImgPosition.
                params.put("position", 1);

                AliyunManager.getInstance().upload(waterFile.getAbsolutePath(), new OnProgressListener() {
                    @Override
                    public void onCompleted(Object o) {
                        if (null != callback)
                            callback.onCompleted(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Upload errors close the shared ProgressDialog before notifying callback.
                        ProgressDialog.cancel();
                        if (null != callback)
                            callback.onError(e);
                    }

                    @Override
                    public void onProgress(int progress, long fileSize, long size) {
                        if (null != callback)
                            callback.onProgress(progress, fileSize, size);
                    }
                }, params);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("压缩失败：" + path);
                // A compression failure skips the upload and ends the same way as an upload error.
                ProgressDialog.cancel();
                if (null != callback)
                    callback.onError(e);
            }
        });
    }
}
