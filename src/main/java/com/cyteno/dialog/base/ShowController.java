/*
 * Single method that shows the dialog using a supplied Context.
 */
package com.cyteno.dialog.base;

import android.content.Context;

public interface ShowController {
    void showDialog(Context context);
}
