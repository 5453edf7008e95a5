/*
 * Singleton zero-argument function object whose invoke simply returns Unit.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenEmptyPreviewNoOpPublish : Function0<Unit> {
    override fun invoke() = Unit
}
