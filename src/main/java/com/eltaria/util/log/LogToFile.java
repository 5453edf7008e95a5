/*
 * Appends timestamped, device-tagged lines to per-day text files in the app's external "Log"
 * directory, one file for normal entries and one for errors. init must run first. It fixes both
 * file paths from the date at call time and creates a single-thread executor. log and logError
 * only submit tasks, so callers never wait on disk, and all writes run in order on that thread.
 * Each task echoes the text through LogUtil.d, opens its file for appending, writes one line and
 * closes it.
 */
package com.eltaria.util.log;

import android.content.Context;
import android.os.Build;

import com.eltaria.base.common.sp.SpManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogToFile {

    public static final String FILE_NAME_PREFIX = "xqd";
    public static final String ERROR_FILE_NAME_PREFIX = FILE_NAME_PREFIX + "_error";
    private static final String FILE_NAME_SUFFIX = ".txt";
    /**
     * The day stamp is taken once in init, so a process running past midnight keeps writing to the
     * files named for the day init ran.
     */
    private static final SimpleDateFormat SDF_FILE = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat SDF_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    private static LogToFile SINGLETON = new LogToFile();

    private File logFile;
    private File errorLogFile;

    private ExecutorService es;

    private LogToFile() {
    }

    /**
     * Builds one line as time | VERSION_NAME from the common SpManager | SDK level | brand | model
     * | manufacturer | device | content, then flushes it. A null writer, left by a failed open,
     * makes this a no-op.
     */
    private static void dumpLogToDisk(final String contnt, final PrintWriter printWriter) {
        if (null == printWriter) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(SDF_TIME.format(new Date()));
        sb.append(" | ");
        String versionName = SpManager.getCommonInstance().getString("VERSION_NAME");
        sb.append(versionName);
        sb.append(" | ");
        sb.append(Build.VERSION.SDK_INT);
        sb.append(" | ");
        sb.append(Build.BRAND);
        sb.append(" | ");
        sb.append(Build.MODEL);
        sb.append(" | ");
        sb.append(Build.MANUFACTURER);
        sb.append(" | ");
        sb.append(Build.DEVICE);
        sb.append(" | ");
        sb.append(contnt);

        printWriter.println(sb.toString());
        printWriter.flush();
    }

    public static void init(Context context) {
        File crashDir = context.getExternalFilesDir("Log");

        SINGLETON.logFile = new File(crashDir, FILE_NAME_PREFIX + SDF_FILE.format(new Date()) + FILE_NAME_SUFFIX);
        SINGLETON.errorLogFile = new File(crashDir, ERROR_FILE_NAME_PREFIX + SDF_FILE.format(new Date()) + FILE_NAME_SUFFIX);
        // One thread keeps entries in submission order, and SDF_TIME is only ever used from that
        // thread.
        SINGLETON.es = Executors.newSingleThreadExecutor();
    }

    private PrintWriter initPrintWriter(final File logFile) {
        try {
            // The true argument appends, so every call on the same day adds to one file rather
            // than overwriting it.
            return new PrintWriter(new BufferedWriter(new FileWriter(logFile, true)));
        } catch (IOException e) {
        }
        // Null when the file cannot be opened; callers pass it on and dumpLogToDisk skips it.
        return null;
    }

    public static void log(final String content) {
        SINGLETON.es.submit(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(content);
                PrintWriter printWriter = null;
                try {
                    printWriter = SINGLETON.initPrintWriter(SINGLETON.logFile);
                    dumpLogToDisk(content, printWriter);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != printWriter) {
                        printWriter.close();
                    }
                }
            }
        });
    }

    /**
     * Same flow as log, but it writes to the error file.
     */
    public static void logError(final String content) {
        SINGLETON.es.submit(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(content);
                PrintWriter printWriter = null;
                try {
                    printWriter = SINGLETON.initPrintWriter(SINGLETON.errorLogFile);
                    dumpLogToDisk(content, printWriter);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != printWriter) {
                        printWriter.close();
                    }
                }
            }
        });
    }
}
