/*
 * Callback the gallery adapter uses to ask its host to redraw a range of rows with a sub-label.
 */
package com.eltaria.gallery.adapter;

public interface RefreshFlagListener {

    public void refresh(int startPosition, int endPosition, String subLabel);

}
