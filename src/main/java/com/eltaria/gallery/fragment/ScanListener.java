/*
 * Single-method callback that receives a list of AlbumFolder objects through onComplete.
 */
package com.eltaria.gallery.fragment;

import com.eltaria.bean.AlbumFolder;

import java.util.List;

public interface ScanListener {
    void onComplete(List<AlbumFolder> folders);
}
