/*
 * Splits a measured page into regions and draws one reader page. onPageMeasured derives the
 * content, header and footer rects, whose shape depends on night mode, and passes the content rect
 * to the pagination provider. drawPage then uses those stored rects to draw the page's lines, the
 * title in the header, a footer hook and, outside night mode, the decorator. Subclasses customize
 * the behaviour through empty hooks. If drawing happens before any measure, it uses empty rects.
 */
package com.bytedance.sdk.djx.proguard2.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.v8.ReaderStats;
import com.bytedance.sdk.commonsdk.biz.proguard.v8.WindowUtils;
import com.bytedance.sdk.djx.proguard2.api.DrawArgs;
import com.bytedance.sdk.djx.proguard2.api.IPageRenderer;
import com.bytedance.sdk.djx.proguard2.api.ReaderStyle;
import com.bytedance.sdk.djx.proguard2.layout2.EmptyPage;
import com.bytedance.sdk.djx.proguard2.layout2.LayoutElement;
import com.bytedance.sdk.djx.proguard2.layout2.PageData;
import com.bytedance.sdk.djx.proguard2.layout2.RenderContext;
import com.bytedance.sdk.djx.proguard2.marking.PageDecorator;
import com.bytedance.sdk.djx.proguard2.reader.ReaderClient;
import com.dragon.reader.lib.widget.PageView;

import java.util.Locale;

/**
 * 默认页面渲染器
 *
 */

public class PageRenderer implements IPageRenderer {

    protected final Rect contentRect = new Rect();
    protected final Rect headerRect = new Rect();
    protected final Rect footerRect = new Rect();
    /**
     * 最大绘制的字体宽度
     */
    protected int maxTextWidth = -1;
    protected ReaderClient readerClient;
    protected int pageNumber;
    private PageDecorator decorationListener;
    /**
     * A single RenderContext is reused for every line of every page, and obtainTextDrawer rebinds
     * it on each call.
     */
    private RenderContext textDrawer;

    public void onPageViewChanged(PageView page) {

    }

    public void onMeasureContent(PageView pageView, Rect rect) {

    }

    @Override
    public void onAttach(ReaderClient readerClient) {
        this.readerClient = readerClient;
        onInit();
    }

    public void onInit() {

    }

    public ReaderStyle getReaderConfig() {
        return readerClient.getSettingsProvider();
    }

    @Override
    public void setDecorator(PageDecorator decorationListener) {
        this.decorationListener = decorationListener;
    }

    /**
     * Creates the shared context on first use, then rebinds its text key, container, canvas and
     * paint. Because the returned object is mutated on every call, it must not be held across
     * calls.
     */
    private DrawArgs obtainTextDrawer(@NonNull PageData page, PageView pageView, Canvas canvas, TextPaint p) {
        if (textDrawer == null) {
            textDrawer = new RenderContext(readerClient, "", pageView, canvas, p);
        }
        String key = page.getChapterId() + page.getIndex();
        textDrawer.setText(key);
        textDrawer.setContainer(pageView);
        textDrawer.setCanvas(canvas);
        textDrawer.setPaint(p);
        return textDrawer;
    }

    @Override
    public void onPageAttached(@NonNull PageView pageView) {

    }

    @Override
    public void onPageDetached(@NonNull PageView pageView) {

    }

    @Override
    public final void onPageMeasured(@NonNull PageView pageView, @NonNull Rect rect) {
        // 统一分发
        onMeasureContent(pageView, rect);

        final Context context = pageView.getContext();
        final int headerHeight = getReaderConfig().getHeaderHeight();
        final int footerHeight = getReaderConfig().getFooterHeight();

        final int left = rect.left;
        final int top = rect.top;
        final int right = rect.right;
        final int bottom = rect.bottom;
        // 内容区域为原始区域
        contentRect.set(rect);
        // In night mode the content keeps its full height and only loses footerHeight on the left
        // and right. The header and footer rects keep whatever values they last had.
        if(getReaderConfig().isNightMode()){
            contentRect.inset(footerHeight,0);
        }else {
            // In day mode the rect is inset by footerHeight horizontally and by headerHeight at
            // top and bottom, then the top is pushed down by the config's getHeight(). For
            // example, with a rect of 0,0,1080,2340 at density 3 (header 120px, footer 72px) and
            // getHeight 0, the content becomes 72,120,1008,2220.
            contentRect.inset(footerHeight, headerHeight);
            contentRect.top += getReaderConfig().getHeight();
            // 仅当非夜间模式才会初始化这部分内容
            headerRect.set(left, top, right, top + headerHeight);
            headerRect.inset(footerHeight, 0);
            // The top moves down by 15dp plus getHeight() and the bottom by getHeight(). With the
            // numbers above the header becomes 72,45,1008,120.
            headerRect.top += WindowUtils.dpToPx(context,15) + getReaderConfig().getHeight();
            headerRect.bottom += getReaderConfig().getHeight();
            // The footer strip is headerHeight tall at the bottom and is inset horizontally by the
            // same amount as the content.
            footerRect.set(left, bottom - headerHeight, right, bottom);
            footerRect.inset(footerHeight, 0);
        }
        onPageViewChanged(pageView);
        // 尺寸更改时触发此动作
        readerClient.getPaginationProvider().setRect(contentRect);
    }

