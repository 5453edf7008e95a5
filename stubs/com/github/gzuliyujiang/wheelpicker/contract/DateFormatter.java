// Stand-in for AndroidPicker WheelPicker (gzu-liyujiang, not served by any registry here): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.contract;

/** Text of the year, month and day wheels' items. */
public interface DateFormatter {
    String formatYear(int year);

    String formatMonth(int month);

    String formatDay(int day);
}
