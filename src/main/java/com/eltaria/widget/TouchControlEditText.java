/*
 * An AppCompatEditText whose touch input can be switched off: setTouchable stores a flag that
 * onTouchEvent checks before delegating, and also sets focusability, focus in touch mode, enabled
 * state and clickability to the same value.
 */
package com.eltaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class TouchControlEditText extends AppCompatEditText {

    public TouchControlEditText(Context context) {
        super(context);
    }

    private boolean touchable = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the flag is false the event is reported as not consumed, so the view never reacts
        // to it and the touch is left to its parents.
        if (!touchable) return false;
        return super.onTouchEvent(event);
    }

    /**
     * Every setter here is called with the same value, so passing true restores all of these
     * states at once.
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
        this.setFocusable(touchable);
        this.setFocusableInTouchMode(touchable);
        this.setEnabled(touchable);
        this.setClickable(touchable);
    }

    public TouchControlEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchControlEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
