/*
 * Uploads local media (images, videos, voice clips, music and cover pictures) and reports
 * progress, success or failure to an OnUploadListener. Single uploads build a parameter map, store
 * it in uploadFilesMap and hand it to uploadSingleFileActually. That method sends types 1, 2, 3
 * and 6 through AliyunManager.resumableUpload and any other type through RetrofitManagerUD on a
 * single-thread executor. Batch uploads run an RxJava chain on io threads that drops duplicate
 * ids, compresses images (optionally adding a watermark), sums sizes into totalFileLength and
 * builds one map per file. uploadMultiFileActually then uploads each file and reports one overall
 * percentage. Entries leave the retry maps only on success, so retryUpload resends whatever is
 * left, batch entries first.
 */
package com.eltaria.common.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.bean.AlbumFile;
import com.eltaria.discovery.upload.OnUploadListener;
import com.eltaria.net.ProgressCallback;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.net.progress.ProgressInfo;
import com.eltaria.repo.entity.UploadEntity;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommonUtils;
import com.eltaria.util.DateUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.util.WaterUtils;
import com.eltaria.util.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import top.zibin.luban.Luban;

/**
 * An instance carries state for a whole upload flow: both retry maps, responseBodies,
 * currentTotalSize and the listener field, so separate flows need separate instances.
 */
public class UploadFileManager {

    private String TAG = UploadFileManager.class.getSimpleName();

    /**
     * Set by every upload entry point except uploadSingleMusicConverFile. Callbacks from uploads
     * that are still running go to whichever listener was set last. It is volatile because it is
     * read from io, disk and main threads.
     */
    private volatile OnUploadListener uploadListener;

    /**
     * Runs the Retrofit subscriptions of uploadSingleFileActually one at a time, in the order they
     * were submitted.
     */
    private ExecutorService singleExecutorService = Executors.newSingleThreadExecutor();


    /**
     * 单个文件失败重传参数
     */
    private ConcurrentHashMap<String, Map<String, Object>> uploadFilesMap = new ConcurrentHashMap<>();

    /**
     * 多个文件失败重传参数
     */
    private ConcurrentHashMap<String, Map<String, Object>> uploadMultiFilesMap = new ConcurrentHashMap<>();

    /**
     * 上传过程中，已上传文件总大小
     */
    public float currentTotalSize = 0;

    /**
     * 上传过程中，需要上传文件的总大小
     */
    private volatile int totalFileLength;

    /**
     * 图片上传的 position 参数
     */
    public int uploadImgPosition = 2;

    /**
     * Collects raw results of the multi upload; cleared after a fully successful batch or by
     * cancelUpload.
     */
    public List<Object> responseBodies = new ArrayList<>();

    /**
     * Configures only the image position. It defaults to 2, the same as the field default, so new
     * Builder().build() behaves like new UploadFileManager().
     */
    public static class Builder {

        private int uploadImgPosition = 2;

        public Builder() {
        }

        public Builder setUploadImgPos(int uploadImgPosition) {
            this.uploadImgPosition = uploadImgPosition;
            return this;
        }

        public UploadFileManager build() {
            UploadFileManager uploadFileManager = new UploadFileManager();
            // This value reaches only the "position" entry of convertImgParams; video, voice and
            // music maps use fixed positions.
            uploadFileManager.uploadImgPosition = this.uploadImgPosition;
            return uploadFileManager;
        }
    }

    /**
     * 上传多个文件
     *
     * @param albumFiles
     * @param uploadListener
     */
    public void uploadMultiFiles(ArrayList<AlbumFile> albumFiles, @NonNull OnUploadListener uploadListener) {
        // Passes addWatermark false, so images are still compressed by Luban but get no watermark.
        uploadMultiFiles(albumFiles, uploadListener, false);
    }

