/*
 * Java view of a native caption text layout, reached through the handle in m_internalObject. It
 * answers per-line and per-glyph bounding rectangles and line and glyph counts. The handle is
 * supplied from outside through setInternalObject, and release or finalize frees it through
 * nativeCleanup and resets it to 0. Each query first calls NvsUtils.checkFunctionInMainThread and
 * then passes the handle to native code.
 */
package com.meicam.sdk;

import android.graphics.RectF;

/**
 * 字幕文本的图文混排布局
 */

public class NvsCaptionTextLayout {
    /**
     * Native handle, with 0 meaning none. setInternalObject replaces it without cleaning up
     * whatever value was there before.
     */
    protected long m_internalObject = 0;
    @Override
    public void finalize() throws Throwable
    {
        release();
        super.finalize();
    }

    public long getInternalObject()
    {
        return m_internalObject;
    }

    public void setInternalObject(long internalObject)
    {
        m_internalObject = internalObject;
    }

    public void release()
    {
        // The guard plus the reset make release idempotent, so an explicit release followed by
        // finalize cleans up only once.
        if (0 != m_internalObject)
        {
            nativeCleanup(m_internalObject);
            m_internalObject = 0;
        }
    }

    /**
     * 获取指定行的有效字符所占用的边界矩形
     * @param lineIndex 行号（注意与全局的行号一致）
     * @return 该行所有有效字符占用的边界矩形的最终并集效果组成的新边界矩形
     */
    public RectF getBoundingRectAtLine(int lineIndex)
    {
        NvsUtils.checkFunctionInMainThread();
        // lineIndex uses the same global numbering as getLineCount, so its range is 0 to
        // getLineCount() - 1.
        return nativeGetBoundingRectAtLine(m_internalObject, lineIndex);
    }

    /**
     * 获取指定行的字符数量
     * @param lineIndex 行号
     * @return 该行的字符数量
     */
    public int getGlyphCountInLine(int lineIndex)
    {
        NvsUtils.checkFunctionInMainThread();
        return nativeGetGlyphCountInLine(m_internalObject, lineIndex);
    }

    /**
     * 获取有效字符所占用的边界矩形
     * @param lineIndex 行号
     * @param glyphIndex 该行的字符索引值
     * @return 指定的该字符占用的边界矩形
     */
    public RectF getGlyphBoundingRect(int lineIndex, int glyphIndex)
    {
        NvsUtils.checkFunctionInMainThread();
        // glyphIndex counts within the given line, so its range is 0 to
        // getGlyphCountInLine(lineIndex) - 1.
        return nativeGetGlyphBoundingRect(m_internalObject, lineIndex, glyphIndex);
    }

    /**
     * 获取文本所有行
     * @return 全局的总行数
     */
    public int getLineCount()
    {
        NvsUtils.checkFunctionInMainThread();
        return nativeGetLineCount(m_internalObject);
    }

    private native void nativeCleanup(long internalObject);
    private native RectF nativeGetBoundingRectAtLine(long internalObject, int lineIndex);
    private native int nativeGetGlyphCountInLine(long internalObject, int lineIndex);
    private native RectF nativeGetGlyphBoundingRect(long internalObject, int lineIndex, int textGlyphIndex);
    private native int nativeGetLineCount(long internalObject);
}
