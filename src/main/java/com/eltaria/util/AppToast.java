/*
 * Static helpers for showing toasts; each method that shows one returns early on a null context,
 * and those taking text also on empty text. Plain toasts use Toast.makeText with the application
 * context, while custom ones inflate layout_toast (icon and text, centred, short) or
 * layout_toast_des (text only, chosen duration and gravity) and set it as the toast's view. The
 * three-argument showShortText also appends the message and location to a log file on a new
 * thread.
 */
package com.eltaria.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.eltaria.base.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class AppToast {
    protected static final String TAG = "AppToast";

    public static void makeShortToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Passing the application context keeps the toast from referencing an activity that was
        // passed in.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void makeToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showCustomText(Context context, @DrawableRes int resId, CharSequence msg) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast toast = new Toast(context);
        // Inflated without a parent, so the layout parameters of the XML root are not applied.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        TextView tvTips = layout.findViewById(R.id.tv_tips);
        tvTips.setText(msg);
        ImageView ivIcon = layout.findViewById(R.id.iv_icon);
        ivIcon.setImageResource(resId);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Short duration and, through the three-argument overload, centred.
     */
    public static void showCustomText1(Context context, CharSequence msg) {
        showCustomText1(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showFlowerCustomText(Context context, int roomtype) {
    }

    public static void showShortText(Context context, int id) {
        if (context == null) {
            return;
        }
        // id is a string resource id, resolved by makeText.
        Toast.makeText(context.getApplicationContext(), id, Toast.LENGTH_SHORT).show();
    }

    public static void showCustomText1(Context context, CharSequence msg, int duration) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showCustomText1(context, msg, duration, Gravity.CENTER);
    }

    public static void showShortText(Context context, CharSequence msg) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showCustomText1(Context context, CharSequence msg, int duration, int gravity) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast toast = new Toast(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_toast_des, null);
        TextView tvTips = layout.findViewById(R.id.tv_tips);
        tvTips.setText(msg);
        toast.setView(layout);
        toast.setDuration(duration);
        // The vertical offset scales with the scaled density: at 2.0 a bottom toast gets a y
        // offset of 160 px and a top toast -160, while any other gravity has no offset.
        if (gravity == Gravity.BOTTOM) {
            float density = DensityUtil.getScaledDensity(context);
            toast.setGravity(gravity, 0, (int) (80f * density));
        } else if (gravity == Gravity.TOP) {
            float density = DensityUtil.getScaledDensity(context);
            toast.setGravity(gravity, 0, (int) (-80f * density));
        } else {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    /**
     * location is only written to the log, not used to place the toast.
     */
    public static void showShortText(final Context context, final CharSequence msg, final int location) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        // 追加写入日志文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                PrintWriter out = null;
                try {
                    // Appends to log.txt in the external "Log" files folder, one line per call, so
                    // message "Saved" with location 3 gives "Saved ---  3"; a new thread starts on
                    // each call and any failure is only printed.
                    File log = new File(context.getExternalFilesDir("Log"), "log.txt");

                    out = new PrintWriter(new BufferedWriter(new FileWriter(log, true)));
                    String info = String.valueOf(msg);
                    out.println(info + " --- " + " " + location);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // close also flushes the buffered line to the file.
                    if (out != null) {
                        out.close();
                    }
                }
            }
        }).start();

    }
}
