/*
 * Singleton callback over an Int and a String that discards both.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenGeneratingPreviewNoOpIntroChange : Function2<Int, String, Unit> {
    override fun invoke(p1: Int, p2: String) = Unit
}
