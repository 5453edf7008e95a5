/*
 * Singleton zero-argument function; calling it has no side effects whatsoever.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenGeneratingPreviewNoOpClose : Function0<Unit> {
    override fun invoke() = Unit
}
