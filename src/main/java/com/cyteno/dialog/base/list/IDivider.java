/*
 * Lets callers read the gap size of either divider type without knowing which one they hold.
 */
package com.cyteno.dialog.base.list;

public interface IDivider {
    int getSpace();
}
