/*
 * Replaces a range of text with a rounded, horizontally gradient-filled tag whose label is drawn
 * centred in white by default. getSize reserves width equal to the label measured at textSizeSp
 * plus twice the horizontal padding. draw repeats the same measurement, so the drawn tag fills
 * exactly the reserved space. The tag's vertical placement comes from the line's baseline and
 * externalTextSizeSp, not from the surrounding paint's size. The setters only change fields, which
 * take effect the next time the span is measured or drawn.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.view.View;

import com.eltaria.util.DensityUtil;

/**
 * 渐变背景的标签 Span，继承自 ReplacementSpan
 */
public class JuryRecommendSpan extends ReplacementSpan {
    // 上下文对象，用于获取资源和手机相关的尺寸信息
    private Context context;
    // 标签的文本内容
    private String tagText;
    // 标签的高度，默认值为 22dp
    private int tagHeightDp = 22;
    // 文本的大小，默认值为 16sp
    private int textSizeSp = 16;

    // 外部文本的大小，用于计算标签的垂直位置
    private int externalTextSizeSp = 16;
    // 左右内边距的大小，默认值为 1dp
    private int horizontalPaddingDp = 1;
    // 渐变颜色的起始颜色，默认值为 #FFB32B
    private int startColor = Color.parseColor("#FFB32B");
    // 渐变颜色的结束颜色，默认值为 #FF7610
    private int endColor = Color.parseColor("#FF7610");
    // 文本的颜色，默认值为白色
    private int textColor = Color.WHITE;

    // 圆角大小
    private int cornerRadiusDp = 4;

    /**
     * 构造函数，初始化 context 和 tagText 变量
     *
     * @param context 上下文对象
     */
    public JuryRecommendSpan(Context context) {
        // Uses a fixed Chinese label with all sizes and colours left at the field defaults.
        this.context = context;
        this.tagText = "评审团推荐";
    }

    public JuryRecommendSpan(Context context, String tagText) {
        this.context = context;
        this.tagText = tagText;
    }

