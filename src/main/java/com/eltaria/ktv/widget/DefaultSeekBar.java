/*
 * A seek bar that ignores touches until setTouch(true) is called, so the user can drag it only
 * after it has been enabled, while progress can still be set from code at any time.
 */
package com.eltaria.ktv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class DefaultSeekBar extends AppCompatSeekBar {

    public DefaultSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private boolean touch = false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        /**
         * 判断该seekbar是否可以拖动
         */
        if (touch){
            return super.onTouchEvent(event);
        }else{
            // Returning false means the event is not consumed, so it passes on to the parent
            // instead of moving the thumb.
            return false;
        }


    }

    public void setTouch(boolean touch){
        this.touch = touch;
    }
}
