/*
 * Single-method callback that delivers one integer code to its implementer.
 */
package com.eltaria;

public interface IHelloCallback {
    public void onCallback(int code);
}
