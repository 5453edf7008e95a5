/*
 * Declares the ChangeType values that name what changed in the reader: the chapter or page
 * position, or one of four display settings (text size, page-turn mode, line spacing mode or font
 * style).
 */
package com.bytedance.sdk.djx.proguard2.reader;

public interface ReaderEvents {
    enum ChangeType {
        /**
         * 章节变化
         */
        TYPE_CHAPTER_CHANGE,

        /**
         * 页码变化
         */

        TYPE_PAGE_CHANGE,

        /**
         * 字号变化
         */
        TYPE_TEXT_SIZE_CHANGE,

        /**
         * 翻页模式变化
         */
        TYPE_PAGE_TURN_MODE_CHANGE,

        /**
         * 行间距模式变化
         */
        TYPE_LINE_SPACING_MODE_CHANGE,

        /**
         * 字体变化
         */
        TYPE_FONT_STYLE_CHANGE,
    }
}
