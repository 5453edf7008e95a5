/*
 * Single-instance function of one Int whose invoke has no effect.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenEmptyPreviewNoOpIntroSelect : Function1<Int, Unit> {
    override fun invoke(it: Int) = Unit
}
