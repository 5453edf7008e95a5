/*
 * Callback for a tapped span, given the view and the span's own text.
 */
package com.eltaria.util.span;

import android.view.View;

public interface OnSpanClickListener {

    void onClick(View v, String text);
}
