package com.cyteno.dialog.base;

import android.view.WindowManager;

/**
 * Lets the caller adjust the dialog window's attributes (size, gravity) before it shows.
 */
public interface OnWindowAttributFetcher {
    void onFetcher(WindowManager.LayoutParams attributes);
}
