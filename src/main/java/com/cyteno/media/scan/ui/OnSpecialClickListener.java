/*
 * Receives the type of a tapped special entry; GalleryFragment sends 32.
 */
package com.cyteno.media.scan.ui;

public interface OnSpecialClickListener {
    void onClick(int type);
}
