/*
 * Builds and shows bottom-aligned wheel-picker dialogs through the PickerDialog builder: date
 * pickers, a year-and-month picker, and single-wheel pickers for strings or beans. Each wheel is
 * bound by id to an initial value and to a listener. The listener fills or rebuilds that wheel's
 * dataList and returns the index to select, reading the other wheels' current values from
 * binderResult. In the date pickers the day list follows the chosen year and month. Confirm
 * buttons read each WheelView's current item and pass either the item or a Date parsed from the
 * joined wheel texts to the caller's Callback. A parse failure is printed and the callback is
 * skipped.
 */
package com.eltaria.matchmaking;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.picker.Callback;
import com.cyteno.dialog.picker.PickerDialog;
import com.cyteno.dialog.picker.wheel.WheelView;
import com.eltaria.R;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.GroupDressBuyItemBean;
import com.eltaria.gold.bean.GoldRecordBean;
import com.eltaria.matchmaking.bean.BlindValue;
import com.eltaria.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every method is static and the only fields are the two formatters, so each call builds and shows
 * a new dialog with no state carried between calls.
 */
public class PickerDialogUtil {
    /**
     * Dash-separated year-month-day pattern; the methods below that split their input on a dash
     * take strings of this shape apart by position.
     */
    public static final SimpleDateFormat SDF_SERVER = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Pattern matching the wheel labels, where each item carries its own 年, 月 or 日 suffix, so the
     * three selected items joined with no separator parse with it. It also parses the three bounds
     * given to showDateDialogWithExpection.
     */
    public static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Maps a filter position to its label. Position must be 0 to 3, otherwise get throws
     * IndexOutOfBoundsException. The list has the same order as in showConversationFilterDialog,
     * so an index returned by that dialog's callback maps back to the same text.
     */
    public static String getConversationTypeStr(int position) {
        List<String> srcDataList =  new ArrayList<>();
        srcDataList.add("查看全部消息");
        srcDataList.add("查看所有未读消息");
        srcDataList.add("只看单聊消息");
        srcDataList.add("只看群聊消息");
        return srcDataList.get(position);
    }

    /**
     * Opens the message filter picker on the entry at position. The four entries are all messages,
     * all unread, one-to-one chats only and group chats only, and position must lie in 0 to 3.
     */
    public static void showConversationFilterDialog(Context context, int position, Callback<String> callback) {
        List<String> srcDataList = new ArrayList<>();
        srcDataList.add("查看全部消息");
        srcDataList.add("查看所有未读消息");
        srcDataList.add("只看单聊消息");
        srcDataList.add("只看群聊消息");
        // The label itself, not the index, is handed on, because the picker locates the initial
        // entry by text with indexOf.
        showConversationFilterDialog(context, srcDataList.get(position), srcDataList, callback);
    }
    /**
     * Convenience form with an empty tips text, which leaves the tips button hidden.
     */
    public static void showDateDialog(Context context, String title, String defDate, String tipsDateStr, String limitDateStr, Callback<Date> callback) {
        showDateDialog(context, title, "",defDate, tipsDateStr, limitDateStr,callback);
    }

