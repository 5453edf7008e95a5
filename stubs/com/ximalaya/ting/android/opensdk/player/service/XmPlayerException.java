// Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), not served by any registry: XmPlayerException.
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayerException extends Exception {
    private final int what;
    private final int extra;

    public XmPlayerException(int what, int extra) {
        super("player error " + what + "/" + extra);
        this.what = what;
        this.extra = extra;
    }

    public int getWhat() {
        return what;
    }

    public int getExtra() {
        return extra;
    }
}