    /**
     * 单独上传封面图片
     *
     * @param file
     * @param onUploadListener
     */
    public void uploadSingleMusicConverFile(Context context, File file, OnUploadListener onUploadListener) {
        // The cover upload is never stored in uploadFilesMap and never replaces the listener
        // field, so retryUpload, cancelUpload and shutDownUpload do not affect it.
        String extension = StringUtil.getExtension(file.getAbsolutePath());
        Map<String, Object> fileMap = new HashMap<>();
        fileMap.put("extension", extension);
        fileMap.put("drive", "oss");
        fileMap.put("file", file);
        fileMap.put("filming_time", DateUtil.getCurrentDateWithTime());
        // The size is fixed at 150 by 150 whatever the real image is, and type is 2, the same type
        // convertImgParams uses. Position is 15.
        fileMap.put("width", 150);
        fileMap.put("height", 150);
        fileMap.put("origin", 1);
        fileMap.put("type", 2);
        fileMap.put("position", 15);
        // Always goes through Retrofit rather than Aliyun, despite type 2. Work runs on io and
        // results arrive on the main thread, where the toast can be shown.
        RetrofitManagerUD.getInstance().uploadSingleFileCommon(fileMap, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UploadFileResponseBean>(APPConfigs.getInstance().getAppContext()) {
                    @Override
                    public void onSuccess(UploadFileResponseBean uploadFileResponseBean) throws Exception {
                        // If the response bean or the listener is null, the success path produces
                        // no callback at all.
                        if (uploadFileResponseBean != null && onUploadListener != null) {
                            List<UploadFileResponseBean> list = new ArrayList<>();
                            list.add(uploadFileResponseBean);
                            onUploadListener.onSuccess(list);
                        }
                    }
                }, throwable -> {
                    // A failure reports an empty list, then shows a network error toast using the
                    // caller's context.
                    onUploadListener.onFail(new ArrayList<>());
                    throwable.printStackTrace();
                    AppToast.showCustomText1(context, "网络异常");
                });

    }

    /**
     * 上传音频文件
     *
     * @param fileId
     * @param audioPath
     * @param audioLength
     * @param uploadListener
     */
    public void uploadSingleVoiceAudio(String fileId, String audioPath, int audioLength, @NonNull OnUploadListener uploadListener) {
        // Stored so the callbacks created in uploadSingleFileActually reach this listener.
        this.uploadListener = uploadListener;
        String extension = StringUtil.getExtension(audioPath);
        Map<String, Object> fileMap = new HashMap<>();
        File file = new File(audioPath);
        fileMap.put("name", file.getName());
        // File.length() gives 0 for a path that does not exist, so a missing file is sent with
        // size 0 instead of failing here.
        fileMap.put("size", file.length());
        fileMap.put("extension", extension);
        fileMap.put("duration", audioLength);
        fileMap.put("file", file);
        // Type 3 selects the Aliyun branch of uploadSingleFileActually.
        fileMap.put("type", 3);
        fileMap.put("origin", 1);
        fileMap.put("position", 2);
        // "localPath" carries the caller's fileId, not the file path; the retry map uses the same
        // id as its key.
        fileMap.put("localPath", fileId);
        fileMap.put("baseUrl", AliyunManager.getInstance().getObjectKey(audioPath));
        fileMap.put("mime", "audio/mpeg");
        // Stored before the upload starts, so a failed upload leaves the entry here for
        // retryUpload. Only a successful completion removes it.
        uploadFilesMap.put(String.valueOf(fileId), fileMap);
        uploadSingleFileActually(fileId, fileMap);
    }

    /**
     * 上传音乐文件
     *
     * @param fileId
     * @param audioPath
     * @param audioLength
     * @param author
     * @param uploadListener
     */
    public void uploadSingleMusicFile(String fileId, String audioPath, long audioLength, String author, @NonNull OnUploadListener uploadListener) {
        this.uploadListener = uploadListener;
        String extension = StringUtil.getExtension(audioPath);
        Map<String, Object> fileMap = new HashMap<>();
        File file = new File(audioPath);
        fileMap.put("name", file.getName());
        fileMap.put("size", file.length());
        fileMap.put("extension", extension);
        fileMap.put("duration", audioLength);
        fileMap.put("file", file);
        fileMap.put("origin", 1);
        fileMap.put("localPath", fileId);
        fileMap.put("author", author);
        // Type 6 also takes the Aliyun branch. Unlike the voice upload, the mime type here is
        // derived from the extension.
        fileMap.put("type", 6);
        fileMap.put("position", 2);
        fileMap.put("baseUrl", AliyunManager.getInstance().getObjectKey(audioPath));
        fileMap.put("mime", CommonUtils.getAudioMimeType(extension));
        uploadFilesMap.put(fileId, fileMap);
        uploadSingleFileActually(fileId, fileMap);
    }

