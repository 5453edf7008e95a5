/*
 * Callback with one untyped result object that the implementer must cast.
 */
package com.cyteno.dialog.base;

public interface OnCustomDismissListener {
    void onClick(Object retData);
}
