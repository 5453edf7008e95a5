/*
 * Formats dates using the pattern constants below through one shared SimpleDateFormat, which is
 * switched to the requested pattern before each format.
 */
package com.cyteno.dialog.picker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * "yyyy-MM-dd"
     */
    public static final String YYYY_MM_DD = "yyyy-MM-dd";

    /**
     * "yyyy-MM-dd aa"
     */
    public static final String YYYY_MM_DD_AP = "yyyy-MM-dd aa";

    /**
     * "yyyy年MM月dd日"
     */
    public static final String YYYY1MM2DD3 = "yyyy年MM月dd日";

    /**
     * "yyyy-MM-dd HH:mm"
     */
    public static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";

    /* "yyyy-MM-dd 星期X HH:mm"
    */
    public static final String YYYY_MM_DD_EEE_HH_MM = "yyyy-MM-dd EEE HH:mm";

    /* "HH:mm"
    */
    public static final String HHMM = "HH:mm";

    /**
     * Every convertTo call shares this formatter and overwrites its pattern; the previous pattern
     * is not restored.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat();

    public static String convertTo(String pattern, Date date) {
        try {
            sdf.applyPattern(pattern);
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

}
