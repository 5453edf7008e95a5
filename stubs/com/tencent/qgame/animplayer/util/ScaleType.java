// Stand-in for Tencent VAP (animplayer, not served by any registry here): only the members this app calls.
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP
}
