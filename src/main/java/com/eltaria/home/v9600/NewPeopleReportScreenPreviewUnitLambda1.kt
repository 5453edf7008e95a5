package com.eltaria.home.v9600

/**
 * Empty action; invoking it has no effect and needs no setup.
 */
private object NewPeopleReportScreenPreviewUnitLambda1 : Function0<Unit> {
    override fun invoke() = Unit
}
