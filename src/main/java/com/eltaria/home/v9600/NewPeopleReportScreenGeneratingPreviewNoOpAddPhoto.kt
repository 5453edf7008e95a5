/*
 * No-argument callback object that holds no state and does nothing.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenGeneratingPreviewNoOpAddPhoto : Function0<Unit> {
    override fun invoke() = Unit
}
