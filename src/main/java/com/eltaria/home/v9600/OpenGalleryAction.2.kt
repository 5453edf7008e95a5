package com.eltaria.home.v9600

/**
 * Wraps the dialog's gallery opener as a no-argument callback for the UI.
 */
private class OpenGalleryAction(
    private val dialog: SharePhotoDialog
) : Function0<Unit> {
    override fun invoke() {
        dialog.openGallery()
    }
}
