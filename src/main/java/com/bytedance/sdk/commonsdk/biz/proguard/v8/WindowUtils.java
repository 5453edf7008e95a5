/*
 * Window, color and unit helpers for the reader UI. Colors get a clamped alpha and feed the status
 * and navigation bar setters. setImmersiveStyle combines full-screen flags, a translucent black
 * navigation bar and the light-status-bar bit, in an order that keeps that bit. Brightness is read
 * and written as a 0-100 percentage on the activity window. It also keeps a per-pattern cache of
 * SimpleDateFormat objects that formatDate locks while in use, plus small guarded wrappers for
 * dialogs, bitmaps, broadcasts and invalidation.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.v8;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * window配置
 */

public final class WindowUtils {

    /**
     * Shared cache guarded inside getDateFormat; formatDate locks each cached format while it
     * formats.
     */
    public static final HashMap<String, DateFormat> dateFormatCache = new HashMap<>();

    /**
     * Applies an alpha factor to a color.
     *
     * @param color   A color.
     * @param opacity A 0.0-1.0 factor to apply. Is clamped to min/max values.
     * @return A color with its original alpha removed and a fresh alpha applied.
     */
    public static int withAlpha(@ColorInt final int color, final float opacity) {
        // Opacity is scaled to 0-255 with a ceiling, so 0.5 gives 128, then clamped; inputs
        // outside 0-1 end at 0 or 255.
        return ColorUtils.setAlphaComponent(color, MathUtils.clamp((int) Math.ceil(opacity * 255F), 0, 255));
    }


