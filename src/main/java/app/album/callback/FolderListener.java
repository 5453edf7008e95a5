/*
 * Callback receiving a newly chosen album folder, plus a selection-finished signal.
 */
package app.album.callback;

import com.eltaria.bean.AlbumFolder;

public interface FolderListener {
    void onFolderChanged(AlbumFolder albumFolder);

    void onSelectFinishd();
}
