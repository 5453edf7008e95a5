/*
 * Takes the album file from a finished media scan, stores it on the activity and passes its path
 * to the view model.
 */
package com.eltaria.discovery.activity

import com.cyteno.media.scan.Callback
import com.eltaria.bean.AlbumFile

/**
 * 相册扫描回调
 */
class GalleryScanCallback(private val activity: DiscoveryVerseWeaverActivity) : Callback<AlbumFile> {
    override fun scanComplete(result: AlbumFile?) {
        // A null result keeps the activity's previous selection unchanged.
        if (result != null) {
            activity.selectedAlbumFile = result
            activity.viewModel?.setSelectedImage(result.path)
        }
    }
}
