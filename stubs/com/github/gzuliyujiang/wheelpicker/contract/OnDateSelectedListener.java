// Stand-in for AndroidPicker WheelPicker (gzu-liyujiang, not served by any registry here): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDateSelectedListener {
    void onDateSelected(int year, int month, int day);
}
