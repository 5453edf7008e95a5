/*
 * Sets the dialog's content text from a caption, then refreshes its publish state.
 */
package com.eltaria.home.v9600

private class CaptionAction(
    private val dialog: SharePhotoDialog
) : Function1<String, Unit> {
    override fun invoke(caption: String) {
        dialog.setContentText(caption)
        dialog.updatePublishState()
    }
}
