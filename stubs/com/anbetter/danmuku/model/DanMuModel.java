// Stand-in for DanmukuLight (anbetter, not served by any registry here): only the members this app calls.
package com.anbetter.danmuku.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One danmu: avatar, badge, name and content on a background, laid out left to right. The
 * fields are the ones the app fills in (its copy of the library adds the badge, name and
 * content parts).
 */
public class DanMuModel {
    public static final int RIGHT_TO_LEFT = 1;
    public static final int LEFT_TO_RIGHT = 2;

    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;

    public Bitmap avatar;
    public int avatarWidth;
    public int avatarHeight;
    /** Where the background starts, from the item's left (the avatar overlaps it). */
    public int avatarMargin;

    public Bitmap badge;
    public int badgeWidth;
    public int badgeHeight;

    public CharSequence nameText;
    public float nameTextSize;
    public int nameColor;
    /** Space before the name. */
    public int nameStart;

    public CharSequence contentText;
    /** Space before the content. */
    public int contentStart;

    public Drawable background;
    public String danmuId;

    private int mode = RIGHT_TO_LEFT;
    private int style;
    private boolean canLoop;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }
}
