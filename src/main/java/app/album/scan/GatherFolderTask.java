/*
 * Builds automatic photo groups from camera images newer than a stored timestamp, together with
 * images gathered earlier, then saves each grouped file's group name. The new images are cut at
 * the first entry not newer than the saved time. Earlier gathered entries are read from the Room
 * database and re-queried from the media store, and FolderGrouper joins both lists. A file joins
 * the current group while it stays within 500 km of the last located file and within 30 minutes of
 * the group's last file. Folders without a name get one picked at random from gatherNames before
 * the results go to the listener.
 */
package app.album.scan;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.media.scan.ScanCallback;
import app.media.query.ImageMediaHelper;
import app.media.query.MediaFileQuery;
import app.album.scan.group.FolderGrouper;
import app.album.scan.group.GeoUtils;
import app.album.scan.group.GroupPredicate;

import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.AlbumFolder;
import com.eltaria.repo.RoomDb;
import com.eltaria.repo.entity.AlbumExtraEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class GatherFolderTask extends AsyncTask<Void, Void, Boolean> {

    public final Context context;
    public ScanCallback<List<AlbumFolder>> listener;
    public List<AlbumFolder> folders;
    public final Random random;
    public String[] gatherNames = {"", "", "", "", "", "", ""};
    public String[] fallbackNames = {"", "", "", "", "", ""};

    public GatherFolderTask(Context context, ScanCallback<List<AlbumFolder>> listener) {
        this.context = context;
        this.listener = listener;
        // Seeded with the current time, so the fallback name picks vary between runs.
        random = new Random(System.currentTimeMillis());
    }

    @Override
    public Boolean doInBackground(Void... params) {
        MediaFileQuery mediaQuery = new MediaFileQuery(context);
        List<AlbumFile> img_files = mediaQuery.queryCameraImages();

        // A result of 0 means nothing is newer than the saved time, so no new images remain. A
        // result of -1 means every image is newer and the list stays whole; otherwise only the
        // entries before the break index are kept.
        int gatherBreakIndex = findGatherBreak(context, img_files);
        if (gatherBreakIndex == 0) {
            img_files.clear();
        } else if (gatherBreakIndex > 0) {
            img_files = img_files.subList(0, gatherBreakIndex);
        }

        //Group images from media store into folders
        folders = new ArrayList<>();
        List<AlbumExtraEntity> gatherFiles = RoomDb.getInstance(context).albumExtraDao().queryAll();
        List<AlbumFile> existingFiles = ImageMediaHelper.queryImagesByIds(context, gatherFiles);

        //创建自动分组
        GroupPredicate<AlbumFile> predicate = new GroupPredicate<AlbumFile>() {
            // Location of the last located file in the current group; reset whenever FolderGrouper
            // offers the first file of a new group.
            public double lastLat;
            public double lastLng;

            @Override
            public boolean accept(List<AlbumFile> folder, AlbumFile file) {
                double[] location = file.getLocation();
                // An empty group accepts any file and seeds the reference point, even from a zero
                // location.
                if (folder == null || folder.isEmpty()) {
                    lastLat = location[0];
                    lastLng = location[1];
                    return true;
                }
                //check geo
                if (location[0] != 0 || location[1] != 0) {
                    float distance = GeoUtils.distance(lastLat, lastLng, location[0], location[1]);
                    if (distance > 500.0F) {
                        return false; //两点间距离大于500千米不再分组
                    } else {
                        lastLat = location[0];
                        lastLng = location[1];
                    }
                }
                // The group's last file minus this one, which is positive when files come newest
                // first. Example: last at 10:00 and this at 09:40 gives 20 minutes, under the
                // 1,800,000 ms limit, so the file joins.
                long interval = folder.get(folder.size() - 1).getDateLastModify() - file.getDateLastModify();
                return interval < TimeUnit.MINUTES.toMillis(30);
            }
        };
        FolderGrouper folderGrouper = new FolderGrouper(existingFiles, img_files);
        folders = folderGrouper.groupIntoFolders(predicate);
        for (Iterator<AlbumFolder> i = folders.iterator(); i.hasNext(); ) {
            AlbumFolder folder = i.next();

            //add folder name fallback
            if (folder.getName() == null) {
                // The modulo keeps the index in range: with seven names nextInt(700) may return
                // 699, and 699 % 7 is 6.
                folder.setName(gatherNames[random.nextInt(gatherNames.length * 100) % gatherNames.length]);
            }
            for (AlbumFile file : folder.getAlbumFiles()) {
                // Files already stored under this same group name are skipped; any other file gets
                // a new row carrying the folder's name.
                if (!TextUtils.isEmpty(file.getGatherName()) && file.getGatherName().equals(folder.getName())) {
                    continue;
                }
                AlbumExtraEntity entity = new AlbumExtraEntity(file.getId(), file.getDateLastModify(),
                        file.getMediaType(), folder.getName(), file.getPath());
                RoomDb.getInstance(context).albumExtraDao().insert(entity);
            }
        }

        return Boolean.TRUE;
    }

    public final int findGatherBreak(Context context, List<AlbumFile> img_files) {
        long lastDateTaken = APPSharedUtils.getNewGatherLastDateTaken(context);

        for (int i = 0; i < img_files.size(); i++) {
            // Returns the first index whose last-modify time is at or before the saved time, or -1
            // when there is none.
            if (lastDateTaken >= img_files.get(i).getDateLastModify()) return i;
        }

        return -1;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        if (listener != null) {
            listener.scanComplete(folders);
        }
    }
}
