/*
 * Callbacks for closing the view and switching from one mode to another, carrying data for the new
 * mode.
 */
package com.eltaria.gallery.veltatix;

public interface VeltaTixListener {
    void closeView();
    void changeMode(int oldMode, Object newData, int newMode);
}
