/*
 * Singleton zero-argument callback; invoking it only returns Unit.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenPreviewNoOpPublish : Function0<Unit> {
    override fun invoke() = Unit
}
