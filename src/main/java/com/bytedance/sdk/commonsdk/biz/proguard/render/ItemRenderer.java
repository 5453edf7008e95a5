/*
 * Draws one DrawItem onto a Canvas per render call, first letting a subclass advance or hide it
 * through onTick, then painting its parts back to front. The normal path draws background, icon,
 * ring, image, title and subtitle; type 51 instead draws a background, an icon and a subtitle
 * whose title substring is highlighted. Every position comes from the item's left and top plus its
 * margins, paddings, icon and image sizes, and the spec row height. One static TextPaint and one
 * static RectF are shared by all instances, so each step sets the paint state it needs, and
 * settings such as the STROKE style from drawRing carry over until a later step resets them.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.bytedance.sdk.commonsdk.biz.proguard.config.ElementSpec;
import com.bytedance.sdk.commonsdk.biz.proguard.model.DrawItem;

public class ItemRenderer  extends BaseRenderer{


    /**
     * When true, render skips drawing items of type 50; set through setSuppressed.
     */
    public boolean suppressed;
    /**
     * When true, render still ticks the item through updateItem but draws nothing.
     */
    public boolean disabled;
    /**
     * Reused destination rectangle for bitmap draws; it is only meaningful right after a draw
     * method sets it.
     */
    public static RectF drawRect = new RectF();


    /**
     * Shared by every draw step and every instance; text steps set size, color and FILL themselves
     * because earlier steps may have changed them.
     */
    public static TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);


    /**
     * Speed is truncated to int, so a speed of 0.9 counts as zero and hides the item before
     * updateItem, which means its onTick is skipped. The disabled and suppressed checks come after
     * the tick, so movement still happens when nothing is drawn. drawItem is reached whether or
     * not the item is visible.
     */
    public void render(Canvas canvas, DrawItem item, ElementSpec spec) {
        if (((int) item.getSpeed()) == 0) {
            item.setVisible(false);
        }

        updateItem(item, spec);

        if (disabled) {
            return;
        }

        if (item.getType() == 50) {
            if (suppressed) {
                return;
            }
        }

        drawItem(canvas, item, spec);
    }


    /**
     * Each part is drawn only when its field is set, and the order makes later parts paint over
     * earlier ones.
     */
    public void drawItem(Canvas canvas, DrawItem item, ElementSpec spec) {
        if(item.getType() == 51){ //类型 51 使用高亮文字样式
            drawSpecial(canvas, item, spec);
        }else { //其它类型按普通样式绘制
            if (item.background != null) {
                drawBackground(item, canvas, spec);
            }
            if (item.icon != null) {
                drawIcon(item, canvas, spec);
            }
            if (item.showRing) {
                drawRing(item, canvas, spec);
            }
            if (item.image != null) {
                drawImage(item, canvas, spec);
            }
            if (!TextUtils.isEmpty(item.title)) {
                drawTitle(item, canvas, spec);
            }
            if (!TextUtils.isEmpty(item.subtitle)) {
                drawSubtitle(item, canvas, spec);
            }
        }

    }




    /**
     * 画背景
     */
    public void drawBackground(DrawItem item, Canvas canvas, ElementSpec spec) {
        
        // These layouts only measure widths; a null title or subtitle becomes an empty string with
        // width 0. Measurement uses the paint's current text size, which is whatever the previous
        // draw step left on it.
        StaticLayout titleLayout = new StaticLayout(item.title == null ? "" : item.title, paint, (int) Math.ceil(Layout.getDesiredWidth(item.title == null ? "" : item.title, paint)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        StaticLayout subtitleLayout = new StaticLayout(item.subtitle == null ? "" : item.subtitle, paint, (int) Math.ceil(Layout.getDesiredWidth(item.subtitle == null ? "" : item.subtitle, paint)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        
        float top = item.getTop();

        float left = item.getLeft() + item.marginLeft;

        // The background covers the wider of the two text rows. Example: with paddingLeft 10,
        // iconWidth 40, iconMarginRight 8, imageWidth 20, textMarginLeft 4, title 100, subtitle
        // 150 and paddingRight 10, w is 124 and the width is 10+40+8+150+10 = 218.
        float w = item.imageWidth + item.textMarginLeft + titleLayout.getWidth();

        float s = subtitleLayout.getWidth();
        float right = left + item.paddingLeft + item.iconWidth + item.iconMarginRight + Math.max(w, s) + item.paddingRight;
        // The height always comes from spec.height, so every background is one row tall whatever
        // the text size.
        float bottom = top + spec.height;

        // Bounds are truncated to whole pixels.
        Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
        item.background.setBounds(rect);
        item.background.draw(canvas);
    }

    /**
     * 画图标
     */
    public void drawIcon(DrawItem item, Canvas canvas, ElementSpec spec) {
        // Centers the icon vertically in the row; with a height of 60 and an iconHeight of 40, y
        // is top+10. Top is truncated to int first, unlike in drawIconCentered.
        float y = (int) item.getTop() + (spec.height - item.iconHeight) / 2;
        // x starts at the background's inner left edge, after the margin and the padding.
        float x = item.getLeft() + item.marginLeft + item.paddingLeft;
        drawRect.set((int) x, y, (int) (x + item.iconWidth), y + item.iconHeight);
        canvas.drawBitmap(item.icon, null, drawRect, paint);
    }

    /**
     * 画圆环
     */
    public void drawRing(DrawItem item, Canvas canvas, ElementSpec spec) {
        // Centered on the icon slot and the middle of the row with radius iconHeight/2, so it
        // outlines the area where drawIcon places the icon.
        float x = item.getLeft() + item.marginLeft + item.paddingLeft + item.iconWidth / 2;
        float y = item.getTop() + spec.height / 2;
        // STROKE stays set on the shared paint until a text step sets FILL again.
        paint.setColor(Color.WHITE);
        paint.setStyle(TextPaint.Style.STROKE);
        canvas.drawCircle((int) x, (int) y, item.iconHeight / 2, paint);
    }


    /**
     * 画图片
     */
    public void drawImage(DrawItem item, Canvas canvas, ElementSpec spec) {
        // Placed after the icon and its right margin, at contentTop below the item's top rather
        // than centered.
        float y = (int) item.getTop() + item.contentTop;
        float x = item.getLeft() + item.marginLeft + item.paddingLeft + item.iconWidth + item.iconMarginRight;
        drawRect.set((int) x, y, (int) (x + item.imageWidth), y + item.imageHeight);
        canvas.drawBitmap(item.image, null, drawRect, paint);
    }

    /**
     * 画标题
     */
    public void drawTitle(DrawItem item, Canvas canvas, ElementSpec spec) {
        // The title is drawn only when a subtitle also exists, even though drawItem already
        // checked the title.
        if (TextUtils.isEmpty(item.subtitle)) {
            return;
        }
        paint.setTextSize(item.textSize);
        paint.setColor(item.textColor);
        paint.setStyle(TextPaint.Style.FILL);
        // The width is the title's desired single-line width rounded up, so the text never wraps.
        StaticLayout layout = new StaticLayout(item.title, paint, (int) Math.ceil(Layout.getDesiredWidth(item.title, paint)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        // Raised by a seventh of the layout height above contentTop; a layout 35 tall moves up 5.
        float y = (int) item.getTop() + item.contentTop - layout.getHeight() / 7.0f;
        // This x matches the w term that drawBackground adds for the title row: after the icon,
        // its margin, the image and the text margin.
        float x = item.getLeft() + item.marginLeft + item.paddingLeft + item.iconWidth + item.iconMarginRight + item.imageWidth + item.textMarginLeft;
        // save and restore keep the translate from leaking into later draws on the same canvas.
        canvas.save();
        canvas.translate((int) x, y);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Same placement as drawIcon, except top is not truncated to int first; used by the type 51
     * path.
     */
    public void drawIconCentered(DrawItem item, Canvas canvas, ElementSpec spec) {
        float y = item.getTop() + (spec.height - item.iconHeight) / 2;
        float x = item.getLeft() + item.marginLeft + item.paddingLeft;
        drawRect.set((int) x, y, (int) (x + item.iconWidth), y + item.iconHeight);
        canvas.drawBitmap(item.icon, null, drawRect, paint);
    }

    /**
     * Width for the type 51 layout is the icon plus the subtitle measured with the current paint.
     * No iconMarginRight is added and the title is not measured, which matches the x used in
     * drawHighlightText.
     */
    public void drawPlainBackground(DrawItem item, Canvas canvas, ElementSpec spec) {
        float top = item.getTop();
        float left = item.getLeft() + item.marginLeft;
        float w = item.paddingLeft + item.iconWidth + item.textMarginLeft + Layout.getDesiredWidth(item.subtitle, paint) + item.paddingRight;
        float right = left + w;
        float bottom = top + spec.height;

        Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
        item.background.setBounds(rect);
        item.background.draw(canvas);
    }

    /**
     * No text is drawn when the subtitle is empty; on this path the title only ever shows as a
     * highlight inside the subtitle.
     */
    public void drawSpecial(Canvas canvas, DrawItem item, ElementSpec spec) {
        if (item.background != null) {
            drawPlainBackground(item, canvas, spec);
        }
        if (item.icon != null) {
            drawIconCentered(item, canvas, spec);
        }
        if (!TextUtils.isEmpty(item.subtitle)) {
            drawHighlightText(item, canvas, spec);
        }
    }


    /**
     * Only the first place where the title occurs in the subtitle gets the highlight color; the
     * rest of the text uses item.textColor.
     */
    public void drawHighlightText(DrawItem item, Canvas canvas, ElementSpec spec) {
        paint.setTextSize(item.textSize);
        paint.setStyle(TextPaint.Style.FILL);
        SpannableString spannableString;

        // A null title is treated as empty, so nothing is highlighted.
        String textLight = item.title == null ? "" : item.title.toString();
        String textComplete = item.subtitle.toString();

        // Example: with subtitle "abcab" and title "ab", indexOf gives 0 and the span covers 0 to
        // 2.
        if (!TextUtils.isEmpty(textLight) && textComplete.contains(textLight)) {
            spannableString = new SpannableString(item.subtitle);
            int startIndex = textComplete.indexOf(textLight);

            int endIndex = startIndex + textLight.length();
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFD44C")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            paint.setColor(item.textColor);
        } else {
            spannableString = new SpannableString(item.subtitle);
            paint.setColor(item.textColor);
        }

        // The width is measured on the plain subtitle; a color span does not change glyph widths.
        StaticLayout layout = new StaticLayout(spannableString, paint, (int) Math.ceil(Layout.getDesiredWidth(item.subtitle, paint)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        // Centered vertically using the layout's real height, unlike drawSubtitle, which starts at
        // the middle of the row.
        float y = item.getTop() + (spec.height - layout.getHeight()) / 2;
        float x = item.getLeft() + item.marginLeft + item.paddingLeft + item.iconWidth + item.textMarginLeft;
        canvas.save();
        canvas.translate((int) x, y);
        layout.draw(canvas);
        canvas.restore();
    }


    /**
     * 画子标题
     */
    public void drawSubtitle(DrawItem item, Canvas canvas, ElementSpec spec) {
        if (TextUtils.isEmpty(item.subtitle)) {
            return;
        }
        paint.setTextSize(item.textSize);
        paint.setColor(item.textColor);
        paint.setStyle(TextPaint.Style.FILL);
        StaticLayout layout = new StaticLayout(item.subtitle, paint, (int) Math.ceil(Layout.getDesiredWidth(item.subtitle, paint)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        // The text top starts at the row's midpoint (top+30 for a height of 60), which puts the
        // subtitle in the lower half, below the title.
        float y = (int) item.getTop() + spec.height / 2;
        // Unlike the title, x leaves out the image and text margin, so the subtitle starts at the
        // image's left edge; drawBackground measures the subtitle row from this same point.
        float x = item.getLeft() + item.marginLeft + item.paddingLeft + item.iconWidth + item.iconMarginRight;
        canvas.save();
        canvas.translate((int) x, y);
        layout.draw(canvas);
        canvas.restore();
    }




    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * Per-frame hook for subclasses to move or hide the item; the base does nothing, so items stay
     * in place.
     */
    public void onTick(DrawItem item, ElementSpec spec) {
    }

    /**
     * Final, so every render passes the visibility gate: hidden items are never ticked.
     */
    public final void updateItem(DrawItem item, ElementSpec spec) {
        if (item.isVisible()) {
            onTick(item, spec);
        }
    }

}
