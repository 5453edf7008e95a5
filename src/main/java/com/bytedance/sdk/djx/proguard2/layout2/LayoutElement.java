/*
 * Base class for a vertically stacked, serializable layout element. Subclasses report their
 * height, and layout places the element's bounds from that height. Activation is gated on
 * attachment: setActive before attach only records the wanted state, and attach replays it after
 * onAttach has run. A few hooks fire only on real changes or once attached: onActivate and
 * onDeactivate fire only when the active flag flips, and onBoundsChanged only after attach.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.v8.ViewUtils2;
import com.bytedance.sdk.djx.proguard2.api.DrawArgs;

import java.io.Serializable;

public abstract class LayoutElement implements Serializable {
    protected RectF bounds = new RectF();
    private boolean active;
    private boolean attached;
    private View view;
    private float bottomMargin;
    private float topMargin;
    /**
     * Null means no request is waiting; otherwise it holds the last value passed to setActive
     * while the element was not yet attached.
     */
    private Boolean pendingActive = null;

    public abstract float getHeight();

    public abstract void onAttach(@NonNull DrawArgs args);

    /**
     * Calls setActive directly because attached is already true at this point, so the call takes
     * effect and clears pendingActive.
     */
    private void applyPendingState() {
        Boolean pa = this.pendingActive;
        if (pa != null) {
            setActive(pa);
        }
    }

    /**
     * The order matters: onAttach runs first, then the attached flag is set, then any waiting
     * activation is applied, so onActivate never runs before the subclass has attached.
     */
    public final void attach(@NonNull DrawArgs args) {
        onAttach(args);
        attached = true;
        applyPendingState();
    }

    public boolean intersects(RectF area) {
        // Only the vertical extent is compared, so an element whose bounds overlap the area's
        // top-to-bottom range counts as intersecting whatever its horizontal position.
        return ViewUtils2.isVerticallyOverlapping(bounds, area);
    }

    public boolean onTouch(View view, MotionEvent event, PointF point) {
        return false;
    }

    public boolean isTouchable() {
        return false;
    }

    /**
     * Calls made before attach overwrite each other, so only the last one is replayed. After
     * attach, repeating the current value changes nothing, e.g. setActive(true) twice calls
     * onActivate once.
     */
    public final void setActive(boolean newVal) {
        if (!attached) {
            pendingActive = newVal;
            return;
        }
        pendingActive = null;
        final boolean oldVal = active;
        active = newVal;
        if (oldVal != newVal) {
            if (newVal) {
                onActivate();
            } else {
                onDeactivate();
            }
        }
    }

    @CallSuper
    public void onActivate() {
    }

    @CallSuper
    public void onDeactivate() {
    }

    @NonNull
    public RectF getBounds() {
        return bounds;
    }

    @Nullable
    public View getView() {
        return null;
    }

    /**
     * Example: topMargin 8, height 40, bottomMargin 12 gives 60. Margins are not part of bounds;
     * layout uses getHeight alone.
     */
    public float getTotalHeight() {
        return topMargin + getHeight() + bottomMargin;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * Example: layout(16, 100, 300) with getHeight() 40 gives bounds left 16, top 100, right 316,
     * bottom 140.
     */
    public void layout(float left, float top, float width) {
        bounds.left = left;
        bounds.top = top;
        bounds.right = left + width;
        bounds.bottom = top + getHeight();
    }

    /**
     * Changes before attach are dropped, not queued, unlike setActive.
     */
    public final void updateBounds(RectF area) {
        if (attached) {
            onBoundsChanged(area);
        }
    }

    public void onBoundsChanged(RectF area) {
    }

    public float getBottomMargin() {
        return bottomMargin;
    }

    /**
     * Sets both margins to the same value.
     */
    public void setMargins(float margin) {
        setTopMargin(margin);
        setBottomMargin(margin);
    }

    public void setBottomMargin(float bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(float topMargin) {
        this.topMargin = topMargin;
    }

    public void setView(View view) {
        this.view = view;
    }
}
