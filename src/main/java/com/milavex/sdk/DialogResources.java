/*
 * Resolves dialog and theme style ids from AppEnvironment by name; the dialog name depends on the
 * screen's shape.
 */
package com.milavex.sdk;

public class DialogResources {
    /**
     * Width strictly greater than height (for example 2400 × 1080) selects the fullscreen name; a
     * square or portrait screen selects the plain one. Both names are resolved through getStyleId.
     */
    public static int getDialogLayoutId() {
        String name;
        if (AppEnvironment.getInstance().getDisplayMetrics().widthPixels > AppEnvironment.getInstance().getDisplayMetrics().heightPixels) {
            name = "milavex_custom_fullscreen_dialog";
        } else {
            name = "milavex_custom_dialog";
        }

        return AppEnvironment.getInstance().getStyleId(name);
    }

    public static int getDialogAnimId() {
        return AppEnvironment.getInstance().getStyleId("milavex_dialog_window_anim");
    }

    public static int getLandThemeId() {
        return AppEnvironment.getInstance().getStyleId("milavex_land_theme");
    }
}
