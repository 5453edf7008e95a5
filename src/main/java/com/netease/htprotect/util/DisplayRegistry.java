/*
 * Tracks secondary displays and renders them as a comma-separated text description. init() gets
 * the DisplayManager, registers a listener whose callbacks run on a dedicated handler thread, and
 * seeds a map from display id to DisplayInfo. The callbacks then add, update or drop entries as
 * displays come and go. describeDisplays() combines a fresh scan of switched-on non-default
 * displays with that map, deduplicating by display id, and falls back to "internal-display" when
 * neither yields anything.
 */
package com.netease.htprotect.util;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Display;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DisplayRegistry {
    private static volatile boolean INITED = false;
    private static DisplayManager sDisplayManager;
    /**
     * Keyed by boxed display id; written from the listener thread and read by callers of
     * describeDisplays(), so a concurrent map is used.
     */
    private static final Map sDisplays = new ConcurrentHashMap<>();
    private static DisplayChangeListener sListener;

    // Lists the active non-default displays, plus those tracked by the listener once initialized.
    public static String describeDisplays(Context context) {
        if (context == null) {
            return "internal-display";
        }

        // DisplayInfo equality uses only the id, so when both sources hold the same display the
        // set keeps the entry from the fresh scan, because addAll does not replace an element
        // already present.
        Set snapshot = new HashSet<>();
        collectExternalDisplays(context, snapshot);

        // The map is read only after init() has seeded it and set INITED.
        if (INITED && !sDisplays.isEmpty()) {
            snapshot.addAll(new ArrayList<>(sDisplays.values()));
        }

        if (snapshot.isEmpty()) {
            return "internal-display";
        }

        List parts = new ArrayList<>();
        for (DisplayInfo info : (Set<DisplayInfo>) snapshot) {
            parts.add(info.toString());
        }

        // HashSet order is unspecified, so the order of parts may vary between calls; for example,
        // display 2 named Ext with owner package null renders as Ext-null_2.
        return String.join(",", parts);
    }

    public final static class DisplayInfo {
        int displayId;
        String displayName;
        String ownerPackage;

        public DisplayInfo(Display display) {
            this.displayId = display.getDisplayId();
            this.displayName = display.getName() != null ? display.getName() : "unknown";
            this.ownerPackage = getOwnerPackage(display);
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DisplayInfo that = (DisplayInfo) o;
            // Two infos for the same id are equal even if name or owner differ, which is what lets
            // describeDisplays() merge its two sources.
            return displayId == that.displayId;
        }

        @Override
        public final int hashCode() {
            return displayId;
        }

        @Override
        public final String toString() {
            return displayName + "-" + ownerPackage + "_" + displayId;
        }

    }

    public final static class DisplayChangeListener implements DisplayManager.DisplayListener {
        @Override
        public final void onDisplayAdded(int displayId) {
            handleDisplayChange(displayId);
        }

        @Override
        public final void onDisplayRemoved(int displayId) {
            sDisplays.remove(displayId);
        }

        @Override
        public final void onDisplayChanged(int displayId) {
            handleDisplayChange(displayId);
        }

        private static void handleDisplayChange(int displayId) {
            if (sDisplayManager == null) {
                return;
            }
            try {
                Display display = sDisplayManager.getDisplay(displayId);
                // A null display means the manager no longer knows the id, and the default display
                // is never tracked, so both cases drop the entry.
                if (display != null && displayId != Display.DEFAULT_DISPLAY) {
                    sDisplays.put(displayId, new DisplayInfo(display));
                } else {
                    sDisplays.remove(displayId);
                }
            } catch (Exception ignored) {

            }

        }

        public static void refreshDisplays() {
            if (sDisplayManager == null) {
                return;
            }
            // Clearing first drops entries for displays that vanished without a callback; the loop
            // then re-adds each current non-default display regardless of its state.
            sDisplays.clear();
            for (Display d : sDisplayManager.getDisplays()) {
                int id = d.getDisplayId();
                if (id != Display.DEFAULT_DISPLAY) {
                    sDisplays.put(id, new DisplayInfo(d));
                }
            }
        }

        private static void resetDisplayMap() {
            if (sDisplayManager == null) {
                return;
            }
            sDisplays.clear();
            Display[] displays = sDisplayManager.getDisplays();
            for (Display display : displays) {
                if (display.getDisplayId() != Display.DEFAULT_DISPLAY) {
                    sDisplays.put(display.getDisplayId(), new DisplayInfo(display));
                }
            }
        }
    }

    public final static DisplayManager getDisplayManager() {
        return sDisplayManager;
    }

    public final static String getOwnerPackage(Display display) {
        return readOwnerPackageName(display);
    }

    // Display#getOwnerPackageName is hidden API, so it is read reflectively.
    private static String readOwnerPackageName(Display display) {
        try {
            Method method = Display.class.getDeclaredMethod("getOwnerPackageName");
            method.setAccessible(true);
            // A null return from the hidden method still prints as null in toString, the same text
            // as the failure default.
            return (String) method.invoke(display);
        } catch (Exception ignored) {
            return "null";
        }
    }

    public static synchronized void init(Context context) {
        if (context == null || INITED) {
            return;
        }
        try {
            Context appContext = context.getApplicationContext();
            sDisplayManager = (DisplayManager) appContext.getSystemService(Context.DISPLAY_SERVICE);
            // Returning here leaves INITED false, so a later init() call tries again.
            if (sDisplayManager == null) {
                return;
            }
            // Listener callbacks arrive on this thread's looper, not on the caller's thread.
            HandlerThread thread = new HandlerThread("ht-display");
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            sListener = new DisplayChangeListener();
            sDisplayManager.registerDisplayListener(sListener, handler);
            // Seeding after registering means a display added in between is covered by either the
            // callback or the scan.
            DisplayChangeListener.refreshDisplays();
            INITED = true;
        } catch (Exception ignored) {
        }
    }

    public static Map getDisplayMap() {
        return sDisplays;
    }

    private static void collectExternalDisplays(Context context, Set targets) {
        try {
            DisplayManager manager = (DisplayManager) context.getApplicationContext()
                    .getSystemService(Context.DISPLAY_SERVICE);
            if (manager == null) {
                return;
            }

            for (Display display : manager.getDisplays()) {
                int id = display.getDisplayId();
                if (id == Display.DEFAULT_DISPLAY) {
                    continue;
                }
                // Unlike the listener map, this scan skips displays that are not switched on.
                if (display.getState() != Display.STATE_ON) {
                    continue;
                }

                targets.add(new DisplayInfo(display));
            }
        } catch (Exception ignored) {
        }
    }


    private DisplayRegistry() {
    }
}
