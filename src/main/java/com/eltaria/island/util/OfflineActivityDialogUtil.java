package com.eltaria.island.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnConfirmResultListener;
import com.cyteno.dialog.base.list.DataBinder;
import com.cyteno.dialog.base.list.GridDivider;
import com.cyteno.dialog.list.ListFragDialog;
import com.cyteno.dialog.picker.Callback;
import com.cyteno.dialog.picker.PickerDialog;
import com.cyteno.dialog.picker.wheel.WheelView;
import com.eltaria.R;
import com.eltaria.bean.InterestingBean;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Pickers of the offline activity publish screen: start and end time, and the activity's interest
 * type.
 */
public class OfflineActivityDialogUtil {

    public static final SimpleDateFormat sdfYMD = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    /** The picked time is handed back in this form, and read back with it. */
    public static final SimpleDateFormat sdfYMD_Hm = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分", Locale.CHINA);
    /** fromType of the start time picker. */
    public static final int TYPE_BEGIN = 0;
    /** fromType of the end time picker. */
    public static final int TYPE_END = 1;
    /** How many days, from the earliest one, the day wheel offers. */
    private static final int DAYS = 30;

    /**
     * Time picker. For the start time (TYPE_BEGIN) the earliest choice is now; for the end time
     * (TYPE_END) it is startTime, which must then be in sdfYMD_Hm form. The callback gets the
     * chosen time in sdfYMD_Hm form and fromType.
     */
    public static void showTimeDialog(Context context, String startTime, int fromType, Callback<String> callback) throws ParseException {
        final Calendar startCalendar = Calendar.getInstance();
        if (fromType == TYPE_END && !TextUtils.isEmpty(startTime)) {
            startCalendar.setTime(sdfYMD_Hm.parse(startTime));
        }
        String dayOfYear = sdfYMD.format(startCalendar.getTime());
        int hourOfDay = startCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = startCalendar.get(Calendar.MINUTE);

        PickerDialog.newBuilder(context, String.class)
                .withDataBinderForId(R.id.pickerFirst, dayOfYear, new PickerDialog.SelectedChangedListener<String>() {
                    @Override
                    public int onChanged(List<String> currentDataList, SparseArray<String> allSelectedData) {
                        if (currentDataList.isEmpty()) {
                            Calendar calendar = (Calendar) startCalendar.clone();
                            for (int i = 0; i < DAYS; i++) {
                                currentDataList.add(sdfYMD.format(calendar.getTime()));
                                calendar.add(Calendar.DAY_OF_MONTH, 1);
                            }
                        }
                        return currentDataList.indexOf(allSelectedData.get(R.id.pickerFirst));
                    }
                }, R.id.pickerSecond, R.id.pickerThird)
                .withDataBinderForId(R.id.pickerSecond, (hourOfDay < 10 ? "0" : "") + hourOfDay + "时", new PickerDialog.SelectedChangedListener<String>() {
                    @Override
                    public int onChanged(List<String> currentDataList, SparseArray<String> allSelectedData) {
                        currentDataList.clear();
                        int begin = 0;
                        // On the earliest day the hours begin at the earliest hour.
                        if (allSelectedData.get(R.id.pickerFirst).compareTo(sdfYMD.format(startCalendar.getTime())) <= 0) {
                            begin = startCalendar.get(Calendar.HOUR_OF_DAY);
                        }
                        for (int i = begin; i < 24; i++) {
                            currentDataList.add((i < 10 ? "0" : "") + i + "时");
                        }
                        return currentDataList.indexOf(allSelectedData.get(R.id.pickerSecond));
                    }
                }, R.id.pickerThird)
                .withDataBinderForId(R.id.pickerThird, (minute < 10 ? "0" : "") + minute + "分", new PickerDialog.SelectedChangedListener<String>() {
                    @Override
                    public int onChanged(List<String> currentDataList, SparseArray<String> allSelectedData) {
                        currentDataList.clear();
                        int begin = 0;
                        // In the earliest hour of the earliest day the minutes begin at the earliest minute.
                        if (allSelectedData.get(R.id.pickerFirst).compareTo(sdfYMD.format(startCalendar.getTime())) <= 0
                                && startCalendar.get(Calendar.HOUR_OF_DAY) == Integer.parseInt(allSelectedData.get(R.id.pickerSecond).replace("时", ""))) {
                            begin = startCalendar.get(Calendar.MINUTE);
                        }
                        for (int i = begin; i < 60; i++) {
                            currentDataList.add((i < 10 ? "0" : "") + i + "分");
                        }
                        return currentDataList.indexOf(allSelectedData.get(R.id.pickerThird));
                    }
                })
                .layoutId(R.layout.dialog_ymdhm_date_picker)
                .statusBarDarkMode(false)
                .gravity(Gravity.BOTTOM)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        WheelView pickerFirst = dialogView.findViewById(R.id.pickerFirst);
                        WheelView pickerSecond = dialogView.findViewById(R.id.pickerSecond);
                        WheelView pickerThird = dialogView.findViewById(R.id.pickerThird);
                        String text1 = (String) pickerFirst.getAdapter().getItem(pickerFirst.getCurrentItem());
                        String text2 = (String) pickerSecond.getAdapter().getItem(pickerSecond.getCurrentItem());
                        String text3 = (String) pickerThird.getAdapter().getItem(pickerThird.getCurrentItem());
                        if (callback != null) {
                            callback.callback(String.format("%s %s%s", text1, text2, text3), fromType);
                        }
                    }
                })
                .show();
    }

    /**
     * Loads the interest list and lets the user pick one; selected is preselected when given,
     * otherwise the first one.
     */
    public static void showInterestDialog(Context context, InterestingBean selected, Callback<InterestingBean> callback) {
        ProgressDialog.show(context, true);
        RetrofitManager.getRetrofit()
                .create(IMainApi.class)
                .getInterestList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<InterestingBean>(context) {
                    @Override
                    public void onSuccess(List<InterestingBean> data) {
                        ProgressDialog.cancel();
                        if (data == null || data.isEmpty()) {
                            return;
                        }
                        showInterestDialog(context, data, selected == null ? data.get(0) : selected, callback);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        return false;
                    }
                });
    }

    private static void showInterestDialog(Context context, List<InterestingBean> data, InterestingBean selected, Callback<InterestingBean> callback) {
        int margins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.getResources().getDisplayMetrics());
        ListFragDialog
                .newBuilder(InterestingBean.class)
                .with(context)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_interest_choose)
                .recyclerViewId(R.id.rvList)
                .itemDecoration(new GridDivider(margins, Color.TRANSPARENT))
                .maxSelectedCount(1)
                .spanCount(3)
                .maxRowsShow(4)
                .selectedData(selected)
                .fillDatas(data)
                .bindItem(R.layout.item_adapter_select_interest, new DataBinder<InterestingBean>() {
                    @Override
                    public void bind(RecyclerView.ViewHolder holder, InterestingBean item) {
                        TextView tvInterest = holder.itemView.findViewById(R.id.contentTV);
                        tvInterest.setText(item.getName());
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .confirmResultListener(R.id.tvConfirm, new OnConfirmResultListener<InterestingBean>() {
                    @Override
                    public void onClick(View view, View dialogView, DismissController controller, List<InterestingBean> dataList) {
                        if (dataList == null || dataList.isEmpty()) {
                            AppToast.showCustomText1(context, "请选择兴趣");
                            return;
                        }
                        if (callback != null) {
                            callback.callback(dataList.get(0), 0);
                        }
                        controller.dismissDialog();
                    }
                })
                .show();
    }
}
