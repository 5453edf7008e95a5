/*
 * Stateless Int-accepting callback that drops its argument and returns Unit.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenEmptyPreviewNoOpPhotoClick : Function1<Int, Unit> {
    override fun invoke(it: Int) = Unit
}
