/*
 * Function object of one Int that does nothing when called.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenPreviewNoOpPhotoClick : Function1<Int, Unit> {
    override fun invoke(it: Int) = Unit
}
