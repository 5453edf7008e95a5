package com.cyteno.media.preview.base;

/**
 * ImagePreviewFragment 的监听
 * VideoPreviewFragment 的监听
 */


public interface OnClickBlankListener {
    /**
     * Called when the user taps empty space or the image itself in a preview page.
     */
    void onClick();
}
