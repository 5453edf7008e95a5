/*
 * Single-instance one-Int function whose invoke ignores the value given.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenGeneratingPreviewNoOpPhotoClick : Function1<Int, Unit> {
    override fun invoke(it: Int) = Unit
}
