/*
 * Copies a response body into a destination file on subscription, emitting the same mutable
 * ProgressInfo instance whenever the whole-percent progress changes, and completing when the
 * stream ends. Because one object is reused, earlier emissions see later values. Any exception is
 * recorded on the progress object and sent to onError, and the output stream is closed in the
 * finally block.
 */
package com.eltaria.net.download;

import com.eltaria.net.progress.ProgressInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class DownloadOnSubscribe implements ObservableOnSubscribe<ProgressInfo> {

    private final ResponseBody responseBody;
    private final File destFile;
    private final ProgressInfo progressInfo;//进度信息


    public DownloadOnSubscribe(ResponseBody responseBody, File destFile, ProgressInfo progressInfo) {
        this.responseBody = responseBody;
        this.progressInfo = progressInfo;
        this.destFile = destFile;
    }

    @Override
    public void subscribe(ObservableEmitter<ProgressInfo> emitter) throws Exception {
        FileOutputStream fos = null;

        try {
            byte[] fileReader = new byte[1024];
            // A size of 0 makes the progress division throw, ending the download through onError;
            // an unknown size of -1 gives negative progress, so no updates are emitted.
            long fileSize = responseBody.contentLength();

            InputStream is = responseBody.byteStream();

            progressInfo.setFile(destFile);
            progressInfo.setFileSize(fileSize);
            //文件流操作
            fos = new FileOutputStream(destFile);
            int end = 0;
            int lastProgress = 0;//上次计算的进度
            long start = System.currentTimeMillis();//开始时间
            long offset = 0;//下载的大小。初始化为0
            while ((end = is.read(fileReader)) > 0) {
                fos.write(fileReader, 0, end);
                offset += end;
                // For example, 512000 of 1024000 bytes gives 50.
                int progress = (int) (offset * 100 / fileSize);
                long useTime = (System.currentTimeMillis() - start) / 1000;
                // Elapsed time is whole seconds, clamped to 1 during the first second, so the
                // speed then equals the bytes read so far.
                if (useTime == 0) useTime = 1;
                long speed = offset / useTime;
                // Updates fire only when the percentage changes and never at 0 percent, so at most
                // about 100 emissions occur.
                if (progress > 0 && progress != lastProgress) {
                    progressInfo.setSpeed(speed);     //每秒下载字节
                    progressInfo.setProgress(progress);          //下载的百分比
                    progressInfo.setCurrentSize(offset);  //当前的下载字节数
                    emitter.onNext(progressInfo);//更新进度时回调
                }
                lastProgress = progress;
            }
            fos.flush();
            progressInfo.setFile(destFile);

            emitter.onComplete();//下载完成时回调

        } catch (Exception e) {
            progressInfo.setErrorMsg(e);//下载出错回调
            emitter.onError(e);
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
