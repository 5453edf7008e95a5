/*
 * Plays props one at a time from an insertion-ordered queue of uuids, giving each one a 10 second
 * slot. add queues a uuid and first looks for an installed package in the local download
 * directory; if none is found, it asks NvAssetManager to download the package. Playback starts
 * only for the uuid at the head of the queue. A Handler on a dedicated HandlerThread shows the
 * head through onChangeProp, then sends itself a delayed message that removes that head and shows
 * the next, until the queue empties and onMsgHandleFinish fires. Every access to the queue holds
 * the class lock.
 */
package com.eltaria.live.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.eltaria.gallery.veltatix.NvAsset;
import com.eltaria.gallery.veltatix.NvAssetManager;
import com.eltaria.gallery.veltatix.PathUtils;
import com.eltaria.util.log.LogUtil;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * describe:APP全局道具管理类
 */
public class LivePropUtil {
    private static final String TAG = LivePropUtil.class.getSimpleName();
    /**
     * Created lazily by startLoadProp on the looper of mHandlerThread, so each queue advance and
     * each listener call runs on that thread.
     */
    private static Handler mHandler;
    private static HandlerThread mHandlerThread;
    private static OnLivePropListener mListener;
    /**
     * How long a prop stays at the head before the next message removes it: 10 * 1000 = 10000 ms.
     */
    private static final int PROP_ANIM_TIME = 10 * 1000;
    public interface OnLivePropListener {
        void onChangeProp(NvAsset asset);

        void onMsgHandleFinish();
    }


    /**
     * The first key is the prop being shown or awaited; a null value means no installed package
     * has been found for that uuid yet.
     */
    private static volatile LinkedHashMap<String, NvAsset> cacheMap = new LinkedHashMap<>();

