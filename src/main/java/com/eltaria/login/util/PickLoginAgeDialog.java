package com.eltaria.login.util;

import android.content.Context;
import android.text.TextUtils;

import com.cyteno.dialog.picker.Callback;
import com.cyteno.dialog.picker.PickerDialogUtil;

import java.util.Date;

/**
 * The birthday picker of the sign-up age page: the year, month and day wheels at the bottom of
 * the screen, opened on the given "yyyy-MM-dd" date (1960-01-01 when none); the chosen date goes
 * to the callback. Whether the age is allowed is checked by the page afterwards.
 */
public class PickLoginAgeDialog {

    public static void showPickerAgeDialog(Context context, String defaultDate, Callback<Date> callback) {
        PickerDialogUtil.showDateDialog(context, TextUtils.isEmpty(defaultDate) ? "1960-01-01" : defaultDate, callback);
    }
}
