/*
 * Singleton no-argument function object with an empty, effect-free invoke.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenPreviewNoOpAddPhoto : Function0<Unit> {
    override fun invoke() = Unit
}
