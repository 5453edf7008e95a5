package com.bytedance.sdk.commonsdk.biz.proguard.util;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * 画笔工厂
 */
public final class PaintFactory {

    private PaintFactory() {
    }

    /** An anti-aliased text paint. */
    public static TextPaint create() {
        return new TextPaint(Paint.ANTI_ALIAS_FLAG);
    }
}
