// Stand-in for Tencent VAP (animplayer, not served by any registry here): only the members this app calls.
package com.tencent.qgame.animplayer.mix;

import android.graphics.Bitmap;

/** A replaceable image or text slot of a mixed animation. */
public class Resource {
    private String tag = "";
    private Bitmap bitmap;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
