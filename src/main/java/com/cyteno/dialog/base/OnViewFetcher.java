/*
 * Callback handing over the content view and a DismissController.
 */
package com.cyteno.dialog.base;

import android.view.View;

public interface OnViewFetcher {
    void onFetcher(View contentView, DismissController controller);
}
