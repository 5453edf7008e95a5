/*
 * Adds a content refresh hook, which recyclerViewLayout calls after resizing, to dismiss and show
 * control.
 */
package com.cyteno.dialog.base;

public interface UIUpdateController extends DismissController, ShowController {
    /**
     * Dialog展示过程中UI刷新
     */
    void updateContentView();
}
