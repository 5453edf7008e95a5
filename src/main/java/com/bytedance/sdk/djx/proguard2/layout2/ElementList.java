/*
 * Wraps a non-null list of layout elements.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class ElementList {
    @NonNull
    private final List<LayoutElement> elements;

    public ElementList() {
        // Collections.emptyList is immutable, so an ElementList built this way throws
        // UnsupportedOperationException if a caller adds to getElements().
        this(Collections.emptyList());
    }

    public ElementList(@NonNull List<LayoutElement> elements) {
        this.elements = elements;
    }

    @NonNull
    public List<LayoutElement> getElements() {
        return elements;
    }


}
