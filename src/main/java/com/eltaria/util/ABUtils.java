/*
 * Stores two integer experiment values in the SpManager common instance under "ab" and "loginAb";
 * getAbValue returns 0 when "ab" holds nothing.
 */
package com.eltaria.util;

import com.eltaria.base.common.sp.SpManager;

public class ABUtils {

    public static void setAbValue(int ab) {
        SpManager.getCommonInstance().putInt("ab",ab);
    }

    public static int getAbValue() {
        return SpManager.getCommonInstance().getInt("ab", 0);
    }

    public static void setLoginAbValue(int ab) {
        SpManager.getCommonInstance().putInt("loginAb",ab);
    }


}