    /**
     * Applies an alpha factor to a color.
     *
     * @param color     A color.
     * @param alphaCode A 0~255 factor to apply.
     * @return A color with its original alpha removed and a fresh alpha applied.
     */
    @ColorInt
    public static int colorWithAlpha(@ColorInt final int color, final int alphaCode) {
        // Clamps out-of-range codes, so 300 becomes 255 and -5 becomes 0, then rebuilds the color
        // from its RGB parts.
        final int fixedAlpha = alphaCode < 0 ? 0 : alphaCode > 255 ? 255 : alphaCode;
        return Color.argb(fixedAlpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * 获取系统亮度百分比（0-100）
     */
    public static int getBrightnessPercent(Activity act) {
        int factor, result;
        float currBrightness = act.getWindow().getAttributes().screenBrightness;
        // A window value in 0-1 is an app override and converts directly, 0.6 giving 60; the
        // default -1 means the window follows the system setting.
        if (currBrightness >= 0F && currBrightness <= 1F) {
            factor = 100;
            result = (int) (currBrightness * factor);
        } else {
            ContentResolver resolver = act.getContentResolver();
            int screenBrightness = 0;
            try {
                // A failed settings lookup leaves 0, so the result becomes 0%.
                screenBrightness = Settings.System.getInt(resolver, "screen_brightness");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Resources resources = Resources.getSystem();
            int id = resources.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            // The system maximum comes from the platform config resource, defaulting to 255; a
            // setting of 128 over 255 gives 50.
            int degree = id != 0 ? resources.getInteger(id) : 255;
            factor = 100;
            result = (int) (screenBrightness * 1.0f / degree * factor);
        }
        return result;
    }

    public static int dpToPx(Context context, float dpValue) {
        // Casts the scaled value, truncating toward zero: 10dp at density 2.75 gives 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    @Nullable
    public static Activity getActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) return (Activity) context;
        // Unwraps only contexts whose class simple name contains ContextThemeWrapper, recursing
        // through base contexts; any other wrapper, such as an Application, returns null.
        if (context.getClass().getSimpleName().contains(ContextThemeWrapper.class.getSimpleName()) && context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static String formatDate(Date result, String format) {
        DateFormat dateFormat = getDateFormat(format);
        // SimpleDateFormat keeps mutable state, so the shared cached instance is locked for each
        // format call.
        synchronized (dateFormat) {
            return dateFormat.format(result);
        }
    }

    public static synchronized DateFormat getDateFormat(String pattern) {
        DateFormat dateFormat = dateFormatCache.get(pattern);
        if (dateFormat == null) {
            // The locale is captured on first use of a pattern; later default-locale changes do
            // not affect the cached instance.
            dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            dateFormatCache.put(pattern, dateFormat);
        }
        return dateFormat;
    }

    /**
     * 设置当前窗口的亮度
     *
     * @param brightnessPercent 取值范围[0-100]
     * @param activity          用于设置窗口亮度
     */
    public static void setBrightness(int brightnessPercent, Activity activity) {
        // Negative percentages become 0, and the value maps linearly, so 50 gives window
        // brightness 0.5.
        if (brightnessPercent <= 0) brightnessPercent = 0;
        if (activity != null && activity.getWindow() != null) {
            Window localWindow = activity.getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            localLayoutParams.screenBrightness = brightnessPercent / 100.0f;
            localWindow.setAttributes(localLayoutParams);
        }
    }

    public static void sendLocalBroadcast(Context context, @NonNull Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void dismissSafely(DialogInterface dialog) {
        try {
            // Any exception from dismiss is printed and swallowed.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Null or already recycled bitmaps are skipped; exceptions from recycle are logged.
        if (bitmap == null || bitmap.isRecycled()) return;
        try {
            bitmap.recycle();
        } catch (Exception e) {
            ReaderLog.errorDefaultTag("recycle bitmap exception: " + e.toString());
        }
    }

    public static void invalidateView(View view) {
        if (view == null) return;
        // On the main thread this invalidates directly; from other threads it posts the
        // invalidation to the next animation frame.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            view.invalidate();
        } else {
            ViewCompat.postInvalidateOnAnimation(view);
        }
    }

    public static void setImmersiveFlags(Window checkedWin) {
        if (checkedWin == null) return;
        // 全屏，隐藏状态栏
        checkedWin.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final View decorView = checkedWin.getDecorView();
        // Replaces the whole visibility mask, dropping earlier flags such as the light status bar
        // bit.
        final int systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        // 内容占据整个窗体，状态栏和导航栏不占空间
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(systemUiVisibility);
    }

    public static void applyStatusBarColor(Window checkedWin, @ColorInt final int statusBarColor, final int alpha) {
        // The bar background flag must be set and translucent status cleared for setStatusBarColor
        // to take effect.
        checkedWin.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        checkedWin.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        checkedWin.setStatusBarColor(colorWithAlpha(statusBarColor, alpha));
    }

    public static void setImmersiveStyle(Window window, final boolean needBlackText) {
        if (window == null) return;
        // Flags must be set before setLightStatusBar, since setImmersiveFlags overwrites the
        // visibility mask that setLightStatusBar ORs into.
        setImmersiveFlags(window);
        applyNavigationBarColor(window, Color.BLACK, 200);
        setLightStatusBar(window, needBlackText);
    }

    public static void setScrollbarThumb(final AbsListView innerHZ, final Drawable thumb) {
        try {
            // 获取实例
            final Field mFastScroll = AbsListView.class.getDeclaredField("mFastScroll");
            // Reaches the private fast scroller and its thumb ImageView by reflection; if a field
            // is absent or the list has no fast scroller, the exception is logged and the thumb is
            // left unchanged.
            mFastScroll.setAccessible(true);

            final Object fastScroller = mFastScroll.get(innerHZ);

            // 更换thumb
            final Field mThumbImage = mFastScroll.getType().getDeclaredField("mThumbImage");

            mThumbImage.setAccessible(true);

            ((ImageView) mThumbImage.get(fastScroller)).setImageDrawable(thumb);

        } catch (Exception e) {
            ReaderLog.errorDefaultTag("fail to change scrollbar style ,error = " + e);
        }

    }

    /**
     * 根据手机的分辨率从 px 的单位 转成为 dp
     */
    public static float pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    public static float spToPx(Context context, float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public static int dpToPxRounded(Context context, float dpValue) {
        // Adds 0.5 before truncating to round non-negative values: 10dp at density 2.75 gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置虚拟按键区域颜色
     *
     * @param navigationBarColor 颜色值
     * @param alpha              透明度 0~255
     */
    public static void applyNavigationBarColor(Window checkedWin, @ColorInt final int navigationBarColor, final int alpha) {
        // Clearing translucent navigation lets the given color show; the alpha is clamped by
        // colorWithAlpha.
        checkedWin.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        checkedWin.setNavigationBarColor(colorWithAlpha(navigationBarColor, alpha));
    }

    public static void setLightStatusBar(Window window, boolean need) {
        final View decorView = window.getDecorView();
        // Reads the current mask so only the light status bar bit changes and the other flags
        // survive.
        final int systemUiVisibility = decorView.getSystemUiVisibility();
        if (need) {
            decorView.setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(systemUiVisibility & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }
    }

}
