/*
 * Turns picked album files into upload entities, prepares each one by media type and sends it to
 * the server. Progress and results go back through an optional listener. upload adds the whole
 * batch to the shared in-flight list, then sends non-GIF images through compression, large videos
 * through transcoding and everything else straight to uploadFileActually, which the first two
 * paths also end in. An entity leaves the in-flight list when compression fails or when the server
 * call succeeds or fails.
 */
package com.eltaria.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import net.ypresto.androidtranscoder.MediaTranscoder;
import net.ypresto.androidtranscoder.format.MediaFormatStrategyPresets;
import top.zibin.luban.OnCompressListener;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.DecorateAlbumFile;
import com.eltaria.bean.DraftAlbumFile;
import com.eltaria.net.ProgressCallback;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.repo.entity.UploadDecorateEntity;
import com.eltaria.repo.entity.UploadDraftEntity;
import com.eltaria.repo.entity.UploadEntity;
import com.eltaria.util.log.LogUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {
    /**
     * A single shared instance for the process, reached through getInstance because the
     * constructor is private.
     */
    private static UploadManager INSTANCE = new UploadManager();

    /**
     * Holds the entities that are queued, compressing, transcoding or uploading. upload adds to
     * it, and the failure and success callbacks remove entries one by one; its size is what
     * getUploadingCount reports.
     */
    private ArrayList<UploadEntity> dataList = new ArrayList<>();

    private UploadManager() {

    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public interface OnUploadProgressListener {
        /**
         * 上传进度或结果回调
         *
         * @param progress 上传进度，-1 表示失败，100 表示上传成功
         * @param type     文件的媒体类型
         */
        void onUploadComplete(String id, int progress, int type, int serverId, String baseUrl, String coverUrl);
    }

    /**
     * On success the entity's path is switched to the compressed file, while the original path is
     * passed along separately. As a result, uploadFileActually takes the extension from the
     * original name but sends the compressed file. The logged size is in KB: a 250000-byte result
     * logs 244.
     */
    private void compressThenUpload(Context context, UploadEntity uploadEntity, OnUploadProgressListener uploadCompleteListener) {
        BitmapUtil.compressImage(context.getApplicationContext(), uploadEntity.getPath(), new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File compressFile) {
                LogUtil.d("压缩成功：" + uploadEntity.getPath() + ",size:" + (compressFile.length() / 1024));
                String path = uploadEntity.getPath();
                uploadEntity.setPath(compressFile.getAbsolutePath());
                uploadFileActually(context.getApplicationContext(), path, uploadEntity, uploadCompleteListener);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("压缩失败：" + uploadEntity.getPath());
                // A failed compression never reaches the server, so the entity is dropped here and
                // -1 is reported with server id 0 and no URLs.
                dataList.remove(uploadEntity);
                if (uploadCompleteListener != null) {
                    uploadCompleteListener.onUploadComplete("" + uploadEntity.getId(), -1, uploadEntity.getMediaType(), 0, null, null);
                }
            }
        });
    }

    /**
     * Runs the transcode on a worker thread. Completion uploads the transcoded file together with
     * its measured size, while cancel, failure or an exception during setup uploads the original
     * path unchanged.
     */
    private void transcoderVideo960x540(Context context, UploadEntity entity, OnUploadProgressListener uploadCompleteListener) {
        // A new pool is created on every call and is shut down once its single task has been
        // submitted, so its threads end when that task finishes.
        ExecutorService executorService = Executors.newFixedThreadPool(20);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long startTime = SystemClock.uptimeMillis();
                    // The output is a temporary .mp4 file in the "compress" cache directory, and
                    // its name comes from the current uptime in milliseconds.
                    File file = File.createTempFile(String.valueOf(SystemClock.uptimeMillis()), ".mp4", FileUtil.getCacheDir(context, "compress"));
                    MediaTranscoder.getInstance().transcodeVideo(entity.getPath(), file.getAbsolutePath(), MediaFormatStrategyPresets.createAndroid720pStrategy(4000000, 128000, 1), new MediaTranscoder.Listener() {
                        @Override
                        public void onTranscodeCompleted() {
                            LogUtil.d("MediaTranscoder onTranscodeCompleted time: " + (SystemClock.uptimeMillis() - startTime) + "ms");
                            // From this point the entity points at the transcoded file, so the
                            // metadata below is read from the output and not from the source.
                            entity.setPath(file.getAbsolutePath());
                            int width = 0, height = 0, duration = 0;
                            boolean metadataRead = false;
                            try {
                                MediaMetadataRetriever media = new MediaMetadataRetriever();
                                media.setDataSource(entity.getPath());
                                String rotate = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                                int videoRotate = rotate == null ? 0 : Integer.parseInt(rotate);
                                // A rotation tag of 90 or 270 means the stored frame is turned
                                // sideways, so width and height are swapped. For example, a
                                // 1920x1080 stream tagged 90 is recorded as 1080 wide and 1920
                                // high.
                                if (videoRotate == 90 || videoRotate == 270) {
                                    width = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                    height = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                } else {
                                    width = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                    height = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                }
                                // METADATA_KEY_DURATION gives the length in milliseconds.
                                duration = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                media.release();
                                metadataRead = true;
                            } catch (Exception e) {
                                // metadata incomplete, fall back to defaults below
                            }
                            // If any extraction throws, for example parseInt on a missing key, the
                            // values read before the failure are kept. A zero width or height then
                            // falls back to 540 by 960. Duration is read last, so in this branch
                            // it stays 0.
                            if (!metadataRead) {
                                LogUtil.d("MediaTranscoder onTranscodeCompleted getWidth: " + width + "  Height: " + height);
                                if (width == 0 || height == 0) {
                                    width = 540;
                                    height = 960;
                                }
                            }
                            entity.setWidth(width);
                            entity.setHeight(height);
                            entity.setDuration(duration);
                            uploadFileActually(context, file.getAbsolutePath(), entity, uploadCompleteListener);
                        }

                        @Override
                        public void onTranscodeCanceled() {
                            LogUtil.d("MediaTranscoder onTranscodeCanceled");
                            // Canceled and failed transcodes upload the original file, because the
                            // entity path is replaced only on completion.
                            uploadFileActually(context, entity.getPath(), entity, uploadCompleteListener);
                        }

                        @Override
                        public void onTranscodeFailed(Exception e) {
                            LogUtil.d("MediaTranscoder onTranscodeFailed");
                            uploadFileActually(context, entity.getPath(), entity, uploadCompleteListener);
                        }

                        @Override
                        public void onTranscodeProgress(double progress) {
                            LogUtil.d("MediaTranscoder onTranscodeProgress: " + progress);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    uploadFileActually(context, entity.getPath(), entity, uploadCompleteListener);
                }
            }
        });
        executorService.shutdown();
    }

    private void uploadFileActually(Context context, String path, UploadEntity uploadEntity, OnUploadProgressListener uploadCompleteListener) {
        // The extension comes from the path argument, which for compressed images is the original
        // name. The file part always uses the entity's current path.
        String extension = StringUtil.getExtension(path);
        Map<String, Object> map = new HashMap<>();
        map.put("extension", extension);
        map.put("drive", "oss");
        map.put("file", new File(uploadEntity.getPath()));
        map.put("filming_time", DateUtil.getCurrentDateWithTime());
        // Location and dimensions are sent as strings, and the longitude goes under the key "log".
        map.put("lat", "" + uploadEntity.getLatitude());
        map.put("log", "" + uploadEntity.getLongitude());
        map.put("width", "" + uploadEntity.getWidth());
        map.put("height", "" + uploadEntity.getHeight());
        map.put("duration", "" + uploadEntity.getDuration());
        // The entity id is sent as both uniquePic and localPath. uniquePic is also the id the
        // listener receives in every callback from this upload.
        String uniquePic = "" + uploadEntity.getId();
        map.put("uniquePic", uniquePic);
        // Draft entities add homeDraft, and decorate entities add beautyId and filterId; a plain
        // entity sends neither.
        if (uploadEntity instanceof UploadDraftEntity) {
            map.put("homeDraft", ((UploadDraftEntity) uploadEntity).getHomeDraft());
        }

        if (uploadEntity instanceof UploadDecorateEntity) {
            UploadDecorateEntity uploadDecorateEntity = (UploadDecorateEntity) uploadEntity;
            map.put("beautyId", uploadDecorateEntity.getBeautyId());
            map.put("filterId", uploadDecorateEntity.getFilterId());
        }
        map.put("localPath", String.valueOf(uploadEntity.getId()));
        RetrofitManagerUD.getInstance().uploadFileCommon(map, new ProgressCallback() {
            @Override
            public void onProgress(String fileName, long uploadFileCount, long totalFileCount, int percent, long totalPercent, String entity) {
                // Progress reports pass the percent straight through, with server id 0 and no
                // URLs.
                if (uploadCompleteListener != null) {
                    uploadCompleteListener.onUploadComplete(uniquePic, percent, uploadEntity.getMediaType(), 0, null, null);
                }
            }
        }, new JsonConsumer<UploadFileResponseBean>(context) {
            @Override
            public void onSuccess(UploadFileResponseBean responseBean) throws Exception {
                LogUtil.d("上传成功：" + path);
                // Success and failure both remove the entity before notifying, so any count the
                // listener reads already leaves this file out.
                dataList.remove(uploadEntity);
                if (uploadCompleteListener != null) {
                    uploadCompleteListener.onUploadComplete(uniquePic, 100, uploadEntity.getMediaType(), responseBean.getId(), responseBean.getBaseUrl(), responseBean.getCoverUrl());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                dataList.remove(uploadEntity);
                if (uploadCompleteListener != null) {
                    uploadCompleteListener.onUploadComplete(uniquePic, -1, uploadEntity.getMediaType(), 0, null, null);
                }
                LogUtil.d("上传失败：" + path);
            }
        });
    }

    /**
     * Counts every unfinished entity, including those still being compressed or transcoded, not
     * only those on the network.
     */
    public int getUploadingCount() {
        return dataList.size();
    }

    /**
     * A null or empty list returns at once, with nothing added or reported. Each file's location
     * array is read at indices 0 and 1, so it must hold at least two values.
     */
    public void upload(Context context, ArrayList<AlbumFile> list, OnUploadProgressListener uploadCompleteListener) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<UploadEntity> uploadEntities = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AlbumFile albumFile = list.get(i);
            double[] pos = albumFile.getLocation();
            // Decorate and draft files carry their extra fields but are built without the album
            // file's pixel size or duration. Only plain files pass width, height and duration
            // through, and all three kinds get a trailing 0.
            if (albumFile instanceof DecorateAlbumFile) {
                DecorateAlbumFile decorateAlbumFile = (DecorateAlbumFile) albumFile;
                uploadEntities.add(new UploadDecorateEntity(albumFile.getId(), albumFile.getPath(), albumFile.getMediaType(), pos[0], pos[1], 0, decorateAlbumFile.getBeautyId(), decorateAlbumFile.getFilterId()));
            } else if (albumFile instanceof DraftAlbumFile) {
                DraftAlbumFile draftAlbumFile = (DraftAlbumFile) albumFile;
                uploadEntities.add(new UploadDraftEntity(draftAlbumFile.getHomeDraft(), albumFile.getId(), albumFile.getPath(), albumFile.getMediaType(), pos[0], pos[1], 0));
            } else {
                uploadEntities.add(new UploadEntity(albumFile.getId(), albumFile.getPath(), albumFile.getMediaType(), pos[0], pos[1], albumFile.getPxSize()[0], albumFile.getPxSize()[1], albumFile.getDuration(), 0));
            }
        }
        // The whole batch is counted before any file is dispatched, so getUploadingCount covers
        // every file in it from the start.
        dataList.addAll(uploadEntities);
        for (UploadEntity uploadEntity : uploadEntities) {
            // Media type 1 is compressed unless its path ends in .gif in any letter case, so
            // "A.GIF" is sent unchanged.
            if (uploadEntity.getMediaType() == 1 && !uploadEntity.getPath().toLowerCase().endsWith(".gif")) {
                compressThenUpload(context, uploadEntity, uploadCompleteListener);

            } else if (uploadEntity.getMediaType() == 2 && (uploadEntity.getHeight() > 960 || uploadEntity.getWidth() > 540)) {//小于等于540P的视频直接上传
                // For example, a 1080x1920 video is transcoded while a 540x960 one is sent as it
                // is. Other media types fall through to a direct upload.
                transcoderVideo960x540(context, uploadEntity, uploadCompleteListener);
            } else {
                uploadFileActually(context, uploadEntity.getPath(), uploadEntity, uploadCompleteListener);
            }
        }
    }

    /**
     * Runs the same upload with no listener. Every callback checks for null, so nothing is
     * reported.
     */
    public void upload(Context mContext, ArrayList<AlbumFile> mAlbumFiles) {
        upload(mContext, mAlbumFiles, null);
    }
}
