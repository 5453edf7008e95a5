/*
 * Page layout variant that adds extra space around a chapter's elements. It lowers the first
 * element, enlarges the offset from computeOffset by a factor chosen from the style's indent
 * value, and pads the bottom of a trailing text line by an amount chosen from its font style. Two
 * pixel sizes converted from dp in the constructor supply the fixed amounts.
 */
package com.bytedance.sdk.djx.proguard2.line;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.v8.WindowUtils;
import com.bytedance.sdk.djx.proguard2.api.ReaderStyle;
import com.bytedance.sdk.djx.proguard2.layout2.ChapterData;
import com.bytedance.sdk.djx.proguard2.layout2.ElementList;
import com.bytedance.sdk.djx.proguard2.layout2.LayoutElement;
import com.bytedance.sdk.djx.proguard2.layout2.LineText;
import com.bytedance.sdk.djx.proguard2.layout2.TextElement;
import com.bytedance.sdk.djx.proguard2.pager.PagerLayout;

import java.util.List;

public class SizeAdjustingLayout extends PagerLayout {
    private int itemWidth;
    private int itemHeight;

    public SizeAdjustingLayout(Context context) {
        super();
        // Converted once from dp at construction, so both sizes follow the density of the given
        // context.
        itemWidth = WindowUtils.dpToPx(context, 108.0F);
        itemHeight = WindowUtils.dpToPx(context, 64.0F);

    }


    @NonNull
    @Override
    public ElementList buildLayout(@NonNull ChapterData data) {
        // Needs a non-empty list, otherwise get(0) throws. Element 0's top margin grows by
        // itemWidth, minus the style's header height, plus the style's height.
        ElementList list = super.buildLayout(data);
        LayoutElement title = list.getElements().get(0);
        title.setTopMargin(title.getTopMargin() + itemWidth - data.getBook().getStyle().getHeaderHeight() + data.getBook().getStyle().getHeight());
        return list;
    }


    @Override
    public float computeOffset(float defHeight) {
        int spaceSize = settings.getStyle().getIndent();
        float level = 1.4F;
        if (spaceSize == 0) {
            level = 1.4F;
        } else if (spaceSize == 2) {
            level = 2.0F;
        } else {
            level = 1.68F;
        }
        int finalHeight = Math.round(defHeight * level);
        return finalHeight - defHeight;
    }

    @Override
    public void adjustLastItem(List<LayoutElement> items, ReaderStyle style) {
        // Needs a non-empty list. A LineText with font style 1 gains itemHeight of bottom margin.
        // With style 2 it gains text size times 0.82, 1.2 or 0.88 for indent 0, 2 or other,
        // truncated, so 20 times 0.88 gives 17. Any other style adds 0.
        LayoutElement last = items.get(items.size() - 1);
        int totalHeight = 0;
        if (last instanceof LineText) {
            TextElement lineText = (LineText) last;
            if (lineText.getFontStyle() == 1) {
                totalHeight = itemHeight;
            } else if (lineText.getFontStyle() == 2) {
                float fontSize = lineText.getTextSize();
                float level = 0.88F;
                int spaceSize = settings.getStyle().getIndent();
                if (spaceSize == 0) {
                    level = 0.82F;
                } else if (spaceSize == 2) {
                    level = 1.2F;
                }
                totalHeight = (int) (level * fontSize);
            }
            last.setBottomMargin(last.getBottomMargin() + totalHeight);
        } else {
            super.adjustLastItem(items, style);
        }

    }
}
