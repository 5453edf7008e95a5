/*
 * Abstract base whose five room actions all default to no-ops, so subclasses override only what
 * they handle.
 */
package com.eltaria.ktv.callback;

public abstract class IKtvRoom {
    public void moreLive(){}

    public void reportLive(){}

    public void shareLive(){}

    public void stopLive(){}

    public void toLive(){}
}
