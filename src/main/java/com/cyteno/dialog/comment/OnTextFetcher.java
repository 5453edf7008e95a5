/*
 * Callback receiving entered text and a controller to close the dialog.
 */
package com.cyteno.dialog.comment;

import com.cyteno.dialog.base.DismissController;

public interface OnTextFetcher {
    void onFetch(String content, DismissController controller);
}
