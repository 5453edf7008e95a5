/*
 * Stateless Int callback; invoke accepts any integer and does nothing.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenGeneratingPreviewNoOpIntroSelect : Function1<Int, Unit> {
    override fun invoke(it: Int) = Unit
}
