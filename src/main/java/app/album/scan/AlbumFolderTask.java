/*
 * Queries images, videos or both on a background thread, chosen by bits 1 and 2 of the scan type,
 * and turns them into album folders. It first adds folders that each hold a whole list: for type 3
 * the merged list sorted newest first, then an image-only and a video-only folder. It then walks
 * the same list and files each entry under a folder matched by bucket id and parent directory,
 * creating folders as needed. The start time is taken in onPreExecute, and the finished folder
 * list is handed to the callback in onPostExecute.
 */
package app.album.scan;

import android.content.Context;
import android.os.AsyncTask;

import app.media.scan.ScanCallback;
import app.media.query.MediaFileQuery;
import app.album.util.FileUtils;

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

/**
 * Scans album media and groups it into folders, optionally preserving a date order.
 * The data is posted back through a scan callback once complete.
 */
public class AlbumFolderTask extends AsyncTask<Void, Void, Boolean> {

    public final MediaFileQuery mediaQuery;
    /**
     * Set in onPreExecute and read in onPostExecute to log the whole scan time.
     */
    public long scanStartTime;
    /**
     * Filled by doInBackground and passed to the callback; left as an empty list when nothing was
     * found.
     */
    public List<AlbumFolder> folders;
    public ScanCallback<List<AlbumFolder>> callback;
    /**
     * Bit mask where 1 asks for images and 2 for videos, so 3 scans both.
     */
    public int scanType;
    /**
     * Passed only to the image query; the video query takes no such flag.
     */
    public boolean isNewScan;
    public SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");

    public AlbumFolderTask(Context context, int type, boolean isNewScan, ScanCallback<List<AlbumFolder>> callback) {
        this.mediaQuery = new MediaFileQuery(context);
        this.scanType = type;
        this.isNewScan = isNewScan;
        this.callback = callback;

    }

    @Override
    public void onPreExecute() {
        scanStartTime = System.currentTimeMillis();
    }

    @Override
    public Boolean doInBackground(Void... params) {
        List<AlbumFile> images = null;
        List<AlbumFile> videos = null;
        // bit 1: images
        if ((scanType & 1) > 0) {
            long strTime = System.currentTimeMillis();
            images = mediaQuery.queryImages(isNewScan);
            LogUtil.d("catlog_img_duration:"+ (System.currentTimeMillis()-strTime));
        }
        // bit 2: videos
        if ((scanType & 2) > 0) {

            long strTime = System.currentTimeMillis();
            videos = mediaQuery.queryVideos();
            LogUtil.d("catlog_video_duration:"+ (System.currentTimeMillis()-strTime));
        }

        folders = new ArrayList<>();
        // When both lists are null or empty the method returns early, so the callback receives an
        // empty folder list rather than null.
        if ((images == null || images.isEmpty())
                && (videos == null || videos.isEmpty())) {
            // No images or videos, return a TRUE flag as no error has occurred

            //如果图片,视频都没有扫到,不要添加任何AlbumFolder到folders里
            return Boolean.TRUE;
        }
        long strTime = System.currentTimeMillis();

        List<AlbumFile> files = null;

        // Only the values 1, 2 and 3 assign files, and each case adds the whole-list folders
        // before the per-bucket grouping below.
        switch (scanType) {
            case 1:
                files = images;
                if (files != null && !files.isEmpty()) {
                    folders.add(buildFolder("", files));
                }
                break;
            case 2:
                files = videos;
                if (files != null && !files.isEmpty()) {
                    folders.add(buildFolder("", files));
                }
                break;
            case 3:
                // A fresh list is used so that sorting does not reorder the image and video lists,
                // which back their own folders below.
                files = new ArrayList<>();
                files.addAll(images);
                files.addAll(videos);
                // Newest first; equal timestamps keep their order because Collections.sort is
                // stable, so images stay ahead of videos on ties.
                Collections.sort(files, new DateOrderComparator());
                if (!files.isEmpty()) {
                    folders.add(buildFolder("", files));
                }

                if (images != null && !images.isEmpty()) {
                    folders.add(buildFolder("", images));
                }

                if (videos != null && !videos.isEmpty()) {
                    folders.add(buildFolder("", videos));
                }

                break;
        }

        // Perform grouping into folders
        for (AlbumFile albumFile : files) {
            AlbumFolder albumFolder = findOrCreateFolder(albumFile, folders);
            albumFolder.getAlbumFiles().add(albumFile);
        }
        LogUtil.d("catlog_folder_duration:"+ (System.currentTimeMillis()-strTime));

        return Boolean.TRUE;
    }

