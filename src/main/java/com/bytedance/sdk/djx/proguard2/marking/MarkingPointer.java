/*
 * Holds one end of a marked range: an anchor line with a character offset and an on-page position
 * (x, y, height), drawn as a vertical bar with a round knob. Two line references are kept: line
 * backs getLine and getParaIndex, while currentLine only decides whether a page draws the handle.
 * Position and offset change through setters, but height is fixed at construction. drawHandleAt
 * draws the same shape as drawHandle, shifted down by tmpY.
 */
package com.bytedance.sdk.djx.proguard2.marking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bytedance.sdk.commonsdk.biz.proguard.v8.WindowUtils;
import com.bytedance.sdk.djx.proguard2.layout2.PageData;
import com.bytedance.sdk.djx.proguard2.layout2.TextElement;

public class MarkingPointer {
    private MarkingHelper.MarkerBounds owner;
    private TextElement line;
    private TextElement currentLine;
    private int offset; //在指定line中的偏移量
    private float x;
    private float y;
    private float height;
    private int strokeWidth;
    private int radius;

    public MarkingPointer(Context context, MarkingHelper.MarkerBounds owner, TextElement line, int offset, float x, float y, float height) {
        this.owner = owner;
        this.line = line;
        this.currentLine = line;
        this.offset = offset;
        this.x = x;
        this.y = y;
        this.height = height;
        // The bar is 1dp converted to pixels, whereas radius is a raw 11 pixels with no density
        // scaling.
        this.strokeWidth = WindowUtils.dpToPx(context, 1.0F);
        radius = 11;
    }

    /**
     * Falls back to a fixed color when no owner was given.
     */
    private int getMarkerColor() {
        if (owner != null) {
            return owner.getColor();
        } else {
            return Color.parseColor("#FA6725");
        }
    }

    public int getRadius() {
        return radius;
    }

    /**
     * Changes only the drawn line; getLine and getParaIndex still use the anchor line.
     */
    public void setCurrentLine(TextElement lineText) {
        currentLine = lineText;
    }

    public TextElement getLine() {
        return line;
    }

    /**
     * Resets both references so the drawn line and the anchor line match again.
     */
    public void setLine(TextElement line) {
        this.line = line;
        this.currentLine = line;
    }

    public TextElement getCurrentLine() {
        return currentLine;
    }

    /**
     * 段落坐标
     *
     * @return 段落坐标
     */
    public int getParaIndex() {
        return line.getLineStart();
    }

    /**
     * 段落内相对偏移量
     *
     * @return 段落内相对偏移量
     */
    public int getOffset() {
        return offset;
    }

    public float getX() {
        return x;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "MarkingPointer{" +
                "x=" + x +
                ", y=" + y +
                ", paraIndex=" + getParaIndex() +
                ", offsetInPara=" + offset +
                '}';
    }

    public void drawHandle(PageData data, Canvas canvas, Paint paint, boolean isTopLine) {
        if (data == null) {
            return;
        }
        // Draws nothing unless currentLine is among this page's lines.
        if (!data.getLineList().contains(currentLine)) {
            return;
        }
        paint.setColor(getMarkerColor());
        // The knob sits outside the bar: with y = 100, height = 40 and radius 11, a top knob is
        // centered at 89 and a bottom knob at 151.
        float cy = y;
        if (isTopLine) {
            cy = cy - radius;
        } else {
            cy = cy + height + radius;
        }
        canvas.drawCircle(getX(), cy, radius, paint);
        // These are set after the circle, so the circle uses the caller's existing paint style,
        // and the settings remain on that paint.
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawLine(x, y, x, y + height, paint);
    }

    public void drawHandleAt(PageData data, Canvas canvas, Paint paint, boolean isTopLine, int tmpY) {
        if (data == null)
            return;
        if (!data.getLineList().contains(currentLine)) {
            return;
        }
        // With y = 100, height = 40 and tmpY = 20, the bar spans 120 to 160 and a top knob is
        // centered at 109.
        float cy = y + tmpY;
        paint.setColor(getMarkerColor());
        if (isTopLine) {
            cy = cy - radius;
        } else {
            cy = cy + height + radius;
        }
        canvas.drawCircle(getX(), cy, radius, paint);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawLine(x, y + tmpY, x, y + tmpY + height, paint);
    }
}
