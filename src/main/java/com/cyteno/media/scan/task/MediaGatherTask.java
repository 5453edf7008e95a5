/*
 * Groups new camera photos with stored gallery images into themed albums and records each file's
 * album name in a Room table. It scans camera images, keeps only those newer than a saved
 * timestamp, and loads gallery files from the stored extras. Both go to GatherFactory with a
 * filter that decides, by distance and time gap, whether a photo joins the current group. Unnamed
 * folders get a random name, a row is inserted for each file whose stored gather name differs from
 * its folder name, and onPostExecute passes the folders to the callback.
 */
package com.cyteno.media.scan.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyteno.media.scan.Callback;
import com.cyteno.media.scan.parser.ImageParser;
import com.cyteno.media.scan.parser.MediaScanner;
import com.cyteno.media.scan.task.gather.Filter;
import com.cyteno.media.scan.task.gather.GatherFactory;
import com.cyteno.media.scan.task.gather.MediaUtil;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.AlbumFolder;
import com.eltaria.repo.RoomDb;
import com.eltaria.repo.entity.AlbumExtraEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MediaGatherTask extends AsyncTask<Void, Void, Boolean> {

    private final Context mContext;
    private final Random random;
    private Callback<List<AlbumFolder>> callback;
    private List<AlbumFolder> mediaFolders;
    /**
     * Fallback names picked at random for folders that come back without a name.
     */
    private String[] names = {"一日生活", "美好的一天", "那天回忆", "生活日记", "影像记录", "时光记忆", "历史回想"};
    private String[] locationNames = {"%s印象", "%s时光", "走遍%s", "%s之旅", "%s风景", "记录%s"};

    public MediaGatherTask(Context context, Callback<List<AlbumFolder>> callback) {
        this.mContext = context;
        this.callback = callback;
        this.random = new Random(System.currentTimeMillis());
    }

    /**
     * Files arrive newest first, so the first index whose dateCreate is at or below the saved
     * timestamp marks where already-seen photos begin; -1 means all are newer. Example: saved 500
     * and dates [900, 700, 500, 300] give 2.
     */
    private int getIndex(Context context, List<AlbumFile> files) {
        long newGatherLastDateTaken = APPSharedUtils.getNewGatherLastDateTaken(context);

        int index = -1;
        for (int i = 0; i < files.size(); i++) {
            if (newGatherLastDateTaken >= files.get(i).getDateCreate()) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        MediaScanner mediaScanner = new MediaScanner(mContext);
        List<AlbumFile> camerafiles = mediaScanner.scanCameraImages();

        int index = getIndex(mContext, camerafiles);
        if (index == 0) {//最后扫描索引为0，我的相册没有新增图片
            camerafiles.clear();
        } else if (index > 0) {
            // Keeps elements 0 to index-1, the photos newer than the saved timestamp, as a view of
            // the scanned list; with -1 the whole list is kept.
            camerafiles = camerafiles.subList(0, index);
        }
        mediaFolders = new ArrayList<>();

        // A synchronous Room query, which Room rejects on the main thread by default; doing it
        // here keeps it off the UI thread.
        List<AlbumExtraEntity> albumExtras = RoomDb.getInstance(mContext).albumExtraDao().queryAll();


        List<AlbumFile> galleryFiles = ImageParser.getImageFiles(mContext, albumExtras);

        GatherFactory gatherFactory = new GatherFactory(galleryFiles, camerafiles);
        List<AlbumFolder> folders = gatherFactory.getResult(new Filter<AlbumFile>() {

            // Coordinates of the last accepted photo that had a location; reset whenever a group
            // starts.
            private double lastLatitude;
            private double lastLongitude;

            @Override
            public boolean filter(List<AlbumFile> list, AlbumFile albumFile) {
                double[] location = albumFile.getLocation();
                // The first photo of a group is always accepted and sets the reference position,
                // even when that position is (0, 0).
                if (list == null || list.isEmpty()) {
                    lastLatitude = location[0];
                    lastLongitude = location[1];
                    return true;
                }
                // Both coordinates at zero count as having no location: the distance check is
                // skipped and the reference position is left unchanged.
                if (location[0] != 0 || location[1] != 0) {
                    float distance = MediaUtil.getDistance(lastLatitude, lastLongitude, location[0], location[1]);
                    if (distance > 500) {// 不同地点超过500M选不同主题
                        return false;
                    }
                    lastLatitude = location[0];
                    lastLongitude = location[1];
                }
                // The gap is the group's last file's time minus this file's time. The file joins
                // when the gap is below 30 × 60 × 1000 = 1,800,000 ms; a negative gap also passes.
                long gap = list.get(list.size() - 1).getDateCreate() - albumFile.getDateCreate();
                return gap < 30 * 60 * 1000;
            }
        });
        mediaFolders = folders;

        for (AlbumFolder folder : folders) {
            if (folder.getName() == null)
                folder.setName(names[random.nextInt(names.length * 100) % names.length]);
            for (AlbumFile albumFile : folder.getAlbumFiles()) {
                // Writes only when the file has no stored name or a different one, so unchanged
                // files get no new row on later runs.
                if (TextUtils.isEmpty(albumFile.getGatherName()) || !albumFile.getGatherName().equals(folder.getName())) {
                    AlbumExtraEntity albumExtraEntity = new AlbumExtraEntity(albumFile.getId(),
                            albumFile.getDateCreate(),
                            albumFile.getMediaType(),
                            folder.getName(),
                            albumFile.getPath());
                    RoomDb.getInstance(mContext).albumExtraDao().insert(albumExtraEntity);
                }
            }

        }
        return Boolean.TRUE;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        // Receives the factory's folder list, or null if doInBackground did not reach its
        // assignment.
        if (callback != null)
            callback.scanComplete(mediaFolders);
    }
}