    /**
     * The call does nothing unless all three strings are non-empty.
     */
    public static synchronized void add(String uuid, String licUrl, String fileUrl) {
        LogUtil.d(TAG + " uuid: " + uuid + " licUrl: " + licUrl + " fileUrl: " + fileUrl);
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(licUrl) && !TextUtils.isEmpty(fileUrl)) {
            // Putting a key that already exists keeps its place in insertion order, so re-adding a
            // queued uuid does not move it to the back; its value is reset to null before the
            // local lookup.
            cacheMap.put(uuid, null);
            readLocalNvAsset(uuid);
            NvAsset nvAsset = cacheMap.get(uuid);
            if (null == nvAsset) {
                LogUtil.d(TAG + " startDownloadOneAsset uuid: " + uuid);
                // The same type 15 is used in readLocalNvAsset, both for the download directory
                // and for installation.
                int type = 15;
                NvAsset asset = new NvAsset();
                asset.uuid = uuid;
                asset.assetType = type;
                asset.licUrl = licUrl;
                asset.remotePackageUrl = fileUrl;
                asset.downloadStatus = 0;
                NvAssetManager.sharedInstance().setLivePropListener(new NvAssetManager.NvAssetManagerListener() {
                    @Override
                    public void onFinishAssetPackageUpgrading(String uuid) {

                    }

                    @Override
                    public void onGetRemoteAssetsFailed() {

                    }

                    @Override
                    public void onDonwloadAssetSuccess(String packageUUID, String packagePath) {
                        LogUtil.d(TAG + " onDonwloadAssetSuccess uuid: " + packageUUID);
                        synchronized (LivePropUtil.class) {
                            // Installs the downloaded package into the cache; playback starts only
                            // when this uuid is at the head, otherwise it waits its turn.
                            readLocalNvAsset(packageUUID);
                            if (haveCacheData()) {
                                String uid = (String) cacheMap.keySet().toArray()[0];
                                if (!TextUtils.isEmpty(uid) && uid.equals(packageUUID)) {
                                    startLoadProp(uid);
                                }
                            }
                        }
                    }

                    @Override
                    public void onDonwloadAssetFailed(String packageUUID) {
                        synchronized (LivePropUtil.class) {
                            // Only entries still without an asset are dropped, so a failure for a
                            // uuid that already has an installed asset leaves it queued.
                            if (haveCacheData() && null == cacheMap.get(packageUUID)) {
                                // The head is read before removal so that a failed head hands over
                                // to the next entry; for example, queue [a, b] with a failing
                                // becomes [b], and b starts.
                                String head = (String) cacheMap.keySet().toArray()[0];
                                cacheMap.remove(packageUUID);
                                if (head.equals(packageUUID) && haveCacheData()) {
                                    startLoadProp((String) cacheMap.keySet().toArray()[0]);
                                }
                            }
                        }
                    }

                    @Override
                    public void onRemoteAssetsChanged(boolean success) {

                    }

                    @Override
                    public void onFinishAssetPackageInstallation(String packageUUID) {

                    }

                    @Override
                    public void onDownloadAssetProgress(String packageUUID, int progress) {

                    }
                }).startDownloadOneAsset(type, asset);
            } else {
                // The package was found locally, and startLoadProp plays it only if this uuid is
                // the head.
                startLoadProp(uuid);
            }
        }
    }

    /**
     * Empties the queue and cancels pending advance messages; because the thread and handler
     * references are dropped, the next startLoadProp creates new ones.
     */
    public static synchronized void clear() {
        cacheMap.clear();
        if (null != mHandler) {
            mHandler.removeMessages(100);
        }
        mHandlerThread = null;
        mHandler = null;
        mListener = null;
    }

    public static synchronized boolean haveCacheData() {
        return cacheMap.size() > 0;
    }

    /**
     * Installs the first file in the download directory whose name ends in .arscene and contains
     * the uuid, then caches it; if none matches, the entry is left unchanged.
     */
    private static synchronized void readLocalNvAsset(String uuid) {
        String assetPathDir = PathUtils.getAssetDownloadPath(15);
        File file = new File(assetPathDir);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (null != files) {
                for (File c : files) {
                    String filePath = c.getAbsolutePath();
                    if (filePath.endsWith(".arscene")) {
                        // Only the name after the last slash is matched against the uuid, not the
                        // directory path.
                        File arsceneFile = new File(filePath.substring(filePath.lastIndexOf("/") + 1));
                        if (arsceneFile.getName().contains(uuid)) {
                            NvAsset before = NvAssetManager.sharedInstance().installAssetPackage(filePath, 15, false);
                            before.assetType = 15;
                            cacheMap.put(uuid, before);
                            break;
                        }
                    }
                }
            }
        }
    }

    public static void setListener(OnLivePropListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing unless uuid is the queue head; then the head is shown at once by a message
     * without load_next, which does not remove it.
     */
    private static synchronized void startLoadProp(String uuid) {
        LogUtil.d(TAG + " startLoadProp uuid " + uuid);
        if (0 == cacheMap.size()) {
            LogUtil.d(TAG + " startLoadProp cacheMap is empty");
            return;
        }
        if (null == mHandlerThread) {
            mHandlerThread = new HandlerThread("live_prop");
            mHandlerThread.start();
        }
        if (null == mHandler) {
            mHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    synchronized (LivePropUtil.class) {
                        Bundle bundle = msg.getData();
                        // A load_next message is the delayed one from the previous round: its
                        // arrival means the head's slot is over, so the head is removed.
                        if (haveCacheData() && null != bundle && bundle.getBoolean("load_next")) {
                            LogUtil.d(TAG + " removeAt 0");
                            String uid = (String) cacheMap.keySet().toArray()[0];
                            cacheMap.remove(uid);
                        }
                        if (haveCacheData()) {
                            if (null != mListener) {
                                String uid = (String) cacheMap.keySet().toArray()[0];
                                LogUtil.d(TAG + " onChangeProp uid: " + uid);
                                NvAsset nvAsset = cacheMap.get(uid);
                                if (null != nvAsset) {
                                    mListener.onChangeProp(nvAsset);
                                } else {
                                    // A package still missing at its turn is looked up on disk
                                    // once more; if it is still absent, no onChangeProp is sent,
                                    // but the slot is still used up.
                                    LogUtil.d(TAG + " onChangeProp nvAsset isNull readLocalNvAsset");
                                    readLocalNvAsset(uid);
                                    NvAsset nvAsset2 = cacheMap.get(uid);
                                    if (null != nvAsset2) {
                                        mListener.onChangeProp(nvAsset2);
                                    } else {
                                        LogUtil.d(TAG + " onChangeProp nvAsset isNull");
                                    }
                                }
                            }
                            // Each shown head schedules its own removal, so the queue drains one
                            // entry per PROP_ANIM_TIME; for example, three queued props finish
                            // after 30 s.
                            Message next = Message.obtain();
                            next.what = 100;
                            Bundle b = new Bundle();
                            b.putBoolean("load_next", true);
                            next.setData(b);
                            this.sendMessageDelayed(next, PROP_ANIM_TIME);
                        } else {
                            // The queue is empty, so the listener is told once and no further
                            // message is scheduled.
                            if (null != mListener) {
                                LogUtil.d(TAG + " onMsgHandleFinish");
                                mListener.onMsgHandleFinish();
                            }
                        }
                    }
                }
            };
        }
        if (haveCacheData()) {
            String uid = (String) cacheMap.keySet().toArray()[0];
            if (uid.equals(uuid)) {
                // Cancelling the pending load_next message first means that re-adding the current
                // head restarts its 10 s slot instead of removing it early.
                mHandler.removeMessages(100);
                mHandler.sendEmptyMessage(100);
            }
        }
    }
}
