/*
 * Callback given the shown content view plus a DismissController.
 */
package com.cyteno.dialog.base;

import android.view.View;

public interface OnShowListener {
    void onShow(View contentView, DismissController controller);
}
