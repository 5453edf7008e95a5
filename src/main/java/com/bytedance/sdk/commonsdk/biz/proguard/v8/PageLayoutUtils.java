/*
 * Splits a chapter's ordered layout elements into pages by accumulated height, then gives each
 * element its on-page position. paginateWithHook fills the current page until the running height
 * reaches the page height plus the incoming element's bottom margin. It stamps LineText elements
 * with their page index and lets an optional hook add extra height. layoutPages then stacks each
 * page's elements from bounds.top.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.v8;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.proguard2.layout2.LayoutElement;
import com.bytedance.sdk.djx.proguard2.layout2.LineText;
import com.bytedance.sdk.djx.proguard2.layout2.PageData;
import com.bytedance.sdk.djx.proguard2.api.LayoutHook;

import java.util.LinkedList;
import java.util.List;

/**
 * 布局拆分/排版类，帮忙把一个章节拆成多个页面
 */
public class PageLayoutUtils {

    public static List<PageData> paginate(List<LayoutElement> list, Rect bounds) {
        return paginateWithHook(list, bounds, null);
    }

    public static List<PageData> paginateWithHook(List<LayoutElement> list, Rect bounds, @Nullable LayoutHook hook) {
        int currentIndent;
        float currentHeight;
        int lastIndent;
        float pageVisibleHeight;
        float lineHeight;

        final List<PageData> appList = new LinkedList<>();

        currentIndent = 0;
        lastIndent = 0;

        currentHeight = 0;
        List<LayoutElement> temp = new LinkedList<>();

        for (LayoutElement item : list) {
            currentHeight += item.getTotalHeight();

            // The first element of a page is always accepted, even if taller than the page.
            // Example: height 1000, elements of 400 with bottom margin 20 give 400, 800, then 1200
            // >= 1020, which closes page 0 with two elements and starts page 1 at 400.
            if (!temp.isEmpty() && currentHeight >= bounds.height() + item.getBottomMargin()) {
                appList.add(new PageData(currentIndent++, temp));
                lastIndent = currentIndent;
                temp = new LinkedList<>();
                currentHeight = item.getTotalHeight();
                temp.add(item);

                if (item instanceof LineText) {
                    ((LineText) item).setIndent(currentIndent);
                }

            } else {
                temp.add(item);
                if (item instanceof LineText) {
                    ((LineText) item).setIndent(lastIndent);
                }
            }
            if (hook != null) {
                // The hook receives the page index, the elements placed so far and the remaining
                // height; its return value counts toward the page's fill.
                pageVisibleHeight = bounds.height() - currentHeight;
                lineHeight = hook.getExtraHeight(currentIndent, temp, (int) pageVisibleHeight);
                currentHeight += lineHeight;
            }
        }
        if (!temp.isEmpty()) {
            appList.add(new PageData(currentIndent, temp));
        }
        return appList;
    }

    /**
     * 布局页面
     *
     * @param bounds  view的bounds
     * @param mLinePages list
     */
    public static void layoutPages(Rect bounds, List<PageData> mLinePages) {
        for (PageData page : mLinePages) {
            final List<LayoutElement> lines = page.getLineList();
            float pageTop = bounds.top;
            for (LayoutElement line : lines) {
                line.layout(bounds.left,
                        pageTop + line.getTopMargin(),
                        bounds.width());
                // Advances by top margin, height and bottom margin: from 0, margins 10 and 5 with
                // height 30 draw the line at 10 and move the next start to 45.
                pageTop = pageTop + line.getTopMargin() + (line.getHeight() + line.getBottomMargin());
            }
        }
    }
}
