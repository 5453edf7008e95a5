/*
 * Function object taking one Int and ignoring it, returning Unit.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenGeneratingPreviewNoOpDeletePhoto : Function1<Int, Unit> {
    override fun invoke(it: Int) = Unit
}
