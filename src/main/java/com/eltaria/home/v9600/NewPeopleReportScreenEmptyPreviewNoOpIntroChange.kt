/*
 * Two-argument callback taking an Int and a String, ignoring both.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenEmptyPreviewNoOpIntroChange : Function2<Int, String, Unit> {
    override fun invoke(p1: Int, p2: String) = Unit
}
