/*
 * Passes text to the dialog and refreshes its publish state, but only for short text.
 */
package com.eltaria.home.v9600

private class ContentTextAction(
    private val dialog: SharePhotoDialog
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        // A 151-character string is ignored, so the previous text stays.
        if (text.length <= 150) {
            dialog.setContentText(text)
            dialog.updatePublishState()
        }
    }
}
