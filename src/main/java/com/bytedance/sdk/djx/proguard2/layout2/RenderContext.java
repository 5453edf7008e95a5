/*
 * Mutable implementation of DrawArgs. It holds the reader client, a text string, the container
 * layout, the canvas and the text paint that elements draw with. The owner is fixed at
 * construction. The other fields can be swapped through setters that return this, so one context
 * can be reused and rewired in a chain before each draw.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.sdk.djx.proguard2.reader.ReaderClient;
import com.bytedance.sdk.djx.proguard2.api.DrawArgs;

/**
 * The owner is final, while container, canvas, paint and text can be replaced after construction.
 */
public class RenderContext implements DrawArgs {

    @NonNull
    private final ReaderClient owner;
    private String text;

    private FrameLayout container;

    private Canvas canvas;
    private TextPaint paint;

    /**
     * All five arguments are marked non-null, so getters annotated NonNull hold only until a
     * setter is passed null.
     */
    public RenderContext(
            @NonNull ReaderClient owner,
            @NonNull String text,
            @NonNull FrameLayout container,
            @NonNull Canvas canvas,
            @NonNull TextPaint paint
    ) {
        this.owner = owner;
        this.text = text;
        this.container = container;
        this.canvas = canvas;
        this.paint = paint;
    }

    /**
     * Returns this so setter calls can be chained, e.g. setCanvas(c).setPaint(p).
     */
    public RenderContext setContainer(FrameLayout container) {
        this.container = container;
        return this;
    }

    @Override
    @NonNull
    public Canvas getCanvas() {
        return canvas;
    }

    @Override
    @NonNull
    public TextPaint getPaint() {
        return paint;
    }

    @Override
    @NonNull
    public ReaderClient getOwner() {
        return owner;
    }

    /**
     * Text has no getter here and is only stored.
     */
    public RenderContext setText(String text) {
        this.text = text;
        return this;
    }

    @Override
    @NonNull
    public FrameLayout getContainer() {
        return container;
    }

    public RenderContext setCanvas(Canvas canvas) {
        this.canvas = canvas;
        return this;
    }

    public RenderContext setPaint(TextPaint paint) {
        this.paint = paint;
        return this;
    }
}
