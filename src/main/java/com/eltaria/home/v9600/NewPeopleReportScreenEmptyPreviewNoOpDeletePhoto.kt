/*
 * Singleton Int callback that discards the received integer and returns Unit.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenEmptyPreviewNoOpDeletePhoto : Function1<Int, Unit> {
    override fun invoke(it: Int) = Unit
}
