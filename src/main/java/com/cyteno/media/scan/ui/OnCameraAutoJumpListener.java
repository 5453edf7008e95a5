/*
 * Host callback handed to the gallery adapter, asked about camera auto-jump and then given the
 * resulting files.
 */
package com.cyteno.media.scan.ui;

import com.eltaria.bean.AlbumFile;

import java.util.ArrayList;

public interface OnCameraAutoJumpListener {
    boolean isCameraAutoJump();
    void cameraAutoJump(ArrayList<AlbumFile> result);
}