    public void uploadSingleVideo(@NonNull AlbumFile albumFile, @NonNull OnUploadListener uploadListener) {
        this.uploadListener = uploadListener;
        // getLocation and getPxSize must each return at least two values, which are read as
        // latitude, longitude, width and height.
        double[] latitudeLong = albumFile.getLocation();
        UploadEntity uploadEntity = new UploadEntity(albumFile.getId(), albumFile.getPath(), albumFile.getMediaType(), latitudeLong[0], latitudeLong[1],
                albumFile.getPxSize()[0], albumFile.getPxSize()[1], albumFile.getDuration(), 0);
        // convertVideoParams always sets type 1, so this upload always takes the Aliyun branch,
        // whatever the album file's media type is.
        Map<String, Object> fileMap = convertVideoParams(uploadEntity);
        uploadFilesMap.put(String.valueOf(uploadEntity.getId()), fileMap);
        uploadSingleFileActually(String.valueOf(uploadEntity.getId()), fileMap);
    }

    /**
     * 删除不成功的上传任务
     */
    public void cancelUpload() {
        LogUtil.d(TAG + " cancelUpload");
        // Drops retry data and collected results; uploads already running continue and still
        // report to the listener.
        uploadFilesMap.clear();
        uploadMultiFilesMap.clear();
        responseBodies.clear();
    }

