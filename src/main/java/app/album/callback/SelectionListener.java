/*
 * Callback receiving the current selected album files along with an int type code.
 */
package app.album.callback;

import com.eltaria.bean.AlbumFile;

import java.util.ArrayList;

public interface SelectionListener {
    void onChanged(ArrayList<AlbumFile> selectList, int type);
}
