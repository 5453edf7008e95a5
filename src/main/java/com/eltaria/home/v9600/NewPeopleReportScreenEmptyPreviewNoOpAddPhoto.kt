/*
 * Singleton no-argument callback that performs no action and returns Unit.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenEmptyPreviewNoOpAddPhoto : Function0<Unit> {
    override fun invoke() = Unit
}
