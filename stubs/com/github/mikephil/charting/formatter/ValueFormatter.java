// Stand-in for MPAndroidChart (PhilJay, not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.formatter;

/** Turns values (axis labels among them) into text. */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.format(java.util.Locale.getDefault(), "%.1f", value);
    }
}
