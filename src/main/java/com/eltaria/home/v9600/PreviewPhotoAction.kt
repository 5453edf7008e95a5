/*
 * Passes a photo index unchanged to the report activity's previewPhoto.
 */
package com.eltaria.home.v9600

/**
 * 预览照片动作对象
 */
class PreviewPhotoAction(
    private val activity: NewPeopleReportActivity
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        activity.previewPhoto(index)
    }
}
