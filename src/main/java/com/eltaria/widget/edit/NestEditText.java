package com.eltaria.widget.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText for use inside a scrolling page: while its own text can scroll, a drag in it
 * scrolls the text and not the page.
 */
public class NestEditText extends AppCompatEditText {

    public NestEditText(@NonNull Context context) {
        super(context);
    }

    public NestEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null && (canScrollVertically(1) || canScrollVertically(-1))) {
            int action = event.getActionMasked();
            getParent().requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
