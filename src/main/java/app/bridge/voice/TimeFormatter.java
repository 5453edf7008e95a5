/*
 * Splits a span of seconds into days, hours, minutes and seconds, and formats timestamps for
 * display and file names. The span comes either from a given count or from the gap between a
 * "yyyy-MM-dd HH:mm:ss" string and the current clock. Both factory methods fill the public fields
 * of a new instance and set each text field only when its part is above zero. On an exception they
 * return the instance with whatever was filled before it.
 */
package app.bridge.voice;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    /**
     * Set only by fromDateString: the parsed start time and the clock reading used for the
     * difference, both in epoch milliseconds.
     */
    public long startMillis = 0;
    public long nowMillis = 0;
    public long totalSeconds = 0;
    public long days = 0;
    public long hours = 0;
    public long minutes = 0;
    public long seconds = 0;

    public String daysText = "";
    public String hoursText = "";
    public String minutesText = "";

    /**
     * Example: 90061 gives days 1 with remainder 3661, then hours 1 with remainder 61, then
     * minutes 1 and seconds 61 % 60 = 1. A zero remainder skips the later steps and leaves those
     * parts at 0.
     */
    public static TimeFormatter fromSeconds(long sec) {
        TimeFormatter tf = new TimeFormatter();
        try {
            tf.totalSeconds = sec;
            tf.days = sec / 86400;
            sec %= 86400;
            if (sec > 0) {
                tf.hours = sec / 3600;
                sec %= 3600;
            }
            if (sec > 0) {
                tf.minutes = sec / 60;
            }
            tf.seconds = sec % 60;
            if (tf.days > 0) tf.daysText = tf.days + "";
            if (tf.hours > 0) tf.hoursText = tf.hours + "";
            if (tf.minutes > 0) tf.minutesText = tf.minutes + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tf;
    }

    public static TimeFormatter fromDateString(String dateStr) {
        TimeFormatter tf = new TimeFormatter();
        if (TextUtils.isEmpty(dateStr)) return tf;
        try {
//            转换为时间戳
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = formatter.parse(dateStr);
            tf.startMillis = date.getTime();
            tf.nowMillis = System.currentTimeMillis();
            // Absolute value, so a time in the future splits the same as one equally far in the
            // past. Integer division drops the sub-second part, so 1,999 ms counts as 1 second.
            long diffSeconds = Math.abs((tf.nowMillis - tf.startMillis) / 1000);
            tf.totalSeconds = diffSeconds;
            tf.days = diffSeconds / 86400;
            diffSeconds %= 86400;
            if (diffSeconds > 0) {
                tf.hours = diffSeconds / 3600;
                diffSeconds %= 3600;
            }
            if (diffSeconds > 0) {
                tf.minutes = diffSeconds / 60;
                diffSeconds %= 60;
            }
            tf.seconds = diffSeconds;
            if (tf.days > 0) tf.daysText = tf.days + "";
            if (tf.hours > 0) tf.hoursText = tf.hours + "";
            if (tf.minutes > 0) tf.minutesText = tf.minutes + "";
        }catch (Exception e){
            e.printStackTrace();
        }
        return tf;
    }

    @SuppressLint("SimpleDateFormat")
    public static String currentTimestampName() {
        // Hyphens and an underscore keep colons and spaces out of the name. VoiceManager uses it
        // to name both segment files and merged files.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        return fmt.format(new Date(System.currentTimeMillis()));
    }

    public static String formatDateTime(long millis) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return fmt.format(new Date(millis));
    }
}
