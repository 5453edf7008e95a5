package com.eltaria.home.v9600

/**
 * Empty action returning Unit; safe to call repeatedly with no effect.
 */
private object NewPeopleReportScreenEmptyPreviewUnitLambda1 : Function0<Unit> {
    override fun invoke() = Unit
}
