/*
 * Distinct int codes 0 through 9, one for each beauty, makeup, filter and effect panel named in
 * the comments. Plain ints enforce no range, so callers must pass only these values.
 */
package com.eltaria.gallery.veltatix;

public class VeltatixConstants {
    //老磨皮
    public static final int OLD_SKIN = 0;
    //美妆
    public static final int MAKE_UP = 1;
    //美型
    public static final int DISPLAY = 2;
    //护肤
    public static final int SKIN_CARE = 3;
    //滤镜
    public static final int FILTER = 4;
    //特效
    public static final int EFFECT = 5;
    //肤色
    public static final int SKIN_COLOR = 6;
    //磨皮
    public static final int SKIN_BUFFING = 7;
    //美白
    public static final int SKIN_WHITE = 8;
    //护色
    public static final int SKIN_REDDENING = 9;

}
