/*
 * Looks up resource ids by name and type in the Context's own package.
 */
package com.milavex.sdk;

import android.content.Context;

public class ResourceLookup {

    public static int getAttrId(Context context,  String str) {
        return getResourceId(context, str, "attr");
    }

    public static int getDrawableId(Context context,  String str) {
        return getResourceId(context, str, "drawable");
    }

    public static int getViewId(Context context, String str) {
        return getResourceId(context, str, "id");
    }

    public static int getLayoutId(Context context,  String str) {
        return getResourceId(context, str, "layout");
    }

    /**
     * getIdentifier returns 0 when no resource matches the name and type.
     */
    private static int getResourceId(Context context, String str, String str2) {
        return context.getResources().getIdentifier(str, str2, context.getPackageName());
    }
}
