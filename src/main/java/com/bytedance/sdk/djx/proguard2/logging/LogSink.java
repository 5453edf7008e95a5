package com.bytedance.sdk.djx.proguard2.logging;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the reader timings DebugLogger records, one list per kind; name is the start of the
 * dump file's name and toString() is the dump itself.
 */
public class LogSink {
    public final String name;

    private final List<Long> pageTimes = new ArrayList<>();
    private final List<Long> chapterTimes = new ArrayList<>();
    private final List<Long> lineTimes = new ArrayList<>();
    private final List<Long> frameTimes = new ArrayList<>();
    private final List<Long> totalTimes = new ArrayList<>();

    public LogSink(String name) {
        this.name = name;
    }

    public synchronized void addPageTime(long record) {
        pageTimes.add(record);
    }

    public synchronized void addChapterTime(long record) {
        chapterTimes.add(record);
    }

    public synchronized void addLineTime(long record) {
        lineTimes.add(record);
    }

    public synchronized void addFrameTime(long record) {
        frameTimes.add(record);
    }

    public synchronized void addTotalTime(long record) {
        totalTimes.add(record);
    }

    /** One line per kind: its name, count, average and the records in order. */
    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder();
        append(sb, "page", pageTimes);
        append(sb, "chapter", chapterTimes);
        append(sb, "line", lineTimes);
        append(sb, "frame", frameTimes);
        append(sb, "total", totalTimes);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String kind, List<Long> records) {
        long sum = 0;
        for (long record : records) {
            sum += record;
        }
        long average = records.isEmpty() ? 0 : sum / records.size();
        sb.append(kind).append(": count=").append(records.size())
                .append(", average=").append(average)
                .append(", records=").append(records).append('\n');
    }
}