    /**
     * Changes only the gradient ends and keeps the default text, height, padding and outer-text
     * sizes.
     */
    public JuryRecommendSpan(Context context, String tagText, int startColor, int endColor) {
        this.context = context;
        this.tagText = tagText;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * Sets every field except the corner radius, which stays at 4dp.
     */
    public JuryRecommendSpan(Context context, String tagText, int startColor, int endColor, int textColor, int textSizeSp, int tagHeightDp, int horizontalPaddingDp, int externalTextSizeSp) {
        this.context = context;
        this.tagText = tagText;
        this.startColor = startColor;
        this.endColor = endColor;
        this.textColor = textColor;
        this.textSizeSp = textSizeSp;
        this.tagHeightDp = tagHeightDp;
        this.horizontalPaddingDp = horizontalPaddingDp;
        this.externalTextSizeSp = externalTextSizeSp;
    }

    /**
     * Same as the nine-argument form, except externalTextSizeSp stays at 16.
     */
    public JuryRecommendSpan(Context context, String tagText, int startColor, int endColor, int textColor, int textSizeSp, int tagHeightDp, int horizontalPaddingDp) {
        this.context = context;
        this.tagText = tagText;
        this.startColor = startColor;
        this.endColor = endColor;
        this.textColor = textColor;
        this.textSizeSp = textSizeSp;
        this.tagHeightDp = tagHeightDp;
        this.horizontalPaddingDp = horizontalPaddingDp;
    }

    /**
     * 绘制标签
     *
     * @param canvas 画布对象，用于绘制标签
     * @param text 文本对象
     * @param start 文本的起始位置
     * @param end 文本的结束位置
     * @param x 标签左侧的 x 坐标
     * @param top 行顶部的 y 坐标
     * @param y 文本基线的 y 坐标
     * @param bottom 行底部的 y 坐标
     * @param paint 画笔对象，用于绘制标签
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Any exception while drawing is printed and not rethrown, so a failure leaves the span's
        // space blank instead of breaking the text draw.
        try {
            // 将画布状态保存到栈中
            canvas.save();
            // 计算标签高度的像素大小
            int tagHeightPx = DensityUtil.dip2px(context, tagHeightDp);
            // 计算左右内边距的像素大小
            int horizontalPaddingPx = DensityUtil.dip2px(context, horizontalPaddingDp);
            // 计算圆角的像素大小
            int cornerRadiusPx = DensityUtil.dip2px(context, cornerRadiusDp);

            // 创建文本画笔对象并设置颜色、大小和抗锯齿
            Paint textPaint = new TextPaint(paint);
            textPaint.setColor(textColor);
            // Converts sp to pixels with the scaled density. At a scaled density of 3.0, 16sp
            // becomes 48px.
            textPaint.setTextSize(textSizeSp * DensityUtil.getScaledDensity(context));
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // 计算标签宽度的像素大小
            int tagWidthPx = (int) (textPaint.measureText(tagText) + 2 * horizontalPaddingPx);

            // 计算标签底部的 y 坐标以及左右两侧的 x 坐标, 上下居中
            int rectTop = y + (int)(externalTextSizeSp * DensityUtil.getScaledDensity(context)) / 4;
            float rectLeft = x;
            float rectRight = x + tagWidthPx;
            // 创建渐变颜色对象
            LinearGradient linearGradient = new LinearGradient(rectLeft, rectTop - tagHeightPx / 2, rectRight, rectTop - tagHeightPx / 2, startColor, endColor, Shader.TileMode.CLAMP);
            // 创建背景画笔对象并设置渐变颜色和抗锯齿
            Paint bgPaint = new Paint();
            bgPaint.setShader(linearGradient);
            bgPaint.setAntiAlias(true);

            // 绘制标签背景
            canvas.drawRoundRect(rectLeft, rectTop - tagHeightPx, rectRight, rectTop, cornerRadiusPx, cornerRadiusPx, bgPaint);

            // 计算标签文本的 y 坐标，居中显示
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float tagTextHeight = fontMetrics.descent - fontMetrics.ascent;
            // Because the paint aligns text to the CENTER, the x passed to drawText is the tag's
            // horizontal midpoint. tagWidthPx / 2 is integer division.
            float tagTextX = x + (tagWidthPx / 2);
            // Centres the font's ascent-to-descent box inside the tag, then moves down by −ascent
            // (ascent is negative) to reach the baseline. For example, with a 66px tag and 56px
            // text height the box starts 5px below the tag's top.
            float tagTextY = rectTop - tagHeightPx + (tagHeightPx - tagTextHeight) / 2 - fontMetrics.ascent;
            canvas.drawText(tagText, tagTextX, tagTextY, textPaint);
            // 将画布状态恢复到之前的状态
            canvas.restore();

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * 获取span占用的宽度
     *
     * @param paint 画笔对象，用于绘制标签
     * @param text 文本对象
     * @param start 文本的起始位置
     * @param end 文本的结束位置
     * @param fm 文本的测量信息
     * @return 标签的宽度
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Uses only the text size and padding, not the colour or alignment, because those do not
        // affect measured width. fm is left unchanged, so the span does not alter the line's
        // ascent or descent; the tag's height comes only from tagHeightDp.
        Paint textPaint = new TextPaint(paint);
        textPaint.setTextSize(textSizeSp * DensityUtil.getScaledDensity(context));
        return (int) (textPaint.measureText(tagText) + 2 * DensityUtil.dip2px(context, horizontalPaddingDp));
    }


    /**
     * 三方扩展接口
     */

    /**
     * 设置渐变颜色
     *
     * @param startColor 渐变颜色的起始颜色
     * @param endColor   渐变颜色的结束颜色
     */

    public void setGradientColors(int startColor, int endColor) {
        // None of these setters triggers a redraw or relayout on its own.
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * 设置文本颜色
     *
     * @param textColor 文本的颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 设置文本大小
     *
     * @param textSize 文本的大小
     */
    public void setTextSize(int textSize) {
        // The value is in sp, like textSizeSp, and changes both the measured width and the label
        // size.
        this.textSizeSp = textSize;
    }

    /**
     * 设置标签的高度
     *
     * @param tagHeight 标签的高度
     */
    public void setTagHeight(int tagHeight) {
        // The value is in dp. Because the bottom edge is fixed by rectTop, a taller tag grows
        // upward.
        this.tagHeightDp = tagHeight;
    }

    /**
     * 设置左右内边距的大小
     *
     * @param padding 左右内边距的大小
     */
    public void setHorizontalPadding(int padding) {
        this.horizontalPaddingDp = padding;
    }

    /**
     * Affects only where the tag sits vertically, not the width reported by getSize.
     */
    public void setExternalTextSize(int externalTextSize) {
        this.externalTextSizeSp = externalTextSize;
    }
    /**
     * 监听器接口
     */
    public interface OnClickListener {
        /**
         * 点击事件
         *
         * @param view 点击的视图
         */
        void onClick(View view);
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }
}
