// Stand-in for EasyFloat (princekin-f, not served by any registry here): only the members this app calls.
package com.lzf.easyfloat.interfaces;

import android.view.MotionEvent;
import android.view.View;

public interface OnFloatCallbacks {
    /** Whether the float was created; view is its layout when it was. */
    void createdResult(boolean isCreated, String msg, View view);

    void show(View view);

    void hide(View view);

    void dismiss();

    void touchEvent(View view, MotionEvent event);

    void drag(View view, MotionEvent event);

    void dragEnd(View view);
}
