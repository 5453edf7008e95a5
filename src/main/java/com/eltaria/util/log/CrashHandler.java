/*
 * Records uncaught exceptions to a timestamped text file in the app's external "Crash" directory,
 * then passes the crash on to the handler that was the default before. Call init with a Context on
 * the single instance from getInstance first. init captures the previous default handler, installs
 * this one, and stores the Context and directory that the file writer reads. On a crash,
 * uncaughtException writes the timestamp, app and device details and the stack trace, prints the
 * trace, and then either delegates or kills the process.
 */
package com.eltaria.util.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class CrashHandler implements UncaughtExceptionHandler {

    public static final String FILE_NAME_PREFIX = "crash";
    private static final String FILE_NAME_SUFFIX = ".txt";
    private static final String TAG = "CrashHandler";
    /**
     * Millisecond resolution, so crashes within the same second still get separate file names; the
     * same string is the file's first line.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
    private static CrashHandler sInstance = new CrashHandler();
    private File crashDir;
    private Context mContext;
    /**
     * Captured in init before replacement, so a crash still reaches whatever handler was installed
     * earlier.
     */
    private UncaughtExceptionHandler mDefaultCrashHandler;

    private CrashHandler() {
    }

    private void dumpExceptionToDisk(Throwable e) {
        String timestamp = SDF.format(new Date());
        String logFileName = FILE_NAME_PREFIX + timestamp + FILE_NAME_SUFFIX;
        File file = new File(crashDir, logFileName);

        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            printWriter.println(timestamp);
            dumpPhoneInfo(printWriter);
            e.printStackTrace(printWriter);
        } catch (Exception e1) {
            Log.e(TAG, "dump crash info failed");
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }

    private void dumpPhoneInfo(PrintWriter printWriter) throws NameNotFoundException {
        PackageManager packageManager = mContext.getPackageManager();
        int flags = PackageManager.GET_ACTIVITIES;
        // A NameNotFoundException here goes up to dumpExceptionToDisk's catch, so the file then
        // holds only the timestamp line, which close flushes.
        PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), flags);

        printWriter.print("App Version: ");
        printWriter.print(packageInfo.versionName);
        printWriter.print("_");
        printWriter.println(packageInfo.versionCode);
        printWriter.print("OS Version: ");
        printWriter.print(Build.VERSION.RELEASE);
        printWriter.print("_");
        printWriter.println(Build.VERSION.SDK_INT);
        printWriter.print("Vendor: ");
        printWriter.println(Build.MANUFACTURER);
        printWriter.print("Model: ");
        printWriter.println(Build.MODEL);
        printWriter.print("CPU ABI: ");
        printWriter.println(Arrays.toString(Build.SUPPORTED_ABIS));
        printWriter.println();
    }

    public static CrashHandler getInstance() {
        return sInstance;
    }

    private void uploadExceptionToServer() {
    }

    public void init(Context context) {
        // Read before the set call, so the earlier handler is saved rather than this one.
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mContext = context.getApplicationContext();
        crashDir = context.getExternalFilesDir("Crash");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        dumpExceptionToDisk(ex);
        uploadExceptionToServer();

        ex.printStackTrace();

        // If a previous handler exists, it decides how the process ends; otherwise the process is
        // killed here directly.
        if(mDefaultCrashHandler != null){
            mDefaultCrashHandler.uncaughtException(thread, ex);
        }else{
            android.os.Process.killProcess(android.os.Process.myPid());
            Log.e(TAG, "Killed");
        }
    }
}
