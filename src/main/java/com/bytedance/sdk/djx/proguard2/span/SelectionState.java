/*
 * Mutable selection flags: enabled, starting true, plus a dirty marker, an index and the selected
 * TargetTextBlock.
 */
package com.bytedance.sdk.djx.proguard2.span;

public class SelectionState {
    public boolean enabled = true;
    public boolean dirty;
    public int index;
    public TargetTextBlock block;
}
