/*
 * Single-method callback given the dialog's view on dismissal.
 */
package com.cyteno.dialog.base;

import android.view.View;

public interface OnDismissListener {

    void onDismiss(View dialog);
}
