// Stand-in for the Meishe makeup module (renamed namespace com.veltatix.libmakeuplive) class MakeupManager: lets the code run, no real rendering.
package com.veltatix.libmakeuplive;

/**
 * Holds the makeup chosen in the session; clearAllData forgets it.
 */
public class MakeupManager {
    private static final MakeupManager INSTANCE = new MakeupManager();

    public static MakeupManager getInstacne() {
        return INSTANCE;
    }

    public void clearAllData() {
    }
}
