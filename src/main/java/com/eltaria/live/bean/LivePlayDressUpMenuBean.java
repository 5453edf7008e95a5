/*
 * Menu item with a type code, display name and resource id; the constants list the type codes a
 * menu item can carry.
 */
package com.eltaria.live.bean;

public class LivePlayDressUpMenuBean {

    /**
     * Codes 1 to 3 and 10 to 16 form two separate ranges; a new code must not reuse a value from
     * either.
     */
    public static final int TYPE_PROGRAM = 1;
    public static final int TYPE_LUCKY_BAG = 2;
    public static final int TYPE_WISH = 3;

    public static final int TYPE_BEAUTY_MAKEUP = 10;
    public static final int TYPE_BEAUTY = 11;
    public static final int TYPE_BEAUTIFY = 12;
    public static final int TYPE_PROP = 13;
    public static final int TYPE_EFFECT = 14;
    public static final int TYPE_DECORATION_MALL = 15;
    public static final int TYPE_CHANGE_BG = 16;
    public int type;
    public int resId;
    public String name;

    public LivePlayDressUpMenuBean(int type, String name, int resId) {
        this.type = type;
        this.name = name;
        this.resId = resId;
    }

    /**
     * This form sets resId to 0, the same value an unset int field would hold.
     */
    public LivePlayDressUpMenuBean(int type, String name) {
        this.type = type;
        this.name = name;
        this.resId = 0;
    }
}
