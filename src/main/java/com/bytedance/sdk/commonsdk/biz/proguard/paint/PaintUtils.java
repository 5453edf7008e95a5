package com.bytedance.sdk.commonsdk.biz.proguard.paint;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * 画笔工具
 */
public final class PaintUtils {

    private PaintUtils() {
    }

    /** An anti-aliased text paint; the caller sets the size and color. */
    public static TextPaint createTextPaint() {
        return new TextPaint(Paint.ANTI_ALIAS_FLAG);
    }
}
