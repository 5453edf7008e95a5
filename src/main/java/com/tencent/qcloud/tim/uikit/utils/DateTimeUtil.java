package com.tencent.qcloud.tim.uikit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts for chat rows, conversation lists and countdowns.
 */
public class DateTimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * How long ago date was: 刚刚, N分钟前, N小时前 (today), 昨天 HH:mm, then MM-dd HH:mm this year,
     * else yyyy-MM-dd.
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (sameDay(now, then)) {
            return diff / HOUR + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, then)) {
            return "昨天 " + format("HH:mm", date);
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", date);
        }
        return format("yyyy-MM-dd", date);
    }

    /**
     * The time shown in a conversation list: HH:mm today, 昨天, the weekday within a week, else
     * yyyy/MM/dd.
     */
    public static String getConversationTimeFormat(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (sameDay(now, then)) {
            return format("HH:mm", date);
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, then)) {
            return "昨天";
        }
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_YEAR, -6);
        if (then.after(weekAgo)) {
            return format("EEEE", date);
        }
        return format("yyyy/MM/dd", date);
    }

    /**
     * A duration in words: N秒, N分钟M秒, N小时M分钟.
     */
    public static String formatSeconds(long seconds) {
        if (seconds < 60) {
            return Math.max(seconds, 0) + "秒";
        }
        if (seconds < 3600) {
            long s = seconds % 60;
            return seconds / 60 + "分钟" + (s > 0 ? s + "秒" : "");
        }
        long m = seconds % 3600 / 60;
        return seconds / 3600 + "小时" + (m > 0 ? m + "分钟" : "");
    }

    /**
     * A duration given in minutes, in words: N分钟, N小时M分钟, N天M小时.
     */
    public static String formatMinutes(long minutes) {
        if (minutes < 60) {
            return Math.max(minutes, 0) + "分钟";
        }
        if (minutes < 24 * 60) {
            long m = minutes % 60;
            return minutes / 60 + "小时" + (m > 0 ? m + "分钟" : "");
        }
        long h = minutes % (24 * 60) / 60;
        return minutes / (24 * 60) + "天" + (h > 0 ? h + "小时" : "");
    }

    /**
     * A countdown as mm:ss, or HH:mm:ss from one hour up.
     */
    public static String formatSecondsNoUnit(long seconds) {
        return formatSecondsTo00(seconds);
    }

    /**
     * seconds as mm:ss, or HH:mm:ss from one hour up; hours are not capped.
     */
    public static String formatSecondsTo00(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * A countdown as HH:mm:ss.
     */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
