/*
 * Holds the tag of the dialog that carries the live floating window.
 */
package com.eltaria.base.common;

public class LiveConstant {
    //直播悬浮窗所在dialog标签
    public static final String flateDialogTag="liveFloat";
}
