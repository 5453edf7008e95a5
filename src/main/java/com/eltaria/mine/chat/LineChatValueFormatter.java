/*
 * Turns x-axis positions into day labels for a line chart, where position n is the n-th entry of
 * the day list, counted from 1.
 */
package com.eltaria.mine.chat;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class LineChatValueFormatter extends ValueFormatter {
    private List<String> days;

    public LineChatValueFormatter(List<String> days) {
        this.days = days;
    }

    @Override
    public String getFormattedValue(float value) {
        int intValue = (int) value;
        // The last position, which equals the list size, is labelled 今天 instead of a date.
        if (intValue == days.size()) {
            return "今天";
        }
        // This keeps the last two characters of the day string and drops a leading zero, so a
        // string ending in "07" becomes "7日". A position below 1 or above the size throws.
        String date = days.get(intValue - 1).substring(days.get(intValue - 1).length() - 2);
        if (date.charAt(0) == '0') {
            date = date.substring(1);
        }
        return String.format("%s日", date);
    }

}
