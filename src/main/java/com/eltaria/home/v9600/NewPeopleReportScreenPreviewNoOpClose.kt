/*
 * Stateless zero-argument callback; every call returns Unit and changes nothing.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenPreviewNoOpClose : Function0<Unit> {
    override fun invoke() = Unit
}
