package com.eltaria.home.v9600

/**
 * Takes no input and returns Unit without side effects; one shared instance.
 */
private object IntroInputCardPreviewUnitLambda2 : Function0<Unit> {
    override fun invoke() = Unit
}
