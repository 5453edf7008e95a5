/*
 * Implements NativeLoader by passing the library name straight to System.loadLibrary.
 */
package app.applog.util;

import sdk.core.service.api.NativeLoader;

public class NativeLibLoader implements NativeLoader {
    @Override
    public void loadLibrary(String lib) {
        System.loadLibrary(lib);
    }
}
