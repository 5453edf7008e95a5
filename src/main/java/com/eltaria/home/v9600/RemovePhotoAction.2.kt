package com.eltaria.home.v9600

/**
 * Forwards a photo index to the dialog for removal; index is not checked here.
 */
private class RemovePhotoAction(
    private val dialog: SharePhotoDialog
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        dialog.removePhoto(index)
    }
}
