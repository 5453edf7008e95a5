/*
 * Layout element that owns a list of children and forwards its own lifecycle to each of them in
 * list order: attach, activate, deactivate, show and hide.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

import androidx.annotation.NonNull;

import com.bytedance.sdk.djx.proguard2.api.DrawArgs;

import java.util.ArrayList;
import java.util.List;

public abstract class ElementGroup extends LayoutElement {
    protected List<LayoutChild> children = new ArrayList<>();

    /**
     * Null entries in the list are skipped in this method and in every forwarding method below, so
     * a gap in the list never throws.
     */
    public void onAttach(@NonNull DrawArgs args) {
        for (LayoutChild child : children) {
            if (child == null) {
                continue;
            }
            child.attach(args);
        }
    }

    @Override
    public void onActivate() {
        // The parent hook runs before the children are visited, as the CallSuper contract on the
        // base method requires.
        super.onActivate();
        for (LayoutChild child : children) {
            if (child == null) {
                continue;
            }
            child.activate();
        }
    }

    @Override
    public void onDeactivate() {
        super.onDeactivate();
        for (LayoutChild child : children) {
            if (child == null) {
                continue;
            }
            child.deactivate();
        }
    }

    public List<LayoutChild> getChildren() {
        return children;
    }

    @Override
    public void onShow() {
        super.onShow();
        for (LayoutChild child : children) {
            if (child == null) {
                continue;
            }
            child.show();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        for (LayoutChild child : children) {
            if (child == null) {
                continue;
            }
            child.hide();
        }
    }
}
