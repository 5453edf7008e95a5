// Stand-in for EasyFloat (princekin-f, not served by any registry here): only the members this app calls.
package com.lzf.easyfloat.interfaces;

import android.view.View;

/** Receives the float's inflated layout. */
public interface OnInvokeView {
    void invoke(View view);
}
