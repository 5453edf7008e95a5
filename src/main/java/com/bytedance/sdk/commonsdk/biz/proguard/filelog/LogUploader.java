/*
 * Uploads one earlier log file from a directory through a LogCollector callback, then deletes
 * older files. startInBackground runs the work on a new thread through UploadRunnable, which calls
 * runUpload and then uploadOldLogs. File names are sorted as strings, and a file named after
 * today's date (yyyyMMdd plus ".log") is kept out of both the upload and the deletion. The
 * uploaded file is deleted only when the callback reports success.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.filelog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.bytedance.sdk.commonsdk.biz.proguard.common.LogFileReader;
import com.bytedance.sdk.commonsdk.biz.proguard.callback.LogCollector;

/**
 * 上传历史日志并清理旧的日志文件
 */
public final class LogUploader {
    /**
     * Both fields are set once by the constructor; uploadOldLogs reads them.
     */
    public File logDir = null;
    public LogCollector uploadCallback = null;

    public LogUploader(String logDirPath, LogCollector uploadCallback) {
        this.logDir = new File(logDirPath);
        this.uploadCallback = uploadCallback;
    }

    /**
     * Wraps the log text in a JSON object with a fixed "type" field and the text under "error";
     * returns an empty string if building the JSON fails.
     */
    public static String buildErrorJson(String errLog) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "id");
            json.put("error", errLog);
        } catch (Exception e) {
            return "";
        }

        return json.toString();
    }

    public static void runUpload(LogUploader uploader) throws JSONException {
        uploader.uploadOldLogs();
    }

    /**
     * Each call starts a separate thread; overlapping runs are serialized by the synchronized
     * uploadOldLogs.
     */
    public void startInBackground() {
        (new Thread(new UploadRunnable(this))).start();
    }

    /**
     * Does nothing when the directory is missing, is not a directory, or is empty.
     */
    public synchronized void uploadOldLogs() throws JSONException {
        if (this.logDir != null) {
            if (this.logDir.exists() && this.logDir.isDirectory()) {
                if (this.logDir.list().length != 0) {
                    List<String> dirList = new ArrayList<>();

                    String day;
                    for (String dayFile: this.logDir.list()) {
                        day = dayFile;
                        dirList.add(day);
                    }

                    // Lexical order matches date order for yyyyMMdd.log names, so the last entry
                    // is the newest file.
                    Collections.sort(dirList);
                    day = dirList.get(dirList.size() - 1);
                    int count = dirList.size();
                    Date now = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                    String todayLogFileName = df.format(now) + ".log";
                    String content;
                    // 跳过当天的日志文件，改为上传前一个文件
                    if (day.equals(todayLogFileName)) {
                        // If today's file is the only one, nothing is uploaded or deleted.
                        if (dirList.size() < 2) {
                            return;
                        }

                        day = dirList.get(dirList.size() - 2);
                        // Lowering count keeps today's file, the last in sorted order, out of the
                        // deletion loop.
                        --count;
                    }

                    // The chosen file is read by name from the directory's absolute path.
                    content = LogFileReader.read(this.logDir.getAbsolutePath(), day);
                    String errJsonStr = buildErrorJson(content);
                    // 上传失败时保留该文件
                    if (!this.uploadCallback.logCollect(errJsonStr)) {
                        --count;
                    }

                    // Deletes the first count files in sorted order. Example with today's file
                    // present: [a, b, today] gives count 2, uploads b, and deletes a and b; if the
                    // upload fails, count drops to 1, so only a is deleted. Without today's file,
                    // [a, b] uploads b and deletes both, or only a on failure.
                    for(int i = 0; i < count; ++i) {
                        String oldLogFileName = dirList.get(i);
                        File oldLogFile = new File(this.logDir, oldLogFileName);
                        oldLogFile.delete();
                    }
                }
            }
        }
    }
}
