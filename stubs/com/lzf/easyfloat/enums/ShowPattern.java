// Stand-in for EasyFloat (princekin-f, not served by any registry here): only the members this app calls.
package com.lzf.easyfloat.enums;

/** When a float is on screen: only in the current activity, in the foreground, in the background, or always. */
public enum ShowPattern {
    CURRENT_ACTIVITY,
    FOREGROUND,
    BACKGROUND,
    ALL_TIME
}
