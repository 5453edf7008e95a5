package com.eltaria.home.v9600

/**
 * Forwards a photo index to the dialog's preview without checking its range.
 */
private class PreviewPhotoAction(
    private val dialog: SharePhotoDialog
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        dialog.previewPhoto(index)
    }
}