    /**
     * 重新尝试上传文件
     */
    public void retryUpload() {
        LogUtil.d(TAG + " retryUpload");
        // Batch entries take precedence: single-file entries are retried only when no batch entry
        // remains.
        if (uploadMultiFilesMap.size() > 0) {
            // The snapshot keeps the loop's input fixed while onCompleted removes keys from
            // uploadMultiFilesMap. Its order follows ConcurrentHashMap iteration, not the original
            // selection order.
            LinkedHashMap<String, Map<String, Object>> fileMap = new LinkedHashMap<>();
            for (String mapKey : uploadMultiFilesMap.keySet()) {
                fileMap.put(mapKey, uploadMultiFilesMap.get(mapKey));
            }
            // The work runs on the AppExecutors disk IO executor instead of the calling thread,
            // like the io scheduler used by uploadMultiFiles.
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    uploadMultiFileActually(fileMap);
                }
            });
        } else if (uploadFilesMap.size() > 0) {
            // Each remaining entry is resent under its fileId. Success callbacks may remove keys
            // during this loop, which ConcurrentHashMap iteration tolerates.
            for (String mapKey : uploadFilesMap.keySet()) {
                uploadSingleFileActually(mapKey, uploadFilesMap.get(mapKey));
            }
        }
    }

    /**
     * Reports failure only while batch entries remain. It relies on an earlier upload call having
     * set the listener field.
     */
    public void shutDownUpload() {
        if (uploadMultiFilesMap.size() > 0)
            uploadListener.onFail(new ArrayList<>());
    }

    /**
     * The input list is turned into parameter maps in three map steps, and the uploads run in
     * doOnNext. Because of subscribeOn(io), compression and uploads never run on the calling
     * thread.
     */
    public void uploadMultiFiles(ArrayList<AlbumFile> albumFiles, @NonNull OnUploadListener uploadListener, boolean addWatermark) {
        this.uploadListener = uploadListener;
        Observable.just(albumFiles)
                .map(new Function<ArrayList<AlbumFile>, ArrayList<UploadEntity>>() {
                    @Override
                    public ArrayList<UploadEntity> apply(ArrayList<AlbumFile> albumFiles) throws Exception {
                        ArrayList<UploadEntity> fileInfoEntities = new ArrayList<>();
                        HashSet<String> uploadIds = new HashSet<>();
                        for (AlbumFile file : albumFiles) {
                            // Example: ids 5, 7, 5 produce two entities, 5 and 7, in first-seen
                            // order.
                            if (uploadIds.contains(String.valueOf(file.getId()))) { //相同的文件id，只上传一次
                                continue;
                            }
                            uploadIds.add(String.valueOf(file.getId()));
                            double[] latitudeLong = file.getLocation();
                            // Media types 1 and 2 carry pixel sizes. Every other type gets 0 by 0
                            // and uses the artist as the author field.
                            if (file.getMediaType() == 1 || file.getMediaType() == 2)
                                fileInfoEntities.add(new UploadEntity(file.getId(), file.getPath(), file.getMediaType(), latitudeLong[0], latitudeLong[1], file.getPxSize()[0],
                                        file.getPxSize()[1], file.getDuration(), 0));
                            else
                                fileInfoEntities.add(new UploadEntity(file.getId(), file.getPath(), file.getMediaType(), latitudeLong[0], latitudeLong[1], 0, 0, file.getDuration(),
                                        0, file.getArtist()));
                        }
                        return fileInfoEntities;
                    }
                }).map(new Function<ArrayList<UploadEntity>, ArrayList<UploadEntity>>() {
            @Override
            public ArrayList<UploadEntity> apply(ArrayList<UploadEntity> fileInfos) throws Exception {
                ArrayList<UploadEntity> newUploadEntitys = new ArrayList<>();
                newUploadEntitys.addAll(fileInfos);
                // Reset for each batch, since the field is shared across batches and read by the
                // progress callback.
                totalFileLength = 0;
                for (UploadEntity fileInfo : fileInfos) {
                    // Entries with an empty or missing path stay in the list but add nothing to
                    // the total.
                    if (!TextUtils.isEmpty(fileInfo.getPath()) && new File(fileInfo.getPath()).exists()) {
                        // 图片类型，压缩并且计算文件总大小
                        if (fileInfo.getMediaType() == 1) {
                            try {
                                // Luban's compressed file replaces the entity's path, so the size,
                                // the parameter map and the upload all use it. Example: a 4 MB
                                // photo compressed to 800 KB adds 800 KB to the total.
                                File newFile = Luban.with(APPConfigs.getInstance().getAppContext()).load(fileInfo.getPath()).get(fileInfo.getPath());
                                if (addWatermark) {
                                    File waterFile = WaterUtils.createWaterFile(newFile.getPath());
                                    totalFileLength += waterFile.length();
                                    // addAll copied references, so the entity found by indexOf is
                                    // fileInfo itself, and setPath changes that same object.
                                    newUploadEntitys.get(fileInfos.indexOf(fileInfo)).setPath(waterFile.getPath());
                                } else {
                                    totalFileLength += newFile.length();
                                    newUploadEntitys.get(fileInfos.indexOf(fileInfo)).setPath(newFile.getPath());
                                }
                            } catch (Exception e) {
                                // If compression or watermarking throws, the entity keeps its
                                // original path and its size is left out of totalFileLength.
                                e.printStackTrace();
                            }
                        } else { // 其他类型，只计算文件总大小
                            totalFileLength += new File(fileInfo.getPath()).length();
                        }
                    }
                }
                return newUploadEntitys;
            }
        }).map(new Function<ArrayList<UploadEntity>, LinkedHashMap<String, Map<String, Object>>>() {
            @Override
            public LinkedHashMap<String, Map<String, Object>> apply(ArrayList<UploadEntity> uploadEntities) throws Exception {
                LinkedHashMap<String, Map<String, Object>> paramsList = new LinkedHashMap<>();
                for (UploadEntity fileInfoEntity : uploadEntities) {
                    Map<String, Object> params;
                    // Types 1, 2 and 4 map to image, video and music parameters. Any other type
                    // gets an empty map with no "file" entry, which makes uploadMultiFileActually
                    // report failure when it reaches that map.
                    if (fileInfoEntity.getMediaType() == 1) {
                        params = convertImgParams(fileInfoEntity);
                    } else if (fileInfoEntity.getMediaType() == 2) {
                        params = convertVideoParams(fileInfoEntity);
                    } else if (fileInfoEntity.getMediaType() == 4) {
                        params = convertMusicParams(fileInfoEntity);
                    } else {
                        params = new HashMap();
                    }
                    paramsList.put(String.valueOf(fileInfoEntity.getId()), params);
                    // Each id enters the batch retry map before any upload starts; onCompleted
                    // removes it.
                    uploadMultiFilesMap.put(String.valueOf(fileInfoEntity.getId()), params);
                }

                return paramsList;

            }
        }).doOnNext(new Consumer<LinkedHashMap<String, Map<String, Object>>>() {
            @Override
            public void accept(LinkedHashMap<String, Map<String, Object>> paramsList) throws Exception {
                // The upload runs here on an io thread; the subscriber below receives the map but
                // does nothing with it.
                uploadMultiFileActually(paramsList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<LinkedHashMap<String, Map<String, Object>>>() {
            @Override
            public void accept(LinkedHashMap<String, Map<String, Object>> stringMapLinkedHashMap) throws Exception {

            }
        }, new Consumer<Throwable>() {
            // Errors thrown anywhere in the chain end here without any listener callback.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * 上传多个文件的具体网络请求操作
     *
     * @param paramsList
     */
    private void uploadMultiFileActually(LinkedHashMap<String, Map<String, Object>> paramsList) {
        // Progress is tracked per file id for this call only. The file size is recorded on the
        // first report for each file and is not updated after that.
        HashMap<String, ProgressInfo> processMap = new HashMap<>();
        for (String key : paramsList.keySet()) {
            Map<String, Object> map = paramsList.get(key);
            // A null file stops the loop at that point. Files earlier in the map have already been
            // uploaded.
            File file = (File) map.get("file");
            if (file == null) {
                uploadListener.onFail(new ArrayList<>());
                AppToast.showCustomText1(APPConfigs.getInstance().getAppContext(), "上传的文件不存在");
                LogUtil.d(TAG + "上传的文件不存在");
                return;
            }
            // Each file is uploaded in map order, with its parameter map passed along. The success
            // or failure summary runs only after the loop finishes.
            AliyunManager.getInstance().resumableUploadSync(file.getPath(), new OnProgressListener() {
                @Override
                public void onCompleted(Object data) {
                    // The raw result is kept and parsed after the loop. Removing the key marks
                    // this file as done for the success check and for retryUpload.
                    responseBodies.add(data);
                    uploadMultiFilesMap.remove(key);
                }

                @Override
                public void onProgress(int progress, long fileSize, long currentSize) {
                    // Negative progress is only logged; failure is reported through onError.
                    if (progress < 0) {     //进度为负数，则判断为上传失败
                        LogUtil.d(TAG + " upload file onError");
                    } else {
                        if (processMap.containsKey(key)) {
                            processMap.get(key).setProgress(progress);
                        } else {
                            ProgressInfo progressInfo = new ProgressInfo();
                            progressInfo.setProgress(progress);
                            progressInfo.setFileSize(fileSize);
                            processMap.put(key, progressInfo);
                        }
                        // The sum is rebuilt from every tracked file on each report. Example:
                        // files of 1000 and 3000 bytes at 50% and 10% give 500 + 300 = 800, and
                        // with totalFileLength 4000 the listener receives 20.
                        currentTotalSize = 0; //清除脏数据
                        for (String keys : processMap.keySet()) {
                            ProgressInfo progressInfo = processMap.get(keys);
                            float uploadedSize = progressInfo.getFileSize() * progressInfo.getProgress() * (1.0f) / 100;
                            currentTotalSize += uploadedSize;
                        }
                        LogUtil.d(TAG + " key: " + key + " upload img progress: " + progress + " currentTotalSize: " + currentTotalSize + "  totalFileLength: " + totalFileLength);
                        // Divides by the compressed total computed in the chain, so the percentage
                        // reflects compressed sizes.
                        uploadListener.onProgress((int) (currentTotalSize / totalFileLength * 100));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    uploadListener.onFail(new ArrayList<>());
                }
            }, map);

        }
        try {
            // Success requires every key in the shared retry map to be gone, which includes
            // entries left over from earlier batches.
            if (uploadMultiFilesMap.size() == 0) {
                LogUtil.d(TAG + " upload img success");
                List<UploadFileResponseBean> uploadResponses = new ArrayList<>();
                for (Object responseBody : responseBodies) {
                    // Each stored result is cast to ResponseBody and read as a string. Its JSON
                    // "data" object is then parsed into an UploadFileResponseBean.
                    String strBody = ((ResponseBody) responseBody).string();
                    UploadFileResponseBean responseBean = JSON.parseObject(new JSONObject(strBody).optJSONObject("data").toString(), UploadFileResponseBean.class);
                    uploadResponses.add(responseBean);
                }
                // Cleared only on success, so results from a partly failed batch remain until
                // cancelUpload is called.
                responseBodies.clear();
                uploadListener.onSuccess(uploadResponses);
            } else {
                LogUtil.d(TAG + " upload img fail");
                uploadListener.onFail(new ArrayList<>());
            }
        } catch (Exception e) {
            // A parse failure is only printed, so the listener gets neither success nor failure.
            e.printStackTrace();
        }

    }


    /**
     * 上传单个文件的具体网络请求
     *
     * @param fileId
     * @param paramsList
     */
    private void uploadSingleFileActually(String fileId, Map<String, Object> paramsList) {
        // Unboxing requires a "type" entry holding an Integer. Types 1 (video), 2 (image), 3
        // (voice) and 6 (music) use Aliyun; any other type uses Retrofit.
        if ((int) paramsList.get("type") == 1 || (int) paramsList.get("type") == 2
                || (int) paramsList.get("type") == 3 || (int) paramsList.get("type") == 6) {
            File file = (File) paramsList.get("file");
            if (file == null) {
                uploadListener.onFail(new ArrayList<>());
                AppToast.showCustomText1(APPConfigs.getInstance().getAppContext(), "上传的文件不存在");
                LogUtil.d(TAG + "上传的文件不存在");
                return;
            }
            AliyunManager.getInstance().resumableUpload(file.getAbsolutePath(), new OnProgressListener() {
                @Override
                public void onCompleted(Object data) {
                    // Only an UploadFileResponseBean result triggers a callback; any other
                    // completion data is ignored.
                    if (data instanceof UploadFileResponseBean) {
                        List<UploadFileResponseBean> uploadResponses = new ArrayList<>();
                        try {
                            uploadResponses.add((UploadFileResponseBean) data);
                            uploadListener.onSuccess(uploadResponses);
                            if (uploadFilesMap.containsKey(fileId)) //上传成功，将失败重传map中对应的数据移除
                                uploadFilesMap.remove(fileId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onProgress(int progress, long fileSize, long currentSize) {
                    // The per-file progress is passed straight through, unlike the summed
                    // percentage of the batch path.
                    uploadListener.onProgress(progress);
                }

                @Override
                public void onError(Throwable e) {
                    uploadListener.onFail(new ArrayList<>());
                }
            }, paramsList);
        } else {
            // The Retrofit path reports the callback's totalProgress to the listener.
            RetrofitManagerUD.getInstance().uploadSingleFileCommon(paramsList, new ProgressCallback() {
                @Override
                public void onProgress(String tag, long key, long currentLength, int totalProgress, long currentSize, String name) {
                    LogUtil.d(TAG + " upload file progress: " + totalProgress);
                    uploadListener.onProgress(totalProgress);
                }
            }).subscribeOn(Schedulers.from(singleExecutorService))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<UploadFileResponseBean>(APPConfigs.getInstance().getAppContext()) {
                        @Override
                        public void onSuccess(UploadFileResponseBean responseBean) throws Exception {
                            List<UploadFileResponseBean> uploadResponses = new ArrayList<>();
                            try {
                                uploadResponses.add(responseBean);
                                uploadListener.onSuccess(uploadResponses);
                                if (uploadFilesMap.containsKey(fileId)) //上传成功，将失败重传map中对应的数据移除
                                    uploadFilesMap.remove(fileId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, throwable -> {
                        // A failure reports an empty list and leaves the entry in uploadFilesMap
                        // for retryUpload.
                        uploadListener.onFail(new ArrayList<>());
                    });
        }
    }

    /**
     * 构造上传视频参数
     *
     * @param uploadEntity
     * @return
     */
    private Map<String, Object> convertVideoParams(UploadEntity uploadEntity) {
        // "file" and "size" come from the entity path, which for batch images is the compressed or
        // watermarked file.
        String extension = StringUtil.getExtension(uploadEntity.getPath());
        Map<String, Object> fileMap = new HashMap<>();
        fileMap.put("extension", extension);
        fileMap.put("file", new File(uploadEntity.getPath()));
        File file = new File(uploadEntity.getPath());
        fileMap.put("name", file.getName());
        fileMap.put("size", file.length());
        // 获得坐标信息
        fileMap.put("lat", uploadEntity.getLatitude());
        // The "log" key holds the longitude.
        fileMap.put("log", uploadEntity.getLongitude());
        fileMap.put("width", uploadEntity.getWidth());
        fileMap.put("height", uploadEntity.getHeight());
        fileMap.put("duration", uploadEntity.getDuration());
        fileMap.put("origin", 1);
        fileMap.put("localPath", String.valueOf(uploadEntity.getId()));
        // Type 1 routes video through the Aliyun branch of uploadSingleFileActually.
        fileMap.put("type", 1);
        fileMap.put("position", 2);
        fileMap.put("baseUrl", AliyunManager.getInstance().getObjectKey(uploadEntity.getPath()));
        fileMap.put("mime", "video/mp4");
        return fileMap;
    }

    /**
     * 构造上传音频参数
     *
     * @param uploadEntity
     * @return
     */
    private Map<String, Object> convertMusicParams(UploadEntity uploadEntity) {
        String extension = StringUtil.getExtension(uploadEntity.getPath());
        Map<String, Object> fileMap = new HashMap<>();
        File file = new File(uploadEntity.getPath());
        fileMap.put("name", file.getName());
        fileMap.put("size", file.length());
        fileMap.put("extension", extension);
        fileMap.put("duration", uploadEntity.getDuration());
        fileMap.put("file", file);
        fileMap.put("origin", 1);
        fileMap.put("localPath", String.valueOf(uploadEntity.getId()));
        // The author is sent only when it is non-empty.
        if (!TextUtils.isEmpty(uploadEntity.getAuthor())) {
            fileMap.put("author", uploadEntity.getAuthor());
        }
        fileMap.put("type", 6);
        fileMap.put("position", 2);
        fileMap.put("baseUrl", AliyunManager.getInstance().getObjectKey(uploadEntity.getPath()));
        // The mime type is fixed here, while uploadSingleMusicFile derives it from the extension.
        fileMap.put("mime", "audio/mpeg");
        return fileMap;
    }

    /**
     * 构造上传图片参数
     *
     * @param uploadEntity
     * @return
     */
    private Map<String, Object> convertImgParams(UploadEntity uploadEntity) {
        String extension = StringUtil.getExtension(uploadEntity.getPath());
        Map<String, Object> fileMap = new HashMap<>();
        fileMap.put("extension", extension);
        fileMap.put("file", new File(uploadEntity.getPath()));
        File file = new File(uploadEntity.getPath());
        fileMap.put("name", file.getName());
        fileMap.put("size", file.length());
        // 获取坐标信息
        fileMap.put("lat", uploadEntity.getLatitude());
        fileMap.put("log", uploadEntity.getLongitude());
        fileMap.put("width", uploadEntity.getWidth());
        fileMap.put("height", uploadEntity.getHeight());
        fileMap.put("duration", uploadEntity.getDuration());
        fileMap.put("origin", 1);
        fileMap.put("localPath", String.valueOf(uploadEntity.getId()));
        fileMap.put("type", 2);
        // The only value set through the Builder; it defaults to 2.
        fileMap.put("position", uploadImgPosition);
        fileMap.put("baseUrl", AliyunManager.getInstance().getObjectKey(uploadEntity.getPath()));
        // The mime type is image/jpeg whatever the extension of the compressed or watermarked file
        // is.
        fileMap.put("mime", "image/jpeg");
        return fileMap;
    }
}
