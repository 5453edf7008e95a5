package com.bytedance.sdk.djx.proguard2.api;

import android.graphics.Typeface;

import androidx.annotation.ColorInt;
import androidx.annotation.Px;

/**
 * 阅读器样式
 */
public interface ReaderStyle extends ActionListener {

    /**
     * 获取文字大小
     *
     * @return {@link Px}
     */
    @Px
    int getTextSize();

    /**
     * 设置文字大小
     *
     * @param newSize 新尺寸
     */
    void setTextSize(int newSize);

    /**
     * 获取粗体
     *
     * @return true/false
     */
    boolean isBoldEnabled();

    /**
     * 字体粗体
     *
     * @param bold true(开启)/false(关闭)
     */
    void setBold(boolean bold);

    /**
     * 获取行间距
     *
     * @return {@link Px}
     */
    @Px
    int getLineSpacing();

    /**
     * 设置行间距
     *
     * @param spacing 行间距
     */
    void setLineSpacing(@Px int spacing);

    /**
     * 斜体
     *
     * @return true/false
     */
    boolean isItalicEnabled();

    /**
     * 设置斜体开关
     *
     * @param italic true-(开启)/false-(关闭)
     */
    void setItalic(boolean italic);

    /**
     * 下划线
     *
     * @return true/false
     */
    boolean isUnderlineEnabled();

    /**
     * 段落间距
     *
     * @return int
     */
    int getParagraphSpacing();

    /**
     * 设置段落间距
     *
     * @param spacing 间距
     */
    void setParagraphSpacing(@Px int spacing);

    /**
     * Top padding in pixels; the setter takes pixels as well.
     */
    @Px
    int getPaddingTop();

    void setPaddingTop(int paddingTop);

    /**
     * Paddings are in pixels like the other sizes here, though not annotated.
     */
    int getPaddingBottom();

    void setPaddingBottom(int paddingBottom);

    int getPaddingLeft();

    int getPaddingRight();

    /**
     * 获取文字颜色
     *
     * @return {@link ColorInt}
     */
    @ColorInt
    int getTextColor();

    /**
     * 设置文字颜色
     *
     * @param textColor 颜色
     */
    void setTextColor(int textColor);

    /**
     * 获取背景颜色
     *
     * @return {@link ColorInt}
     */
    @ColorInt
    int getBackgroundColor();

    /**
     * 设置背景颜色
     *
     * @param color 颜色
     */
    void setBackground(int color);

    /**
     * 黑夜模式
     *
     * @return true/false
     */
    boolean isNightMode();

    /**
     * 是否启用
     *
     * @return true/false
     */
    boolean isEnabled();

    /**
     * 获取分割线颜色
     *
     * @return {@link ColorInt}
     */
    @ColorInt
    int getDividerColor();

    /**
     * 获取最小字号
     *
     * @return {@link Px}
     */
    @Px
    int getMinTextSize();

    /**
     * INDENT_SIZE
     *
     * @return int
     */
    int getIndent();

    /**
     * Outer margin in pixels.
     */
    @Px
    int getMargin();

    /**
     * 获取顶部内边距
     *
     * @return {@link Px}
     */
    @Px
    int getHeaderHeight();
    /**
     * 获取底部内边距
     *
     * @return {@link Px}
     */
    @Px
    int getFooterHeight();

    /**
     * Alpha applied when drawing the text.
     */
    int getAlpha();

    /**
     * Type is an integer code whose meaning is set by implementations; check it before calling
     * getTypeface or getTextColorOf.
     */
    boolean isSupported(int type);

    Typeface getTypeface(int type);

    /**
     * Width and height of the reading area.
     */
    int getWidth();
    int getHeight();
    int getTextColorOf(int type);
    /**
     * Spacing between letters.
     */
    int getLetterSpacing();
}
