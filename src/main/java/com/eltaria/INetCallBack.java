/*
 * Single-method callback reporting success or failure as one boolean.
 */
package com.eltaria;

public interface INetCallBack {
    void onResult(boolean isOk);
}
