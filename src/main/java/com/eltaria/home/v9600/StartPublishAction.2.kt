package com.eltaria.home.v9600

/**
 * Wraps the dialog's publish start as a no-argument callback for the UI.
 */
private class StartPublishAction(
    private val dialog: SharePhotoDialog
) : Function0<Unit> {
    override fun invoke() {
        dialog.startPublish()
    }
}
