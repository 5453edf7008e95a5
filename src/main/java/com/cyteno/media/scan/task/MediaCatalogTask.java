/*
 * Builds album folders from images and/or videos chosen by a bit mask, then hands the list to a
 * callback. doInBackground scans through MediaScanner and creates "all" folders for each kind,
 * plus a combined folder when both kinds are requested. It then adds every file to a per-directory
 * folder through obtainFolder, which merges files under certain root paths into one folder each.
 * mediaFolders is written in doInBackground and read in onPostExecute, which AsyncTask runs after
 * the background step returns.
 */
package com.cyteno.media.scan.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cyteno.media.scan.Callback;
import com.cyteno.media.scan.parser.MediaScanner;
import com.cyteno.media.util.FileUtil;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.AlbumFolder;
import com.eltaria.util.log.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MediaCatalogTask extends AsyncTask<Void, Void, Boolean> {

    private final MediaScanner mediaScanner;
    private Callback<List<AlbumFolder>> callback;
    private static final String IMAGE_ALL_FOLDER_NAME = "所有图片";
    private static final String VIDEO_ALL_FOLDER_NAME = "所有视频";
    private static final String MEDIA_VISIBLE_FOLDER_NAME = "图片和视频";

    /**
     * Turns the dateCreate milliseconds of a folder's seed file into a year-month-day label.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private boolean suppurtGif;
    /**
     * Bit mask: 1 selects images, 2 selects videos, 3 selects both.
     */
    private int mediaType;

    private List<AlbumFolder> mediaFolders;
    private long start;

    public MediaCatalogTask(Context context, int mediaType, boolean suppurt, Callback<List<AlbumFolder>> callback) {
        mediaScanner = new MediaScanner(context);
        this.mediaType = mediaType;
        this.suppurtGif = suppurt;
        this.callback = callback;
    }

    /**
     * The list must be non-empty because its first element, the newest under the descending sorts
     * used, supplies the date and thumbnail; every caller checks isEmpty first.
     */
    private AlbumFolder createAllFolder(String name, List<AlbumFile> list) {
        AlbumFolder folder = initFolder(list.get(0), null, name, null);
        folder.setAlbumFiles(list);
        return folder;
    }

    /**
     * Date and thumbnail come only from the file that created the folder; files added later do not
     * change them.
     */
    private AlbumFolder initFolder(AlbumFile file, String bid, String name, String path) {
        AlbumFolder folder = new AlbumFolder(bid, path);
        folder.setName(name);
        folder.setPath(path);
        String date = sdf.format(new Date(file.getDateCreate()));
        folder.setDate(date);
        folder.setThumbPath(file.getPath());
        return folder;
    }

    private AlbumFolder obtainFolder(AlbumFile file, List<AlbumFolder> mediaFolders) {
        File imageFile = new File(file.getPath());
        String folderName = file.getBucketDisplayName();
        String path = imageFile.getParent();
        String bucketId = file.getBucketId();
        // Both sides are lowercased so the prefix test ignores case. A file anywhere under one of
        // these roots, including subfolders, joins a single folder with a null bucket id; the
        // first matching root in this order wins.
        if (file.getPath().toLowerCase().startsWith(FileUtil.WX_ROOT_PATH.toLowerCase())) {
            folderName = "微信";
            path = FileUtil.WX_ROOT_PATH;
            bucketId = null;
        } else if (file.getPath().toLowerCase().startsWith(FileUtil.APP_ROOT_PATH.toLowerCase())) {
            folderName = "示例应用";
            path = FileUtil.APP_ROOT_PATH;
            bucketId = null;
        } else if (file.getPath().toLowerCase().startsWith(FileUtil.DCIM_ROOT_PATH.toLowerCase())) {
            folderName = "Camera";
            path = FileUtil.DCIM_ROOT_PATH;
            bucketId = null;
        }
        // indexOf compares each folder by equals with a probe built from the same bucket id and
        // path, scanning the list linearly for every file.
        int index = mediaFolders.indexOf(new AlbumFolder(bucketId, path));

        AlbumFolder folder;
        if (index < 0) {
            folder = initFolder(file, bucketId, folderName, path);
            mediaFolders.add(folder);
        } else {
            folder = mediaFolders.get(index);
        }
        return folder;
    }

    @Override
    public void onPreExecute() {
        start = System.currentTimeMillis();
    }

    // mediaType bits: 1 = images, 2 = videos
    @Override
    public Boolean doInBackground(Void... voids) {
        final List<AlbumFile> images;
        // Bit test: mediaType 3 passes both this and the video test, so both scans run.
        if ((mediaType & 1) > 0) {
            long s = System.currentTimeMillis();
            images = mediaScanner.scanImages(suppurtGif);
            LogUtil.d("catlog_img_duration:" + (System.currentTimeMillis() - s));
        } else {
            images = null;
        }

        final List<AlbumFile> videos;
        if ((mediaType & 2) > 0) {
            long s = System.currentTimeMillis();
            videos = mediaScanner.scanVideos();
            LogUtil.d("catlog_video_duration:" + (System.currentTimeMillis() - s));
        } else {
            videos = null;
        }

        // Assigned before the early return so onPostExecute always passes a list, empty when
        // nothing was found.
        mediaFolders = new ArrayList<>();
        if ((images == null || images.isEmpty()) && (videos == null || videos.isEmpty())) {
            return Boolean.TRUE;

        } else {
            long s = System.currentTimeMillis();

            List<AlbumFile> fileList = null;
            switch (mediaType) {
                case 1:
                    if (!images.isEmpty())
                        mediaFolders.add(createAllFolder(IMAGE_ALL_FOLDER_NAME, images));
                    fileList = images;
                    break;
                case 2:
                    if (!videos.isEmpty())
                        mediaFolders.add(createAllFolder(VIDEO_ALL_FOLDER_NAME, videos));
                    fileList = videos;
                    break;
                case 3:
                    // Merging breaks the per-scan ordering, so the combined list is re-sorted
                    // newest first. Both the combined folder and the directory folders then
                    // receive files in date order.
                    fileList = new ArrayList<>();
                    fileList.addAll(images);
                    fileList.addAll(videos);
                    Collections.sort(fileList, new MediaComparator());
                    if (!fileList.isEmpty())
                        mediaFolders.add(createAllFolder(MEDIA_VISIBLE_FOLDER_NAME, fileList));
                    // Folder order: the combined folder, then all images, then all videos, ahead
                    // of the directory folders added in the loop below.
                    if (!images.isEmpty())
                        mediaFolders.add(createAllFolder(IMAGE_ALL_FOLDER_NAME, images));
                    if (!videos.isEmpty())
                        mediaFolders.add(createAllFolder(VIDEO_ALL_FOLDER_NAME, videos));
                    break;
            }
            // Every file also goes into its directory folder, so each file appears both in an
            // "all" folder and in one directory folder.
            for (AlbumFile file : fileList) {
                AlbumFolder folder = obtainFolder(file, mediaFolders);
                folder.getAlbumFiles().add(file);
            }
            LogUtil.d("catlog_folder_duration:" + (System.currentTimeMillis() - s));

        }

        return Boolean.TRUE;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        // Time since onPreExecute, covering scanning and grouping.
        LogUtil.d("catlog_duration:" + (System.currentTimeMillis() - start));
        if (callback != null)
            callback.scanComplete(mediaFolders);
    }

    /**
     * Orders files newest first by dateCreate, placing nulls before non-null entries. Ties return
     * 0, and Collections.sort is stable, so images stay ahead of videos with the same date.
     */
    public class MediaComparator implements Comparator<AlbumFile> {
        private MediaComparator() {
        }

        @Override
        public int compare(AlbumFile o1, AlbumFile o2) {
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {
                return -1;
            } else if (o2 == null) {
                return 1;
            }

            if (o1.getDateCreate() == o2.getDateCreate()) {
                return 0;
            } else {
                // For example, dates 2000 and 1000 give -1, so the 2000 file sorts first.
                return o1.getDateCreate() > o2.getDateCreate() ? -1 : 1;
            }
        }
    }
}
