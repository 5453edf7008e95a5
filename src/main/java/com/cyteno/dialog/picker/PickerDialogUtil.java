/*
 * Static helpers that open bottom-anchored wheel-picker dialogs and hand the confirmed choice to a
 * Callback. Each method builds a PickerDialog for String items, binds one or more wheels by view
 * id with a lambda that fills the item list and returns the index of the wheel's current value,
 * then sets the layout, a light status bar and bottom gravity. It also registers a confirm-button
 * listener that reads the chosen item back from the WheelView adapter. Plain list pickers copy
 * caller-supplied labels. Height, weight and date pickers generate their labels and parse them
 * back into numbers or a Date. In the date dialog the day wheel reads the year and month wheels'
 * current values, so its item count follows them.
 */
package com.cyteno.dialog.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.cyteno.dialog.R;
import com.cyteno.dialog.picker.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerDialogUtil {

    /**
     * Shows a single-wheel picker over genderData; an empty gender preselects "男", which must
     * appear in genderData for indexOf to find it.
     */
    public static void showGenderDialog(Context context, String gender, List<String> genderData, final Callback<String> callback) {
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker, TextUtils.isEmpty(gender) ? "男" : gender, (data, selectedViews) -> {
                    // Fills the list only while it is empty, so calling the binder again does not
                    // append duplicate labels.
                    if (data.isEmpty()) {
                        data.addAll(genderData);
                    }
                    // indexOf looks for the wheel's current value by equals(), so it returns -1
                    // when that value is not one of the labels.
                    return data.indexOf(selectedViews.get(R.id.picker));
                })
                .layoutId(R.layout.dialog_dialog_gender_picker)
                .statusBarDarkMode(false)
                .gravity(Gravity.BOTTOM)
                .viewFetcher((view, controller) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    // Turns off cyclic scrolling so the wheel stops at the first and last labels;
                    // the date, height and weight pickers leave this setting alone.
                    wheelView.setCyclic(false);
                })
                .viewOnClickDismissListener(R.id.btn_confirm, (view, dismissController) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    // The adapter holds the String labels bound above, so the cast holds; getItem
                    // is given the wheel's current position.
                    String selectText = (String) wheelView.getAdapter().getItem(wheelView.getCurrentItem());
                    // The second argument is the wheel position, which equals the index in
                    // genderData because the list was copied in order.
                    callback.callback(selectText, wheelView.getCurrentItem());
                }).show();
    }

    /**
     * Expects date as "year-month-day" split on "-"; each missing part falls back to a default,
     * and month and day need two digits to match labels such as "06月".
     */
    public static void showDateDialog(Context context, String date, final Callback<Date> callback) {
        // For example, "1990-06-15" gives ["1990","06","15"], so the wheels start at "1990年",
        // "06月" and "15日"; an empty string gives [""], which takes the "1990年" default.
        String[] ymd = date.split("-");
        // The current year is read once, when the dialog is built, and it bounds the year list for
        // the dialog's whole lifetime.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker_first, ymd.length > 0 && !ymd[0].isEmpty() ? ymd[0] + "年" : "1990年", (data, selectedViews) -> {
                    if (data.isEmpty()) {
                        // Years run from 1900 to the current year inclusive, with the "年" suffix
                        // that the confirm pattern expects.
                        for (int i = 1900; i <= year; i++) {
                            data.add(i + "年");
                        }
                    }
                    return data.indexOf(selectedViews.get(R.id.picker_first));
                })
                .withDataBinderForId(R.id.picker_second, ymd.length > 1 ? ymd[1] + "月" : "06月", (data, selectedViews) -> {
                    if (data.isEmpty()) {
                        for (int i = 1; i <= 12; i++) {
                            // Zero-pads single digits, so 1 becomes "01月" and 12 stays "12月",
                            // matching the MM field of the parse pattern.
                            data.add(i < 10 ? "0" + i + "月" : i + "月");
                        }
                    }
                    return data.indexOf(selectedViews.get(R.id.picker_second));
                })
                .withDataBinderForId(R.id.picker_day, ymd.length > 2 ? ymd[2] + "日" : "01日", (data, selectedViews) -> {
                    // Until both year and month have a value, the day count is worked out for
                    // January 1900, which gives 31 days.
                    int y = 1900;
                    int m = 1;
                    // Reads the other two wheels' current values, which lets the day list follow
                    // the chosen year and month.
                    if (!TextUtils.isEmpty(selectedViews.get(R.id.picker_first)) && !TextUtils.isEmpty(selectedViews.get(R.id.picker_second))) {
                        // Strips the suffix before parsing, so "06月" becomes 6 and "1990年" becomes
                        // 1990.
                        m = Integer.parseInt(selectedViews.get(R.id.picker_second).replace("月", ""));
                        y = Integer.parseInt(selectedViews.get(R.id.picker_first).replace("年", ""));
                    }
                    int days = 28;
                    // Months 1, 3, 5, 7, 8, 10 and 12 have 31 days and 4, 6, 9 and 11 have 30; any
                    // other value reaches the February branch.
                    if (m == 1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12) {
                        days = 31;
                    } else if (m == 4 || m == 6 || m == 9 || m == 11) {
                        days = 30;
                    } else {
                        // Gregorian leap rule: 2000 is divisible by 400 and gets 29 days, 1900 is
                        // divisible by 100 but not 400 and gets 28, and 2024 gets 29.
                        if ((y % 400 == 0) || (y % 100 != 0 && y % 4 == 0)) {
                            days = 29;
                        } else {
                            days = 28;
                        }
                    }
                    // The index is taken from the old list before any rebuild, so the previously
                    // chosen day position carries over.
                    int selectIdx = data.indexOf(selectedViews.get(R.id.picker_day));
                    // Rebuilds only when the length changes; moving between two 31-day months
                    // keeps the same list.
                    if (data.size() != days) {
                        data.clear();
                        for (int i = 1; i <= days; i++) {
                            data.add(i < 10 ? "0" + i + "日" : i + "日");
                        }
                    }
                    // Clamps to the last day: with "31日" at index 30 and the month changed to
                    // February of a common year, days is 28 and the result is min(30, 27) = 27,
                    // which is "28日".
                    return Math.min(selectIdx, days - 1);
                })
                .layoutId(R.layout.dialog_dialog_ymd_date_picker)
                .statusBarDarkMode(false)
                .gravity(Gravity.BOTTOM)
                .viewOnClickDismissListener(R.id.btn_confirm, (view, dismissController) -> {
                    // Reads all three wheels on confirm, each through its own adapter at its
                    // current position.
                    WheelView wheelView = view.findViewById(R.id.picker_first);
                    String y = (String) wheelView.getAdapter().getItem(wheelView.getCurrentItem());
                    wheelView = view.findViewById(R.id.picker_second);
                    String m = (String) wheelView.getAdapter().getItem(wheelView.getCurrentItem());
                    wheelView = view.findViewById(R.id.picker_day);
                    String d = (String) wheelView.getAdapter().getItem(wheelView.getCurrentItem());
                    // The pattern matches the concatenated labels, for example "1990年06月01日"; with
                    // no Locale argument, SimpleDateFormat uses the default locale and time zone.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                    Date date1 = null;
                    try {
                        date1 = format.parse(String.format("%s%s%s", y, m, d));
                        // Passes 0 as the index because a date spans three wheels and has no
                        // single position.
                        callback.callback(date1, 0);
                    } catch (ParseException e) {
                        // On a ParseException the stack trace is printed and the callback is not
                        // invoked.
                        e.printStackTrace();
                    }
                }).show();
    }

    /**
     * Height picker with a 150–200 cm range; only null falls back to "170cm", so an empty string
     * is used as given.
     */
    public static void showHeightDialog(Context context, String height, final Callback<Integer> callback) {
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker, height == null ? "170cm" : height, (data, selectedViews) -> {
                    if (data.isEmpty()) {
                        // The loop is inclusive at both ends and produces 51 labels, from "150cm"
                        // to "200cm".
                        for (int i = 150; i <= 200; i++) {
                            data.add(i + "cm");
                        }
                    }
                    // A height outside the range, or one given without the "cm" suffix, is not
                    // found and yields -1.
                    return data.indexOf(selectedViews.get(R.id.picker));
                })
                .layoutId(R.layout.dialog_dialog_height_picker)
                .statusBarDarkMode(false)
                .gravity(Gravity.BOTTOM)
                .viewOnClickDismissListener(R.id.btn_confirm, (view, dismissController) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    String selectText = (String) wheelView.getAdapter().getItem(wheelView.getCurrentItem());
                    // Removes the unit before parsing, so "172cm" is delivered as 172 with index
                    // 0.
                    callback.callback(Integer.parseInt(selectText.replace("cm", "")), 0);
                }).show();
    }

    /**
     * Weight picker with the same structure as the height picker; only null falls back to "60kg".
     */
    public static void showWeightDialog(Context context, String weight, final Callback<Integer> callback) {
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker, weight == null ? "60kg" : weight, (data, selectedViews) -> {
                    if (data.isEmpty()) {
                        // Produces 281 labels, from "20kg" to "300kg".
                        for (int i = 20; i <= 300; i++) {
                            data.add(i + "kg");
                        }
                    }
                    return data.indexOf(selectedViews.get(R.id.picker));
                })
                .layoutId(R.layout.dialog_dialog_weight_picker)
                .statusBarDarkMode(false)
                .gravity(Gravity.BOTTOM)
                .viewOnClickDismissListener(R.id.btn_confirm, (view, dismissController) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    String selectText = (String) wheelView.getAdapter().getItem(wheelView.getCurrentItem());
                    // Removes the unit, so "65kg" is delivered as 65 with index 0.
                    callback.callback(Integer.parseInt(selectText.replace("kg", "")), 0);
                }).show();
    }

    /**
     * List picker over educationData; an empty or null education preselects "无".
     */
    public static void showEducationDialog(Context context, String education, List<String> educationData, final Callback<String> callback) {
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker, TextUtils.isEmpty(education) ? "无" : education, (data, selectedViews) -> {
                    if (data.isEmpty()) {
                        // Copies the caller's labels once; their order sets the index that the
                        // callback later reports.
                        data.addAll(educationData);
                    }
                    return data.indexOf(selectedViews.get(R.id.picker));
                })
                .layoutId(R.layout.dialog_dialog_education_picker)
                .statusBarDarkMode(false)
                .gravity(Gravity.BOTTOM)
                .viewFetcher((view, controller) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    wheelView.setCyclic(false);
                })
                .viewOnClickDismissListener(R.id.btn_confirm, (view, dismissController) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    String selectText = (String) wheelView.getAdapter().getItem(wheelView.getCurrentItem());
                    // Reports the label together with its position in educationData.
                    callback.callback(selectText, wheelView.getCurrentItem());
                }).show();
    }

    /**
     * Income picker built the same way as the education picker, with its own layout.
     */
    public static void showIncomeDialog(Context context, String income, List<String> incomeData, final Callback<String> callback) {
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker, TextUtils.isEmpty(income) ? "无" : income, (data, selectedViews) -> {
                    if (data.isEmpty()) {
                        data.addAll(incomeData);
                    }
                    return data.indexOf(selectedViews.get(R.id.picker));
                })
                .layoutId(R.layout.dialog_dialog_income_picker)
                .statusBarDarkMode(false)
                .gravity(Gravity.BOTTOM)
                .viewFetcher((view, controller) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    wheelView.setCyclic(false);
                })
                .viewOnClickDismissListener(R.id.btn_confirm, (view, dismissController) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    String selectText = (String) wheelView.getAdapter().getItem(wheelView.getCurrentItem());
                    // The position passed here indexes incomeData in the order that list was
                    // copied.
                    callback.callback(selectText, wheelView.getCurrentItem());
                }).show();
    }

    /**
     * Housing picker; its parameters keep the income and incomeData names, and the housing layout
     * is used.
     */
    public static void showHousingDialog(Context context, String income, List<String> incomeData, final Callback<String> callback) {
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker, TextUtils.isEmpty(income) ? "无" : income, (data, selectedViews) -> {
                    if (data.isEmpty()) {
                        data.addAll(incomeData);
                    }
                    return data.indexOf(selectedViews.get(R.id.picker));
                })
                .layoutId(R.layout.dialog_dialog_housing_picker)
                .statusBarDarkMode(false)
                .gravity(Gravity.BOTTOM)
                .viewFetcher((view, controller) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    wheelView.setCyclic(false);
                })
                .viewOnClickDismissListener(R.id.btn_confirm, (view, dismissController) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    String selectText = (String) wheelView.getAdapter().getItem(wheelView.getCurrentItem());
                    // Delivers the chosen housing label and its position in the supplied list.
                    callback.callback(selectText, wheelView.getCurrentItem());
                }).show();
    }

    /**
     * Job picker over jobData; an empty job preselects "无".
     */
    public static void showJobDialog(Context context, String job, List<String> jobData, final Callback<String> callback) {
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker, TextUtils.isEmpty(job) ? "无" : job, (data, selectedViews) -> {
                    if (data.isEmpty()) {
                        data.addAll(jobData);
                    }
                    return data.indexOf(selectedViews.get(R.id.picker));
                })
                .layoutId(R.layout.dialog_dialog_job_picker)
                .statusBarDarkMode(false)
                .gravity(Gravity.BOTTOM)
                .viewFetcher((view, controller) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    wheelView.setCyclic(false);
                })
                .viewOnClickDismissListener(R.id.btn_confirm, (view, dismissController) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    String selectText = (String) wheelView.getAdapter().getItem(wheelView.getCurrentItem());
                    // Delivers the chosen job label and its position in jobData.
                    callback.callback(selectText, wheelView.getCurrentItem());
                }).show();
    }

    /**
     * Car picker over carData with the same default and non-cyclic wheel.
     */
    public static void showCarDialog(Context context, String car, List<String> carData, final Callback<String> callback) {
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker, TextUtils.isEmpty(car) ? "无" : car, (data, selectedViews) -> {
                    if (data.isEmpty()) {
                        data.addAll(carData);
                    }
                    return data.indexOf(selectedViews.get(R.id.picker));
                })
                .layoutId(R.layout.dialog_dialog_car_picker)
                .statusBarDarkMode(false)
                .gravity(Gravity.BOTTOM)
                .viewFetcher((view, controller) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    wheelView.setCyclic(false);
                })
                .viewOnClickDismissListener(R.id.btn_confirm, (view, dismissController) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    String selectText = (String) wheelView.getAdapter().getItem(wheelView.getCurrentItem());
                    // Delivers the chosen car label and its position in carData.
                    callback.callback(selectText, wheelView.getCurrentItem());
                }).show();
    }

    /**
     * Marriage picker over marriageData, using its own marriage layout.
     */
    public static void showMarriageDialog(Context context, String marriage, List<String> marriageData, final Callback<String> callback) {
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker, TextUtils.isEmpty(marriage) ? "无" : marriage, (data, selectedViews) -> {
                    if (data.isEmpty()) {
                        data.addAll(marriageData);
                    }
                    return data.indexOf(selectedViews.get(R.id.picker));
                })
                .layoutId(R.layout.dialog_dialog_marriage_picker)
                .statusBarDarkMode(false)
                .gravity(Gravity.BOTTOM)
                .viewFetcher((view, controller) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    wheelView.setCyclic(false);
                })
                .viewOnClickDismissListener(R.id.btn_confirm, (view, dismissController) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    String selectText = (String) wheelView.getAdapter().getItem(wheelView.getCurrentItem());
                    // Delivers the chosen marriage label and its position in marriageData.
                    callback.callback(selectText, wheelView.getCurrentItem());
                }).show();
    }

    /**
     * Relation picker over relationData; it uses the education layout, so that layout must keep
     * the R.id.picker and R.id.btn_confirm views.
     */
    public static void showRelationDialog(Context context, String relation, List<String> relationData, final Callback<String> callback) {
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker, TextUtils.isEmpty(relation) ? "无" : relation, (data, selectedViews) -> {
                    if (data.isEmpty()) {
                        data.addAll(relationData);
                    }
                    return data.indexOf(selectedViews.get(R.id.picker));
                })
                .layoutId(R.layout.dialog_dialog_education_picker)
                .statusBarDarkMode(false)
                .gravity(Gravity.BOTTOM)
                .viewFetcher((view, controller) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    wheelView.setCyclic(false);
                })
                .viewOnClickDismissListener(R.id.btn_confirm, (view, dismissController) -> {
                    WheelView wheelView = view.findViewById(R.id.picker);
                    String selectText = (String) wheelView.getAdapter().getItem(wheelView.getCurrentItem());
                    // Delivers the chosen relation label and its position in relationData.
                    callback.callback(selectText, wheelView.getCurrentItem());
                }).show();
    }
}
