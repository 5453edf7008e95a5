/*
 * Compares, formats and shifts timestamps held as strings in the yyyy-MM-dd HH:mm:ss pattern,
 * using the default time zone and locale. Every method builds its own SimpleDateFormat, so no
 * formatter is shared between calls or threads. The comparison methods turn a parse failure into
 * false. The add methods parse a base time, apply one Calendar.add to a single field and format
 * the result back. The addNow variants take their base from getNowDate, which is the current time
 * truncated to whole seconds.
 */
package com.eltaria.util;

import com.eltaria.util.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeJudgeUtils {

    /**
     * 比较时间 暂定比较的格式 yyyy-MM-dd HH:mm:ss
     * 前者晚于后者时返回 true，相等、更早或解析失败时返回 false
     */
    public static boolean judgeTime(String bigtime, String smalltime) {
        boolean rb;
        // SimpleDateFormat parses leniently by default, so out-of-range fields such as minute 75
        // roll over into the next hour instead of failing, and text after the seconds is ignored.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = format.parse(bigtime);
            Date dt2 = format.parse(smalltime);
            if (dt1.getTime() > dt2.getTime()) {
                rb = true;
            } else if (dt1.getTime() < dt2.getTime()) {
                rb = false;
            } else {
                rb = false;
            }
        } catch (Exception exception) {
            LogUtil.d("时间比较异常");
            exception.printStackTrace();
            rb = false;
        }
        return rb;
    }

    /**
     * 获取现在时间
     *
     * @return 返回字符串格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getNowDate() {
        // The pattern drops milliseconds, so two calls within the same second return equal
        // strings.
        Date date = new Date(System.currentTimeMillis());//获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    /**
     * 判断是不是终止日期 暂定比较的格式 yyyy-MM-dd HH:mm:ss
     * 当前时间晚于给定时间时返回 true
     */
    public static boolean judgeIsEndTime(String bigtime) {
        boolean rb;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Now is formatted and then parsed back, which truncates it to whole seconds. A
            // bigtime in the current second therefore compares equal and gives false until the
            // next second begins.
            Date dt1 = format.parse(getNowDate());
            Date dt2 = format.parse(bigtime);
            if (dt1.getTime() > dt2.getTime()) {
                rb = true;
            } else if (dt1.getTime() < dt2.getTime()) {
                rb = false;
            } else {
                rb = false;
            }
        } catch (Exception exception) {
            LogUtil.d("时间比较异常");
            exception.printStackTrace();
            rb = false;
        }
        return rb;
    }

    public static String addHourTime(String timedata, int hournum) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Calendar.getInstance starts at the current time. If parsing fails, including for a null
        // timedata, the exception is printed and that current time stays as the base, so the
        // result is now plus hournum rather than an error.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(timedata));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // add carries into larger fields: 23:00 plus 25 hours gives 00:00 two days later. A
        // negative hournum moves backwards.
        calendar.add(Calendar.HOUR_OF_DAY, hournum);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String addYearTime(String timedata, int yearnum) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(timedata));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shifting a leap day into a non-leap year lands on the 28th, because add clamps the day
        // to the target month's length.
        calendar.add(Calendar.YEAR, yearnum);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String addMonthTime(String timedata, int monthnum) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(timedata));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // add changes the month exactly and clamps the day: day 31 plus one month into a 30-day
        // month becomes day 30.
        calendar.add(Calendar.MONTH, monthnum);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String addDayTime(String timedata, int daynum) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(timedata));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Adding to DAY_OF_MONTH carries across month and year ends, so day 30 of a 30-day month
        // plus 1 is day 1 of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, daynum);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String addMinuteTime(String timedata, int minutenum) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(timedata));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Minutes carry into hours and days, e.g. 23:59:00 plus 2 gives 00:01:00 of the next day.
        calendar.add(Calendar.MINUTE, minutenum);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String addSecondTime(String timedata, int secondnum) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(timedata));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Seconds carry the same way, e.g. 10:00:00 plus 90 gives 10:01:30.
        calendar.add(Calendar.SECOND, secondnum);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String addNowHourTime(String timedata, int hournum) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            // The base is getNowDate parsed back, i.e. the current time without milliseconds. The
            // catch only runs if that round trip fails.
            calendar.setTime(simpleDateFormat.parse(getNowDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same carry rules as addHourTime apply: -1 at 00:30:00 gives 23:30:00 of the previous
        // day.
        calendar.add(Calendar.HOUR_OF_DAY, hournum);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String addNowYearTime(String timedata, int yearnum) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(getNowDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As with addYearTime, a leap-day base is clamped to the 28th in a non-leap target year.
        calendar.add(Calendar.YEAR, yearnum);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String addNowMonthTime(String timedata, int monthnum) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(getNowDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Month shifts clamp the day to the target month's length, as in addMonthTime.
        calendar.add(Calendar.MONTH, monthnum);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String addNowDayTime(String timedata, int daynum) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(getNowDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Day shifts carry across month and year ends from the current date.
        calendar.add(Calendar.DAY_OF_MONTH, daynum);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String addNowMinuteTime(String timedata, int minutenum) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(getNowDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Minute shifts carry into hours and days from the current time.
        calendar.add(Calendar.MINUTE, minutenum);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String addNowSecondTime(String timedata, int secondnum) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(getNowDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With secondnum 0 this returns the same string getNowDate would for the same second.
        calendar.add(Calendar.SECOND, secondnum);
        return simpleDateFormat.format(calendar.getTime());
    }
}
