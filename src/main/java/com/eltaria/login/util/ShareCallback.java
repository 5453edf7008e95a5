/*
 * A single-method callback that passes a boolean share result back to its caller.
 */
package com.eltaria.login.util;

public interface ShareCallback {
    void callback(boolean isShare);
}
