/*
 * Int-accepting singleton callback that ignores its parameter and returns Unit.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenPreviewNoOpDeletePhoto : Function1<Int, Unit> {
    override fun invoke(it: Int) = Unit
}
