/*
 * Draws extra content on a page's Canvas, given its PageView, its PageData and a caller-supplied
 * Paint.
 */
package com.bytedance.sdk.djx.proguard2.marking;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bytedance.sdk.djx.proguard2.layout2.PageData;
import com.dragon.reader.lib.widget.PageView;

public interface PageDecorator {

    void draw(Canvas canvas, PageView pageView, PageData pageData, Paint paint);
}