    /**
     * The date is the file's last-modify time formatted as yyyy-MM-dd in the default time zone,
     * and the thumbnail is the file's own path; callers pass the first file of a list or the file
     * that opens a bucket.
     */
    public final AlbumFolder newFolder(AlbumFile albumFile, String bucketId, String bucketDisplayName, String file_path) {
        AlbumFolder albumFolder = new AlbumFolder(bucketId, file_path);
        albumFolder.setName(bucketDisplayName);

        albumFolder.setPath(file_path);
        albumFolder.setDate(sdf_date.format(new Date(albumFile.getDateLastModify())));
        albumFolder.setThumbPath(albumFile.getPath());

        return albumFolder;
    }

    public final AlbumFolder buildFolder(String bucketDisplayName, List<AlbumFile> albumFiles) {
        // The folder gets no bucket id and no path; its date and thumbnail come from the list's
        // first entry, which for type 3 is the newest file. The list itself becomes the folder's
        // contents, so it must not be empty.
        AlbumFolder albumFolder = newFolder(albumFiles.get(0), null, bucketDisplayName, null);
        albumFolder.setAlbumFiles(albumFiles);
        return albumFolder;
    }

    public final AlbumFolder findOrCreateFolder(AlbumFile albumFile, List<AlbumFolder> folders) {

        // By default a folder is keyed by the media bucket id plus the file's parent directory.
        String bucketId = albumFile.getBucketId();
        File file = new File(albumFile.getPath());
        String file_path = file.getParent();
        String bucketDisplayName = albumFile.getBucketDisplayName();

        // Prefixes are compared case-insensitively and tested in this order, and the first match
        // wins. A match drops the bucket id and uses the prefix as the path, so every file below
        // that directory, subfolders included, shares one folder; files under the dcimDir prefix
        // are named Camera.
        if (albumFile.getPath().toLowerCase().startsWith(FileUtils.wechatDir.toLowerCase())) {
            bucketDisplayName = "";
            file_path = FileUtils.wechatDir;
            bucketId = null;
        } else if (albumFile.getPath().toLowerCase().startsWith(FileUtils.appDir.toLowerCase())) {
            bucketDisplayName = "";
            file_path = FileUtils.appDir;
            bucketId = null;
        } else if (albumFile.getPath().toLowerCase().startsWith(FileUtils.dcimDir.toLowerCase())) {
            bucketDisplayName = "Camera";
            file_path = FileUtils.dcimDir;
            bucketId = null;
        }
        AlbumFolder albumFolder;
        // The lookup relies on AlbumFolder equality with a probe built from the same id and path;
        // a miss creates the folder and appends it, so later files with the same key reuse it.
        int i = folders.indexOf(new AlbumFolder(bucketId, file_path));
        if (i < 0) {
            albumFolder = newFolder(albumFile, bucketId, bucketDisplayName, file_path);

            folders.add(albumFolder);
        } else {
            albumFolder = folders.get(i);
        }

        return albumFolder;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        LogUtil.d("catlog_duration:"+ (System.currentTimeMillis()-scanStartTime));
        // Runs on the main thread after doInBackground; a null callback just skips delivery.
        if (callback != null) {
            callback.scanComplete(folders);
        }
    }

    /**
     * Sorts by last-modify time, newest first, with null entries placed before all others.
     */
    public class DateOrderComparator implements Comparator<AlbumFile> {

        @Override
        public int compare(AlbumFile f1, AlbumFile f2) {
            int result = 0;
            if (f1 == null && f2 == null) {
                result = 0;
            } else if (f1 == null) {
                result = -1;
            } else if (f2 == null) {
                result = 1;
            } else if (f1.getDateLastModify() != f2.getDateLastModify()) {
                // Example: dates 200 and 100 give -1, so the file with 200 sorts first; equal
                // dates fall through to 0.
                result = f1.getDateLastModify() > f2.getDateLastModify() ? -1 : 1;
            }
            return result;
        }
    }

}
