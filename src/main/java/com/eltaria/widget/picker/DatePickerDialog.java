package com.eltaria.widget.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.eltaria.widget.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择弹窗, built with newBuilder(...).layoutId(...)....show(). The layout holds the left
 * (cancel, R.id.tv_cancel) and right (confirm, R.id.tv_confirm) buttons; the date wheels (and time
 * wheels when the type has hours, e.g. "yyyy-MM-dd HH:mm") are added under them. Confirm reports
 * the picked date and closes; cancel only closes.
 */
public class DatePickerDialog {

    public interface OnDatePickedListener {
        void onDatePickCompleted(Date date);
    }

    public static Builder newBuilder(Context context, OnDatePickedListener listener) {
        return new Builder(context, listener);
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private int layoutId;
        private float widthRatio = 1.0f;
        private int colorLeft = Color.GRAY;
        private int colorRight = Color.BLACK;
        private String type = "yyyy-MM-dd";
        private int gravity = Gravity.BOTTOM;

        private Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder layoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        //弹窗宽度占屏幕宽度的比例
        public Builder widthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        //左侧(取消)按钮文字颜色
        public Builder colorLeft(int colorLeft) {
            this.colorLeft = colorLeft;
            return this;
        }

        //右侧(确定)按钮文字颜色
        public Builder colorRight(int colorRight) {
            this.colorRight = colorRight;
            return this;
        }

        //日期格式, e.g. "yyyy-MM-dd"; hours in it add the time wheels
        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Dialog show() {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View root = LayoutInflater.from(context).inflate(layoutId, null, false);

            LinearLayout wheels = new LinearLayout(context);
            wheels.setOrientation(LinearLayout.VERTICAL);
            wheels.setGravity(Gravity.CENTER_HORIZONTAL);
            final DatePicker datePicker = new DatePicker(context);
            datePicker.setCalendarViewShown(false);
            wheels.addView(datePicker);
            final TimePicker timePicker;
            if (type != null && type.contains("H")) {
                timePicker = new TimePicker(context);
                timePicker.setIs24HourView(true);
                wheels.addView(timePicker);
            } else {
                timePicker = null;
            }
            if (root instanceof ViewGroup) {
                ((ViewGroup) root).addView(wheels, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            View cancelView = root.findViewById(R.id.tv_cancel);
            View confirmView = root.findViewById(R.id.tv_confirm);
            if (cancelView instanceof TextView) {
                ((TextView) cancelView).setTextColor(colorLeft);
            }
            if (confirmView instanceof TextView) {
                ((TextView) confirmView).setTextColor(colorRight);
            }
            if (cancelView != null) {
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            if (confirmView != null) {
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.clear();
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (timePicker != null) {
                            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                            calendar.set(Calendar.MINUTE, timePicker.getMinute());
                        }
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onDatePickCompleted(calendar.getTime());
                        }
                    }
                });
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(gravity);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
            dialog.show();
            return dialog;
        }
    }
}
