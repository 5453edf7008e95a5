/*
 * Resets resource configurations to platform defaults so that values such as the system font scale
 * stop affecting layout. Every path builds its configuration through wrap(Configuration).
 * wrap(Context) keeps the current densityDpi and returns a new wrapped context, while
 * wrap(Resources) and setTextDefault change an existing Resources object in place.
 */
package com.eltaria.util;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.eltaria.util.log.LogUtil;

/**
 * 描述:当调用getResources.getConfiguration()方法是，必须对其进行包装，否则，获取的configuration是错误的。
 * 还有就是，Resources类中调用getDimensionPixelSize(),getDimensionPixelOffset()方法参数id所对应的尺寸
 * 类型是DIMENSION时，也必须对其进行包装
 *
 */
public class XqdWrapper extends ContextWrapper {

    public XqdWrapper(Context base) {
        super(base);
    }

    /**
     * 包装context
     */
    @NonNull
    public static ContextWrapper wrap(Context app) {
        DisplayMetrics displayMetrics = app.getResources().getDisplayMetrics();
        Configuration configuration = wrap(new Configuration());
        // setToDefaults leaves the density undefined, so the current display density is copied
        // back; otherwise the new context would not carry the screen's density.
        configuration.densityDpi = displayMetrics.densityDpi;
        app = app.createConfigurationContext(configuration);
        return new XqdWrapper(app);
    }

    public static Resources wrap(Resources res) {
        // Only a non-default scale triggers the reset, e.g. 1.3 from a large-text setting; at 1.0
        // res is returned unchanged.
        if (res.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = wrap(new Configuration());
            LogUtil.d("wrap(Resources res)      densityDpi: " + configuration.densityDpi
                    + " ,fontScale: " + configuration.fontScale);
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    public static Configuration wrap(Configuration configuration) {
        // Mutates and returns the same instance passed in.
        configuration.setToDefaults();
        return configuration;
    }

    public static void setTextDefault(Application application) {
        Resources resources = application.getResources();
        Configuration configuration = wrap(new Configuration());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
