/*
 * Single-method callback delivering a HashSet of distinct strings to implementers.
 */
package com.eltaria;

import java.util.HashSet;

public interface IC2CFloatCallback {
    public void onCallback(HashSet<String> msg);
}
