/*
 * Static helpers for reader views. They locate LineText elements of type 2 within a page and
 * detach a view from its parent. They also test whether two rectangles overlap vertically by more
 * than a quarter of the first one's height.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.v8;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.proguard2.layout2.LayoutElement;
import com.bytedance.sdk.djx.proguard2.layout2.LineText;
import com.bytedance.sdk.djx.proguard2.layout2.PageData;

import java.util.List;

/**
 * <pre>
 *     自定义View所需工具
 * </pre>
 */
public class ViewUtils2 {

    /**
     * 找到当前页面的第一段作为头部的段落
     *
     * @param line 当前页面的
     * @return 页头
     */
    @Nullable
    public static LineText findHeaderItem(PageData line) {
        if (line == null) return null;
        // Scans in layout order and returns the first match; null for a null page or when nothing
        // matches.
        for (LayoutElement item : line.getLineList()) {
            if (item instanceof LineText) {
                if (((LineText) item).getType() == 2) {
                    return ((LineText) item);
                }
            }
        }
        return null;
    }

    public static void removeFromParent(View toRemove) {
        if (toRemove == null) return;
        // Only a ViewGroup parent is asked to remove the view; any other parent, or none, leaves
        // it attached as is.
        if (toRemove.getParent() instanceof ViewGroup) {
            ((ViewGroup) toRemove.getParent()).removeView(toRemove);
        }
    }

    /**
     * 判断两个RectF是否在垂直方向上有重叠
     *
     * @param rect1 第一个矩形
     * @param rect2 第二个矩形
     * @return 如果在垂直方向上有重叠返回true，否则返回false
     */
    public static boolean isVerticallyOverlapping(RectF rect1, RectF rect2) {
        // 检查矩形是否为空
        if (rect1.isEmpty() || rect2.isEmpty()) {
            // RectF.isEmpty is also true for zero width, so such rectangles never count as
            // overlapping.
            return false;
        }

        // 如果两个矩形完全分离，则不重叠
        if (rect1.top >= rect2.bottom || rect1.bottom <= rect2.top) {
            return false;
        }

        // 以第一个矩形高度的四分之一作为重叠判断阈值
        float smallerHeight = rect1.height();
        // Example: rect1 spanning 0..40 gives threshold 10; rect2 at 35..80 overlaps by 5 and
        // yields false, while rect2 at 20..80 overlaps by 20 and yields true.
        float threshold = smallerHeight / 4.0f;

        // 矩形1的上边落在矩形2内并有足够重叠
        boolean rect1AboveWithOverlap = rect1.top >= rect2.top &&
                rect2.bottom > rect1.top &&
                (rect2.bottom - rect1.top) > threshold;

        // 矩形2的上边落在矩形1内并有足够重叠
        boolean rect1BelowWithOverlap = rect1.top <= rect2.top &&
                rect1.bottom > rect2.top &&
                (rect1.bottom - rect2.top) > threshold;

        return rect1AboveWithOverlap || rect1BelowWithOverlap;
    }

    /**
     * 找到当前页面最后一个作为头部的段落
     *
     * @param line 当前页面的
     * @return 页头
     */
    @Nullable
    public static LineText findLastHeaderItem(PageData line) {
        if (line == null) return null;
        LayoutElement item;
        List<LayoutElement> items = line.getLineList();
        // Walks backwards so the last matching element on the page wins.
        for (int i = items.size() - 1; i >= 0; i--) {
            item = items.get(i);
            if (item instanceof LineText) {
                if (((LineText) item).getType() == 2) {
                    return ((LineText) item);
                }
            }
        }
        return null;
    }

}
