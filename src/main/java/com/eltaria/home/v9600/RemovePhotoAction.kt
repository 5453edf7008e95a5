/*
 * Passes a photo index unchanged to the report activity's removePhoto.
 */
package com.eltaria.home.v9600

/**
 * 移除照片动作对象
 */
class RemovePhotoAction(
    private val activity: NewPeopleReportActivity
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        activity.removePhoto(index)
    }
}
