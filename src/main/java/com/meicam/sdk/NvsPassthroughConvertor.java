/*
 * Converts media files through a native converter whose context handle is kept in
 * m_contextInterface, and reports back through a user callback. convertMediaFile starts a task and
 * returns its ID, and cancelTask stops a task by that ID. notifyProgress and notifyFinish deliver
 * progress and completion to the callback, posting to a Handler when one is set and calling
 * directly otherwise. The callback and handler live in AtomicReferences so the notify methods can
 * read them without the lock, while native calls on the context run inside synchronized(this).
 * release closes the context and drops the callback.
 */
package com.meicam.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class NvsPassthroughConvertor {

    private final String TAG = "NvsPassthroughConvertor";

    /**
     * Native context handle, where 0 means released, which is exactly the test isReleased makes.
     */
    private long m_contextInterface = 0;

    public interface PassthroughConvertorCallback {
        void onProgress(long taskId, float progress);
        void onFinish(long taskId, int errorCode, String errorString);
    }

    public final static int PASSTHROUGH_ERROR_NO_ERROR          = 0;   //完成不存在错误
    public final static int PASSTHROUGH_ERROR_CANCEL            = 1;   //任务被取消
    public final static int PASSTHROUGH_ERROR_AUDIOENCODER_SETUP= 2;   //音频编码器创建失败
    public final static int PASSTHROUGH_ERROR_AUDIODECODER_SETUP= 3;   //音频解码器创建失败
    public final static int PASSTHROUGH_ERROR_PROCESS_VIDEO     = 4;   //处理视频帧的过程发生错误
    public final static int PASSTHROUGH_ERROR_PROCESS_AUDIO     = 5;   //处理音频帧的过程发生错误
    public final static int PASSTHROUGH_ERROR_INVALID_DATA      = 6;   //文件不完整或者压根不是一个音/视频文件
    public final static int PASSTHROUGH_ERROR_IOERROR           = 7;   //磁盘读写错误
    public final static int PASSTHROUGH_ERROR_CONVERTFILE       = 8;   //当前文件当前Type保持的是原格式不转换，所以不做处理
    public final static int PASSTHROUGH_ERROR_UNKNOWN           = 65535;  //未知错误

    public final static int PASSTHROUGH_TYPE_ALL                = 0;   //顺带把音视频的裸数据和元数据全部都转换一遍
    public final static int PASSTHROUGH_TYPE_ONLYVIDEO          = 1;   //只转换视频，音频保持不动
    public final static int PASSTHROUGH_TYPE_DISABLETRANSCODE   = 2;   //视频/音频的裸数据都保持不动，只转换元数据

    public final static String PASSTHROUGH_OPTIMIZE_FOR_NETWORK_USE    = "optimize-for-network-use"; //给转码后的文件加上faststart的flag，以便优化播放器在线播放的速度
    public final static String PASSTHROUGH_CREATION_TIME                = "creation time";   //视频文件的创建时间
    public final static String PASSTHROUGH_METADATADESCRIPTION          = "metadata description"; //mp4元数据的标题

    /**
     * trimIn defaults to 0 and trimOut to -1, and the whole list is handed to native code as it
     * is.
     */
    public static class NvsPassthroughFileInfo {
        public String filePath = null;
        public long trimIn = 0;
        public long trimOut  = -1;
    }

    /**
     * Holds the listener. release sets it to null, after which notifications find no callback and
     * are dropped.
     */
    private AtomicReference<PassthroughConvertorCallback> m_callback = new AtomicReference<>(null);
    private AtomicReference<Handler> mCallbackHanlder = new AtomicReference<>(null);
    public NvsPassthroughConvertor(){
        m_contextInterface = nativeInit();
    }
    @Override
    public void finalize() throws Throwable {
        release();
        super.finalize();
    }

    public boolean isReleased() {
        return 0 == m_contextInterface;
    }

    public void release() {
        if (isReleased())
            return;
        // Closing and clearing happen under the same lock that convertMediaFile and cancelTask
        // take, so the context is not closed in the middle of one of those native calls.
        synchronized (this) {
            nativeClose(m_contextInterface);
            m_callback.set(null);
            // Resetting to 0 makes later release calls return early and makes cancelTask skip
            // native code.
            m_contextInterface = 0;
        }
    }

    public void setPassthroughConvertorCallback(PassthroughConvertorCallback callback, boolean isPostMainThread) {
        m_callback.set(callback);
        // A main-Looper Handler is installed only when a callback is given and isPostMainThread is
        // true. Otherwise the stored handler is left untouched, so one set earlier still receives
        // the posts.
        if (null != callback && isPostMainThread) {
            mCallbackHanlder.set(new Handler(Looper.getMainLooper()));
        }
    }

    public void setPassthroughConvertorCallback(PassthroughConvertorCallback callback, Handler handler) {
        m_callback.set(callback);
        mCallbackHanlder.set(handler);
        // A null handler with a non-null callback falls back to the main Looper. With this
        // overload, a non-null callback is therefore always delivered through some handler.
        if (null != callback && null == handler) {
            mCallbackHanlder.set(new Handler(Looper.getMainLooper()));
        }
    }

    public void notifyProgress(final long taskId, final float progress) {
        // The callback and handler are read once into locals, so the Runnable posted below uses
        // the pair seen now even if they are replaced or cleared before it runs.
        final PassthroughConvertorCallback passthroughCallback = m_callback.get();
        final Handler hanlder = mCallbackHanlder.get();
        if (null != passthroughCallback)
        {
            // With a handler, the call runs later on that handler's thread. Without one, it runs
            // on the calling thread before this method returns.
            if (null != hanlder)
            {
                hanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        passthroughCallback.onProgress(taskId, progress);
                    }
                });
            }
            else {
                passthroughCallback.onProgress(taskId, progress);
            }
        }
    }

    public void notifyFinish(final long taskId, final int errorCode, final String info) {
        // Delivery works the same way as in notifyProgress, so a finish posted just before release
        // still reaches the callback captured here.
        final PassthroughConvertorCallback passthroughCallback = m_callback.get();
        final Handler hanlder = mCallbackHanlder.get();
        if (null != passthroughCallback)
        {
            if (null != hanlder)
            {
                hanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        passthroughCallback.onFinish(taskId, errorCode, info);
                    }
                });
            }
            else {
                passthroughCallback.onFinish(taskId, errorCode, info);
            }
        }
    }

    /**
     * @brief 转换媒体文件的格式、编解码器或者码率
     * @param fileInfos 源媒体文件信息
     * @param dstFileName 目的文件
     * @param metadataParams 最终输出的文件中存储的元数据信息
     * @param passthroughValue 转换类型，见 PASSTHROUGH_TYPE_ALL、PASSTHROUGH_TYPE_ONLYVIDEO、PASSTHROUGH_TYPE_DISABLETRANSCODE
     * @return 任务ID
     */
    public long convertMediaFile(List<NvsPassthroughFileInfo> fileInfos, String dstFileName, Hashtable<String, Object> metadataParams, int passthroughValue){
        // The native call runs under the lock, so release cannot close the context while a task is
        // starting. The returned ID is the one cancelTask expects.
        synchronized (this) {
            return nativeConvertMediaFile(m_contextInterface, fileInfos, dstFileName, metadataParams, passthroughValue);
        }
    }

    /**
     * @brief 取消媒体文件转换
     * @param taskId 即convertMediaFile返回的任务ID
     */
    public void cancelTask(long taskId){
        // Once released this does nothing, and otherwise it cancels under the same lock as release
        // and convertMediaFile.
        if (!isReleased()) {
            synchronized (this) {
                nativeCancelTask(m_contextInterface, taskId);
            }
        }
    }

    private native long nativeInit();
    private native long nativeConvertMediaFile(long contextInterface,List<NvsPassthroughFileInfo> fileInfos, String dstFileName, Hashtable<String, Object> metadataParams, int passthroughValue);
    private native void nativeCancelTask(long contextInterface, long taskId);
    private native void nativeClose(long contextInterface);
}
