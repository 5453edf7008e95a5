/*
 * Zero-argument function object holding no state; each invocation does nothing.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenEmptyPreviewNoOpClose : Function0<Unit> {
    override fun invoke() = Unit
}
