/*
 * Grid tap callback with the item's position; GalleryFragment opens the preview or forwards
 * special entries.
 */
package com.cyteno.media.scan.ui;

public interface OnPreviewListener {
    void preview(int position);
}
