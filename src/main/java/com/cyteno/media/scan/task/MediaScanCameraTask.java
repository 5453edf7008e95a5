/*
 * Finds camera photos taken since the last stored gathering, groups them with the stored ones into
 * folders by place and time, saves each file's folder name to the Room table, and reports the
 * result. doInBackground runs the cut-off by getIndex, the grouping by GatherFactory with an
 * inline Filter, and the database writes, then keeps the outcome in scanNewBean. onPostExecute
 * later passes that field to the callback, so the callback only sees a result once the background
 * step has finished.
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

import java.util.List;
import java.util.Random;

public class MediaScanCameraTask extends AsyncTask<Void, Void, Boolean>
{
    private final Context mContext;
    private Callback<ScanNewBean> callback;
    private final Random random;
    private ScanNewBean scanNewBean;
    /**
     * Default titles for a gathered folder that got no name from its files.
     */
    private String[] names = {"一日生活", "美好的一天", "那天回忆", "生活日记", "影像记录", "时光记忆", "历史回想"};
    private String[] locationNames = {"%s印象", "%s时光", "走遍%s", "%s之旅", "%s风景", "记录%s",};


    public MediaScanCameraTask(Context context, Callback<ScanNewBean> callback) {
        mContext = context;
        this.callback = callback;
        // Seeded with the current time, so title choices differ between runs.
        random = new Random(System.currentTimeMillis());
    }

    /**
     * Returns the position in nfiles of the first stored file, taken in ifiles order, that indexOf
     * finds there. Returns -1 when ifiles is null or empty or nothing matches. The caller keeps
     * the camera entries before that position as new.
     */
    private int getIndex(List<AlbumFile> ifiles,List<AlbumFile> nfiles){
        if (ifiles == null || ifiles.isEmpty()){
            return -1;
        }
        for (int x = 0; x < ifiles.size();x++) {
            int index = nfiles.indexOf(ifiles.get(x));
            if (index >= 0){
                return index;
            }
        }
        return -1;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        MediaScanner mediaScanner = new MediaScanner(mContext);
        List<AlbumFile> cameraFiles = mediaScanner.scanCameraImages();
        List<AlbumExtraEntity> all = RoomDb.getInstance(mContext).albumExtraDao().queryAll();
        List<AlbumFile> ifiles = ImageParser.getImageFiles(mContext, all);
        int index = getIndex(ifiles, cameraFiles);
        // Index 0 means the first camera entry is already stored, so nothing is new. A positive
        // index keeps only the entries ahead of it, e.g. index 3 keeps entries 0 to 2. With -1
        // every camera file counts as new.
        if(index == 0) {
            cameraFiles.clear();
        } else if(index > 0) {
            cameraFiles = cameraFiles.subList(0, index);
        }

        AlbumFolder folder = null;
        int newGatherCount = 0;

        if (cameraFiles != null && !cameraFiles.isEmpty()) {
            GatherFactory factory = new GatherFactory(ifiles, cameraFiles);
            List<AlbumFolder> aflist = factory.getResult(new Filter<AlbumFile>() {
                // Location of the previous file offered to the filter; it is reset whenever a
                // group starts.
                private double lastLatitude;
                private double lastLongitude;

                @Override
                public boolean filter(List<AlbumFile> temp, AlbumFile file) {
                    double[] latitudeAndLongitude = file.getLocation();
                    // An empty group means this file starts a new group, so it is always accepted
                    // and its location becomes the reference.
                    if (temp == null || temp.isEmpty()) {
                        lastLatitude = latitudeAndLongitude[0];
                        lastLongitude = latitudeAndLongitude[1];
                        return true;
                    }
                    // A file at 0,0 skips the distance test and leaves the reference location
                    // unchanged.
                    if (latitudeAndLongitude[0] != 0 || latitudeAndLongitude[1] != 0) {
                        float distance = MediaUtil.getDistance(lastLatitude, lastLongitude, latitudeAndLongitude[0], latitudeAndLongitude[1]);
                        // getDistance returns kilometres, so groups split when files are more than
                        // 500 km apart; the reference moves to this file either way.
                        if (distance > 500) {
                            lastLatitude = latitudeAndLongitude[0];
                            lastLongitude = latitudeAndLongitude[1];
                            return false;
                        }
                        lastLatitude = latitudeAndLongitude[0];
                        lastLongitude = latitudeAndLongitude[1];
                    }

                    long timeInterval = 30 * 60 * 1000;  //30分钟；
                    AlbumFile fm = temp.get(temp.size() - 1);
                    // The file joins when the group's last file was created less than 30 minutes
                    // after it, e.g. 10:00 and 09:40 give 20 minutes and pass.
                    return fm.getDateCreate() - file.getDateCreate() < timeInterval;
                }
            });
            //持久化  生成小标题
            for (AlbumFolder f : aflist) {
                // Counts the new folders and keeps the first one in list order for the result.
                if (f.isNew()) {
                    if(folder == null) {
                        folder = f;
                    }
                    newGatherCount += 1;
                }
                if (f.getName() == null) {
                    // nextInt(length * 100) % length still lands in 0 to length - 1, e.g. 523 % 7
                    // = 5 picks the sixth title.
                    f.setName(names[random.nextInt(names.length * 100) % names.length]);
                }

                for (AlbumFile fm : f.getAlbumFiles()) {
                    // A row is inserted only when the file's gather name is empty or differs from
                    // the folder's name, so files already saved under this name are not written
                    // again.
                    if (!(!TextUtils.isEmpty(fm.getGatherName()) && fm.getGatherName()
                            .equals(f.getName()))) {
                        AlbumExtraEntity entity = new AlbumExtraEntity(fm.getId(),
                                fm.getDateCreate(), fm.getMediaType(), f.getName(), fm.getPath());
                        RoomDb.getInstance(mContext).albumExtraDao().insert(entity);
                    }
                }
            }
            // Only written when there were new camera files; the else branch leaves the stored
            // count as it was.
            APPSharedUtils.setNewGatherCount(mContext, newGatherCount);
            scanNewBean = new ScanNewBean(cameraFiles, folder);
            return true;
        }else{
            // No new files: the result carries cameraFiles as it is, empty or null, and no folder.
            scanNewBean = new ScanNewBean(cameraFiles, null);
            return true;
        }
    }

    /**
     * Runs on the main thread after doInBackground and passes on whatever that run stored in
     * scanNewBean.
     */
    @Override
    public void onPostExecute(Boolean aBoolean) {
        if(null != callback){
            callback.scanComplete(scanNewBean);
        }
    }
}
