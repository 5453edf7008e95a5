/*
 * Renders one thumbnail per index of the album file list. It binds that index into the photo and
 * delete callbacks so each handler knows which file was tapped.
 */
package com.eltaria.home.v9600

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.eltaria.bean.AlbumFile

class PhotoThumbnailItem(
    private val items: List<AlbumFile>,
    private val onPhotoClick: (Int) -> Unit,
    private val onDeleteClick: (Int) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        item: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // index must be within items, or this lookup throws.
        val albumFile = items[index]
        PhotoThumbnail(
            albumFile,
            { onPhotoClick(index) },
            { onDeleteClick(index) }
        )
    }
}
