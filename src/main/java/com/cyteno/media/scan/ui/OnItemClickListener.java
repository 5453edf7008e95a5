/*
 * Row click callback with the clicked view and its position; GalleryFragment uses it to switch
 * folders.
 */
package com.cyteno.media.scan.ui;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View holder, int position);
}
