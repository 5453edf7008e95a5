/*
 * Appends comma-separated lines to a single size-capped log file whose directory, name and line
 * prefix are held in static fields. The configure method sets those fields. Both log and
 * logThrowable wrap their input in a list and pass it to writeEntries, which formats the line and
 * writes it. All public methods are synchronized on the class, so lines from different threads are
 * never interleaved.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.filelog;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import android.text.TextUtils;

/**
 * 记录日志文件
 */
public final class FileLogger {
    /**
     * Target directory, file name and line prefix; they start empty, so nothing is written until
     * configure supplies a non-empty file name and header.
     */
    public static String logDir = "";
    public static String fileName = "";
    public static String header = "";

    /**
     * Writes one line of the form "header, entry".
     */
    public static synchronized void log(String entry) {
        List<String> entries = new ArrayList<>();
        entries.add(entry);

        writeEntries(entries);
    }

    /**
     * Replaces all three settings at once under the class lock, so a concurrent write sees either
     * the old or the new configuration, never a mix.
     */
    public static synchronized void configure(String logDir, String fileName, String header) {
        FileLogger.logDir = logDir;
        FileLogger.fileName = fileName;
        FileLogger.header = header;
    }

    /**
     * A null throwable still produces a line, with an empty entry, giving "header, " followed by a
     * newline.
     */
    public static synchronized void logThrowable(Throwable ex) {
        List<String> logElements = new ArrayList<>();
        String stackTrace = "";
        if (ex != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            // Captures the full stack trace, including causes, as text through the StringWriter.
            ex.printStackTrace(printWriter);
            stackTrace = stringWriter.toString();
        }

        logElements.add(stackTrace);

        writeEntries(logElements);
    }

    /**
     * Joins the entries after the header with ", " separators and ends the line with a newline, so
     * ["a","b"] becomes "header, a, b\n"; an empty list writes just the header line.
     */
    public static synchronized void writeEntries(List<String> entries) {
        // Skips writing silently when either the file name or the header is empty.
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(header)) {
            StringBuffer strbuf = new StringBuffer();
            strbuf.append(header);
            Iterator<String> it = entries.iterator();

            while(it.hasNext()) {
                String s = it.next();
                strbuf.append(", " + s);
            }

            strbuf.append("\n");

            // Any failure while creating the directory or file, or while writing, is caught and
            // ignored, so that line is lost without notice.
            try {
                File logDirectory = new File(logDir);
                if (!logDirectory.exists()) {
                    logDirectory.mkdirs();
                }

                File logFile = new File(logDir, fileName);
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }

                // Example: with a file of 51,000 and a 300-character line, 51,300 exceeds 51,200,
                // so the file is truncated and holds only the new line afterward.
                long logSize = logFile.length();
                // 写入后不超过 51200 字节时追加，否则覆盖原文件
                if (strbuf.length() + logSize <= 51200L) {
                    FileWriter fileWriter = new FileWriter(logFile, true);
                    fileWriter.write(strbuf.toString());
                    fileWriter.flush();
                    fileWriter.close();
                } else {
                    // Opening without the append flag truncates the file before writing.
                    FileWriter fileWriter = new FileWriter(logFile);
                    fileWriter.write(strbuf.toString());
                    fileWriter.flush();
                    fileWriter.close();
                }

            } catch (Exception e) {
            }
        }
    }
}
