/*
 * Host callback told of each folder switch and of finish requests coming back from the preview.
 */
package com.cyteno.media.scan.ui;

import com.eltaria.bean.AlbumFolder;

public interface OnChangedListener {
    void onFolderChanged(AlbumFolder folder);

    void onSelectFinishd();
}
