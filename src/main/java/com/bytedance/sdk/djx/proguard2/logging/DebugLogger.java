/*
 * Collects reading timings into a LogSink while enabled and writes the sink's text to a file when
 * disabled. enable(sink) must come first, because every record method returns early while disabled
 * and otherwise forwards the value to the sink. disable() turns recording off, then writes the
 * sink's toString() to the root of external storage on an RxJava io thread. The file is named
 * after the sink's name and the current time.
 */
package com.bytedance.sdk.djx.proguard2.logging;

import android.os.Environment;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugLogger {
    /**
     * Gates every record method. enable sets it and disable clears it.
     */
    private boolean enabled;

    /**
     * Created by the first getInstance call and shared after that.
     */
    private static DebugLogger instance;

    private LogSink sink;

    /**
     * This accessor and getTimestamp let the anonymous CompletableOnSubscribe in writeToFile reach
     * private members.
     */
    public static LogSink getSink(DebugLogger debugLogger) {
        return debugLogger.sink;
    }

    public static String getTimestamp(DebugLogger debugLogger) {
        return debugLogger.formatTimestamp();
    }

    /**
     * Returns at once; the sink text is read and written on Schedulers.io() when the task runs.
     * The file name is the sink name, an underscore, the timestamp and ".txt".
     */
    private void writeToFile() {
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(final CompletableEmitter emitter) throws Exception {
                String output = getSink(DebugLogger.this).toString();
                String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
                File file = new File(dir,
                        getSink(DebugLogger.this).name + "_" +
                                getTimestamp(DebugLogger.this) + ".txt");
                // Write failures are printed and swallowed. The finally block completes the
                // Completable whether or not the write succeeded.
                try {
                    BufferedWriter bw = new BufferedWriter(new FileWriter(file));
                    bw.write(output);
                    bw.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public void recordFrameTime(long record) {
        if (!enabled) {
            return;
        }
        sink.addFrameTime(record);
    }

    public void recordTotalTime(long record) {
        if (!enabled) {
            return;
        }
        sink.addTotalTime(record);
    }

    private DebugLogger() {

    }

    public static DebugLogger getInstance() {
        if (instance == null) {
            instance = new DebugLogger();
        }
        return instance;
    }

    public void disable() {
        this.enabled = false;
        // Recording is switched off before the write is scheduled, so records that arrive
        // afterwards are dropped instead of being added to the sink.
        writeToFile();
    }

    private String formatTimestamp() {
        // The pattern separates every date and time field with dashes, which keeps the result
        // usable inside a file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss", Locale.getDefault());
        return sdf.format(new Date());
    }

    public void recordLineTime(long record) {
        if (!enabled) {
            return;
        }
        sink.addLineTime(record);
    }

    public void recordChapterTime(long record) {
        if (!enabled) {
            return;
        }
        sink.addChapterTime(record);
    }

    public void enable(LogSink sink) {
        this.enabled = true;
        // Replaces any earlier sink, so records go only to the new one from this point on.
        this.sink = sink;
    }

    public void recordPageTime(long record) {
        if (!enabled) {
            return;
        }
        sink.addPageTime(record);
    }
}
