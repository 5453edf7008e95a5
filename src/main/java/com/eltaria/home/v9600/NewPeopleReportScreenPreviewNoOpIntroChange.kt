/*
 * Two-parameter function object over Int and String with no effect.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenPreviewNoOpIntroChange : Function2<Int, String, Unit> {
    override fun invoke(p1: Int, p2: String) = Unit
}
