/*
 * Click callback receiving the clicked view and the dialog's view.
 */
package com.cyteno.dialog.base;

import android.view.View;

public interface OnClickDismissListener {
    void onClick(View v, View dialog);
}