    /**
     * If any of the three date strings fails to parse with SDF, the exception is thrown before the
     * dialog is built, so the trace is printed and no dialog appears.
     */
    public static void showDateDialog(Context context, String title, String tips, String defDate, String tipsDateStr, String limitDateStr, Callback<Date> callback) {
        try {
            showDateDialogWithExpection(context, title,  tips, defDate, tipsDateStr, limitDateStr,callback);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero-pads to two digits so the labels match the MM and dd fields of SDF; 5 gives 05 and 12
     * stays 12.
     */
    private static String getPairString(int count) {
        return count > 9 ? String.valueOf(count) : "0" + count;
    }

    /**
     * Shows year, month and day wheels restricted to the range from limitDateStr (the earliest
     * allowed day) to tipsDateStr (the latest), starting on defDate. All three strings must use
     * the SDF pattern, otherwise ParseException reaches the caller. The initial wheel texts come
     * from defDate, so defDate must lie in the range for each wheel to find its starting entry.
     * limitDateStr must not come after tipsDateStr, otherwise the year list is empty.
     */
    public static void showDateDialogWithExpection(Context context, String title, String tips,String defDate, String tipsDateStr, String limitDateStr, Callback<Date> callback) throws ParseException {
        Calendar currentDateTime = Calendar.getInstance();
        currentDateTime.setTime(SDF.parse(defDate));

        // The clone keeps the calendar settings of currentDateTime; only its time is replaced by
        // the parsed upper bound.
        Calendar tipsDateTime = (Calendar) currentDateTime.clone();
        tipsDateTime.setTime(SDF.parse(tipsDateStr));

        Calendar limitDateTime = (Calendar) currentDateTime.clone();
        limitDateTime.setTime(SDF.parse(limitDateStr));

        // The ids after each listener name the later wheels whose listeners read this wheel's
        // value from binderResult: the year is followed by month and day, and the month by day.
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker_first, currentDateTime.get(Calendar.YEAR) + "年", new PickerDialog.SelectedChangedListener<String>() {
                    @Override
                    public int onChanged(List<String> dataList, SparseArray<String> binderResult) {
                        // The year list is built only on the first call. It runs from the lower
                        // bound's year to the upper bound's year inclusive; bounds in 1950 and
                        // 2006 give 57 entries, 1950年 to 2006年.
                        if (dataList.isEmpty()) {
                            for (int i = limitDateTime.get(Calendar.YEAR), c = tipsDateTime.get(Calendar.YEAR); i <= c; i++) {
                                dataList.add(i + "年");
                            }
                        }
                        // Index of the selected year text, or -1 when that text is not in the
                        // list.
                        return dataList.indexOf(binderResult.get(R.id.picker_first));
                    }
                }, R.id.picker_second, R.id.picker_day)
                .withDataBinderForId(R.id.picker_second, getPairString(currentDateTime.get(Calendar.MONTH) + 1) + "月", new PickerDialog.SelectedChangedListener<String>() {
                    @Override
                    public int onChanged(List<String> dataList, SparseArray<String> binderResult) {
                        // The whole year is allowed unless the chosen year is one of the two bound
                        // years.
                        int minMonth = 1;
                        int maxMonth = 12;

                        String firstSelected = binderResult.get(R.id.picker_first);
                        // Before the year wheel has a value, the full 01 to 12 range is used.
                        if (!TextUtils.isEmpty(firstSelected)) {
                            int year = Integer.parseInt(firstSelected.replace("年", ""));
                            // In the upper bound's year the last month is the bound's month, and
                            // in the lower bound's year the first month is the bound's month.
                            // Calendar months are 0-based, hence the +1.
                            if (year == tipsDateTime.get(Calendar.YEAR)) {
                                maxMonth = tipsDateTime.get(Calendar.MONTH) + 1;
                            } else if (year == limitDateTime.get(Calendar.YEAR)) {
                                minMonth = limitDateTime.get(Calendar.MONTH) + 1;
                            }
                        }

                        String secondSelected = binderResult.get(R.id.picker_second);
                        // Position of the current month in the old list. It is used only to choose
                        // where to land if that month is dropped: with 01月 to 12月 and 11月 at index
                        // 10, 10 - 1 = 9 points to the last entry. With 02月 at index 1, 1 - 10 is
                        // negative and points to the first. An empty list or a missing text gives
                        // -1, which points to the first.
                        int selectedIndex = dataList.indexOf(secondSelected);
                        // Closer to the start of the old list snaps to the first entry, otherwise to the last
                        int isMinMax = selectedIndex - (dataList.size() - selectedIndex - 1) < 0 ? -1 : 1;

                        // The list is always rebuilt because the allowed months change with the
                        // year.
                        if (!dataList.isEmpty()) {
                            dataList.clear();
                        }

                        // With an upper bound in May, picking that bound's year yields 01月 to 05月.
                        for (int i = minMonth; i <= maxMonth; i++) {
                            dataList.add(getPairString(i) + "月");
                        }

                        // The same month text is kept when it is still allowed. For example, 11月
                        // was chosen and the year then changes to the upper bound's year ending at
                        // 05月. 11月 is gone and isMinMax is 1, so index 4, 05月, is returned.
                        selectedIndex = dataList.indexOf(secondSelected);
                        if (selectedIndex < 0) {
                            return isMinMax < 0 ? 0 : dataList.size() - 1;
                        }

                        return selectedIndex;
                    }
                }, R.id.picker_day)
                .withDataBinderForId(R.id.picker_day, getPairString(currentDateTime.get(Calendar.DAY_OF_MONTH)) + "日", new PickerDialog.SelectedChangedListener<String>() {
                    @Override
                    public int onChanged(List<String> dataList, SparseArray<String> binderResult) {
                        // Fallbacks used until both the year and the month wheel have values:
                        // January of 1900, which gives 31 days.
                        int year = 1900;
                        int month = 1;

                        String firstSelected = binderResult.get(R.id.picker_first);
                        String secondSelected = binderResult.get(R.id.picker_second);
                        if (!TextUtils.isEmpty(firstSelected) && !TextUtils.isEmpty(secondSelected) ) {
                            month = Integer.parseInt(secondSelected.replace("月", ""));
                            year = Integer.parseInt(firstSelected.replace("年", ""));
                        }

                        int maxDay;
                        // Days per month. February follows the Gregorian leap rule, so 2000 and
                        // 2004 get 29 days while 1900 and 2001 get 28.
                        if (1 == month || 3 == month || 5 == month || 7 == month || 8 == month || 10 == month || 12 == month) {
                            maxDay = 31;
                        } else if (4 == month || 6 == month || 9 == month || 11 == month) {
                            maxDay = 30;
                        } else {
                            if ((year % 400 == 0) || (year % 100 != 0 && year % 4 == 0)) {
                                maxDay = 29;
                            } else {
                                maxDay = 28;
                            }
                        }

                        int minDay = 1;
                        // In the upper bound's year and month the list stops at the bound's day,
                        // and in the lower bound's year and month it starts at the bound's day. A
                        // lower bound on the 20th gives 20日 to 31日 in a 31-day month.
                        if (year == tipsDateTime.get(Calendar.YEAR) && month == tipsDateTime.get(Calendar.MONTH) + 1) {
                            maxDay = tipsDateTime.get(Calendar.DAY_OF_MONTH);
                        } else if (year == limitDateTime.get(Calendar.YEAR) && month == limitDateTime.get(Calendar.MONTH) + 1) {
                            minDay = limitDateTime.get(Calendar.DAY_OF_MONTH);
                        }

                        String daySelected = binderResult.get(R.id.picker_day);
                        // The landing rule works as for the month wheel, computed on the old day
                        // list before it is cleared.
                        int selectedIndex = dataList.indexOf(daySelected);
                        // Closer to the start of the old list snaps to the first entry, otherwise to the last
                        int isMinMax = selectedIndex - (dataList.size() - selectedIndex - 1) < 0 ? -1 : 1;

                        if (!dataList.isEmpty()) {
                            dataList.clear();
                        }

                        // Labels are built from minDay, so index 0 is the earliest allowed day
                        // rather than always 01日.
                        for (int i = minDay; i <= maxDay; i++) {
                            dataList.add(getPairString(i) + "日");
                        }

                        // The same day text is kept when it is still present. For example, 31日 is
                        // chosen at index 30 of 31 entries and a 30-day month is then picked. 31日
                        // is gone, and index 30 was in the later half, so index 29, 30日, is
                        // returned.
                        selectedIndex = dataList.indexOf(daySelected);
                        if (selectedIndex < 0) {
                            return isMinMax < 0 ? 0 : dataList.size() - 1;
                        }

                        return selectedIndex;
                    }
                })
                .layoutId(R.layout.dialog_dialog_ymd_date_picker)
                .viewVisible(R.id.btn_tips, TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE)
                .viewText(R.id.btn_tips, tips)
                .statusBarDarkMode(false)
                .gravity(Gravity.BOTTOM)
                .viewText(R.id.btn_title, title)
                .viewOnClickDismissListener(R.id.btn_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View dialogButton) {
                        // Each wheel's current item is its full label with suffix, so the three
                        // items concatenate directly into the SDF shape.
                        WheelView yearWv = dialogView.findViewById(R.id.picker_first);
                        String yyyy = (String) yearWv.getAdapter().getItem(yearWv.getCurrentItem());

                        WheelView monthWv = dialogView.findViewById(R.id.picker_second);
                        String mm = (String) monthWv.getAdapter().getItem(monthWv.getCurrentItem());

                        WheelView dayWv = dialogView.findViewById(R.id.picker_day);
                        String dd = (String) dayWv.getAdapter().getItem(dayWv.getCurrentItem());

                        try {
                            // The joined text is in the yyyy年MM月dd日 shape, so the Date is the
                            // start of that day in the default time zone. The callback always
                            // receives position 0, and on ParseException it is not called.
                            Date date = SDF.parse(String.format("%s%s%s", yyyy, mm, dd));
                            callback.callback(date, 0);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
    }

    /**
     * Year, month and day picker over the years 1900 to the current year, starting from selectDate
     * split on a dash. Part 0 becomes the year, part 1 the month and part 2 the day, each with its
     * wheel suffix. Missing parts fall back to 1960年, 06月 and 01日. Month and day parts need two
     * digits, such as 03, to equal the zero-padded labels. Unlike showDateDialogWithExpection,
     * there are no bounds inside a year.
     */
    public static void showExperienceDateDialog(Context context,  String selectDate, Callback<Date> callback) {
        String[] dateStr = selectDate.split("-");
        // The last year offered is read once, when the dialog is built.
        int tipsYear = Calendar.getInstance().get(Calendar.YEAR);
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker_first, dateStr.length > 0 ? dateStr[0] + "年" : "1960年", new PickerDialog.SelectedChangedListener<String>() {
                    @Override
                    public int onChanged(List<String> dataList, SparseArray<String> binderResult) {
                        //利用dataList只需要组织一次数据的能力，防止操作dataList时，
                        // 多次调用onChanged操作引起的重复执行
                        if (dataList.isEmpty()) {
                            // The list runs from 1900 to tipsYear inclusive, which is a little
                            // over 120 entries.
                            for (int i = 1900; i <= tipsYear; i++) {
                                dataList.add(i + "年");
                            }
                        }
                        return dataList.indexOf(binderResult.get(R.id.picker_first));
                    }
                }, R.id.picker_second, R.id.picker_day)
                .withDataBinderForId(R.id.picker_second, dateStr.length > 1 ? dateStr[1] + "月" : "06月", new PickerDialog.SelectedChangedListener<String>() {
                    @Override
                    public int onChanged(List<String> dataList, SparseArray<String> binderResult) {
                        //利用dataList只需要组织一次数据的能力，防止操作dataList时，
                        // 多次调用onChanged操作引起的重复执行
                        if (dataList.isEmpty()) {
                            // The month list is fixed at 01月 to 12月 and never changes with the
                            // year.
                            for (int i = 1; i <= 12; i++) {
                                dataList.add((i < 10 ? "0" + i : String.valueOf(i)) + "月");
                            }
                        }
                        // The month listener only reports an index, so the day wheel alone reacts
                        // to month and year changes.
                        return dataList.indexOf(binderResult.get(R.id.picker_second));
                    }
                }, R.id.picker_day)
                .withDataBinderForId(R.id.picker_day, dateStr.length > 2 ? dateStr[2] + "日" : "01日", new PickerDialog.SelectedChangedListener<String>() {
                    @Override
                    public int onChanged(List<String> dataList, SparseArray<String> binderResult) {
                        // The current year and month come from the other wheels. Until both are
                        // set, January 1900 and 31 days are assumed.
                        String first = binderResult.get(R.id.picker_first);
                        String second = binderResult.get(R.id.picker_second);
                        int month = 1;
                        int year = 1900;
                        if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second) ) {
                            month = Integer.parseInt(second.replace("月", ""));
                            year = Integer.parseInt(first.replace("年", ""));
                        }
                        int size;
                        // This uses the same month-length and leap-year table as in
                        // showDateDialogWithExpection.
                        if (1 == month || 3 == month || 5 == month || 7 == month || 8 == month || 10 == month || 12 == month) {
                            size = 31;
                        } else if (4 == month || 6 == month || 9 == month || 11 == month) {
                            size = 30;
                        } else {
                            if ((year % 400 == 0) || (year % 100 != 0 && year % 4 == 0)) {
                                size = 29;
                            } else {
                                size = 28;
                            }
                        }
                        // The index is taken from the list as it stood before any rebuild, so a
                        // day past the new month's end still has a position to clamp.
                        int currentIndex = dataList.indexOf(binderResult.get(R.id.picker_day));

                        // The list is rebuilt only when the month length changes, for example from
                        // 31 to 30 days. Switching between months of the same length keeps the
                        // list as it is.
                        if (dataList.size() != size) {
                            dataList.clear();
                            for (int i = 1; i <= size; i++) {
                                dataList.add((i < 10 ? "0" + i : String.valueOf(i)) + "日");
                            }
                        }

                        // On the first call the old list was empty and gave -1, so the lookup is
                        // repeated on the fresh list.
                        if (currentIndex < 0) {
                            currentIndex = dataList.indexOf(binderResult.get(R.id.picker_day));
                        }

                        // A day past the new month's end is clamped to the last day. For example,
                        // 31日 at index 30, moved to February of a non-leap year, gives min(30, 27)
                        // = 27, which is 28日.
                        return Math.min(currentIndex, (size - 1));
                    }
                })
                .layoutId(R.layout.dialog_dialog_experience_date_picker)
                .gravity(Gravity.BOTTOM)
                .viewOnClickDismissListener(R.id.btn_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View dialogButton) {
                        WheelView yearWv = dialogView.findViewById(R.id.picker_first);
                        String yyyy = (String) yearWv.getAdapter().getItem(yearWv.getCurrentItem());

                        WheelView monthWv = dialogView.findViewById(R.id.picker_second);
                        String mm = (String) monthWv.getAdapter().getItem(monthWv.getCurrentItem());

                        WheelView dayWv = dialogView.findViewById(R.id.picker_day);
                        String dd = (String) dayWv.getAdapter().getItem(dayWv.getCurrentItem());

                        try {
                            // This is the same pattern as SDF, parsing the joined wheel labels
                            // into a start-of-day Date.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                            Date date = sdf.parse(String.format("%s%s%s", yyyy, mm, dd));
                            callback.callback(date, 0);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
    }

    /**
     * Gender picker with no tips text.
     */
    public static void showGenderDialog(Context context,  String selectedGender, Callback<String> callback) {
        showGenderDialog(context, "", selectedGender, callback);
    }

    /**
     * Two entries, 男 and 女, and an empty selection starts on 男. The title 性别 also makes
     * showStringDialog show five rows on the wheel.
     */
    public static void showGenderDialog(Context context, String tips, String selectedGender,Callback<String> callback) {
        List<String> srcDataList = new ArrayList<>();
        srcDataList.add("男");
        srcDataList.add("女");
        showStringDialog(context, "性别", tips, TextUtils.isEmpty(selectedGender) ? "男" : selectedGender, srcDataList, callback);
    }

    /**
     * Does nothing for a null or empty list. The loop does not stop at a match, so the preselected
     * bean is the last one whose id equals jobId. If nothing matches, the first bean is used.
     */
    public static void showJobDialog(Context context, String jobId, List<GroupDressBuyItemBean> srcDataList, Callback<GroupDressBuyItemBean> callback) {
        if(srcDataList == null || srcDataList.size() == 0) {
            return;
        }
        GroupDressBuyItemBean selectBean = null;
        for(int i = 0;i< srcDataList.size();i++) {
            if(srcDataList.get(i).getId().equals(jobId)) {
                selectBean = srcDataList.get(i);
            }
        }
        if(selectBean == null) {
            selectBean = srcDataList.get(0);

        }
        // The bean itself is the initial value, and the listener finds it with indexOf, which
        // compares by equals against items copied from the same list.
        PickerDialog.newBuilder(context, GroupDressBuyItemBean.class)
                .withDataBinderForId(R.id.picker, selectBean, new PickerDialog.SelectedChangedListener<GroupDressBuyItemBean>() {
                    @Override
                    public int onChanged(List<GroupDressBuyItemBean> dataList, SparseArray<GroupDressBuyItemBean> binderResult) {
                        //利用dataList只需要组织一次数据的能力，防止操作dataList时，
                        // 多次调用onChanged操作引起的重复执行
                        if (dataList.isEmpty() && null != srcDataList) {
                            // The caller's list is copied into the wheel's list once. Later calls
                            // see a non-empty list and only look up the index.
                            dataList.addAll(srcDataList);
                        }

                        return dataList.indexOf(binderResult.get(R.id.picker));
                    }
                })
                .layoutId(R.layout.dialog_job_picker)
                .gravity(Gravity.BOTTOM)
                .viewText(R.id.tvTitle, "您的职业")
                .viewFetcher(new OnViewFetcher() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onFetcher(View dialogView, DismissController barController) {
                        WheelView wv = dialogView.findViewById(R.id.picker);
                        // Turns off wrap-around, so scrolling stops at the first and last entries.
                        wv.setCyclic(false);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.btnConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View dialogButton) {
                        WheelView wv = dialogView.findViewById(R.id.picker);
                        // Both the chosen bean and its wheel index are passed to the callback.
                        GroupDressBuyItemBean selected = (GroupDressBuyItemBean) wv.getAdapter().getItem(wv.getCurrentItem());
                        callback.callback(selected, wv.getCurrentItem());
                    }
                }).show();
    }

    /**
     * 51 entries from 150cm to 200cm. An empty selection starts on 170cm, and any other value must
     * equal an entry exactly, including the cm suffix, to be found.
     */
    public static void showHeightDialog(Context context, String selectedHeight, Callback<String> callback) {
        List<String> srcDataList = new ArrayList<>();
        for (int i = 150; i <= 200; i++) {
            srcDataList.add(i + "cm");
        }
        showStringDialog(context, "身高", TextUtils.isEmpty(selectedHeight) ? "170cm" : selectedHeight, srcDataList, callback);
    }

    /**
     * 171 entries from 30 to 200, each with the 公斤（Kg） suffix. An empty selection starts on the 55
     * entry.
     */
    public static void showWeightDialog(Context context, String selectedWeight, Callback<String> callback) {
        List<String> srcDataList = new ArrayList<>();
        for (int i = 30; i <= 200; i++) {
            srcDataList.add(i + "公斤（Kg）");
        }
        showStringDialog(context, "体重", TextUtils.isEmpty(selectedWeight) ? "55公斤（Kg）" : selectedWeight, srcDataList, callback);
    }

    /**
     * Single-wheel picker over a caller-supplied list with the tips button hidden. selectedValue
     * is found by text, and the confirm button returns the chosen string with its index.
     */
    public static void showLiveBonusDialog(Context context,String title, String selectedValue, List<String> srcDataList, Callback<String> callback) {
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker, selectedValue, new PickerDialog.SelectedChangedListener<String>() {
                    @Override
                    public int onChanged(List<String> dataList, SparseArray<String> binderResult) {
                        //利用dataList只需要组织一次数据的能力，防止操作dataList时，
                        // 多次调用onChanged操作引起的重复执行
                        if (dataList.isEmpty() && null != srcDataList) {
                            // Copied once on the first call. A null srcDataList leaves the wheel
                            // empty.
                            dataList.addAll(srcDataList);
                        }

                        return dataList.indexOf(binderResult.get(R.id.picker));
                    }
                })
                .layoutId(R.layout.dialog_gold_record_value_picker)
                .gravity(Gravity.BOTTOM)
                .viewVisible(R.id.btn_tips, View.GONE)
                .viewText(R.id.tvTitle, title)
                .viewFetcher(new OnViewFetcher() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onFetcher(View dialogView, DismissController barController) {
                        WheelView wv = dialogView.findViewById(R.id.picker);
                        wv.setCyclic(false);
                    }
                })
                .viewOnClickDismissListener(R.id.btnConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View dialogButton) {
                        WheelView wv = dialogView.findViewById(R.id.picker);
                        String selected = (String) wv.getAdapter().getItem(wv.getCurrentItem());
                        callback.callback(selected, wv.getCurrentItem());
                    }
                }).show();
    }
    /**
     * Single-wheel picker over GoldRecordBean items. selectedBean is located with indexOf, so it
     * must be equal by equals to one of srcDataList's items for the wheel to start on it.
     */
    public static void showGoldRecordDialog(Context context, String title, GoldRecordBean selectedBean, List<GoldRecordBean> srcDataList, Callback<GoldRecordBean> callback) {
        PickerDialog.newBuilder(context, GoldRecordBean.class)
                .withDataBinderForId(R.id.picker, selectedBean, new PickerDialog.SelectedChangedListener<GoldRecordBean>() {
                    @Override
                    public int onChanged(List<GoldRecordBean> dataList, SparseArray<GoldRecordBean> binderResult) {
                        //利用dataList只需要组织一次数据的能力，防止操作dataList时，
                        // 多次调用onChanged操作引起的重复执行
                        if (dataList.isEmpty() && null != srcDataList) {
                            dataList.addAll(srcDataList);
                        }

                        return dataList.indexOf(binderResult.get(R.id.picker));
                    }
                })
                .layoutId(R.layout.dialog_gold_record_value_picker)
                .gravity(Gravity.BOTTOM)
                .viewVisible(R.id.btn_tips, View.GONE)
                .viewVisible(R.id.btn_tips, View.GONE)
                .viewText(R.id.tvTitle, title)
                .viewFetcher(new OnViewFetcher() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onFetcher(View dialogView, DismissController barController) {
                        WheelView wv = dialogView.findViewById(R.id.picker);
                        wv.setCyclic(false);
                    }
                })
                .viewOnClickDismissListener(R.id.btnConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View dialogButton) {
                        WheelView wv = dialogView.findViewById(R.id.picker);
                        // The item is cast back to GoldRecordBean, because the builder was created
                        // for that class and the wheel holds the copied beans.
                        GoldRecordBean selected = (GoldRecordBean) wv.getAdapter().getItem(wv.getCurrentItem());
                        callback.callback(selected, wv.getCurrentItem());
                    }
                }).show();
    }
    /**
     * Overload with the default selection colour from color_FFF2F0 and no tips. Each overload
     * fills in defaults and ends in the seven-argument form.
     */
    public static void showStringDialog(Context context, String title, String selectedValue, List<String> srcDataList, Callback<String> callback) {
        showStringDialog(context, context.getResources().getColor(R.color.color_FFF2F0), title, selectedValue, srcDataList, callback);
    }

    /**
     * Overload with tips text and the default selection colour from color_FFF2F0.
     */
    public static void showStringDialog(Context context, String title, String tips, String selectedValue, List<String> srcDataList, Callback<String> callback) {
        showStringDialog(context, context.getResources().getColor(R.color.color_FFF2F0), title, tips, selectedValue, srcDataList, callback);
    }

    /**
     * Overload with a custom selection colour and no tips.
     */
    public static void showStringDialog(Context context, int selectedColor, String title, String selectedValue, List<String> srcDataList, Callback<String> callback) {
        showStringDialog(context, selectedColor, title, "", selectedValue, srcDataList, callback);
    }

    /**
     * Core single-wheel string picker. An empty selectedValue starts on the first entry, so
     * srcDataList must then be non-empty or get(0) throws. A non-empty selectedValue must equal an
     * entry to be found. The tips button is shown only when tips has text.
     */
    public static void showStringDialog(Context context, int selectedColor, String title, String tips, String selectedValue, List<String> srcDataList, Callback<String> callback) {
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker, TextUtils.isEmpty(selectedValue) ? srcDataList.get(0) : selectedValue, new PickerDialog.SelectedChangedListener<String>() {
                    @Override
                    public int onChanged(List<String> dataList, SparseArray<String> binderResult) {
                        //利用dataList只需要组织一次数据的能力，防止操作dataList时，
                        // 多次调用onChanged操作引起的重复执行
                        if (dataList.isEmpty() && null != srcDataList) {
                            dataList.addAll(srcDataList);
                        }

                        return dataList.indexOf(binderResult.get(R.id.picker));
                    }
                })
                .layoutId(R.layout.dialog_blind_value_picker)
                .gravity(Gravity.BOTTOM)
                .viewText(R.id.tvTitle, title)
                .viewVisible(R.id.btn_tips, TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE)
                .viewText(R.id.btn_tips, tips)
                .viewFetcher(new OnViewFetcher() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onFetcher(View dialogView, DismissController barController) {
                        // vSelectedColor takes the caller's colour, which is an int colour value,
                        // not a resource id.
                        dialogView.findViewById(R.id.vSelectedColor).setBackgroundColor(selectedColor);
                        WheelView wv = dialogView.findViewById(R.id.picker);
                        wv.setCyclic(false);
                        // Only a dialog titled 性别 gets five visible rows; every other title keeps
                        // the wheel's own row count.
                        if (TextUtils.equals("性别", title)) {
                            wv.setItemsVisible(5);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.btnConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View dialogButton) {
                        WheelView wv = dialogView.findViewById(R.id.picker);
                        String selected = (String) wv.getAdapter().getItem(wv.getCurrentItem());
                        // Both the chosen string and its index are passed to the callback.
                        callback.callback(selected, wv.getCurrentItem());
                    }
                }).show();
    }

    /**
     * Overload with the default colour from color_FFF2F0 and no tips.
     */
    public static void showValueDialog(Context context, String title, BlindValue selectedValue, List<BlindValue> srcDataList, Callback<BlindValue> callback) {
        showValueDialog(context, context.getResources().getColor(R.color.color_FFF2F0), title, "", selectedValue, srcDataList, callback);
    }

    /**
     * Overload with tips and the default colour from color_FFF2F0.
     */
    public static void showValueDialog(Context context, String title, String tips, BlindValue selectedValue, List<BlindValue> srcDataList, Callback<BlindValue> callback) {
        showValueDialog(context, context.getResources().getColor(R.color.color_FFF2F0), title, tips, selectedValue, srcDataList, callback);
    }

    /**
     * Single-wheel picker over BlindValue items using the same layout as showStringDialog.
     * selectedValue is located by equals against the copied list, and the confirm button returns
     * the chosen BlindValue with its index.
     */
    public static void showValueDialog(Context context, int selectedColor, String title, String tips, BlindValue selectedValue, List<BlindValue> srcDataList, Callback<BlindValue> callback) {
        PickerDialog.newBuilder(context, BlindValue.class)
                .withDataBinderForId(R.id.picker, selectedValue, new PickerDialog.SelectedChangedListener<BlindValue>() {
                    @Override
                    public int onChanged(List<BlindValue> dataList, SparseArray<BlindValue> binderResult) {
                        //利用dataList只需要组织一次数据的能力，防止操作dataList时，
                        // 多次调用onChanged操作引起的重复执行
                        if (dataList.isEmpty() && null != srcDataList) {
                            // Copied once on the first call; later calls reuse the filled list.
                            dataList.addAll(srcDataList);
                        }

                        return dataList.indexOf(binderResult.get(R.id.picker));
                    }
                })
                .layoutId(R.layout.dialog_blind_value_picker)
                .gravity(Gravity.BOTTOM)
                .viewVisible(R.id.btn_tips, TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE)
                .viewText(R.id.btn_tips, tips)
                .viewText(R.id.tvTitle, title)
                .viewFetcher(new OnViewFetcher() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onFetcher(View dialogView, DismissController barController) {
                        dialogView.findViewById(R.id.vSelectedColor).setBackgroundColor(selectedColor);
                        WheelView wv = dialogView.findViewById(R.id.picker);
                        wv.setCyclic(false);
                    }
                })
                .viewOnClickDismissListener(R.id.btnConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View dialogButton) {
                        WheelView wv = dialogView.findViewById(R.id.picker);
                        BlindValue selected = (BlindValue) wv.getAdapter().getItem(wv.getCurrentItem());
                        callback.callback(selected, wv.getCurrentItem());
                    }
                }).show();
    }
    /**
     * String picker like showLiveBonusDialog but with a cancel button that dismisses the dialog
     * without calling back.
     */
    public static void showZodiacDialog(Context context,String title, String selectedValue, List<String> srcDataList, Callback<String> callback) {
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker, selectedValue, new PickerDialog.SelectedChangedListener<String>() {
                    @Override
                    public int onChanged(List<String> dataList, SparseArray<String> binderResult) {
                        //利用dataList只需要组织一次数据的能力，防止操作dataList时，
                        // 多次调用onChanged操作引起的重复执行
                        if (dataList.isEmpty() && null != srcDataList) {
                            dataList.addAll(srcDataList);
                        }

                        // -1 is returned when selectedValue is not among srcDataList's entries.
                        return dataList.indexOf(binderResult.get(R.id.picker));
                    }
                })
                .layoutId(R.layout.dialog_gold_record_value_picker)
                .gravity(Gravity.BOTTOM)
                .viewVisible(R.id.btn_tips, View.GONE)
                .viewVisible(R.id.btn_tips, View.GONE)
                .viewText(R.id.tvTitle, title)
                .viewFetcher(new OnViewFetcher() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onFetcher(View dialogView, DismissController barController) {
                        WheelView wv = dialogView.findViewById(R.id.picker);
                        wv.setCyclic(false);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.btnConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View dialogButton) {
                        WheelView wv = dialogView.findViewById(R.id.picker);
                        String selected = (String) wv.getAdapter().getItem(wv.getCurrentItem());
                        callback.callback(selected, wv.getCurrentItem());
                    }
                }).show();
    }

    /**
     * The argument named title is the initially selected entry, not the header; the header text is
     * fixed here. Both overloads of this name share the job picker layout with a cancel button.
     */
    public static void showConversationFilterDialog(Context context,String title, List<String> srcDataList, Callback<String> callback) {
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker, title, (dataList, binderResult) -> {
                    //利用dataList只需要组织一次数据的能力，防止操作dataList时，
                    // 多次调用onChanged操作引起的重复执行
                    if (dataList.isEmpty() && null != srcDataList) {
                        dataList.addAll(srcDataList);
                    }

                    // The index is found by text, so the initial entry must equal one of
                    // srcDataList's strings.
                    return dataList.indexOf(binderResult.get(R.id.picker));
                })
                .layoutId(R.layout.dialog_job_picker)
                .gravity(Gravity.BOTTOM)
                .viewText(R.id.tvTitle, "筛选消息类型")
                .viewFetcher(new OnViewFetcher() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onFetcher(View dialogView, DismissController barController) {
                        WheelView wv = dialogView.findViewById(R.id.picker);
                        wv.setCyclic(false);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.btnConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View dialogButton) {
                        WheelView wv = dialogView.findViewById(R.id.picker);
                        String selected = (String) wv.getAdapter().getItem(wv.getCurrentItem());
                        callback.callback(selected, wv.getCurrentItem());
                    }
                }).show();
    }





    /**
     * Year, month and day picker built like showExperienceDateDialog, with the same defaults, year
     * range and day clamping, but on the age layout and confirmed through confirmTv. selectAge is
     * split on a dash by position, so its parts need the zero-padded form of the wheel labels.
     */
    public static void showPickerAgeDialog(Context context,  String selectAge, Callback<Date> callback) {
        String[] dateStr = selectAge.split("-");
        int tipsYear = Calendar.getInstance().get(Calendar.YEAR);
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker_first, dateStr.length > 0 ? dateStr[0] + "年" : "1960年", (PickerDialog.SelectedChangedListener<String>) (dataList, binderResult) -> {
                    //利用dataList只需要组织一次数据的能力，防止操作dataList时，
                    // 多次调用onChanged操作引起的重复执行
                    if (dataList.isEmpty()) {
                        // The list runs from 1900 to the current year, built once.
                        for (int i = 1900; i <= tipsYear; i++) {
                            dataList.add(i + "年");
                        }
                    }
                    return dataList.indexOf(binderResult.get(R.id.picker_first));
                }, R.id.picker_second, R.id.picker_day)
                .withDataBinderForId(R.id.picker_second, dateStr.length > 1 ? dateStr[1] + "月" : "06月", (dataList, binderResult) -> {
                    //利用dataList只需要组织一次数据的能力，防止操作dataList时，
                    // 多次调用onChanged操作引起的重复执行
                    if (dataList.isEmpty()) {
                        for (int i = 1; i <= 12; i++) {
                            dataList.add((i < 10 ? "0" + i : String.valueOf(i)) + "月");
                        }
                    }
                    return dataList.indexOf(binderResult.get(R.id.picker_second));
                }, R.id.picker_day)
                .withDataBinderForId(R.id.picker_day, dateStr.length > 2 ? dateStr[2] + "日" : "01日", (dataList, binderResult) -> {
                    String first = binderResult.get(R.id.picker_first);
                    String second = binderResult.get(R.id.picker_second);
                    int month = 1;
                    int year = 1900;
                    if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second) ) {
                        month = Integer.parseInt(second.replace("月", ""));
                        year = Integer.parseInt(first.replace("年", ""));
                    }
                    int size;
                    if (1 == month || 3 == month || 5 == month || 7 == month || 8 == month || 10 == month || 12 == month) {
                        size = 31;
                    } else if (4 == month || 6 == month || 9 == month || 11 == month) {
                        size = 30;
                    } else {
                        if ((year % 400 == 0) || (year % 100 != 0 && year % 4 == 0)) {
                            size = 29;
                        } else {
                            size = 28;
                        }
                    }
                    // The index is taken before the rebuild. A length change then rebuilds the
                    // list, and the result is clamped to the month's last day as in
                    // showExperienceDateDialog.
                    int currentIndex = dataList.indexOf(binderResult.get(R.id.picker_day));

                    if (dataList.size() != size) {
                        dataList.clear();
                        for (int i = 1; i <= size; i++) {
                            dataList.add((i < 10 ? "0" + i : String.valueOf(i)) + "日");
                        }
                    }

                    if (currentIndex < 0) {
                        currentIndex = dataList.indexOf(binderResult.get(R.id.picker_day));
                    }

                    // For example, 30日 at index 29, moved to February of a leap year, gives
                    // min(29, 28) = 28, which is 29日.
                    return Math.min(currentIndex, (size - 1));
                })
                .layoutId(R.layout.dialog_picker_age)
                .gravity(Gravity.BOTTOM)
                .viewOnClickDismissListener(R.id.confirmTv, (dialogView, dialogButton) -> {
                    WheelView yearWv = dialogView.findViewById(R.id.picker_first);
                    String yyyy = (String) yearWv.getAdapter().getItem(yearWv.getCurrentItem());

                    WheelView monthWv = dialogView.findViewById(R.id.picker_second);
                    String mm = (String) monthWv.getAdapter().getItem(monthWv.getCurrentItem());

                    WheelView dayWv = dialogView.findViewById(R.id.picker_day);
                    String dd = (String) dayWv.getAdapter().getItem(dayWv.getCurrentItem());

                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                        // The Date is the start of the chosen day. The callback receives position
                        // 0 and is skipped on ParseException.
                        Date date = sdf.parse(String.format("%s%s%s", yyyy, mm, dd));
                        callback.callback(date, 0);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        // This is recorded on dismissal, separately from the confirm handler. The
                        // current date is stored under HOME_AGE_UPDATE_INFO in the user SpManager
                        // store.
                        SpManager.getUserInstance().putString("HOME_AGE_UPDATE_INFO",DateUtil.getCurrentDate());
                    }
                }).show();
    }


    /**
     * Year and month picker over 2000 to the current year, starting from selectYear split on a
     * dash. Part 0 is the year and part 1 the two-digit month, and a missing month falls back to
     * 01月. There is no day wheel, so only the month wheel depends on the year.
     */
    public static void showRecordTimeDialog(Context context,  String selectYear, Callback<Date> callback) {
        String[] dateStr = selectYear.split("-");
        int tipsYear = Calendar.getInstance().get(Calendar.YEAR);
        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.picker_first, dateStr.length > 0 ? dateStr[0] + "年" : "1960年", new PickerDialog.SelectedChangedListener<String>() {
                    @Override
                    public int onChanged(List<String> dataList, SparseArray<String> binderResult) {
                        //利用dataList只需要组织一次数据的能力，防止操作dataList时，
                        // 多次调用onChanged操作引起的重复执行
                        if (dataList.isEmpty()) {
                            // The list runs from 2000 to tipsYear inclusive, built once on the
                            // first call.
                            for (int i = 2000; i <= tipsYear; i++) {
                                dataList.add(i + "年");
                            }
                        }
                        return dataList.indexOf(binderResult.get(R.id.picker_first));
                    }
                }, R.id.picker_second)
                .withDataBinderForId(R.id.picker_second, dateStr.length > 1 ? dateStr[1] + "月" : "01月", new PickerDialog.SelectedChangedListener<String>() {
                    @Override
                    public int onChanged(List<String> dataList, SparseArray<String> binderResult) {
                        //利用dataList只需要组织一次数据的能力，防止操作dataList时，
                        // 多次调用onChanged操作引起的重复执行
                        if (dataList.isEmpty()) {
                            // The month list is fixed at 01月 to 12月 whatever year is chosen.
                            for (int i = 1; i <= 12; i++) {
                                dataList.add((i < 10 ? "0" + i : String.valueOf(i)) + "月");
                            }
                        }
                        return dataList.indexOf(binderResult.get(R.id.picker_second));
                    }
                })
                .layoutId(R.layout.dialog_dialog_experience_date_picker)
                .gravity(Gravity.BOTTOM)
                .viewOnClickDismissListener(R.id.btn_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View dialogButton) {
                        WheelView yearWv = dialogView.findViewById(R.id.picker_first);
                        String yyyy = (String) yearWv.getAdapter().getItem(yearWv.getCurrentItem());

                        WheelView monthWv = dialogView.findViewById(R.id.picker_second);
                        String mm = (String) monthWv.getAdapter().getItem(monthWv.getCurrentItem());

                        try {
                            // Only the year and month are joined, so the Date is the first day of
                            // that month at the start of the day. The callback receives position
                            // 0.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
                            Date date = sdf.parse(String.format("%s%s", yyyy, mm));
                            callback.callback(date, 0);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
    }
}