    @Override
    public void drawPage(@Nullable PageData page, @NonNull PageView pageView, @NonNull Canvas canvas, @NonNull TextPaint p) {
        // The time spent from here on is reported under the reader_sdk_page_draw stat.
        final long startTime = System.currentTimeMillis();
        drawLines(page, pageView, canvas, p);
        drawTitleText(page, pageView.getContext(), canvas, headerRect, p);
        drawCustomHeader(page, canvas, footerRect, pageView, p);
        // The decorator is skipped in night mode even when one is set.
        if (decorationListener != null && !readerClient.getSettingsProvider().isNightMode()) {
            decorationListener.draw(canvas, pageView, page, p);
        }
        ReaderStats.reportDuration("reader_sdk_page_draw", startTime);
    }

    public void drawCustomHeader(PageData page, Canvas canvas, Rect footerRect, FrameLayout frameLayout, Paint p) {

    }

    public void drawTitleText(PageData page, Context c, Canvas canvas, Rect headerRect, Paint p) {
        // Nothing is drawn for a null page, a page with no lines, an EmptyPage, in night mode, or
        // when the name is empty.
        if(shouldSkipDraw(page))return;
        if (TextUtils.isEmpty(page.getName())) return;
        String text = page.getName();
        resetPaint(p);
        p.setColor(getReaderConfig().getDividerColor());
        p.setTextSize(getFontSize(c));
        // 主动测量头部文字长度
        if (maxTextWidth <= 0) {
            maxTextWidth = WindowUtils.dpToPx(readerClient.getContext(), 200.0f);
        }
        float textWidth = p.measureText(text);
        // Long titles are cut to fit. For example, with maxTextWidth 600px and "..." measuring
        // 30px, breakText keeps the leading characters that fit in 570px, and the dots are
        // appended after them.
        if (textWidth > maxTextWidth) {
            String dotsChar = "...";
            float dotsLength = p.measureText(dotsChar);
            int maxLength = p.breakText(text, true, maxTextWidth - dotsLength, null);
            text = text.substring(0, maxLength);
            text += dotsChar;
        }
        // The baseline sits 16dp below headerRect.top, starting at its left edge.
        canvas.drawText(text, headerRect.left, headerRect.top + WindowUtils.dpToPx(c, 16), p);
    }

    /**
     * 渲染行
     */
    public void drawLines(PageData page, PageView pageView, Canvas canvas, TextPaint p) {
        // A null page draws nothing. Each line gets a freshly reset paint and the shared drawing
        // context through attach.
        if (page == null) return;
        for (LayoutElement line : page.getLineList()) {
            // 逐行重置，避免Line改变全局绘制描述
            resetPaint(p);
            line.attach(obtainTextDrawer(page, pageView, canvas, p));
            // This is a debug outline: it strokes each line's bounds and the whole content rect,
            // then restores the previous paint style.
            if (getReaderConfig().isUnderlineEnabled()) {
                Paint.Style pre = p.getStyle();
                p.setStyle(Paint.Style.STROKE);
                canvas.drawRect(line.getBounds(), p);
                canvas.drawRect(contentRect, p);
                p.setStyle(pre);
            }
        }
    }

    /**
     * Clears all paint state, then turns anti-aliasing back on and uses the default typeface. It
     * runs before each line and before the title so that earlier settings do not leak.
     */
    public void resetPaint(Paint p) {
        p.reset();
        p.setAntiAlias(true);
        p.setTypeface(null);
    }

    /**
     * 格式化进度
     */
    private String formatProgress(@NonNull PageData page) {
        // Overall percent is the chapter's start fraction plus its width scaled by the page
        // position. For example, with 10 chapters, chapter index 2, and page index 4 of 10, the
        // result is 0.2 + 0.1*5/10 = 0.25, giving "25.00%". The last page of the last chapter
        // gives 100.00%.
        int totalChapterCount = readerClient.getIndexProvider().getChapterCount();

        // A zero page count or chapter count returns an empty string instead of dividing by zero.
        if (page.getCount() == 0 || totalChapterCount == 0) {
            return "";
        }

        int chapterIndex = readerClient.getIndexProvider().getChapterIndex(page.getChapterId());
        float chapterCurrPercent = (chapterIndex * 1.0f / totalChapterCount);
        float chapterWidth = ((chapterIndex + 1) * 1.0f / totalChapterCount) - chapterCurrPercent;
        // 当前页在本章内所占的进度
        float pagePercent = chapterWidth * (page.getIndex() + 1) / page.getCount();

        // Negative fractions, such as those from a negative chapter index, also give an empty
        // string. The default locale decides the decimal separator.
        if (chapterCurrPercent >= 0 && pagePercent >= 0) {
            return String.format(Locale.getDefault(), "%.2f%%", 100 * (chapterCurrPercent + pagePercent));
        }
        return "";
    }

    @NonNull
    public String getProgressText(Context c,@NonNull PageData page) {
        return formatProgress(page);
    }

    /**
     * The title size is 14sp converted to pixels.
     */
    public float getFontSize(Context c) {
        return WindowUtils.spToPx(c, 14.0f);
    }

    public boolean shouldSkipDraw(PageData page) {
        return page == null || page.getLineList().isEmpty() || getReaderConfig().isNightMode()
                || page instanceof EmptyPage;
    }

}
