/*
 * Callback handed to listeners so they can close the dialog.
 */
package com.cyteno.dialog.base;

public interface DismissController {
    void dismissDialog();
}
