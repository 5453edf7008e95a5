/*
 * Measures a text item's box with a StaticLayout as wide as the text's natural width, then places
 * the item on a randomly chosen text path. layout picks the path index, records it on the item,
 * and hands off to applyTextLayout. applyTextLayout sizes the item, sets its x by direction and
 * its y from the path, then flags it as measured and laid out. The TextPaint and Random are shared
 * across calls, and layout is synchronized so calls through it do not interleave on them.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.textlayout;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.bytedance.sdk.commonsdk.biz.proguard.item.TextItem;
import com.bytedance.sdk.commonsdk.biz.proguard.path.TextPath;

import java.util.Random;

/**
 * 文本设置布局
 */
public class TextLayoutProcessor implements Layouter {
    public Random random = new Random();
    public Context context;
    public TextPaint textPaint;

    public TextLayoutProcessor(Context context) {
        this.context = context;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public synchronized void layout(TextItem item, TextPath[] textPaths) {
        // Items already laid out keep their path, and a null array is ignored. An empty array
        // would make nextInt throw.
        if (item.isLaidOut() || textPaths == null) {
            return;
        }
        int i = pickRandomIndex(textPaths);
        // The index is stored before the null check, so a null slot still leaves the item pointing
        // at it, neither measured nor laid out.
        item.setPathIndex(i);
        TextPath textPath = textPaths[i];

        if (textPath == null) {
            return;
        }

        applyTextLayout(item, textPath);
    }

    public final void applyTextLayout(TextItem item, TextPath textPath) {
        // An item already measured returns here, so its x and y are not set again.
        if (item.isMeasured()) {
            return;
        }
        CharSequence mark = item.text;
        if (!TextUtils.isEmpty(mark)) {
            textPaint.setTextSize(item.textSize);
            // The width is the text's desired width rounded up, so the text stays on one line
            // unless it contains line breaks.
            final Layout tempLayout = new StaticLayout(mark, textPaint, (int) Math.ceil(Layout.getDesiredWidth(mark, textPaint)),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, true);

            // For example, icon 20, margins 4+4, paddings 6+6, spacing 2, text 50 and extra 0 give
            // 92.
            int width = item.getIconWidth() + item.marginLeft
                    + item.paddingLeft + item.iconSpacing + item.paddingRight +
                    item.marginRight + tempLayout.getWidth() + item.extraWidth;
            item.setWidth(width);

            // For example, a text layout of 30 plus paddings 5+5 gives 40, so a 48-high icon would
            // set the height instead.
            final float textHeight = tempLayout.getHeight() + item.paddingTop + item.paddingBottom;
            // An icon taller than the text decides the height
            if (item.icon != null && item.iconHeight > textHeight) {
                item.setHeight(item.getVerticalMargin() + item.iconHeight);
            } else {
                item.setHeight((int) (item.getVerticalMargin() + textHeight));
            }

        }

        // Direction 1 starts at the path's startX, and direction 2 starts at minus the width,
        // fully left of zero. Any other value leaves x unchanged.
        if (item.getDirection() == 1) {
            item.setX(textPath.startX);
        } else if (item.getDirection() == 2) {
            item.setX(-item.getWidth());
        }

        // The flags are set even for empty text, which leaves width and height as they were.
        item.setMeasured(true);
        item.setY(textPath.y);
        item.setLaidOut(true);

    }

    public final int pickRandomIndex(TextPath[] textPathes) {
        // The index is uniform over 0 to length-1.
        return random.nextInt(textPathes.length);
    }

    public void release() {
        context = null;
    }

}
