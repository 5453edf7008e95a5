/*
 * Holds four int animation settings inside UiConfig, an enter and an exit value for opening and
 * the same pair for closing. No constructor or setter checks the values.
 */
package com.sdk.mobile.manager.login.views;

import java.io.Serializable;

public class AnimInfo implements Serializable {
    public int openEnterAnim;
    public int openExitAnim;

    public int closeEnterAnim;
    public int closeExitAnim;


    /**
     * Sets only the opening pair. closeEnterAnim and closeExitAnim stay 0 until their setters run.
     */
    public AnimInfo(int openEnterAnim, int openExitAnim) {
        this.openEnterAnim = openEnterAnim;
        this.openExitAnim = openExitAnim;
    }

    /**
     * Arguments go in the order open-enter, open-exit, close-enter, close-exit. All four are ints,
     * so swapping two of them still compiles.
     */
    public AnimInfo(int openEnterAnim, int openExitAnim, int closeEnterAnim, int closeExitAnim) {
        this.openEnterAnim = openEnterAnim;
        this.openExitAnim = openExitAnim;
        this.closeEnterAnim = closeEnterAnim;
        this.closeExitAnim = closeExitAnim;
    }

    public int getCloseEnterAnim() {
        return closeEnterAnim;
    }

    public int getCloseExitAnim() {
        return closeExitAnim;
    }

    public int getOpenEnterAnim() {
        return openEnterAnim;
    }

    public int getOpenExitAnim() {
        return openExitAnim;
    }

    public void setCloseEnterAnim(int closeEnterAnim) {
        this.closeEnterAnim = closeEnterAnim;
    }

    public void setCloseExitAnim(int closeExitAnim) {
        this.closeExitAnim = closeExitAnim;
    }

    public void setOpenEnterAnim(int openEnterAnim) {
        this.openEnterAnim = openEnterAnim;
    }

    public void setOpenExitAnim(int openExitAnim) {
        this.openExitAnim = openExitAnim;
    }
}
