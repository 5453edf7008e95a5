/*
 * Opens the gallery by calling the report activity's openGallery.
 */
package com.eltaria.home.v9600

/**
 * 打开相册动作对象
 */
class OpenGalleryAction(
    private val activity: NewPeopleReportActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.openGallery()
    }
}
