package com.eltaria.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting helpers. Callers pass server timestamps either in seconds or in milliseconds;
 * each method says which one it takes.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    // The shared formatters are not thread-safe; they are meant for the main thread.
    public static final SimpleDateFormat YYYY_MM = new SimpleDateFormat("yyyy-MM");
    public static final SimpleDateFormat YYYY_MM_V2 = new SimpleDateFormat("yyyy年MM月");
    public static final SimpleDateFormat YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat YYYYMMDD = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat YYYY_MM_DD_HH_MM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat VIP_YYYY_HH_MM = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    public static final SimpleDateFormat MM_DD_V2 = new SimpleDateFormat("MM.dd HH:mm");
    public static final SimpleDateFormat MM2DD3 = new SimpleDateFormat("MM月dd日");
    public static final SimpleDateFormat YYYY1MM2DD3 = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat YYYY1MM2DD3HHMM = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    public static final SimpleDateFormat HH_MM_SS = new SimpleDateFormat("HH:mm:ss");

    /** Today as yyyy-MM-dd; used as a once-a-day key. */
    public static String getCurrentDate() {
        return YYYY_MM_DD.format(new Date());
    }

    public static String getCurrentDate(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /** Today as yyyyMMdd, which callers also read as a number. */
    public static String getCurrentDateNoLine() {
        return YYYYMMDD.format(new Date());
    }

    public static String getCurrentDateWithTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Formats a millisecond time with the given format. */
    public static String getAppointDateNoLine(SimpleDateFormat format, long timeMillis) {
        return format.format(new Date(timeMillis));
    }

    public static String convertDate(Date date, SimpleDateFormat format) {
        return date == null ? "" : format.format(date);
    }

    /** Re-formats a date string; returns the input unchanged when it does not parse. */
    public static String convertDate(String date, String fromPattern, String toPattern) {
        return convertDate(date, new SimpleDateFormat(fromPattern), new SimpleDateFormat(toPattern));
    }

    public static String convertDate(String date, SimpleDateFormat from, SimpleDateFormat to) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            return to.format(from.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** Formats a millisecond time with a pattern. */
    public static String getDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }

    /** "yyyy.MM.dd HH:mm" for a time in seconds. */
    public static String exerciseTime(long seconds) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /** "yyyy.MM.dd" for a time in seconds. */
    public static String getDate5(long seconds) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(seconds * 1000L));
    }

    /** "yyyy.MM.dd" for a time in seconds. */
    public static String getDate6(long seconds) {
        return getDate5(seconds);
    }

    /** Whole days left from startMillis until endMillis, counting a started day as one; 0 when past. */
    public static int getDate6(long startMillis, long endMillis) {
        if (endMillis <= startMillis) {
            return 0;
        }
        return (int) ((endMillis - startMillis + DAY_MS - 1) / DAY_MS);
    }

    /** Days left until endMillis as text ("N天"), or "" when the end has passed. */
    public static String getDate7(long endMillis, long nowMillis) {
        int days = getDate6(nowMillis, endMillis);
        return days > 0 ? days + "天" : "";
    }

    /** Whole days since a past millisecond time (0 when not yet past). */
    public static int getDate8(long timeMillis) {
        long diff = System.currentTimeMillis() - timeMillis;
        return diff <= 0 ? 0 : (int) (diff / DAY_MS);
    }

    /** Start time of a course ("yyyy-MM-dd HH:mm:ss") shown as "MM月dd日 HH:mm开播". */
    public static String getDate4(String dateTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
            return new SimpleDateFormat("MM月dd日 HH:mm").format(date) + "开播";
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /** Clock time of a date, HH:mm:ss. */
    public static String getTime(Date date) {
        return HH_MM_SS.format(date);
    }

    /** Parses "yyyy-MM-dd" (or "yyyy-MM") text; null when it does not parse. */
    public static Date getStrDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return YYYY_MM_DD.parse(date);
        } catch (ParseException e) {
            try {
                return YYYY_MM.parse(date);
            } catch (ParseException e1) {
                return null;
            }
        }
    }

    /** "yyyy年MM月" for a date, "" for null. */
    public static String dateStr1(Date date) {
        return date == null ? "" : YYYY_MM_V2.format(date);
    }

    /** Signed whole days from time1 to time2 (both in milliseconds), by calendar day. */
    public static long diffDay(long time1, long time2) {
        return (startOfDay(time2) - startOfDay(time1)) / DAY_MS;
    }

    /** Whole days since the given millisecond time, by calendar day. */
    public static int getRemainingDay(long timeMillis) {
        return (int) diffDay(timeMillis, System.currentTimeMillis());
    }

    /** Whole days since an end time that has passed; -1 while the end time is still ahead. */
    public static int getTimeDiffDays(long endMillis) {
        long now = System.currentTimeMillis();
        if (endMillis > now) {
            return -1;
        }
        return (int) ((now - endMillis) / DAY_MS);
    }

    /** Time left until endMillis as "N天", or "N小时" / "N分钟" when under a day. */
    public static String getVipBetweenDays(long endMillis) {
        return getBetweenDays(endMillis);
    }

    /** Validity left until endMillis: "N天", "N小时", "N分钟", or "已过期". */
    public static String getBetweenDays(long endMillis) {
        long diff = endMillis - System.currentTimeMillis();
        if (diff <= 0) {
            return "已过期";
        }
        if (diff >= DAY_MS) {
            return (diff + DAY_MS - 1) / DAY_MS + "天";
        }
        long hours = diff / (60 * 60 * 1000L);
        if (hours > 0) {
            return hours + "小时";
        }
        return Math.max(1, diff / (60 * 1000L)) + "分钟";
    }

    public static String getCoverBackBetweenDays(long endMillis) {
        return getBetweenDays(endMillis);
    }

    /** A countdown in seconds as "HH:mm:ss", or "mm:ss" under an hour. */
    public static String getTimeDiffString(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** Time left until a time in seconds as "N天N小时" / "N小时N分钟" / "N分钟". */
    public static String formatRemainingTime(long endSeconds) {
        long left = endSeconds - System.currentTimeMillis() / 1000;
        if (left <= 0) {
            return "0分钟";
        }
        long days = left / 86400;
        long hours = left % 86400 / 3600;
        long minutes = left % 3600 / 60;
        if (days > 0) {
            return days + "天" + hours + "小时";
        }
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return Math.max(1, minutes) + "分钟";
    }

    /** Two times in seconds as "yyyy.MM.dd-yyyy.MM.dd". */
    public static String formatDateRange(long startSeconds, long endSeconds) {
        return getDate5(startSeconds) + "-" + getDate5(endSeconds);
    }

    /** A duration in seconds as "N月N天N小时N分钟", leaving out leading zero parts. */
    public static String convertSecondsToMonthDayHourMinute(long seconds) {
        long months = seconds / (30L * 86400);
        long days = seconds % (30L * 86400) / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (months > 0) {
            sb.append(months).append("月");
        }
        if (months > 0 || days > 0) {
            sb.append(days).append("天");
        }
        if (sb.length() > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(minutes).append("分钟");
        return sb.toString();
    }

    /** Whether time lies within [begin, end]. */
    public static boolean belongCalendar(Date time, Date begin, Date end) {
        return !time.before(begin) && !time.after(end);
    }

    /** Day of week in Chinese, "周一" .. "周日". */
    public static String getWeekOfDate(Date date) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDays[w < 0 ? 0 : w];
    }

    /** Today as "yyyy年MM月dd日". */
    public static String toDayDateStr() {
        return YYYY1MM2DD3.format(new Date());
    }

    /** Tomorrow as "yyyy年MM月dd日". */
    public static String tomorrowDateStr() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        return YYYY1MM2DD3.format(cal.getTime());
    }

    /** Today's midnight in milliseconds, as text (for a query on a millisecond column). */
    public static String getToDaySmallHoursTimeStr() {
        return String.valueOf(startOfDay(System.currentTimeMillis()));
    }

    private static long startOfDay(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
}
