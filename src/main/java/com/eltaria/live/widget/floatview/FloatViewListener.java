/*
 * Subclasses must implement onClick and onClose; the other three callbacks do nothing by default.
 */
package com.eltaria.live.widget.floatview;

public abstract class FloatViewListener {
    abstract public void onClick();
    public void onDoubleClick(){}
    public void onDragged(){}
    public void onMoved(){}
    abstract public void onClose();
}
