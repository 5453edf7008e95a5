package com.bytedance.sdk.djx.proguard2.api;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.proguard2.layout2.PageData;
import com.bytedance.sdk.djx.proguard2.marking.PageDecorator;
import com.dragon.reader.lib.widget.PageView;

/**
 * PageRenderer 用于绘制 page
 */
public interface PageRenderer extends ActionListener {
    /**
     * 页面 attach
     *
     * @param pageView {@link PageView}
     */
    void onPageAttached(@NonNull PageView pageView);

    /**
     * 测量
     *
     * @param pageView {@link PageView}
     * @param rect     {@link Rect}
     * @throws Exception 异常
     */
    void onPageMeasured(@NonNull PageView pageView, @NonNull Rect rect) throws Exception;

    /**
     * 渲染
     *
     * @param data     {@link PageData}
     * @param pageView {@link PageView}
     * @param canvas   {@link Canvas}
     * @param textPaint {@link TextPaint}
     * @throws Exception 异常
     */
    void drawPage(@Nullable PageData data, @NonNull PageView pageView, @NonNull Canvas canvas, @NonNull  TextPaint textPaint) throws Exception;

    /**
     * detach
     *
     * @param pageView {@link PageView}
     */
    void onPageDetached(@NonNull PageView pageView);

    /**
     * Lets an extra layer draw onto the page.
     */
    void setDecorator(PageDecorator decoratror);
}
