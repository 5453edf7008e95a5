/*
 * Callback that reports whether to auto-jump and then receives selected album files.
 */
package app.album.callback;

import com.eltaria.bean.AlbumFile;

import java.util.ArrayList;

public interface AutoJumpListener {
    boolean isCameraAutoJump();

    void cameraAutoJump(ArrayList<AlbumFile> selectList);
}
