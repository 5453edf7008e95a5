/*
 * Keeps one shared registry that maps string codes to OnCustomViewListener callbacks. getInstance
 * creates it on first use and hands the same instance to every caller. Listeners are added under
 * one code or under each code of a list, and removed by code. A later put under an existing code
 * replaces the earlier listener.
 */
package com.sdk.mobile.manager.login.manager;

import com.sdk.base.api.OnCustomViewListener;
import com.sdk.base.framework.a.a.EmptyUtils;

import java.util.HashMap;
import java.util.List;

public class RegisterManager {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile RegisterManager manager;
    public HashMap<String, OnCustomViewListener> customViewListener = new HashMap<>();

    /**
     * Checks for null outside the lock and again inside it, so two threads racing past the first
     * check still create only one instance.
     */
    public static RegisterManager getInstance() {
        if (manager == null) {
            synchronized (RegisterManager.class) {
                if (manager == null) {
                    manager = new RegisterManager();
                }
            }
        }
        return manager;
    }

    /**
     * Returns the map field itself, so changes made through the result change the registry.
     */
    public HashMap<String, OnCustomViewListener> getCustomViewListeners() {
        return customViewListener;
    }

    public void removeCustomViewListener(String... codes) {
        // Skips the whole call when EmptyUtils.isEmpty rejects the varargs array, so nothing is removed.
        if (EmptyUtils.isEmpty(codes)) {
            return;
        }
        for (String code : codes) {
            customViewListener.remove(code);
        }
    }

    /**
     * Skips the call when EmptyUtils.isEmpty rejects the code; a null listener is still stored
     * under a code that passes.
     */
    public void setCustomViewListener(String code, OnCustomViewListener listener) {
        if (EmptyUtils.isEmpty(code)) {
            return;
        }
        customViewListener.put(code, listener);
    }

    /**
     * Puts each list entry as given, without the EmptyUtils check the single-code overload makes.
     */
    public void setCustomViewListener(List<String> code, OnCustomViewListener listener) {
        if (code == null) {
            return;
        }
        for (String str : code) {
            customViewListener.put(str, listener);
        }
    }
}
