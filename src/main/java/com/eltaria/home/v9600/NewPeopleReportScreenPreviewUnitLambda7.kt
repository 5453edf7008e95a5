package com.eltaria.home.v9600

/**
 * Does nothing when invoked; the singleton avoids a new object per use.
 */
private object NewPeopleReportScreenPreviewUnitLambda7 : Function0<Unit> {
    override fun invoke() = Unit
}
