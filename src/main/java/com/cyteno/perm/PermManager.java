package com.cyteno.perm;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;

/**
 * Entry point for runtime permissions. container is an Activity, a Fragment (either kind) or a
 * Context wrapping an Activity; the listener hears once whether every permission was granted.
 */
public class PermManager {

    public static <T> void request(CompletionListener listener, T container, String... permissions) {
        PermissionRequest.requestPermissions(listener, unwrap(container), permissions);
    }

    public static <T> void requestPermission(CompletionListener listener, T container, String... permissions) {
        request(listener, container, permissions);
    }

    public static <T> void requestPermissions(CompletionListener listener, T container, String... permissions) {
        request(listener, container, permissions);
    }

    /** A Context that is not itself an Activity is unwrapped to the Activity it wraps, if any. */
    private static Object unwrap(Object container) {
        Object o = container;
        while (o instanceof ContextWrapper && !(o instanceof Activity)) {
            Context base = ((ContextWrapper) o).getBaseContext();
            if (base == o || base == null) {
                break;
            }
            o = base;
        }
        return o instanceof Activity ? o : container;
    }
}
