/*
 * Click callback receiving the clicked view and a DismissController.
 */
package com.cyteno.dialog.base;

import android.view.View;

public interface OnClickListener {
    void onClick(View v, DismissController controller);
}
