/*
 * Singleton one-Int callback whose invoke discards the integer it receives.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenPreviewNoOpIntroSelect : Function1<Int, Unit> {
    override fun invoke(it: Int) = Unit
}
