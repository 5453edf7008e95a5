/*
 * Throttles clicks with one static timestamp shared by both overloads, so a call made with one
 * window affects the next call made with another.
 */
package com.eltaria.util;

import android.util.Log;

public class FastlyDotsClickUtils {
    private static long lastClickTime;
    private static final int SPACE_TIME = 500;
    
    public static boolean isFastDoubleClick(){
        long currentTime = System.currentTimeMillis();
        if(currentTime-lastClickTime>SPACE_TIME){
            lastClickTime = currentTime;
            return false;
        }
        // The time is updated even when a click is rejected, so taps 300 ms apart keep returning
        // true until a gap exceeds the window; a gap of exactly 500 ms is also rejected.
        lastClickTime = currentTime;
        return true;
    }


    public static boolean isFastDoubleClick(int spaceTime){
        long currentTime = System.currentTimeMillis();
        Log.d("isFastDoubleClick","spaceTime: "+(currentTime-lastClickTime));
        if(currentTime-lastClickTime>spaceTime){
            lastClickTime = currentTime;
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }
}
