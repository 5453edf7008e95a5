/*
 * Receives the shared selection and a code; GalleryFragment sends 0, 1 or 2.
 */
package com.cyteno.media.scan.ui;

import com.eltaria.bean.AlbumFile;

import java.util.ArrayList;

public interface OnSelectedChangedListener {
    void onChanged(ArrayList<AlbumFile> files, int mediaType);
}
