/*
 * Lets an implementer hand its GroupOperationManager to callers.
 */
package com.eltaria.tim;

public interface TransmitGroupOM {
    public GroupOperationManager getGroupOM();
}
